/*
 * Wraps a Canvas in chainable drawing calls. Each call draws on the wrapped canvas and returns
 * this, so a sequence such as save().translate(...).writeRect(...).restore() can be written as one
 * chain. cacheBitmap and the copyToView overloads stretch a whole bitmap to a target size with a
 * per-axis scale Matrix before drawing it. Calls to save and restore must be paired, as on any
 * Canvas.
 */
package com.zensavan.fsk.met;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public final class FsDraw {
    public final Canvas canvas;

    public FsDraw() {
        super();
        canvas = new Canvas();
    }

    public FsDraw(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Builds a new bitmap the size of srcRect holding srcBitmap stretched to fit. It then draws
     * srcBitmap2, stretched to the size of srcRect2, on top at srcRect2's left and top. Only
     * srcRect's width and height are used, and neither the wrapped canvas nor the inputs are drawn
     * on.
     */
    public Bitmap cacheBitmap(Bitmap srcBitmap, Rect srcRect, Bitmap srcBitmap2, Rect srcRect2) {
        int w1 = srcRect2.width();
        int h1 = srcRect2.height();
        int bw1 = srcBitmap2.getWidth();
        int bh1 = srcBitmap2.getHeight();
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0 or
        // less, so an empty srcRect2 fails here.
        Bitmap bitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
        Matrix m0 = new Matrix();
        // Per-axis scale; for example, a 200x100 bitmap going into a 400x400 rect is scaled by 2
        // across and 4 down.
        m0.preScale((float) w1 / bw1, (float) h1 / bh1);
        Canvas canvas1 = new Canvas(bitmap);
        canvas1.save();
        canvas1.translate(0, 0);
        canvas1.drawBitmap(srcBitmap2, m0, null);
        canvas1.restore();
        int w3 = srcRect.width();
        int h3 = srcRect.height();
        int bw3 = srcBitmap.getWidth();
        int bh3 = srcBitmap.getHeight();
        Matrix m2 = new Matrix();
        m2.preScale((float) w3 / bw3, (float) h3 / bh3);
        Bitmap toBitmap = Bitmap.createBitmap(w3, h3, Bitmap.Config.ARGB_8888);
        Canvas t2 = new Canvas(toBitmap);
        t2.save();
        t2.translate(0, 0);
        t2.drawBitmap(srcBitmap, m2, null);

        // The translate comes after the base image is drawn, so srcRect2's offset moves only the
        // overlay.
        t2.translate(srcRect2.left, srcRect2.top);
        t2.drawBitmap(bitmap, 0, 0, null);
        t2.restore();
        return toBitmap;
    }

    public FsDraw clear() {
        canvas.save();
        // CLEAR mode sets every pixel inside the clip to fully transparent, whatever color is
        // passed.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.restore();
        return this;
    }

    /**
     * Draws bitmap on the wrapped canvas stretched to the canvas's full width and height. The
     * declared IllegalArgumentException comes from createBitmap when the canvas reports a zero
     * width or height.
     */
    public void copyToView(Bitmap bitmap) throws IllegalArgumentException {
        int w1 = canvas.getWidth();
        int h1 = canvas.getHeight();
        int bw1 = bitmap.getWidth();
        int bh1 = bitmap.getHeight();
        Bitmap bitmap1 = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
        Matrix m0 = new Matrix();
        m0.preScale((float) w1 / bw1, (float) h1 / bh1);
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.save();
        canvas1.translate(0, 0);
        canvas1.drawBitmap(bitmap, m0, null);
        canvas1.restore();

        canvas.save();
        canvas.translate(0, 0);
        canvas.drawBitmap(bitmap, m0, null);
        canvas.restore();
    }

    /**
     * Stretches bitmap to rect's size in a fresh bitmap, then draws that copy with its top-left
     * corner at rect.left and rect.top, so it fills rect exactly. Example: a 50x50 bitmap into
     * Rect(10, 10, 110, 60) is scaled 2 across and 1 down, then drawn at (10, 10).
     */
    public void copyToView(Bitmap bitmap, Rect rect) throws IllegalArgumentException {
        int w1 = rect.width();
        int h1 = rect.height();
        int bw1 = bitmap.getWidth();
        int bh1 = bitmap.getHeight();
        Bitmap bitmap1 = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
        Matrix m0 = new Matrix();
        m0.preScale((float) w1 / bw1, (float) h1 / bh1);
        Canvas canvas1 = new Canvas(bitmap1);
        canvas1.save();
        canvas1.translate(0, 0);
        canvas1.drawBitmap(bitmap, m0, null);
        canvas1.restore();

        canvas.save();
        canvas.drawBitmap(bitmap1, rect.left, rect.top, null);
        canvas.restore();
    }

    public FsDraw restore() {
        // Each restore must match an earlier save; Canvas throws when restore is called more times
        // than save.
        canvas.restore();
        return this;
    }

    public FsDraw rotate(float degrees) {
        // Rotates about the current origin; the three-argument overload rotates about a given
        // point.
        canvas.rotate(degrees);
        return this;
    }

    public FsDraw save() {
        canvas.save();
        return this;
    }

    public FsDraw scale(float sx, float sy) {
        canvas.scale(sx, sy);
        return this;
    }

    public FsDraw translate(float dx, float dy) {
        canvas.translate(dx, dy);
        return this;
    }

    public FsDraw writeARGB(int a, int r, int g, int b) {
        // Fills the whole clip with the color, blended over what is already there, unlike clear,
        // which wipes it.
        canvas.drawARGB(a, r, g, b);
        return this;
    }

    public FsDraw writeAce(RectF rectF, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        canvas.drawArc(rectF, startAngle, sweepAngle, useCenter, paint);
        return this;
    }

    public FsDraw writeBitmap(Bitmap bitmap, float left, float top) {
        // All bitmap overloads pass a null Paint, so bitmaps are drawn with default settings.
        canvas.drawBitmap(bitmap, left, top, null);
        return this;
    }

    public FsDraw writeBitmap(Bitmap bitmap, Matrix matrix) {
        canvas.drawBitmap(bitmap, matrix, null);
        return this;
    }

    public FsDraw writeBitmap(Bitmap bitmap, Rect src, Rect dst) {
        canvas.drawBitmap(bitmap, src, dst, null);
        return this;
    }

    public FsDraw writeColor(int color) {
        canvas.drawColor(color);
        return this;
    }

    public FsDraw writeOval(RectF rectF, Paint paint) {
        canvas.drawOval(rectF, paint);
        return this;
    }

    public FsDraw writePath(Path path, Paint paint) {
        canvas.drawPath(path, paint);
        return this;
    }

    public FsDraw writeRGB(int r, int g, int b) {
        canvas.drawRGB(r, g, b);
        return this;
    }

    public FsDraw writeRect(int left, int top, int right, int bottom, Paint paint) {
        canvas.drawRect(left, top, right, bottom, paint);
        return this;
    }

    public FsDraw writeRect(Rect rect, Paint paint) {
        canvas.drawRect(rect, paint);
        return this;
    }

    public FsDraw writeRect(RectF rectF, Paint paint) {
        canvas.drawRect(rectF, paint);
        return this;
    }

    public FsDraw writeRoundRect(float rx, float ry, RectF rectF, Paint paint) {
        // Takes the corner radii before the rectangle and passes them to Canvas.drawRoundRect,
        // which expects the rectangle first.
        canvas.drawRoundRect(rectF, rx, ry, paint);
        return this;
    }

    public FsDraw writeText(String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
        return this;
    }

    public FsDraw writeTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        canvas.drawTextOnPath(text, path, hOffset, vOffset, paint);
        return this;
    }

    public FsDraw rotate(float degrees, float px, float py) {
        // Rotates about (px, py), which is the same as translating there, rotating and translating
        // back.
        canvas.rotate(degrees, px, py);
        return this;
    }

    public FsDraw scale(float sx, float sy, float px, float py) {
        // Scales about the pivot (px, py), so that point stays where it is on the canvas.
        canvas.scale(sx, sy, px, py);
        return this;
    }
}
