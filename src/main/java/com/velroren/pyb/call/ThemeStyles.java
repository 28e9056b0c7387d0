package com.velroren.pyb.call;

/**
 * Text styles of the older screens, one home for what their imports call theme.ThemeStyles.
 */
public interface ThemeStyles {
}
