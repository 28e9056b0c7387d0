/*
 * A Switch base that paints a cached background bitmap scaled to the switch's laid-out size. A
 * bitmap stored by initBackground or setCacheBitmap is held softly with its bounds, and
 * initLayRect records the local size. fsDraw scales one onto the other, so it needs the draw rect
 * set first. onShowCheck hands the package name to FsGet and, on rejection, stops drawing and
 * resets the id to 0.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.Switch;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class FsSwitchCall extends Switch implements FsCall {
    /**
     * A weak reference; getFsContext yields null after the context is collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Soft reference, so the garbage collector may clear the bitmap; fsDraw then returns without
     * drawing.
     */
    public SoftReference<Bitmap> cacheRef;
    public Rect drawRect, bitmapRect;

    /**
     * Assigns a generated id that is unique among views, so no id from XML is required.
     */
    public FsSwitchCall(Context app) {
        super(app);
        setId(View.generateViewId());
        contextRef = new WeakReference<>(app);
        @SuppressWarnings("unused") FsDms dms = new FsDms();
    }

    @Override
    public void onShowCheck() {
        Context context = getFsContext();
        String packageName = null;
        if (context != null) {
            packageName = context.getPackageName();
        }
        // Skips the check entirely when the context is gone.
        if (context != null && !FsGet.checkContext(packageName)) {
            setCacheBitmap(null);
            cacheRef.clear();
            setWillNotDraw(true);
            setId(0);
        }
    }

    @Override
    public void fsDraw(Canvas canvas) {
        if (cacheRef == null) {
            return;
        }
        Bitmap bitmap = cacheRef.get();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Stored bounds are preferred; without them, bounds are derived from the bitmap itself.
        Rect brt = getBrt();
        if (brt == null) {
            final int W = bitmap.getWidth();
            final int H = bitmap.getHeight();
            brt = new Rect(0, 0, W, H);
        }
        Rect rect = getDrawRect();
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        // Example: a switch laid out at 120x60 with a 60x30 bitmap scales by 2 horizontally and 2
        // vertically, and the bitmap is anchored at the origin.
        float scaleX = (float) rect.width() / (float) brt.width();
        float scaleY = (float) rect.height() / (float) brt.height();
        matrix.preScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public final Context getFsContext() {
        if (contextRef == null || contextRef.get() == null) return null;
        return contextRef.get();
    }

    public final void initBackground(int imgId) {
        setCacheBitmap(getRawId(imgId));
    }

    public final Bitmap getBackBitmap() {
        if (cacheRef == null) return null;
        return cacheRef.get();
    }

    @Override
    public void initLayRect(int left, int top, int right, int buttom) {
        // Shifts the bounds to the view's own origin: (5, 5, 65, 35) becomes Rect(0, 0, 60, 30).
        final int W = right - left;
        final int H = buttom - top;
        final int L = 0;
        final int T = 0;
        setDrawRect(new Rect(L, T, W, H));
    }

    public final void setCacheBitmap(Bitmap bitmap) {
        // Null or recycled input leaves the current bitmap and bounds untouched.
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        cacheRef = new SoftReference<>(bitmap);
        bitmapRect = new Rect();
        bitmapRect.left = 0;
        bitmapRect.top = 0;
        bitmapRect.right = bitmap.getWidth();
        bitmapRect.bottom = bitmap.getHeight();

        // Re-enables drawing, which onShowCheck may have switched off.
        setWillNotDraw(false);
    }

    public final void setDrawRect(Rect rect) {
        drawRect = rect;
    }

    public final Bitmap getRawId(int resId) {
        return FsGet.getRawIdToBitmap(resId, getResources());
    }

    public final Rect getBrt() {
        return bitmapRect;
    }

    public final Rect getDrawRect() {
        return drawRect;
    }
}
