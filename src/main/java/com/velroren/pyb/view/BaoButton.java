/*
 * A button that sets a padding of 10 on every side when built and otherwise behaves as its parent.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsButton;

public class BaoButton extends FsButton {

    public BaoButton(@NonNull Context context) {
        super(context);
        ofPadding(10, 10, 10, 10);
    }

}
