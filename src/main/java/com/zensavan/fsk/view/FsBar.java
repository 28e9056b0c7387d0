/*
 * Bar view that hooks three View callbacks into the inherited FsPrBarCall helpers. Each draw runs
 * fsDraw after the normal drawing, each layout passes the new bounds to initLayRect, and each
 * visibility change calls onShowCheck.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsPrBarCall;

public abstract class FsBar extends FsPrBarCall {

    public FsBar(@NonNull Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    synchronized public void onDraw(Canvas canvas) {
        // This method is synchronized on this view, so a draw cannot overlap other synchronized
        // calls on the same object; super runs first, so fsDraw paints on top.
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

}
