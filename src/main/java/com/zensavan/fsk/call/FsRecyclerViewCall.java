/*
 * Gives a RecyclerView a stretched background bitmap and a helper that adds even spacing around
 * items. setCacheBitmap or initBackground stores the bitmap softly and notes its bounds in brt,
 * initLayRect stores the view size in drawRect, and fsDraw scales brt onto drawRect. onShowCheck
 * runs FsGet's package-name check and, when it fails, disables drawing and resets the id.
 * setItemSpaces attaches a SpacesItemDecoration, which gives every item side and bottom space and
 * only the first item top space, so neighbours are separated by one gap rather than two.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class FsRecyclerViewCall extends RecyclerView implements FsCall {

    /**
     * Weak, so the list does not keep its Context alive; getFsContext returns null once it is
     * collected.
     */
    public final WeakReference context;

    /**
     * Soft reference to the background; after the collector clears it, fsDraw draws nothing.
     */
    public SoftReference cacheRef;
    public Rect drawRect;
    public Rect brt;

    public FsRecyclerViewCall(final Context context) {
        super(context);
        setId(View.generateViewId());
        this.context = new WeakReference<>(context);
        new FsDms();
    }

    @Override
    public void initLayRect(int L, int T, int R, int B) {
        // L=0, T=0, R=720, B=1280 gives drawRect (0,0,720,1280); only width and height matter.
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
            // Runs only when the Context still exists and the check fails.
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
        // A null or recycled bitmap leaves the earlier cache, brt and draw flag as they are.
        if (bitmap == null || bitmap.isRecycled()) return;
        cacheRef = new SoftReference(bitmap);
        brt = new Rect();
        brt.left = 0;
        brt.top = 0;
        brt.right = bitmap.getWidth();
        brt.bottom = bitmap.getHeight();
        // Enables drawing, which onShowCheck switches off.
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
        // Uses the bitmap's whole area when brt is not set.
        if (rect == null) rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect drawRect = getDrawRect();
        // A 360x640 bitmap on a 720x1280 drawRect scales by 2.0 both ways; unequal ratios stretch
        // it.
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

    public void setItemSpaces(int space){
        // Each call adds another decoration, and RecyclerView adds their offsets together, so
        // calling it twice with 8 gives 16.
        this.addItemDecoration(new SpacesItemDecoration(space));
    }

    /**
     * Offsets are in pixels; space applies to the left, right and bottom of every item and to the
     * top of the first one.
     */
    public final static class SpacesItemDecoration extends ItemDecoration {
        public final int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, State state) {
            rect.left = space;
            rect.right = space;
            rect.bottom = space;
            // With space 8, position 0 gets 8 above, later items get 0 above, and each item's 8
            // below makes the gap between neighbours 8, not 16.
            if (parent.getChildLayoutPosition(view) == 0) {
                rect.top = space;
            } else {
                // Set explicitly because the Rect passed in may hold values from an earlier call.
                rect.top = 0;
            }
        }
    }
}
