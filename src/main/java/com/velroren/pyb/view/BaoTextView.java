/*
 * A text view that adds nothing to its parent beyond a context-only constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsText;

public class BaoTextView extends FsText {


    public BaoTextView(@NonNull Context context) {
        super(context);
    }



}
