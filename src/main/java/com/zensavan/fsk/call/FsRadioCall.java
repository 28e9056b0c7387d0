/*
 * Adds to a RadioButton a background bitmap drawn by fsDraw and stretched to the button's laid-out
 * size. The bitmap enters through setCacheBitmap or initBackground and is held by a soft reference
 * with its bounds in brt; initLayRect converts the layout edges into drawRect, and fsDraw scales
 * brt onto drawRect with a matrix. onShowCheck asks FsGet about the context's package name and,
 * when the check fails, switches drawing off and sets the id to 0.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class FsRadioCall extends RadioButton implements FsCall {

    /**
     * Weak, letting the Context be collected; getFsContext returns null after that.
     */
    public final WeakReference context;

    /**
     * Background held softly; a cleared reference makes fsDraw skip drawing.
     */
    public SoftReference cacheRef;
    public Rect drawRect;
    public Rect brt;

    public FsRadioCall(final Context context) {
        super(context);
        setId(View.generateViewId());
        this.context = new WeakReference<>(context);
        new FsDms();
    }

    @Override
    public void initLayRect(int L, int T, int R, int B) {
        // Only size survives: L=5, T=5, R=65, B=45 gives drawRect (0,0,60,40).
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
            // Does nothing while the Context is gone or the check passes.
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
        // A null or recycled bitmap leaves cache, brt and the draw flag unchanged.
        if (bitmap == null || bitmap.isRecycled()) return;
        cacheRef = new SoftReference(bitmap);
        brt = new Rect();
        brt.left = 0;
        brt.top = 0;
        brt.right = bitmap.getWidth();
        brt.bottom = bitmap.getHeight();
        // Turns drawing on again, undoing what onShowCheck sets.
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
        // Uses the bitmap's full bounds when brt is null.
        if (rect == null) rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect drawRect = getDrawRect();
        // A 30x20 bitmap on a 60x40 drawRect gives 2.0 on both axes; any other ratio would distort
        // it.
        float scaleX = (float)drawRect.width() / (float)rect.width();
        float scaleY = (float)drawRect.height() / (float)rect.height();
        Matrix matrix  = new Matrix();
        matrix.setTranslate(0f, 0f);
        matrix.preScale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    public final void initBackground(int id){
        // Loads the raw resource through getRawId; a null bitmap is dropped by setCacheBitmap.
        setCacheBitmap(getRawId(id));
    }
}
