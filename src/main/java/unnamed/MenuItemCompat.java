/*
 * Static helpers that forward each call unchanged to the MenuItem method of the same name and
 * return its result, with no version checks or fallback. The getters read the shortcut modifiers,
 * content description, icon tint list and mode, and tooltip text; the setters change the same
 * properties and return whatever MenuItem the framework returns, so calls can be chained. The
 * modifier, tint and tooltip methods were added to MenuItem in API level 26, so that is the lowest
 * level at which these helpers can run.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

public abstract class MenuItemCompat {

    public static int getAlphabeticModifiers(MenuItem menuItem) {
        return menuItem.getAlphabeticModifiers();
    }

    public static CharSequence getContentDescription(MenuItem menuItem) {
        return menuItem.getContentDescription();
    }

    public static ColorStateList getIconTintList(MenuItem menuItem) {
        return menuItem.getIconTintList();
    }

    public static PorterDuff.Mode getIconTintMode(MenuItem menuItem) {
        return menuItem.getIconTintMode();
    }

    public static int getNumericModifiers(MenuItem menuItem) {
        return menuItem.getNumericModifiers();
    }

    public static CharSequence getTooltipText(MenuItem menuItem) {
        return menuItem.getTooltipText();
    }

    public static MenuItem setAlphabeticShortcut(MenuItem menuItem, char alphaChar, int alphaModifiers) {
        return menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    public static MenuItem setContentDescription(MenuItem menuItem, CharSequence charSequence) {
        return menuItem.setContentDescription(charSequence);
    }

    public static MenuItem setIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        return menuItem.setIconTintList(colorStateList);
    }

    public static MenuItem setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        return menuItem.setIconTintMode(mode);
    }

    public static MenuItem setNumericShortcut(MenuItem menuItem, char numericChar, int numericModifiers) {
        return menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    /**
     * Numeric comes first in both the character pair and the modifier pair, matching the parameter
     * order of MenuItem.setShortcut.
     */
    public static MenuItem setShortcut(MenuItem menuItem, char numericChar, char alphaChar, int numericModifiers, int alphaModifiers) {
        return menuItem.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
    }

    public static MenuItem setTooltipText(MenuItem menuItem, CharSequence charSequence) {
        return menuItem.setTooltipText(charSequence);
    }
}
