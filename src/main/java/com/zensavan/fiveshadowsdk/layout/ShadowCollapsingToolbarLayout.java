/*
 * Abstract CollapsingToolbarLayout base with the same wiring as the other shadow layouts.
 * Parameter receives the final bounds after layout, draws after the superclass, and can replace
 * the measured size. A dms instance, loaded from the context in each constructor, handles value
 * and pixel conversions. Both helpers are created before the constructor returns, so every later
 * lifecycle callback can use them without a null check.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Description：阴影传播布局
 */
public abstract class ShadowCollapsingToolbarLayout extends CollapsingToolbarLayout {

    protected Parameter parameter;

    protected dms dms;

    public ShadowCollapsingToolbarLayout(@NonNull Context context) {
        super(context);
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    public ShadowCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The id assignment depends on sys.checkContextInfo, so an id inflated from XML is
        // replaced only when that check passes.
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    /**
     * 绘制阴影布局
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw so anything Parameter paints lands on top of the toolbar
        // content.
        parameter.onDraw(canvas);
    }


    /**
     * 布局
     *
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        parameter.onLayoutInitData(left, top, right, bottom);
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass measures first so children still get measured; if Parameter then holds a
        // preview rectangle of, say, 300 by 120, the view reports 300x120 whatever the specs asked
        // for.
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }


    public int takeAllErectOffset(int need) {
        return dms.takeTopAndBottomValueToPx(need);
    }

    public int takeAllOffset(int need) {
        return dms.takeAllValueToPx(need);
    }


    public int takeAllPx(int need) {
        return dms.takeAllPxToValue(need);
    }

}
