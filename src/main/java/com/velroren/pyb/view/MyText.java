/*
 * A subclass of FsText that adds only a context constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import com.zensavan.fsk.view.FsText;

public class MyText extends FsText {
    public MyText(Context context) {
        super(context);
    }
}
