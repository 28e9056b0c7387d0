/*
 * Check box base that links the inherited FsCheckBoxCall helpers to the View lifecycle. Draws run
 * fsDraw after the normal drawing, layouts pass the bounds to initLayRect, and visibility changes
 * call onShowCheck. initBox sets size in dip, color, text, gravity and optional bold in one
 * chained call.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsCheckBoxCall;

public abstract class FsCheckBox extends FsCheckBoxCall {

    public FsCheckBox(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the check box.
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
        // This fires for this view or for any ancestor whose visibility changes, since changedView
        // may be a parent.
        onShowCheck();
    }

    //*****************************************************************
    //***************************DIY*********************************
    //******************************************************************
    /**
     * 通用-动态改变Check特殊属性&布局
     *
     * @param textSize    <p>字体大小
     * @param textColor   <p>字体颜色
     * @param text        <p>字体内容
     * @param bold        <p>字体表现
     * @param textGravity <p>字体位置:Gravity
     * @return <p>当前对象
     */
    public final FsCheckBox initBox(float textSize, int textColor, String text, boolean bold, int textGravity) {
        // The order here is bold, then gravity, unlike initBut and initRadio. The size is in dip.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        setText(text);
        setGravity(textGravity);
        // Bold is only ever switched on here; a false value keeps whatever typeface was set
        // before.
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    /**
     * Same steps as above, except that text is a string resource id and is looked up in the app's
     * resources.
     */
    public final FsCheckBox initBox(float textSize, int textColor, int text, boolean bold, int textGravity) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        setText(text);
        setGravity(textGravity);
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }
}
