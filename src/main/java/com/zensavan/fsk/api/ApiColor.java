package com.zensavan.fsk.api;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * 描述：     商用颜色 <br />
 */
public interface ApiColor {

    // 商用正红
    @ColorInt int red = Color.RED;
    // 商用白
    @ColorInt int white = Color.rgb(255, 255, 255);
    // 商用黑
    @ColorInt int black = Color.rgb(0,0,0);

}
