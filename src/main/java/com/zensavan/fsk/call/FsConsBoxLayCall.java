/*
 * ConstraintLayout that paints a soft-cached bitmap stretched to its layout size. It also keeps an
 * FsDms built from its context, which subclasses reach through the protected dms field and getDms.
 * initBackground decodes a raw resource via FsGet and records its bounds, initLayRect stores the
 * target size, and fsDraw scales one onto the other. When FsGet.checkContext rejects the package
 * name, onShowCheck clears the cache, disables drawing and zeroes the id.
 */
package com.zensavan.fsk.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fsk.met.FsDms;
import com.zensavan.fsk.met.FsGet;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public abstract class FsConsBoxLayCall extends ConstraintLayout implements FsCall {
    public final WeakReference<Context> contextRef;
    public SoftReference<Bitmap> cacheBitmap;
    public Rect bitmapRect;
    @Nullable
    public Rect drawRect;

    protected final FsDms dms;

    public FsConsBoxLayCall(Context context) {
        super(context);
        setId(View.generateViewId());
        contextRef = new WeakReference<>(context);
        // Built once per view from the constructor's context and held for the view's lifetime.
        dms = new FsDms(context);
    }

    @Override
    public void fsDraw(Canvas canvas) {
        if (cacheBitmap == null) {
            return;
        }
        Bitmap bitmap = cacheBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // setCacheBitmap always records bitmapRect together with the cached bitmap, so this
        // fallback covers a bitmap assigned to the public field directly.
        Rect brt = getBrt();
        if (brt == null) {
            brt = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Rect drawRect = getDrawRect();
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        // The translation is zero, so only scaling applies: a 50x50 bitmap onto a 150x100 drawRect
        // gives factors 3.0 and 2.0.
        matrix.preScale(drawRect.width() / (float) brt.width(), drawRect.height() / (float) brt.height());
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @Override
    public void onShowCheck() {
        Context context = getFsContext();
        // If the weakly held context has been collected, the check is skipped entirely and the
        // view keeps drawing.
        if (context == null) {
            return;
        }

        String packageName = context.getPackageName();
        if (!FsGet.checkContext(packageName)) {
            setCacheBitmap(null);
            cacheBitmap.clear();

            setWillNotDraw(true);
            setId(0);
        }
    }

    @Override
    public void initLayRect(int l, int t, int r, int b) {
        // The width is r - l and the height is b - t; left 0 and right 300 give a width of 300.
        setDrawRect(new Rect(0, 0, r - l, b - t));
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
        // Drawing is switched on only when a usable bitmap arrives.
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

    public FsDms getDms() {
        return dms;
    }

    public final void setDrawRect(Rect rect) {
        drawRect = rect;
    }
}
