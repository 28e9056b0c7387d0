/*
 * Holds the colour ints of the older screens as interface constants, which Java makes public,
 * static and final. Many names are aliases set from another constant, such as primary from
 * MAIN_COLOR or SUB_TEXT from textSecondary. Changing a base value therefore changes every alias
 * assigned from it, while each literal Color.rgb value stands alone. Color.rgb always sets alpha
 * to 255, so each rgb colour here is opaque.
 */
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

    // 主色, 强调色
    @ColorInt int MAIN_COLOR = Color.rgb(76, 175, 80);
    /**
     * Alias of MAIN_COLOR: both names hold the same int, so a screen reading either gets the same
     * green.
     */
    @ColorInt int primary = MAIN_COLOR;
    /**
     * ACCENT and ACCENT_COLOR are one value under two names.
     */
    @ColorInt int ACCENT = Color.rgb(255, 112, 67);
    @ColorInt int ACCENT_COLOR = ACCENT;

    // 文字
    @ColorInt int textColor = TEXT_COLOR;
    /**
     * textColor, textPrimary, MAIN_TEXT and EXPLAIN_TEXT_COLOR all follow TEXT_COLOR.
     */
    @ColorInt int textPrimary = TEXT_COLOR;
    @ColorInt int MAIN_TEXT = TEXT_COLOR;
    @ColorInt int textSecondary = Color.rgb(117, 117, 117);
    /**
     * SUB_TEXT follows textSecondary, so change the colour on the line above.
     */
    @ColorInt int SUB_TEXT = textSecondary;
    @ColorInt int labelColor = Color.rgb(85, 85, 85);
    /**
     * The three label aliases all follow labelColor.
     */
    @ColorInt int LABEL_COLOR = labelColor;
    @ColorInt int LABEL_TEXT = labelColor;
    @ColorInt int LABEL_TEXT_COLOR = labelColor;
    @ColorInt int TITLE_TEXT_COLOR = Color.rgb(33, 33, 33);
    @ColorInt int TIPS_TEXT = Color.rgb(230, 81, 0);
    /**
     * Alias of TIPS_TEXT.
     */
    @ColorInt int TIPS_TEXT_COLOR = TIPS_TEXT;
    /**
     * White text, used where the button background follows MAIN_COLOR.
     */
    @ColorInt int BUTTON_TEXT_COLOR = Color.WHITE;
    @ColorInt int EXPLAIN_TITLE_TEXT_COLOR = Color.rgb(46, 125, 50);
    @ColorInt int EXPLAIN_TEXT_COLOR = TEXT_COLOR;

    // 背景
    @ColorInt int surface = Color.WHITE;
    @ColorInt int backgroundColor = Color.rgb(245, 245, 245);
    /**
     * Alias of backgroundColor.
     */
    @ColorInt int BACKGROUND_COLOR = backgroundColor;
    @ColorInt int LIST_BG_COLOR = Color.WHITE;
    @ColorInt int HEADER_BG_COLOR = Color.rgb(232, 245, 233);
    @ColorInt int SCAN_BACKGROUND_COLOR = Color.WHITE;
    /**
     * Button background tracks MAIN_COLOR, so changing the main colour recolours buttons and the
     * status bar together.
     */
    @ColorInt int BUTTON_BACKGROUND_COLOR = MAIN_COLOR;
    @ColorInt int TABLE_BUTTON_BACKGROUND_COLOR = Color.rgb(200, 230, 201);

    // 状态栏, 导航栏
    @ColorInt int STATUS_BAR_COLOR = MAIN_COLOR;
    @ColorInt int NAVIGATION_BAR_COLOR = Color.WHITE;
    /**
     * NAV_BAR_COLOR and the web and arithmetic navigation bar colours all follow
     * NAVIGATION_BAR_COLOR, which is white.
     */
    @ColorInt int NAV_BAR_COLOR = NAVIGATION_BAR_COLOR;
    @ColorInt int WEB_NAVIGATION_BAR_COLOR = NAVIGATION_BAR_COLOR;
    @ColorInt int SUM_NAVIGATION_BAR_COLOR = NAVIGATION_BAR_COLOR;
    @ColorInt int LOAD_STATUS_BAR = Color.WHITE;
    @ColorInt int LOAD_NAVIGATION_BAR = Color.WHITE;
    /**
     * These two are set on their own, not from MAIN_COLOR.
     */
    @ColorInt int KOU_SUN_STATUS_BAR = Color.rgb(33, 150, 243);
    @ColorInt int KOU_SUN_NAVIGATION_BAR = Color.WHITE;

    // 成语游戏: 字牌, 答题格, 缓存区的文字, 每个成语一种颜色
    @ColorInt int PLANK_TEXT_COLOR = TEXT_COLOR;
    /**
     * Word text follows TEXT_COLOR, while slot and cache text have their own colours.
     */
    @ColorInt int WORD_TEXT_COLOR = TEXT_COLOR;
    @ColorInt int WORD_SLOT_TEXT_COLOR = Color.rgb(21, 101, 192);
    @ColorInt int CACHE_TEXT_COLOR = Color.rgb(106, 27, 154);
    /**
     * IDIOM_COLOR_1 to IDIOM_COLOR_16 give sixteen distinct opaque colours, one per idiom.
     */
    @ColorInt int IDIOM_COLOR_1 = Color.rgb(211, 47, 47);
    @ColorInt int IDIOM_COLOR_2 = Color.rgb(25, 118, 210);
    @ColorInt int IDIOM_COLOR_3 = Color.rgb(56, 142, 60);
    @ColorInt int IDIOM_COLOR_4 = Color.rgb(245, 124, 0);
    @ColorInt int IDIOM_COLOR_5 = Color.rgb(123, 31, 162);
    @ColorInt int IDIOM_COLOR_6 = Color.rgb(0, 151, 167);
    @ColorInt int IDIOM_COLOR_7 = Color.rgb(194, 24, 91);
    @ColorInt int IDIOM_COLOR_8 = Color.rgb(93, 64, 55);
    @ColorInt int IDIOM_COLOR_9 = Color.rgb(48, 63, 159);
    @ColorInt int IDIOM_COLOR_10 = Color.rgb(175, 180, 43);
    @ColorInt int IDIOM_COLOR_11 = Color.rgb(230, 74, 25);
    @ColorInt int IDIOM_COLOR_12 = Color.rgb(0, 121, 107);
    @ColorInt int IDIOM_COLOR_13 = Color.rgb(81, 45, 168);
    @ColorInt int IDIOM_COLOR_14 = Color.rgb(97, 97, 97);
    @ColorInt int IDIOM_COLOR_15 = Color.rgb(2, 136, 209);
    @ColorInt int IDIOM_COLOR_16 = Color.rgb(104, 159, 56);
}
