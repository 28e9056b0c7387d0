/*
 * Abstract AppBarLayout base that passes its drawing and layout bounds to a Parameter object and
 * lets it override the measured size. It sends unit conversions to a dms instance. Both
 * constructors create Parameter and have dms read the context before they return, so both helpers
 * exist before any measure, layout or draw pass. Measure and layout run the superclass first and
 * then consult Parameter. Draw lets Parameter paint over the superclass content. Subclasses reach
 * both helpers through the protected fields.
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
import com.google.android.material.appbar.AppBarLayout;

/**
 * Description：阴影传播布局
 */
public abstract class ShadowAppbarLayout extends AppBarLayout {

    protected Parameter parameter;

    protected dms dms;

    public ShadowAppbarLayout(@NonNull Context context) {
        super(context);
        // A generated id is set only when sys.checkContextInfo accepts the context; otherwise the
        // view keeps the id it already has, such as one from XML attributes.
        if (sys.checkContextInfo(context)) {
            setId(View.generateViewId());
        }
        parameter = new Parameter(context);
        dms = new dms();
        dms.reader(context);
    }

    public ShadowAppbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        if (parameter.getPreViewRect() != null) {
            setMeasuredDimension(parameter.getPreViewRect().width(), parameter.getPreViewRect().height());
        }
    }

    public int takeAllErectOffset(int need) {
        // Plain delegation; the result depends on what dms.reader loaded from the constructor's
        // context.
        return dms.takeTopAndBottomValueToPx(need);
    }

    public int takeAllOffset(int need) {
        return dms.takeAllValueToPx(need);
    }


    public int takeAllPx(int need) {
        return dms.takeAllPxToValue(need);
    }

}
