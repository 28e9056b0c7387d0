/*
 * Lets a LinearLayout paint a cached background bitmap stretched to its own size, and keeps the
 * FsDms instance it creates in dms for subclasses. The bitmap goes in through setCacheBitmap or
 * initBackground, held by a soft reference, with its bounds kept in brt; initLayRect sets drawRect
 * from the layout edges, and fsDraw scales brt onto drawRect. onShowCheck checks the context's
 * package name through FsGet and, if that fails, disables drawing and zeroes the id.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class FsLineBoxCall extends LinearLayout implements FsCall {

    /**
     * Created in the constructor and open to subclasses.
     */
    protected FsDms dms;

    /**
     * Weak, so the layout does not keep its Context from being collected; use getFsContext to read
     * it.
     */
    public final WeakReference context;

    /**
     * Soft reference to the background; once cleared, getBackBitmap returns null and fsDraw skips
     * drawing.
     */
    public SoftReference cacheRef;
    public Rect drawRect;
    public Rect brt;

    public FsLineBoxCall(final Context context) {
        super(context);
        setId(View.generateViewId());
        this.context = new WeakReference<>(context);
        dms = new FsDms();
    }

    @Override
    public void initLayRect(int L, int T, int R, int B) {
        // Keeps only width and height: L=20, T=40, R=220, B=140 yields drawRect (0,0,200,100).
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
            // Runs only while the Context is still reachable.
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
        // Null or recycled input changes nothing.
        if (bitmap == null || bitmap.isRecycled()) return;
        cacheRef = new SoftReference(bitmap);
        brt = new Rect();
        brt.left = 0;
        brt.top = 0;
        brt.right = bitmap.getWidth();
        brt.bottom = bitmap.getHeight();
        // A LinearLayout skips its own drawing by default, so this turns it on for the background.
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
        // Defaults to the full bitmap when brt was not set.
        if (rect == null) rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect drawRect = getDrawRect();
        // A 100x100 bitmap on a 300x150 drawRect gives scaleX 3.0 and scaleY 1.5, so both axes are
        // stretched independently.
        float scaleX = (float)drawRect.width() / (float)rect.width();
        float scaleY = (float)drawRect.height() / (float)rect.height();
        Matrix matrix  = new Matrix();
        matrix.setTranslate(0f, 0f);
        matrix.preScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public final void initBackground(int id){
        setCacheBitmap(getRawId(id));
    }
}
