/*
 * Abstract TabLayout base with the same wiring as the other shadow layouts. Layout hands its final
 * bounds to a Parameter object, and draw lets Parameter paint after the tabs. Measure lets a
 * preview rectangle from Parameter replace the size TabLayout computed. A dms instance that reads
 * the context at construction does value and pixel conversions.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;
import com.google.android.material.tabs.TabLayout;

/**
 * Description：阴影传播布局
 */
public abstract class ShadowGTableLayout extends TabLayout {

    protected Parameter parameter;

    protected dms dms;

    public ShadowGTableLayout(@NonNull Context context) {
        super(context);
        // An id is generated only when sys.checkContextInfo accepts the context.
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
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw runs first so Parameter's drawing is layered over the tab strip.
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
        // Without a preview rectangle, the TabLayout measurement is kept.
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
