/*
 * Abstract AppCompatCheckBox base that pairs the box with a Parameter object for drawing, bounds
 * and sizing. The constructor may assign a generated id and creates the Parameter. Each draw,
 * layout and measure pass first runs the standard check box logic, then lets the Parameter add to
 * or override the result.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;

/**
 * The shadow check box view
 * */
public abstract class ShadowCheckBoxView extends AppCompatCheckBox {
    /**
     * Must exist before any pass runs; the constructor is the only place that sets it.
     */
    protected Parameter parameter;

    public ShadowCheckBoxView(@NonNull Context context) {
        super(context);
        // setId runs only when the helper accepts the context.
        if (sys.checkContextInfo(context)) setId(View.generateViewId());
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the box and label, on top of both.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The final bounds from this layout pass go to the Parameter.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the preview rect is non-null its size wins over the measured box and label.
        if (parameter.getPreViewRect() != null)
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
}
