/*
 * Image view base that adds a helper for round bitmaps and ties the inherited FsImgViewCall
 * helpers into the drawing, layout and visibility callbacks.
 */
package com.zensavan.fsk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zensavan.fsk.call.FsImgViewCall;

public abstract class FsImgView extends FsImgViewCall {

    public FsImgView(Context con){
        super(con);
    }

    //*****************************************************************
    //***************************DIY*********************************
    //******************************************************************
    /**
     * 通用-保持图片一致大小即可：设置动态圆
     * */
    public RoundedBitmapDrawable isCircle (Bitmap bitmap, int height){
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create (getResources(),bitmap);
        // The radius is half the height in float, so 80 gives 40 and an 80 by 80 bitmap shows as a
        // circle; a wider bitmap gets rounded ends instead.
        roundedBitmapDrawable.setCornerRadius(height / 2f);
        roundedBitmapDrawable.setAntiAlias(true);
        // The drawable is returned to the caller and not set on this view; pass it to
        // setImageDrawable to show it.
        return roundedBitmapDrawable;
    }

    //*****************************************************************
    //***********************View监听 + Draw*****************************
    //*****************************************************************
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after super, so fsDraw paints over the image.
        fsDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes the bounds that super just used on to initLayRect.
        initLayRect(left, top, right, bottom);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        onShowCheck();
    }
}
