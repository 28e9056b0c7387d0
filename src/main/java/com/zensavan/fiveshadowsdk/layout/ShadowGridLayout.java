/*
 * Abstract androidx GridLayout base that sends its canvas and final bounds to a Parameter object.
 * When Parameter has a preview rectangle, that rectangle's width and height replace the measured
 * size. A dms instance that reads the context in the constructor handles conversions between
 * values and pixels. Three factory methods build GridLayout params with preset width and height
 * for children that subclasses add. The only constructor creates both helpers before any lifecycle
 * callback can use them.
 */
package com.zensavan.fiveshadowsdk.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import com.zensavan.fiveshadowsdk.tools.Parameter;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.dms;

/**
 * Description：阴影网格布局
 */
public abstract class ShadowGridLayout extends GridLayout {

    protected Parameter parameter;

    protected dms dms;

    public ShadowGridLayout(Context context) {
        super(context);

        // The generated id is set only when sys.checkContextInfo accepts the context; otherwise
        // the default id stays.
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
        // Parameter paints after the grid's own drawing, so its output appears on top.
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
        // Called after the superclass has positioned the cells, so Parameter sees the final bounds
        // relative to the parent.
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
        if (parameter.getPreViewRect() != null) {
            // For example, a preview rectangle of 400 by 200 makes the grid report 400x200, even
            // if its cells measured larger or smaller.
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }

    /**
     * 按上下方向将数值换算为像素
     * @param need 数值
     * @return 像素
     */
    public int takeAllErectOffset(int need) {
        // The conversion depends on the data dms.reader loaded from this view's context.
        return dms.takeTopAndBottomValueToPx(need);
    }

    /**
     * 将数值换算为像素
     * @param need 数值
     * @return 像素
     */
    public int takeAllOffset(int need) {
        return dms.takeAllValueToPx(need);
    }

    /**
     * 将像素换算为数值
     * @param need 像素
     * @return 数值
     */
    public int takeAllPx(int need) {
        return dms.takeAllPxToValue(need);
    }


    /**
     * 宽高均为 match_parent 的网格布局参数
     * @return 布局参数
     */
    public GridLayout.LayoutParams takeMatchLayoutParas() {
        // The row and column specs keep the no-arg constructor's defaults, and only width and
        // height are set. Each call returns a new object.
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = GridLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }


    /**
     * 宽高均为 wrap_content 的网格布局参数
     * @return 布局参数
     */
    public GridLayout.LayoutParams takeAllWatchLayoutParas() {
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = GridLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }


    /**
     * 宽为 match_parent、高为 wrap_content 的网格布局参数
     * @return 布局参数
     */
    public GridLayout.LayoutParams takeWatchLayoutParas() {
        // This pairs a full-width cell with a height that wraps its content.
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = GridLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }
}
