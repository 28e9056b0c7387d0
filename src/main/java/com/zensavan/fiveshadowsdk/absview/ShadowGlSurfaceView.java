/*
 * Abstract GLSurfaceView base wired to a Parameter object for drawing, layout bounds and sizing.
 * The constructor may assign a generated id and creates the Parameter. Each override calls the
 * superclass first, then lets the Parameter draw, record the bounds, or replace the measured size
 * with its preview rectangle.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;

/**
 * The shadow gl surface view
 * */
public abstract class ShadowGlSurfaceView extends GLSurfaceView {
    /**
     * Used by all three overrides, so it is created in the constructor.
     */
    protected Parameter parameter;

    public ShadowGlSurfaceView(Context context) {
        super(context);
        // setId runs only if the helper approves the context.
        if (sys.checkContextInfo(context)) setId(View.generateViewId());
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Anything the Parameter draws comes after the superclass's onDraw.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The left, top, right and bottom of this pass go to the Parameter.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A non-null preview rectangle overrides both measured dimensions.
        if (parameter.getPreViewRect() != null)
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
}
