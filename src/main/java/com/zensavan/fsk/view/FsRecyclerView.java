/*
 * RecyclerView base that hands the draw, layout and visibility callbacks on to the inherited
 * FsRecyclerViewCall helpers fsDraw, initLayRect and onShowCheck.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsRecyclerViewCall;

public abstract class FsRecyclerView extends FsRecyclerViewCall {

    public FsRecyclerView(Context con) {
        super(con);
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Item views are drawn later in dispatchDraw, so they appear above what fsDraw paints
        // here.
        fsDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds reach initLayRect after super has laid out the items.
        initLayRect(left, top, right, bottom);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        onShowCheck();
    }
}
