/*
 * GIF view base that routes the draw, layout and visibility callbacks into the inherited FsGifCall
 * helpers fsDraw, initLayRect and onShowCheck.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.zensavan.fsk.call.FsGifCall;

public abstract class FsGif extends FsGifCall {

    public FsGif(Context con){
        super(con);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the frame.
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
        // This is called after super each time this view or an ancestor changes visibility.
        onShowCheck();
    }
}
