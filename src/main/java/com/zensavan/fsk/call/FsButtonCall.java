/*
 * Button that can paint a cached bitmap scaled to its own bounds through fsDraw. initBackground
 * decodes a raw resource into the soft-referenced cache, initLayRect sets the target rectangle,
 * and fsDraw stretches the bitmap from its recorded bounds onto that rectangle. onShowCheck reads
 * the package name from a weakly held context; when FsGet.checkContext rejects it, the method
 * empties the cache, stops drawing and resets the id.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public abstract class FsButtonCall extends Button implements FsCall {
    public final WeakReference<Context> contextRef;
    public SoftReference<Bitmap> cacheBitmap;
    public Rect bitmapRect;
    @Nullable
    public Rect drawRect;

    public FsButtonCall(Context context) {
        super(context);
        setId(View.generateViewId());
        contextRef = new WeakReference<>(context);
        new FsDms();
    }

    @Override
    public void fsDraw(Canvas canvas) {
        // Nothing is drawn before a bitmap is cached, after the collector clears the soft
        // reference, or once the bitmap is recycled.
        if (cacheBitmap == null) {
            return;
        }
        Bitmap bitmap = cacheBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        Rect brt = getBrt();
        if (brt == null) {
            brt = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Rect drawRect = getDrawRect();
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        // Each axis scales by target size over source size; a 200x100 bitmap with a 400x300
        // drawRect gives factors 2.0 and 3.0. drawRect must be set through initLayRect first.
        matrix.preScale(drawRect.width() / (float) brt.width(), drawRect.height() / (float) brt.height());
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public void onShowCheck() {
        Context context = getFsContext();
        if (context == null) {
            return;
        }

        String packageName = context.getPackageName();
        if (!FsGet.checkContext(packageName)) {
            setCacheBitmap(null);
            // setCacheBitmap(null) returns without any change, so this clear() is what drops the
            // bitmap, and cacheBitmap must be non-null here.
            cacheBitmap.clear();

            setWillNotDraw(true);
            setId(0);
        }
    }

    @Override
    public void initLayRect(int left, int top, int right, int bottom) {
        // Builds a rectangle at the origin with the view's size; bounds 10,20,110,70 give a 100x50
        // rectangle.
        setDrawRect(new Rect(0, 0, right - left, bottom - top));
    }

    public final void initBackground(@RawRes int rawRes) {
        setCacheBitmap(getRawId(rawRes));
    }

    @Nullable
    public final Bitmap getRawId(@RawRes int rawResId) {
        return FsGet.getRawIdToBitmap(rawResId, getResources());
    }

    public final void setCacheBitmap(@Nullable Bitmap cacheBitmap) {
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            return;
        }
        this.cacheBitmap = new SoftReference<>(cacheBitmap);

        bitmapRect = new Rect();
        bitmapRect.left = 0;
        bitmapRect.top = 0;
        bitmapRect.right = cacheBitmap.getWidth();
        bitmapRect.bottom = cacheBitmap.getHeight();
        setWillNotDraw(false);
    }

    @Nullable
    public final Bitmap getBackBitmap() {
        return cacheBitmap == null ? null : cacheBitmap.get();
    }

    @Nullable
    public final Context getFsContext() {
        if (contextRef == null || contextRef.get() == null) {
            return null;
        }
        return contextRef.get();
    }

    @Nullable
    public final Rect getBrt() {
        return bitmapRect;
    }

    @Nullable
    public final Rect getDrawRect() {
        return drawRect;
    }

    public final void setDrawRect(Rect rect) {
        drawRect = rect;
    }
}
