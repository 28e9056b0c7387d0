/*
 * Gives a ListView a background bitmap that fsDraw stretches across the laid-out view, and keeps
 * the FsDms instance it creates in dms for subclasses. initBackground loads a raw resource via
 * FsGet and passes it to setCacheBitmap, which keeps it softly and records its bounds in brt;
 * initLayRect saves the view size in drawRect. fsDraw scales the bitmap from brt to drawRect.
 * onShowCheck runs FsGet's package-name check and, when it fails, stops drawing and sets the id to
 * 0.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class FsListCall extends ListView implements FsCall {

    /**
     * Created in the constructor and open to subclasses.
     */
    protected FsDms dms;

    /**
     * A weak reference, so the list does not hold its Context alive; getFsContext returns null
     * after collection.
     */
    public final WeakReference context;

    /**
     * Softly held background; the collector may clear it, and fsDraw then draws nothing.
     */
    public SoftReference cacheRef;
    public Rect drawRect;
    public Rect brt;

    public FsListCall(final Context context) {
        super(context);
        setId(View.generateViewId());
        this.context = new WeakReference<>(context);
        dms = new FsDms();
    }

    @Override
    public void initLayRect(int L, int T, int R, int B) {
        // Size only: L=0, T=100, R=480, B=900 gives drawRect (0,0,480,800).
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
            // Skipped when the Context is gone or the package check passes.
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
        // A null or recycled bitmap leaves the earlier state in place.
        if (bitmap == null || bitmap.isRecycled()) return;
        cacheRef = new SoftReference(bitmap);
        brt = new Rect();
        brt.left = 0;
        brt.top = 0;
        brt.right = bitmap.getWidth();
        brt.bottom = bitmap.getHeight();
        // A ListView is a ViewGroup and skips drawing by default, so this enables it.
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
        // Uses the bitmap's full size when brt is null.
        if (rect == null) rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect drawRect = getDrawRect();
        // A 240x400 bitmap on a 480x800 drawRect gives 2.0 on both axes, so here the aspect ratio
        // happens to be kept.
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
