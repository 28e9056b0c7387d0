/*
 * Contract shared by the bitmap-drawing views: drawing, a check when shown, and recording the
 * layout size.
 */
package com.zensavan.fsk.call;

import android.graphics.Canvas;

public interface FsCall {
    void fsDraw(Canvas canvas);

    void onShowCheck();

    void initLayRect(int l, int t, int r, int b);
}
