/*
 * Abstract FrameLayout base that passes its canvas and final bounds to a Parameter object. When
 * Parameter has a preview rectangle, that rectangle's size replaces the measured size. A dms
 * instance loaded from the context provides value and pixel conversions. The class also offers
 * three factories for FrameLayout params that subclasses can use when adding children. Parameter
 * and dms are both ready before the constructor returns.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;

/**
 * Description：阴影帧布局
 */
public abstract class ShadowFrameLayout extends FrameLayout {

    protected Parameter parameter;

    protected dms dms;

    public ShadowFrameLayout(@NonNull Context context) {
        super(context);
        // The generated id applies only when sys.checkContextInfo accepts the context.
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
        // Parameter draws after the frame's own drawing, so its output sits above it.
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
        // Checked after super.onMeasure: children are measured either way, and only the reported
        // size of this frame changes.
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }

    public int takeAllErectOffset(int need) {
        // All three conversion helpers delegate to the dms state read in the constructor.
        return dms.takeTopAndBottomValueToPx(need);
    }

    public int takeAllOffset(int need) {
        return dms.takeAllValueToPx(need);
    }


    public int takeAllPx(int need) {
        return dms.takeAllPxToValue(need);
    }


    /**
     * 获取参数
     *
     * @return 布局参数
     */
    public FrameLayout.LayoutParams takeAllWarpLayout() {
        // Each call builds a new params object, so a caller can change one child's params without
        // touching another's.
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public FrameLayout.LayoutParams takeMachLayout() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Width is MATCH_PARENT and only the height wraps, giving a full-width child as tall as its
     * content.
     */
    public FrameLayout.LayoutParams takeWarpLayout() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

}
