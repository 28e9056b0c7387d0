/*
 * A list view that adds nothing to its parent beyond a context-only constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsList;

public class BaoListView extends FsList {

    public BaoListView(@NonNull Context context) {
        super(context);
    }
}
