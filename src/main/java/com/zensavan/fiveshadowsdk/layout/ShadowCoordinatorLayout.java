/*
 * Abstract CoordinatorLayout base that forwards draw and layout to a Parameter object and lets it
 * override the measured size. Conversions go through a dms instance that reads the context at
 * construction. Only a Context constructor exists, so instances are built from code.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.win.dms;

/**
 * Description：阴影传播布局
 */
public abstract class ShadowCoordinatorLayout extends CoordinatorLayout {

    protected Parameter parameter;

    protected dms dms;

    public ShadowCoordinatorLayout(@NonNull Context context) {
        super(context);
        // No context check guards this line, so every instance receives a newly generated id.
        setId(View.generateViewId());
        parameter=new Parameter(context);
        dms=new dms();
        dms.reader(context);
    }


    /**
     * 绘制阴影布局
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
        // The bounds are given relative to the parent and are handed over only after the
        // superclass has placed the children.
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
        // When no preview rectangle exists, the size computed by CoordinatorLayout stands
        // unchanged.
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }


    public int takeAllErectOffset(int need){
        return  dms.takeTopAndBottomValueToPx(need);
    }

    public int takeAllOffset(int need){
        return  dms.takeAllValueToPx(need);
    }


    public int takeAllPx(int need){
        return  dms.takeAllPxToValue(need);
    }


}
