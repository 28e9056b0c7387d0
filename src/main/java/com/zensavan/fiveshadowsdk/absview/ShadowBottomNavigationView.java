/*
 * Abstract BottomNavigationView base that lets a Parameter object paint over the view, learn its
 * layout bounds and fix its measured size. The constructor may give the view a generated id and
 * creates the Parameter before any measure, layout or draw pass can reach it.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The shadow bottom navigation view
 * */
public abstract class ShadowBottomNavigationView extends BottomNavigationView {
    /**
     * Private here, unlike the other bases, so subclasses cannot reach the Parameter directly.
     */
    private Parameter parameter;

    public ShadowBottomNavigationView(@NonNull Context context) {
        super(context);
        // An id is generated only when the helper accepts the context.
        if (sys.checkContextInfo(context)) setId(View.generateViewId());
        parameter = new Parameter(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Parameter draws after the standard content, so it appears on top.
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are forwarded after the superclass has laid out its menu.
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Once a preview rectangle exists, its width and height override whatever super measured.
        if (parameter.getPreViewRect() != null)
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
    }
}
