/*
 * Text view base that ties the inherited FsTextCall helpers into the drawing, layout and
 * visibility callbacks and adds chained setup helpers. Unlike the other widgets, its initText
 * overloads set bold through the paint's fake-bold flag, so passing false clears it. Two of the
 * overloads also set a typeface first. lines fixes the line count and, on API 28 and up, the line
 * height.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fsk.call.FsTextCall;

public abstract class FsText extends FsTextCall {

    public FsText(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the text.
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
     * 通用-动态 + 封装改变Text特殊属性&布局
     *
     * @param textSize    <p>字体大小
     * @param textColor   <p>字体颜色
     * @param text        <p>字体内容
     * @param bold        <p>字体表现
     * @param textGravity <p>字体位置:Gravity
     * @return <p>当前对象
     */
    public final FsText initText(float textSize, int textColor, String text, boolean bold, int textGravity) {
        // The size is in dip, so 18 on a density 2.0 screen becomes 36 pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        // Fake bold thickens the strokes when drawing, whatever the typeface. Unlike
        // setTypeface(DEFAULT_BOLD), it is turned off again when bold is false.
        getPaint().setFakeBoldText(bold);
        setGravity(textGravity);
        setText(text);
        return this;
    }

    /**
     * 通用-动态改变Text特殊属性&布局
     *
     * @param textSize    <p>字体大小
     * @param textColor   <p>字体颜色
     * @param text        <p>字体内容
     * @param bold        <p>字体表现
     * @param textGravity <p>字体位置:Gravity
     * @return <p>当前对象
     */
    public final FsText initText(float textSize, int textColor, int text, boolean bold, int textGravity) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        getPaint().setFakeBoldText(bold);
        setGravity(textGravity);
        // In this overload, text is a string resource id.
        setText(text);
        return this;
    }

    /**
     * 通用-动态改变Text特殊属性&布局
     *
     * @param fontType    <p>字体类型
     */
    public final FsText initText(float textSize, int textColor, int text, boolean bold, int textGravity, @Nullable Typeface fontType) {
        // A typeface that is itself bold stays bold even when bold is false, because only the
        // fake-bold flag gets cleared.
        setTypeface(fontType);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        getPaint().setFakeBoldText(bold);
        setGravity(textGravity);
        setText(text);
        return this;
    }
    /**
     * 通用-动态 + 封装改变Text特殊属性&布局
     *
     * @param textSize    <p>字体大小
     * @param textColor   <p>字体颜色
     * @param text        <p>字体内容
     * @param bold        <p>字体表现
     * @param textGravity <p>字体位置:Gravity
     * @param fontType    <p>字体类型
     * @return <p>当前对象
     */
    public final FsText initText(float textSize, int textColor, String text, boolean bold, int textGravity, @Nullable Typeface fontType) {
        setTypeface(fontType);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(textColor);
        getPaint().setFakeBoldText(bold);
        setGravity(textGravity);
        setText(text);
        return this;
    }

    public final FsText lines(int maxLines, int maxLineHeight) {
        // setLines fixes both the minimum and the maximum to maxLines, so the view is always
        // exactly that many lines tall.
        setLines(maxLines);
        // setLineHeight exists only from API 28, so on older versions only the line count applies.
        // With lines(2, 40) on API 28, the text area is about 2 × 40 = 80 pixels high.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setLineHeight(maxLineHeight);
        }
        return this;
    }
}
