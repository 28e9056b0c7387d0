package com.velroren.pyb.call;

import androidx.annotation.ColorInt;

/**
 * The home header's user colours, one home for what its import calls palette.Colors: a VIP's
 * texts in the accent colour, everyone else's in the main text colour.
 */
public interface Colors {

    @ColorInt int colorNormal = ThemeColors.MAIN_TEXT;
    @ColorInt int colorVip = ThemeColors.ACCENT;
}
