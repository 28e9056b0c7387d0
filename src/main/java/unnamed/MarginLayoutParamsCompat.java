/*
 * Static pass-throughs to ViewGroup.MarginLayoutParams for start and end margins and layout
 * direction. Each call forwards straight to the given params object and adds no null check or
 * fallback.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class MarginLayoutParamsCompat {

    public static int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.getMarginEnd();
    }

    public static int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.getMarginStart();
    }

    public static boolean isMarginRelative(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.isMarginRelative();
    }

    /**
     * Resolving the direction is the step where the platform maps start and end margins onto left
     * and right, so set the start or end margins before calling this.
     */
    public static void resolveLayoutDirection(
            ViewGroup.MarginLayoutParams marginLayoutParams, int layoutDirection) {
        marginLayoutParams.resolveLayoutDirection(layoutDirection);
    }

    public static void setLayoutDirection(
            ViewGroup.MarginLayoutParams marginLayoutParams, int layoutDirection) {
        marginLayoutParams.setLayoutDirection(layoutDirection);
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams, int end) {
        marginLayoutParams.setMarginEnd(end);
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams, int start) {
        marginLayoutParams.setMarginStart(start);
    }

    public static int getLayoutDirection(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.getLayoutDirection();
    }
}
