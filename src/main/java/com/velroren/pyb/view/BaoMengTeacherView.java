/*
 * GIF view that centers its animation and shrinks it only when it is larger than the view, never
 * cropping it.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.widget.ImageView;

import com.zensavan.fiveshadowsdk.absview.ShadowGifView;

public class BaoMengTeacherView extends ShadowGifView {
    public BaoMengTeacherView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
