/*
 * Edit field base that wires the inherited FsEditCall helpers into the drawing, layout and
 * visibility callbacks and adds presets for input limits. Each preset replaces the whole filter
 * array, so the last call decides which filters are active. The multi-line presets also set the
 * input type, and some set a hint.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsEditCall;

public abstract class FsEdit extends FsEditCall {

    public FsEdit(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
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
     * 输入框最大字符数
     */
    public final void count(int max) {
        // This replaces any earlier filters, including a Chinese-only one. LengthFilter counts
        // chars, so a max of 0 blocks all typing.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 默认加上换行&最大值
     *
     * @param edMax <p>字符限制
     */
    public final void lineAndCount(int edMax) {
        // Multi-line text lets Enter add a line break, and that break counts toward the limit.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(edMax)});
    }

    public final void lineAndHintAndCount(int resId, int edMax) {
        // resId is a string resource id used for the hint.
        setHint(resId);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(edMax)});
    }

    public final void lineAndHintAndCount(String hint, int edMax) {
        setHint(hint);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(edMax)});
    }

    public final void lineAndHintAndCountAndChina(int resId, int edMax) {
        setHint(resId);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Filters run in array order. With edMax 5 and 4 chars already in the field, pasting two
        // characters is cut to one before the Chinese check sees it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(edMax), new ChineseCharFilter()});
    }
}
