/*
 * Spinner base that forwards the draw, layout and visibility callbacks to the inherited
 * FsSpinnerCall helpers. It offers initSpinner to set the prompt, adapter, start position and
 * listener in one call.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsSpinnerCall;

public abstract class FsSpinner extends FsSpinnerCall {

    public FsSpinner(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The selected item view is a child drawn after this, so it sits above fsDraw's output.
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
     * 通用-初始-Spinner数据
     *
     * @param prompt          <p>spinner标头
     * @param adapter         <p>数据
     * @param selection       <p>默认选择position
     * @param onItemSelectedL <p>item选中监听
     */
    public final void initSpinner(String prompt, SpinnerAdapter adapter, int selection, AdapterView.OnItemSelectedListener onItemSelectedL) {
        setPrompt(prompt);
        // The adapter is set before setSelection, because a position only refers to an item once
        // the adapter is in place.
        setAdapter(adapter);
        setSelection(selection);
        // Spinner reports selections during layout, so this listener can still receive an
        // onItemSelected call for the initial selection.
        setOnItemSelectedListener(onItemSelectedL);
    }
}
