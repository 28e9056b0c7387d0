/*
 * Button base that ties the inherited FsButtonCall helpers into the View lifecycle and adds
 * chainable setup helpers. Drawing runs the normal button drawing and then fsDraw, layout hands
 * the new bounds to initLayRect, and visibility changes trigger onShowCheck. The helpers set text
 * style in dip, clear minimum sizes so padding decides the size, and build a rounded bitmap
 * drawable.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zensavan.fsk.call.FsButtonCall;

public abstract class FsButton extends FsButtonCall {

    public FsButton(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so anything fsDraw paints goes over the button's own drawing.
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
        onShowCheck();
    }

    //*****************************************************************
    //***************************DIY*********************************
    //******************************************************************
    /**
     * 通用-动态改变Button特殊属性&布局
     *
     * @param textSize    <p>字体大小
     * @param textColor   <p>字体颜色
     * @param text        <p>字体内容
     * @param bold        <p>字体表现
     * @param textGravity <p>字体位置:Gravity
     * @return <p>当前对象
     * <p>
     * 不带图片
     */
    public final FsButton initBut(float textSize, int textColor, String text, int textGravity, boolean bold) {
        // The size is read as dip, so 16 on a screen of density 2.0 gives 32 pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        // When bold is false, the current typeface stays in place; it is not reset.
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(textGravity);
        setText(text);
        return this;
    }

    public final FsButton initBut(float textSize, int textColor, int text, int textGravity, boolean bold) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        if (bold) setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(textGravity);
        // In this overload, text is a string resource id and not a number to display.
        setText(text);
        return this;
    }

    /**
     * 通用-四边-宽高【最小值为0，最大值不改变】
     *
     * @param left   <p>像素大小
     * @param top    <p>像素大小
     * @param right  <p>像素大小
     * @param bottom <p>像素大小
     * @return <p>当前对象
     */
    @CheckResult
    public final FsButton ofPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
        // Both the View minimums and the TextView minimums are cleared, so the button can shrink
        // to its text plus the given pixel padding.
        setMinimumWidth(0);
        setMinimumHeight(0);

        setMinWidth(0);
        setMinHeight(0);
        return this;
    }

    /**
     * 通用-保持图片一致大小即可：设置动态圆
     * */
    public RoundedBitmapDrawable isCircle (Bitmap bitmap, int height){
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create (getResources(),bitmap);
        // Float division keeps odd heights exact: a height of 99 gives a radius of 49.5. With a
        // square bitmap of that height the result is a full circle, and it is returned rather than
        // applied to the button.
        roundedBitmapDrawable.setCornerRadius(height / 2f);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }
}
