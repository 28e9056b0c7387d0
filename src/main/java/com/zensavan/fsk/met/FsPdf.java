/*
 * Builds a PDF in memory with PdfDocument and writes it to a stream or file. The caller starts a
 * page with createPage, which sets the shared info, page and canvas fields, draws on that canvas
 * through the draw and transform helpers, calls finish to end the page, and then writes with
 * writeTo or toFile. close ends the document and replaces it with a new empty one, so the instance
 * can be reused. The draw helpers do nothing before the first createPage, while getBodyRect and
 * getClipRect need it. Paint factories and dpi helpers size content in pixels.
 */
package com.zensavan.fsk.met;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.KITKAT)
public abstract class FsPdf {
    @SuppressLint("StaticFieldLeak")
    public PdfDocument pdf;
    public PdfDocument.PageInfo info;
    public Canvas canvas;
    public PdfDocument.Page page;

    public FsPdf() {
        pdf = new PdfDocument();
    }

    public void writeTo(FileOutputStream outputStream) throws IOException {
        pdf.writeTo(outputStream);
    }


    /**
     * A closed PdfDocument cannot be written again, so a fresh one takes its place; page, info and
     * canvas still refer to the closed document until the next createPage.
     */
    public final void close() {
        if (pdf != null)
            pdf.close();
        pdf = new PdfDocument();
    }

    /**
     * The finally block closes the stream even when writeTo throws; PdfDocument refuses to write
     * while a page is still open, so finish must come first.
     */
    public final void toFile(File file) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            pdf.writeTo(outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Every page is given page number 1, and PdfDocument allows only one open page at a time, so
     * finish must run before the next createPage.
     */
    public final void createPage(int setWidth, int setHeight, Rect rect) {
        info = new PdfDocument.PageInfo.Builder(setWidth, setHeight, 1).setContentRect(rect).create();
        page = pdf.startPage(info);
        canvas = page.getCanvas();
    }

    public final void createPage(int setWidth, int setHeight, int left, int top, int right, int bottom) {
        info = new PdfDocument.PageInfo.Builder(setWidth, setHeight, 1).setContentRect(new Rect(left, top, right, bottom)).create();
        page = pdf.startPage(info);
        canvas = page.getCanvas();
    }

    public final void finish() {
        if (page != null)
            pdf.finishPage(page);
    }

    public final void translate(float dx, float dy) {
        if (canvas != null)
            canvas.translate(dx, dy);
    }

    public final void save() {
        if (canvas != null)
            canvas.save();
    }

    public final void restore() {
        if (canvas != null)
            canvas.restore();
    }

    public final Rect getBodyRect() {
        return info.getContentRect();
    }

    public final Rect getClipRect() {
        return canvas.getClipBounds();
    }

    public final void drawRect(Rect rect, Paint paint) {
        if (canvas != null)
            canvas.drawRect(rect, paint);
    }

    public final void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        if (canvas != null)
            canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    public final void drawRect(int left, int top, int right, int bottom, Paint paint) {
        if (canvas != null)
            canvas.drawRect(left, top, right, bottom, paint);
    }

    public final void drawImage(Bitmap bitmap, float dx, float dy) {
        if (canvas != null)
            canvas.drawBitmap(bitmap, dx, dy, null);
    }

    public final void drawText(String text, float x, float y, Paint paint) {
        if (canvas != null)
            canvas.drawText(text, x, y, paint);
    }

    public final Paint getPaint(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    public final Paint getPaint(int color, Paint.Style paintStyle, int strokeWidth) {
        Paint paint = new Paint();
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        return paint;
    }

    /**
     * setAlpha runs after setColor and replaces the color's alpha channel, so color 0xFF2196F3
     * with alpha 128 draws half-transparent.
     */
    public final Paint getPaint(int color, Paint.Style paintStyle, int strokeWidth, int alpha, int textSize, Paint.Align textAlign) {
        Paint paint = new Paint();
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAlpha(alpha);
        paint.setTextSize(textSize);
        paint.setTextAlign(textAlign);
        return paint;
    }

    public final Paint getPaint(int color, Paint.Style paintStyle, int strokeWidth, int alpha) {
        Paint paint = new Paint();
        paint.setStyle(paintStyle);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAlpha(alpha);
        return paint;
    }

    public final Paint getPaint(int color, int textSize, Paint.Align textAlign) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(textAlign);
        return paint;
    }

    public final Paint getPaint(int color, int alpha) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(alpha);
        return paint;
    }

    /**
     * From API 26 the system-wide display metrics are read and the context is not used; before
     * that the context's resources supply them.
     */
    public final int getDpi(Context context) {
        DisplayMetrics dm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dm = Resources.getSystem().getDisplayMetrics();
        else dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * The added 0.5 makes a later int cast round: with scaledDensity 2.625, 14 sp gives 36.75 +
     * 0.5 = 37.25, which casts to 37.
     */
    public final float sp2px(Context context, float spValue) {
        DisplayMetrics dm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            dm = Resources.getSystem().getDisplayMetrics();
        else dm = context.getResources().getDisplayMetrics();
        float scaledDensity = dm.scaledDensity;
        return scaledDensity * spValue + 0.5f;
    }

    /**
     * Converts a size in points (72 per inch) to device pixels, rounding up: at 320 dpi, 10 pt
     * gives 320 / 72 × 10 ≈ 44.4, returned as 45.
     */
    public final int getPrintDpi(Context context, int pt) {
        return (int) (Math.ceil((getDpi(context) / 72.00f) * pt));
    }

    /**
     * The bounds are measured from the text origin on the baseline, so top is usually negative.
     */
    public final Rect getStrRect(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
