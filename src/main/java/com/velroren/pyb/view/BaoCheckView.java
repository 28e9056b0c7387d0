/*
 * A check box with no behaviour beyond its parent; the constructor only passes on the context.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsCheckBox;

public class BaoCheckView extends FsCheckBox {


    public BaoCheckView(@NonNull Context context) {
        super(context);
    }
}
