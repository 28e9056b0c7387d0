package com.zensavan.fiveshadowsdk.win;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the older screens, scaled against a 1080x1920 design as fsk/met/FsDms is:
 * portrait divides the width by 1080 and the height by 1920, landscape swaps the divisors.
 * Every conversion gives 0 until init or reader has loaded the metrics.
 */
public final class dms {
    private int width, height, densityDpi;
    private float xdpi, ydpi;
    private float sdmOfWidth = 0.0f, sdmOfHeight = 0.0f;

    /**
     * Loads the metrics of the activity itself; the activities then call reader with the
     * application context, which loads them again.
     */
    public dms init(Context context) {
        return reader(context);
    }

    /**
     * Reads the display metrics of the context's resources and works out both scale factors.
     */
    public dms reader(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        if (width < height) {//竖屏
            sdmOfWidth = width / 1080f;
            sdmOfHeight = height / 1920f;
        } else {//横屏
            sdmOfWidth = width / 1920f;
            sdmOfHeight = height / 1080f;
        }
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public float getXdpi() {
        return xdpi;
    }

    public float getYdpi() {
        return ydpi;
    }

    /**
     * The one factor for values that have no direction: the smaller of the two, so a square
     * stays square and inside the screen on either axis.
     */
    public float takeValueSim() {
        return Math.min(sdmOfWidth, sdmOfHeight);
    }

    /**
     * Design units to px along the width, truncated toward zero: 540 is 360 px on a 720 px wide
     * portrait screen. A positive value gives at least 1 px once metrics are loaded.
     */
    public int takeHorizontalValueToPx(int value) {
        return toPx(sdmOfWidth, value);
    }

    /**
     * Design units to px along the height, truncated toward zero.
     */
    public int takeVerticalValueToPx(int value) {
        return toPx(sdmOfHeight, value);
    }

    /**
     * Design units to px along the height, for the top and bottom of a view.
     */
    public int takeTopAndBottomValueToPx(int value) {
        return toPx(sdmOfHeight, value);
    }

    /**
     * Design units to px by takeValueSim, the same on both axes.
     */
    public int takeAllValueToPx(int value) {
        return toPx(takeValueSim(), value);
    }

    /**
     * Truncates factor × value, but a positive value never truncates to 0 px: a range of 1 unit
     * still ties a view to its neighbour. Negative values (the layout's -1 and -2) scale as they did.
     */
    private static int toPx(float factor, int value) {
        int px = (int) (factor * value);
        return px == 0 && value > 0 && factor > 0 ? 1 : px;
    }

    /**
     * The inverse of takeAllValueToPx: px back to design units, 0 while no metrics are loaded.
     */
    public int takeAllPxToValue(int px) {
        float sim = takeValueSim();
        return sim == 0.0f ? 0 : (int) (px / sim);
    }

    /**
     * A rectangle given in design units as left, top, width and height; left and width scale
     * along the width, top and height along the height.
     */
    public RectF takeRectF(int left, int top, int width, int height) {
        float l = sdmOfWidth * left;
        float t = sdmOfHeight * top;
        return new RectF(l, t, l + sdmOfWidth * width, t + sdmOfHeight * height);
    }
}
