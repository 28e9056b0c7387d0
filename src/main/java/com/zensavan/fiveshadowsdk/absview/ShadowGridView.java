/*
 * Abstract GridView base that hooks a Parameter object into drawing, layout and measuring, and
 * measures the grid with an unbounded height. The constructor may set a generated id and creates
 * the Parameter. onMeasure discards the parent's height limit before measuring and then lets a
 * preview rectangle, if present, set the final size.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;

/**
 * The shadow grid view
 * */
public abstract class ShadowGridView extends GridView {
    /**
     * Created in the constructor and read by each override.
     */
    protected Parameter parameter;

    public ShadowGridView(Context context) {
        super(context);
        // An id is generated only when the helper accepts the context.
        if (sys.checkContextInfo(context)) setId(View.generateViewId());
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the grid's own content, so it overlays it.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passed after the grid has placed its cells.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the grid take the full height of all its rows
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // 536870911 (MAX_VALUE >> 2) is the largest size that fits the 30 size bits of a
        // MeasureSpec, so AT_MOST with it imposes no real height limit; the parent's height spec
        // is ignored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The preview rectangle, if set, still overrides the tall measured height.
        if (parameter.getPreViewRect() != null)
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
}
