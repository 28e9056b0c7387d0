/*
 * Web view base that gets its bounds from a layout-change listener instead of an onLayout
 * override. It forwards drawing and visibility changes to the inherited FsWebCall helpers.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsWebCall;

public abstract class FsWeb extends FsWebCall {

    /**
     * 运行流程 [onLayoutChange] ignore onLayout method
     * */
    public FsWeb(Context con) {
        super(con);
        // The listener is registered in the constructor, so it covers every layout from the first
        // one on; the old bounds are ignored.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            initLayRect(left, top, right, bottom);
        });
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the page content.
        fsDraw(canvas);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        onShowCheck();
    }
}
