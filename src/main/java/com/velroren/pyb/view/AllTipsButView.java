/*
 * Plain view whose background is the raw resource id given at construction; drawing is switched on
 * so the view's onDraw runs.
 */
package com.velroren.pyb.view;

import android.content.Context;

import com.zensavan.fiveshadowsdk.absview.ShadowView;

public class AllTipsButView extends ShadowView {

    public AllTipsButView(Context context,int bgRawId) {
        super(context);
        setWillNotDraw(false);
        parameter.setBackgroundId(bgRawId);
    }
}
