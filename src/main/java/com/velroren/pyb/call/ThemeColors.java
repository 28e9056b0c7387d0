package com.velroren.pyb.call;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * The older screens' colours, one home for what their imports call theme.ThemeColors,
 * common.ThemeColors, base.ThemeColors, ui.ThemeColors and n1.ThemeColors. Classes read the
 * constants as ThemeColors.X or implement the interface.
 */
public interface ThemeColors {

    // 正文颜色
    @ColorInt int TEXT_COLOR = Color.rgb(51, 51, 51);

    // 提示框背景, 半透明黑
    @ColorInt int tipsBackgroundColor = Color.argb(200, 0, 0, 0);
}
