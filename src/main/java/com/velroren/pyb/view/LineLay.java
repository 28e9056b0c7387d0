/*
 * A final FsLineBoxLay subclass with only a context constructor added.
 */
package com.velroren.pyb.view;

import android.content.Context;

import com.zensavan.fsk.lay.FsLineBoxLay;

public final class LineLay extends FsLineBoxLay {
    public LineLay(Context context) {
        super(context);
    }
}
