/*
 * Turns a plain ImageView into a surface for a scaled background bitmap. setCacheBitmap, usually
 * reached through initBackground and a raw resource id, keeps the bitmap softly and notes its
 * bounds in brt, and initLayRect stores the view's width and height as drawRect. fsDraw maps brt
 * onto drawRect with a scale-only matrix. onShowCheck asks FsGet about the context's package name
 * and, on a failed check, stops drawing and sets the id to 0.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class FsImgViewCall  extends ImageView implements FsCall {

    /**
     * Weak, so the Context can be collected while this view lives; getFsContext then yields null.
     */
    public final WeakReference context;

    /**
     * Holds the background softly; the collector may clear it, and fsDraw then returns without
     * drawing.
     */
    public SoftReference cacheRef;
    public Rect drawRect;
    public Rect brt;

    public FsImgViewCall(final Context context) {
        super(context);
        // Gives each instance a unique id at creation; onShowCheck may later replace it with 0.
        setId(View.generateViewId());
        this.context = new WeakReference<>(context);
        new FsDms();
    }

    @Override
    public void initLayRect(int L, int T, int R, int B) {
        // The layout edges become a rect at the origin: L=0, T=0, R=300, B=150 gives
        // (0,0,300,150).
        setDrawRect(new Rect(0, 0, R - L, B - T));
    }

    public final Context getFsContext() {
        if (context != null && context.get() != null) return (Context) context.get();
        return null;
    }

    // Drops the cached background and hides the view when the package check fails.
    @Override
    public void onShowCheck() {
        Context c = getFsContext();
        if (c != null){
            if (!FsGet.checkContext(c.getPackageName())) {
                setCacheBitmap(null);
                cacheRef.clear();
                setWillNotDraw(true);
                setId(0);
            }
        }
    }

    public final Rect getDrawRect() {
        return drawRect;
    }

    public final void setDrawRect(final Rect rect) {
        this.drawRect = rect;
    }

    public final Bitmap getBackBitmap() {
        if (cacheRef == null) return null;
        return (Bitmap) cacheRef.get();
    }

    public final Rect getBrt() {
        return brt;
    }

    public final void setCacheBitmap(final Bitmap bitmap) {
        // A null or recycled bitmap leaves the existing cache, brt and draw flag untouched.
        if (bitmap == null || bitmap.isRecycled()) return;
        cacheRef = new SoftReference(bitmap);
        brt = new Rect();
        brt.left = 0;
        brt.top = 0;
        brt.right = bitmap.getWidth();
        brt.bottom = bitmap.getHeight();
        // Turns drawing back on, which onShowCheck switches off.
        setWillNotDraw(false);
    }

    public final Bitmap getRawId(int id) {
        return FsGet.getRawIdToBitmap(id, getResources());
    }

    @Override
    public void fsDraw(Canvas canvas) {
        if (cacheRef == null) return;
        Bitmap bitmap = (Bitmap) cacheRef.get();
        if (bitmap == null || bitmap.isRecycled()) return;
        Rect rect = getBrt();
        // Uses the bitmap's own bounds when brt is still null.
        if (rect == null) rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect drawRect = getDrawRect();
        // A 50x50 bitmap with a 100x200 drawRect gives scaleX 2.0 and scaleY 4.0, a stretch that
        // ignores aspect ratio.
        float scaleX = (float)drawRect.width() / (float)rect.width();
        float scaleY = (float)drawRect.height() / (float)rect.height();
        Matrix matrix  = new Matrix();
        matrix.setTranslate(0f, 0f);
        matrix.preScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public final void initBackground(int id){
        // A null bitmap from getRawId is dropped by setCacheBitmap.
        setCacheBitmap(getRawId(id));
    }
}
