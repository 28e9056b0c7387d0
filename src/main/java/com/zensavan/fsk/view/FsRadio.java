/*
 * Radio button base that ties the inherited FsRadioCall helpers into the drawing, layout and
 * visibility callbacks. It adds initRadio, which sets size in dip, color, optional bold, gravity
 * and text in one chained call, from either a string or a string resource.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsRadioCall;

public abstract class FsRadio extends FsRadioCall {

    public FsRadio(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the radio button.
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
        // This also runs when an ancestor changes visibility.
        onShowCheck();
    }

    //*****************************************************************
    //***************************DIY*********************************
    //******************************************************************
    /**
     * 通用-动态改变Radio特殊属性&布局
     *
     * @param textSize        <p>字体大小
     * @param textColor       <p>字体颜色
     * @param text            <p>字体内容
     * @param textGravity     <p>字体位置:Gravity
     * @param bold            <p>字体表现
     * @return <p>当前对象
     */
    public final FsRadio initRadio(float textSize, int textColor, String text, int textGravity, boolean bold) {
        // The size is in dip, so 14 is 42 pixels on a density 3.0 screen.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        // Bold only switches on. When bold is false the earlier typeface stays, so a reused radio
        // that was made bold before keeps it.
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(textGravity);
        setText(text);
        return this;
    }

    /**
     * In this overload, text is a string resource id, and an unknown id throws
     * Resources.NotFoundException.
     */
    public final FsRadio initRadio(float textSize, int textColor, int text, int textGravity, boolean bold) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(textGravity);
        setText(text);
        return this;
    }
}
