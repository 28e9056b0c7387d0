/*
 * Abstract BottomAppBar base that routes drawing, layout and measuring through a per-view
 * Parameter object. Each constructor may assign a generated id and then creates the Parameter.
 * onLayout hands it the final bounds, onDraw lets it paint after the bar's own drawing, and
 * onMeasure replaces the measured size with its preview rectangle once it has one.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.google.android.material.bottomappbar.BottomAppBar;

public abstract class ShadowBottomAppBarView extends BottomAppBar {
    /**
     * Created in each constructor; every override below dereferences it, so each new constructor
     * must set it as well.
     */
    protected Parameter parameter;

    public ShadowBottomAppBarView(@NonNull Context context) {
        super(context);
        // setId is called only when the helper accepts the context; otherwise this constructor
        // leaves the id alone.
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }
        parameter = new Parameter(context);
    }

    public ShadowBottomAppBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super so the Parameter's painting lands on top of the bar's content.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are passed after the superclass has placed its children, in parent
        // coordinates.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // While no preview rectangle exists, the size from super stands; with a 200x48 rect the
        // view measures exactly 200 by 48, whatever the specs asked for.
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }
}
