/*
 * Base LinearLayout that hands drawing and layout bounds to a Parameter and unit conversion to a
 * dms instance, both created in the constructor. On each layout pass parameter receives the view's
 * bounds, and on each draw pass it receives the canvas after LinearLayout's own drawing. Measuring
 * can be overridden by parameter's preview rectangle. Helper methods return ready-made
 * LinearLayout.LayoutParams for wrap and match sizes.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;

public abstract class ShadowLinearLayout extends LinearLayout {

    protected Parameter parameter;
    protected dms dms;

    public ShadowLinearLayout(Context context) {
        super(context);
        //1、随机生成id
        if (sys.checkContextInfo(context)) {
            // A generated id is assigned only when sys.checkContextInfo(context) returns true;
            // otherwise the id is left as the framework set it.
            setId(View.generateViewId());
        }
        //2、创建绘图类
        parameter = new Parameter(context);
        dms = new dms();
        // reader(context) runs here, before any take* helper can be called, because every helper
        // below forwards to this instance.
        dms.reader(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        parameter.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        parameter.onLayoutInitData(l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When parameter has a preview rectangle, its width and height replace the size
        // LinearLayout just measured, whatever the measure specs asked for.
        if (null != parameter.getPreViewRect()) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }


    /**
     * ## 转换 单位到传入px 单位
     *
     * @param dimension 传入的参数单位
     * @return 转换为px为单位的 int 数
     */
    public int takeAllOffset(int dimension) {
        return dms.takeAllValueToPx(dimension);
    }

    public int takeAllErectOffset(int dimension) {
        return dms.takeTopAndBottomValueToPx(dimension);
    }


    /**
     * ## 从px反像素(dp\pt)
     *
     * @param pxAll 原像素尺寸
     */
    public int takeAllPx(int pxAll) {
        return dms.takeAllPxToValue(pxAll);
    }

    /**
     * 全部布局自适应
     *
     * @return LinearLayout.LayoutParams
     */
    public LayoutParams takeAllWarpLayout() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * match的布局
     *
     * @return LinearLayout.LayoutParams
     */
    public LayoutParams takeMachLayout() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 布局自适应
     * 全宽度,高度自适应
     *
     * @return LinearLayout.LayoutParams
     */
    public LayoutParams takeWarpLayout() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
