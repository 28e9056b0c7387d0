package com.velroren.pyb.call;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * The older home screen's colours, one home for what its imports call palette.AppColors and
 * common.AppColors; they follow ThemeColors.
 */
public interface AppColors {

    // 主色, 强调色
    @ColorInt int COLOR_MAIN = ThemeColors.MAIN_COLOR;
    @ColorInt int COLOR_ACCENT = ThemeColors.ACCENT;

    // 删除文字, 按钮文字
    @ColorInt int COLOR_DELETE = Color.rgb(229, 57, 53);
    @ColorInt int COLOR_BUTTON_TEXT = ThemeColors.BUTTON_TEXT_COLOR;
}
