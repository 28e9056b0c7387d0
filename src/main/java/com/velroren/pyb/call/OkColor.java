package com.velroren.pyb.call;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.zensavan.fsk.api.ApiColor;

/**
 * The program's colours: the SDK's ApiColor (red, white, black) and the ones the screens add.
 * Classes read them as OkColor.X or implement the interface.
 */
public interface OkColor extends ApiColor {

    // 提示文字橙色
    @ColorInt int orange = Color.rgb(255, 152, 0);
}
