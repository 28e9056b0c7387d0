/*
 * Wraps the SDK's shadow progress bar view under this package, adding no behaviour.
 */
package com.velroren.pyb.alert;

import android.content.Context;

import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;

public class PybRoundBarView extends ShadowProgressBarView {

    public PybRoundBarView(Context context) {
        super(context);
    }

}
