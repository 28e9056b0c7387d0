/*
 * Bitmap utilities built on ShadowFileHelper: they turn bitmaps into PNG bytes and back, load
 * images from paths, named files, raw resources or density-scaled streams, capture a View, and
 * make scaled, rounded, circular, grey or size-limited copies. The four transform methods
 * (takeCirceBitmap, takeRoundBitmap, takeSouLueImageToGrey, takeSuoLueImage) draw the source into
 * a new ARGB_8888 bitmap and then recycle the source, so callers must stop using the bitmap they
 * passed in. screenshotAppImages feeds its full-size capture into takeSuoLueImage, which frees it
 * once the scaled copy exists. The stream- and resource-loading methods print exceptions and
 * return null instead of throwing.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ShadowImagesHelper extends ShadowFileHelper {
    public ShadowImagesHelper(Context context) {
        super(context);
    }

    /**
     * Bitmap 转成 byte[]
     */
    public final byte[] bitmapToBytes(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and the bytes decode back to
        // the same pixels through bytesToBitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * byte数组 转 bitmap，空数组返回null
     */
    @Nullable
    public final Bitmap bytesToBitmap(byte[] bytes) {
        // An empty array returns null without calling the decoder; a non-empty array that is not a
        // decodable image also yields null from BitmapFactory.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    /**
     * 对View进行截屏，并缩放到 endx * endY
     */
    public Bitmap screenshotAppImages(@NonNull View v, int startx, int startY, int endx, int endY) {
        // The view must already be laid out: with a width or height of 0, Bitmap.createBitmap
        // throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        // White is painted first when the view has no background, so areas the view leaves
        // transparent come out white in the capture.
        if (null != bgDrawable) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        // The result size comes only from endx and endY; the full-size capture is recycled inside
        // takeSuoLueImage.
        return takeSuoLueImage(bitmap, endx, endY);
    }

    /**
     * 通过路径，获取本地文件
     *
     * @param path 本地的路径
     * @return 返回文件图片
     */
    public Bitmap takeBitmapOfFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 通过name，获取本地的存在的图片信息
     *
     * @param firstName （名）包含/
     */
    public Bitmap takeBitmapOfFileName(String firstName) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            // takeFileInputStream comes from ShadowFileHelper; if it throws ShadowException, the
            // stream stays null and the method returns null.
            inputStream = takeFileInputStream(firstName);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (ShadowException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream whether or not decoding succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 通过id,获取文件在本地的文件
     *
     * @param Id 文件id
     * @return 返回bitMap
     */
    public Bitmap takeBitmapOfRawId(int Id) {
        Bitmap bitmap = null;
        try {
            // context is the inherited reference; once it has been cleared, the method returns
            // null without touching resources.
            Context context = this.context.get();
            if (null != context) {
                InputStream inputStream = context.getResources().openRawResource(Id);
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The inner finally closes the raw stream even if decoding throws; the outer
                    // catch then turns any failure into a null result.
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取圆形图片
     *
     * @param bitmap 图片
     * @param size   圆形大小
     */
    public Bitmap takeCirceBitmap(Bitmap bitmap, int size) {
        int width = size, height = size;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        // Half the side as corner radius turns the rounded rectangle into a circle; for size 100
        // the radius is 50.
        final float roundPx = rectF.centerX();
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so everything outside it
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is source and destination, so the top-left size-by-size region of the
        // input is copied without scaling; a larger input is cropped and a smaller one leaves
        // empty space.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        canvas.save();
        canvas.restore();
        paint.setXfermode(null);
        // The input bitmap is recycled here, so the caller must not reuse it.
        bitmap.recycle();
        return output;
    }

    /**
     * 按目标密度解码图片，解码后关闭输入流
     */
    public Bitmap takeDpiBitmap(InputStream inputStream, int dp) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inScaled on, the decoder scales by inTargetDensity / inDensity; inDensity is
            // fixed at DENSITY_XXHIGH (480), so dp 240 halves each side and dp 480 keeps the
            // source size.
            options.inScaled = true;
            options.inJustDecodeBounds = false;
            options.inTargetDensity = dp;
            options.inScreenDensity = dp;
            options.inDensity = DisplayMetrics.DENSITY_XXHIGH;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here in every case, so callers must not reuse it.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * 获取对应弧度的图片
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @param radius 弧度
     */
    public Bitmap takeRoundBitmap(Bitmap bitmap, int width, int height, int radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(output);
        final float roundPx = radius;
        // radius is the corner radius in output pixels, applied to the fixed width-by-height
        // output.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // 只保留圆角矩形内的图片部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        // Unlike takeCirceBitmap, the whole source is scaled to width by height: a 400 by 200
        // source into 100 by 100 gives factors 0.25 and 0.5, so the aspect ratio is not kept.
        matrix.preScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.save();
        canvas.restore();
        paint.setXfermode(null);
        bitmap.recycle();
        return output;
    }

    /**
     * 获得灰色的缩略图片
     */
    public Bitmap takeSouLueImageToGrey(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = width, h = height;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        int width_ = bitmap.getWidth();
        int height_ = bitmap.getHeight();
        matrix.setTranslate(0, 0);
        matrix.preScale(w / (float) width_, h / (float) height_);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, so the scaled copy comes out in
        // greyscale.
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.save();
        canvas.restore();
        // Recycles the input, like the other transform methods.
        bitmap.recycle();
        return output;
    }

    /**
     * 图片缩略
     */
    public Bitmap takeSuoLueImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int w = width, h = height;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        int width_ = bitmap.getWidth();
        int height_ = bitmap.getHeight();
        matrix.setTranslate(0, 0);
        // Each axis is scaled on its own: 200 by 100 into 100 by 100 gives factors 0.5 and 1.0,
        // stretching rather than cropping.
        matrix.preScale(w / (float) width_, h / (float) height_);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.save();
        canvas.restore();
        bitmap.recycle();
        return output;
    }

    /**
     * 图片压缩，每次降低5的JPEG质量直到大小不超过 picSize
     */
    public Bitmap takeYaSuoImage(@NonNull Bitmap bitmap_, int picSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compression starts at JPEG quality 80 and drops in steps of 5.
        int quality = 80;
        bitmap_.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        do {
            // Size is measured as bytes / 1024 / 8, so 81920 bytes count as 10; picSize is
            // compared in that unit.
            int preSize = baos.toByteArray().length / 1024 / 8;
            // The quality >= 5 check ends the loop: quality can fall to 0 at most, after which the
            // current result is kept even if it is still larger than picSize.
            if (preSize > picSize && quality >= 5) {
                baos.reset();
                quality -= 5;
                bitmap_.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            } else {
                break;
            }
        } while (true);
        // The result is decoded from the final JPEG bytes, so it carries the compression
        // artifacts; the input bitmap itself is left untouched.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }
}
