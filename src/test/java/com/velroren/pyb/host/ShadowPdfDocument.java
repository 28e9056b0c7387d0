package com.velroren.pyb.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Deflater;

/**
 * Host code: the native half of android.graphics.pdf.PdfDocument, which on a device is Skia's PDF
 * backend in libandroid_runtime and which Robolectric does not give (its natives answer 0, so every
 * document reads as closed). Registered in src/test/resources/robolectric.properties. The
 * framework's Java side (page checks, PageInfo, the page's canvas) runs unchanged.
 *
 * A page is drawn into a white bitmap at {@link #SCALE} pixels per PDF point (144 dpi), through a
 * native canvas on that bitmap translated and clipped to the page's content rect, as the device
 * records it; this needs Robolectric's NATIVE graphics (the launcher runs with them; tests that
 * make PDFs say @GraphicsMode(NATIVE)). A finished page keeps its pixels; writeTo writes a PDF 1.4
 * file (JDK only) with each page as one RGB image of the page's size in points, which any PDF reader
 * opens.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** Bitmap pixels per PDF point. */
    static final int SCALE = 2;

    private static final Map<Long, Doc> DOCS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    /** One finished page: its size in points and its pixels (RGB, deflated). */
    private static final class Page {
        int width, height, pixelWidth, pixelHeight;
        byte[] rgb;
    }

    /** One open document: the finished pages and the page being drawn. */
    private static final class Doc {
        final List<Page> pages = new ArrayList<>();
        Page current;
        Bitmap bitmap;
    }

    @Implementation
    protected long nativeCreateDocument() {
        long id = NEXT.getAndIncrement();
        DOCS.put(id, new Doc());
        return id;
    }

    @Implementation
    protected static long nativeStartPage(long document, int pageWidth, int pageHeight,
                                          int contentLeft, int contentTop, int contentRight, int contentBottom) {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            throw new IllegalStateException("the host draws PDF pages with NATIVE graphics only (@GraphicsMode(NATIVE))");
        }
        Doc doc = DOCS.get(document);
        Page page = new Page();
        page.width = pageWidth;
        page.height = pageHeight;
        page.pixelWidth = pageWidth * SCALE;
        page.pixelHeight = pageHeight * SCALE;
        Bitmap bitmap = Bitmap.createBitmap(page.pixelWidth, page.pixelHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        doc.current = page;
        doc.bitmap = bitmap;
        // a canvas of its own on the page's bitmap (the PdfCanvas that wraps it frees it)
        long canvas = ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, bitmap.getNativeInstance()));
        canvasCall("nScale", canvas, SCALE, SCALE);
        canvasCall("nTranslate", canvas, contentLeft, contentTop);
        ReflectionHelpers.callStaticMethod(Canvas.class, "nClipRect", ClassParameter.from(long.class, canvas),
                ClassParameter.from(float.class, 0f), ClassParameter.from(float.class, 0f),
                ClassParameter.from(float.class, (float) (contentRight - contentLeft)),
                ClassParameter.from(float.class, (float) (contentBottom - contentTop)),
                ClassParameter.from(int.class, 1)); // Region.Op.INTERSECT
        return canvas;
    }

    private static void canvasCall(String name, long canvas, float x, float y) {
        ReflectionHelpers.callStaticMethod(Canvas.class, name, ClassParameter.from(long.class, canvas),
                ClassParameter.from(float.class, x), ClassParameter.from(float.class, y));
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        Doc doc = DOCS.get(document);
        Page page = doc.current;
        int w = page.pixelWidth, h = page.pixelHeight;
        int[] argb = new int[w];
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] row = new byte[w * 3];
        byte[] buffer = new byte[64 * 1024];
        for (int y = 0; y < h; y++) {
            doc.bitmap.getPixels(argb, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int p = argb[x];
                // over white, as the page's paper
                int a = p >>> 24;
                row[x * 3] = (byte) over((p >> 16) & 0xff, a);
                row[x * 3 + 1] = (byte) over((p >> 8) & 0xff, a);
                row[x * 3 + 2] = (byte) over(p & 0xff, a);
            }
            deflater.setInput(row);
            while (!deflater.needsInput()) out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.finish();
        while (!deflater.finished()) out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        page.rgb = out.toByteArray();
        doc.pages.add(page);
        doc.current = null;
        doc.bitmap = null;
    }

    private static int over(int c, int a) {
        return (c * a + 255 * (255 - a)) / 255;
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        Doc doc = DOCS.get(document);
        Pdf pdf = new Pdf(out);
        pdf.text("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        int pages = doc.pages.size();
        // objects: 1 catalog, 2 page tree, then per page: page, content, image
        pdf.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(3 + i * 3).append(" 0 R ");
        pdf.object(2, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            Page page = doc.pages.get(i);
            int n = 3 + i * 3;
            pdf.object(n, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height + "]"
                    + " /Resources << /XObject << /Im0 " + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>");
            byte[] draw = ("q " + page.width + " 0 0 " + page.height + " 0 0 cm /Im0 Do Q\n").getBytes(StandardCharsets.US_ASCII);
            pdf.stream(n + 1, "<< /Length " + draw.length + " >>", draw);
            pdf.stream(n + 2, "<< /Type /XObject /Subtype /Image /Width " + page.pixelWidth + " /Height " + page.pixelHeight
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + page.rgb.length + " >>", page.rgb);
        }
        pdf.end(3 + pages * 3);
        out.flush();
    }

    @Implementation
    protected void nativeClose(long document) {
        DOCS.remove(document);
    }

    /** Writes objects and keeps their offsets for the cross-reference table. */
    private static final class Pdf {
        final OutputStream out;
        final List<Long> offsets = new ArrayList<>();
        long written;

        Pdf(OutputStream out) {
            this.out = out;
        }

        void text(String s) throws IOException {
            bytes(s.getBytes(StandardCharsets.ISO_8859_1));
        }

        void bytes(byte[] b) throws IOException {
            out.write(b);
            written += b.length;
        }

        void object(int number, String body) throws IOException {
            offsets.add(written);
            text(number + " 0 obj\n" + body + "\nendobj\n");
        }

        void stream(int number, String dictionary, byte[] data) throws IOException {
            offsets.add(written);
            text(number + " 0 obj\n" + dictionary + "\nstream\n");
            bytes(data);
            text("\nendstream\nendobj\n");
        }

        void end(int size) throws IOException {
            long xref = written;
            StringBuilder b = new StringBuilder("xref\n0 ").append(size).append("\n0000000000 65535 f \n");
            for (long offset : offsets) b.append(String.format("%010d 00000 n \n", offset));
            b.append("trailer\n<< /Size ").append(size).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            text(b.toString());
        }
    }
}
