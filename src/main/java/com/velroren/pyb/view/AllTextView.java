/*
 * Text view that only forwards its context to the inherited text view constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;

/**
 * 文字控件
 */
public class AllTextView extends ShadowOldTextView {


    public AllTextView(Context context) {
        super(context);
    }
}
