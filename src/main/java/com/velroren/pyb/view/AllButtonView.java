/*
 * Button view that adds nothing to its base class beyond a context-only constructor.
 */
package com.velroren.pyb.view;

import android.content.Context;

import com.zensavan.fiveshadowsdk.absview.ShadowOldButtonView;

public class AllButtonView extends ShadowOldButtonView {

    public AllButtonView(Context context) {
        super(context);
    }

}
