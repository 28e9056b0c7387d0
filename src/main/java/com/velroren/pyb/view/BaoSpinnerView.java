/*
 * A spinner with no behaviour of its own; the constructor only passes the context to its parent.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsSpinner;

public class BaoSpinnerView extends FsSpinner {


    public BaoSpinnerView(@NonNull Context context) {
        super(context);
    }



}
