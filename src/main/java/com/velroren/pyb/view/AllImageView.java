/*
 * Image view that only forwards its context to the inherited image view constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;

public class AllImageView extends ShadowOldImageView {

    public AllImageView(Context context) {
        super(context);
    }
}
