/*
 * Measures the display and derives scale factors that map a design grid onto it: 1080x1920 in
 * portrait and 1920x1080 in landscape. getWidthOfValue and getErectOfValue multiply a design value
 * by these factors. The factors also size the side margins and the content rectangle box, which
 * sits below a 32 dp status bar allowance and above a 64 dp navigation bar allowance. The
 * constructor and init run the same steps, with two differences: init always reads the context's
 * metrics, and it uses 40-unit margins where the constructor uses 30 and 20. The no-argument
 * constructor leaves every value at zero or null until init is called.
 */
package com.zensavan.fsk.met;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

public final class FsDms {
    public int screenWidth, screenHeight, barHeight, left, right, navHeight;
    public float sdmOfWidth = 0.0f, sdmOfHeight = 0.0f;
    public Rect box;
    public boolean vertical = false;
    public DisplayMetrics displayMetrics;

    public FsDms() {
        super();
    }

    public FsDms(Context context) {
        // From API 26 (O) the constructor reads the system Resources' metrics instead of the
        // context's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        } else displayMetrics = context.getResources().getDisplayMetrics();
        setScreenWidth(displayMetrics.widthPixels);
        setScreenHeight(displayMetrics.heightPixels);
        // The test is strict, so a square screen with equal width and height counts as landscape.
        if (getScreenWidth() < getScreenHeight()) {//竖屏
            setVertical(true);
            // Example: a 720x1280 portrait screen gives 720/1080 ≈ 0.667 across and 1280/1920 ≈
            // 0.667 down.
            setSdmOfWidth(getScreenWidth() / 1080f);
            setSdmOfHeight(getScreenHeight() / 1920f);
        } else {
            setVertical(false);
            setSdmOfWidth(getScreenWidth() / 1920f);//横屏
            setSdmOfHeight(getScreenHeight() / 1080f);
        }
        // Density converts dp to pixels and the result is rounded up; at density 2.75, 32 dp gives
        // 88 px and 64 dp gives 176 px.
        barHeight = (int) Math.ceil(32.0f * displayMetrics.density);//状态栏
        navHeight = (int) Math.ceil(64.0f * displayMetrics.density);
        // At factor 0.667, getWidthOfValue(30) is 20 px; the int cast truncates toward zero.
        left = getWidthOfValue(30);
        right = getWidthOfValue(30);
        box = new Rect();
        box.top = barHeight;
        box.left = getWidthOfValue(20);
        // Example: 720 px wide with factor 0.667 gives box.left 13 (20 × 0.667 = 13.3, truncated),
        // so box.right is 720 − 26 = 694. box.bottom takes both bar heights off the screen height.
        box.right = getScreenWidth() - (box.left * 2);
        box.bottom = getScreenHeight() - barHeight - navHeight;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public Rect getBox() {
        return box;
    }

    /**
     * Scales a design value by the vertical factor; 100 at 0.667 gives 66.
     */
    public int getErectOfValue(int value) {
        return (int) (getSdmOfHeight() * value);
    }

    public int getLeft() {
        return left;
    }

    public int getNavHeight() {
        return navHeight;
    }

    public int getRight() {
        return right;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public float getSdmOfHeight() {
        return sdmOfHeight;
    }

    public float getSdmOfWidth() {
        return sdmOfWidth;
    }

    public int getWidthOfValue(int value) {
        return (int) (getSdmOfWidth() * value);
    }

    /**
     * Recomputes every field from the context's current metrics and returns this for chaining, so
     * it can refresh an instance after the display changes.
     */
    public FsDms init(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
        setScreenWidth(displayMetrics.widthPixels);
        setScreenHeight(displayMetrics.heightPixels);
        if (getScreenWidth() < getScreenHeight()) {//竖屏
            setVertical(true);
            setSdmOfWidth(getScreenWidth() / 1080f);
            setSdmOfHeight(getScreenHeight() / 1920f);
        } else {
            setVertical(false);
            setSdmOfWidth(getScreenWidth() / 1920f);//横屏
            setSdmOfHeight(getScreenHeight() / 1080f);
        }
        barHeight = (int) Math.ceil(32.0f * displayMetrics.density);//状态栏
        navHeight = (int) Math.ceil(64.0f * displayMetrics.density);
        left = getWidthOfValue(40);
        right = getWidthOfValue(40);

        box = new Rect();
        box.top = barHeight;
        box.left = left;
        box.right = getScreenWidth() - (box.left * 2);
        box.bottom = getScreenHeight() - barHeight - navHeight;
        return this;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSdmOfHeight(float sdmOfHeight) {
        this.sdmOfHeight = sdmOfHeight;
    }

    public void setSdmOfWidth(float sdmOfWidth) {
        this.sdmOfWidth = sdmOfWidth;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
