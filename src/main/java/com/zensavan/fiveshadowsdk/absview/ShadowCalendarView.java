/*
 * Abstract CalendarView base that adds a Parameter object to the draw, layout and measure passes.
 * The constructor may set a generated id and then creates the Parameter. The Parameter draws over
 * the calendar, is told its bounds after layout, and its preview rectangle, when present, decides
 * the measured size.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CalendarView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;

/**
 * The shadow calendar view
 * */
public abstract class ShadowCalendarView extends CalendarView {
    /**
     * Created once per view; the three overrides assume it is non-null.
     */
    protected Parameter parameter;

    public ShadowCalendarView(@NonNull Context context) {
        super(context);
        // The id is generated only when the helper approves the context.
        if (sys.checkContextInfo(context)) setId(View.generateViewId());
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Parameter's drawing follows the calendar's own, so it overlays it.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called on every layout pass, so the Parameter sees updated bounds after each resize.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A null preview rectangle leaves the calendar's own measurement unchanged.
        if (parameter.getPreViewRect() != null)
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
}
