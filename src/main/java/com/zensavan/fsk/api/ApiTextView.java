/*
 * FsText subclass adding only a constructor that passes the context straight through.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.view.FsText;

/**
 * 扩展TextView
 */
public class ApiTextView extends FsText {

    public ApiTextView(Context context) {
        super(context);
    }

}
