/*
 * Switch base that ties the inherited FsSwitchCall helpers into the drawing, layout and visibility
 * callbacks. It adds initSwitch, which applies size in dip, color, optional bold, gravity and the
 * text label in one chained call.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsSwitchCall;

public abstract class FsSwitch extends FsSwitchCall {

    public FsSwitch(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the track, thumb and label.
        fsDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initLayRect(left, top, right, bottom);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes.
        onShowCheck();
    }

    //*****************************************************************
    //***************************DIY*********************************
    //******************************************************************
    /**
     * 通用-动态改变Switch特殊属性&布局
     *
     * @param textSize    <p>字体大小
     * @param textColor   <p>字体颜色
     * @param text        <p>字体内容
     * @param textGravity <p>字体位置:Gravity
     * @param bold        <p>字体表现
     * @return <p>当前对象
     */
    public final FsSwitch initSwitch(float textSize, int textColor, String text, int textGravity, boolean bold) {
        // The size is in dip, so 12 on a density 1.5 screen gives 18 pixels; it sizes the label
        // text.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        // Bold only turns on here; a false value keeps any typeface set earlier.
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(textGravity);
        setText(text);
        return this;
    }

    /**
     * This is the resource-id form: text is looked up as a string resource rather than shown as a
     * number.
     */
    public final FsSwitch initSwitch(float textSize, int textColor, int text, int textGravity, boolean bold) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(textGravity);
        setText(text);
        return this;
    }
}
