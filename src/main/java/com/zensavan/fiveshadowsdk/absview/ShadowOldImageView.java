/*
 * An ImageView base that hands its drawing, layout and size to a shared Parameter. Parameter draws
 * after the image and receives the bounds after each layout. Once it holds a preview rectangle,
 * that rectangle's width and height replace the measured size.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;

/**
 * The shadow old (platform) image view
 * */
public abstract class ShadowOldImageView extends ImageView {
    protected Parameter parameter;

    public ShadowOldImageView(@NonNull Context context) {
        super(context);
        // Only a context accepted by sys.checkContextInfo gives the view a generated id.
        if (sys.checkContextInfo(context)) setId(View.generateViewId());
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // parameter draws after the superclass, so it paints over the image.
        super.onDraw(canvas);
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A preview rectangle, when set, replaces the measured size even if the measure specs ask
        // for another.
        if (parameter.getPreViewRect() != null)
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
}
