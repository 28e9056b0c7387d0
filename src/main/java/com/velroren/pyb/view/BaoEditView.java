/*
 * An edit field that adds nothing to its parent class beyond a context-only constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsEdit;

public class BaoEditView extends FsEdit {

    public BaoEditView(@NonNull Context context) {
        super(context);
    }

}
