/*
 * Stands in for the GIF library's native handle functions. Each open call decodes the whole GIF
 * with ImageIO into frames and a canvas, files the result in a static map under a new
 * counter-based handle, and returns that handle. The other natives look the handle up, and a
 * handle that is unknown or already freed gets a fallback answer (-1, 0, false, null or nothing
 * done). Playback state lives in each Gif: current frame, loop counter, completed flag and speed.
 * renderFrame, reset and the seek and restore calls change that state while holding the Gif's
 * lock.
 */
package com.velroren.pyb.host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

/**
 * Host code: the native half of android-gif-drawable (pl.droidsonroids.gif.GifInfoHandle), which
 * on a device is libpl_droidsonroids_gif.so and which the JVM that runs Robolectric cannot load
 * (the library is built for Android's ABIs). Registered for every Robolectric run in
 * src/test/resources/robolectric.properties (with pl.droidsonroids.gif among the instrumented
 * packages), as Robolectric's own shadows stand in for the framework's natives.
 *
 * The GIF is decoded with the JDK's ImageIO GIF reader; frames are composed on a canvas of the
 * logical screen size with the GIF disposal methods, and handed out one per renderFrame, which
 * answers the frame's delay in ms (or -1 once the loops are done), as the native library does. The
 * library's Java side (GifDrawable, RenderTask, ...) runs unchanged.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /** GIF frame delays under 20 ms are shown as 100 ms, as browsers and the native library do. */
    private static final int DEFAULT_DELAY = 100;

    /**
     * Maps each handle given to the library to its decoded GIF; an entry stays until free is
     * called with its handle.
     */
    private static final Map<Long, Gif> HANDLES = new ConcurrentHashMap<>();
    /**
     * Handles start at 1 and count up, so no open returns 0 or a value already handed out in this
     * run.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);

    /** One frame of the file: its pixels, where they go, for how long, and how it is disposed. */
    private static final class Frame {
        /**
         * Row-major pixels of the frame's own rectangle, w by h, from BufferedImage.getRGB; pixels
         * with alpha 0 are skipped when composed.
         */
        int[] argb;
        /**
         * x and y are the frame's offset on the canvas; a frame reaching past the logical screen
         * widens the canvas during decode.
         */
        int x, y, w, h;
        /**
         * Milliseconds after the under-20 rule, before any speed factor.
         */
        int delay;
        /**
         * An ImageIO disposal method name; it stays "none" when the frame has no graphic control
         * extension.
         */
        String disposal = "none";
    }

    /** One opened GIF and its playback state. */
    private static final class Gif {
        /**
         * Starts as the logical screen size, then grows so every frame fits.
         */
        int width, height;
        /**
         * The stream position once every frame has been read.
         */
        long sourceLength;
        String comment;
        final List<Frame> frames = new ArrayList<>();
        /**
         * Stays 1 unless a NETSCAPE application extension gives a count.
         */
        int loopCount = 1; // 0: for ever
        /**
         * width times height ARGB values, row-major: the composed image that copyTo hands out.
         */
        int[] canvas;
        /**
         * A copy of the canvas taken just before a restoreToPrevious frame is drawn; it is swapped
         * back in when that frame is disposed.
         */
        int[] beforeLast;
        /**
         * -1 after a rewind, before any frame has been drawn.
         */
        int index = -1; // the frame on the canvas
        /**
         * Counts how many times advance has run past the last frame.
         */
        int loop;
        boolean completed;
        /**
         * Divides frame delays: 2f turns a 100 ms frame into 50 ms.
         */
        float speed = 1f;

        /**
         * Applies the speed factor with a floor of 1 ms: a 100 ms frame at speed 300 rounds to 0
         * and is answered as 1.
         */
        int delay(int i) {
            return Math.max(1, Math.round(frames.get(i).delay / speed));
        }

        /**
         * Returns to the state before the first frame; speed and loopCount are kept.
         */
        void rewind() {
            Arrays.fill(canvas, 0);
            index = -1;
            loop = 0;
            completed = false;
        }

        /** Draws the next frame on the canvas; false when the loops are done. */
        boolean advance() {
            // With 3 frames and loopCount 2, passing frame 2 sets loop to 1 and restarts at frame
            // 0. The next pass sets loop to 2 and completes. A single-frame GIF completes on its
            // first pass even when loopCount is 0.
            int next = index + 1;
            if (next >= frames.size()) {
                loop++;
                if (frames.size() == 1 || (loopCount != 0 && loop >= loopCount)) {
                    completed = true;
                    return false;
                }
                // Clears the canvas for a new pass so the last pass's pixels do not show through
                // transparent ones.
                Arrays.fill(canvas, 0);
                index = -1;
                next = 0;
            }
            // The previous frame's disposal is applied before the next frame is drawn over it.
            if (index >= 0) dispose(frames.get(index));
            Frame f = frames.get(next);
            // The copy is taken before drawing so that disposing this frame restores the canvas
            // without it.
            if ("restoreToPrevious".equals(f.disposal)) beforeLast = canvas.clone();
            // Frame pixels outside the canvas are clipped row by row and column by column.
            for (int row = 0; row < f.h; row++) {
                int cy = f.y + row;
                if (cy < 0 || cy >= height) continue;
                for (int col = 0; col < f.w; col++) {
                    int cx = f.x + col;
                    if (cx < 0 || cx >= width) continue;
                    int p = f.argb[row * f.w + col];
                    // Only pixels with nonzero alpha are written: 0x00FF0000 leaves the canvas
                    // pixel as it was, 0xFFFF0000 replaces it.
                    if ((p >>> 24) != 0) canvas[cy * width + cx] = p;
                }
            }
            // Set last so that index names the frame now on the canvas.
            index = next;
            return true;
        }

        /**
         * restoreToBackgroundColor clears the frame's rectangle to transparent 0, clipped to the
         * canvas. restoreToPrevious swaps in the saved copy, and any other method leaves the
         * canvas as it is.
         */
        private void dispose(Frame f) {
            if ("restoreToBackgroundColor".equals(f.disposal)) {
                for (int row = Math.max(0, f.y); row < Math.min(height, f.y + f.h); row++) {
                    Arrays.fill(canvas, row * width + Math.max(0, f.x), row * width + Math.min(width, f.x + f.w), 0);
                }
            } else if ("restoreToPrevious".equals(f.disposal) && beforeLast != null) {
                canvas = beforeLast;
                beforeLast = null;
            }
        }

        /**
         * A null bitmap is skipped; otherwise the whole canvas is written at 0,0 with a stride of
         * width.
         */
        void copyTo(Bitmap bitmap) {
            if (bitmap != null) bitmap.setPixels(canvas, 0, width, 0, 0, width, height);
        }

        /**
         * Sums the unscaled delays of the frames before the current one: with delays 100, 200 and
         * 300 at index 2 it gives 300, and at index -1 it gives 0.
         */
        int position() {
            int t = 0;
            for (int i = 0; i < index; i++) t += frames.get(i).delay;
            return t;
        }
    }

    /** The library is not loaded: this shadow is its native half. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor)
            throws IOException {
        // The stream is not closed: the descriptor belongs to the caller (an AssetFileDescriptor).
        // The GIF is read from offset up to its trailer (a raw resource sits inside the APK).
        FileInputStream in = new FileInputStream(fd);
        // Moving the channel moves the descriptor's position, so decoding starts at the GIF's
        // first byte; closeOriginalDescriptor is not used.
        FileChannel channel = in.getChannel();
        channel.position(offset);
        return open(in);
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        // A duplicate leaves the caller's position and limit alone; after rewind the bytes from 0
        // up to the limit are read, whatever the caller's position was.
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return open(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(stream);
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        // Only a missing file becomes OPEN_FAILED here; other errors opening the file propagate
        // unchanged.
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            return open(in);
        } catch (java.nio.file.NoSuchFileException e) {
            throw gifError("OPEN_FAILED", e.getMessage());
        }
    }

    /**
     * Decoding finishes before a handle is made, so a failed decode leaves no entry in the map.
     */
    private static long open(InputStream source) throws IOException {
        Gif gif = decode(source);
        long ptr = NEXT.getAndIncrement();
        HANDLES.put(ptr, gif);
        return ptr;
    }

    private static Gif decode(InputStream source) throws IOException {
        // Uses the first GIF reader ImageIO offers.
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
        if (!readers.hasNext()) throw gifError("OPEN_FAILED", "no GIF reader in this JDK");
        ImageReader reader = readers.next();
        try (ImageInputStream in = ImageIO.createImageInputStream(source)) {
            if (in == null) throw gifError("OPEN_FAILED", "no image stream");
            // The input is not seek-forward-only, so getNumImages(true) can scan the stream and
            // frames can be read by index.
            reader.setInput(in, false);
            Gif gif = new Gif();
            IIOMetadata stream = reader.getStreamMetadata();
            if (stream != null) {
                // The logical screen size is taken from the stream metadata; without it width and
                // height stay 0 until the frames widen them.
                Node screen = child(stream.getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
                if (screen != null) {
                    gif.width = intAttr(screen, "logicalScreenWidth", 0);
                    gif.height = intAttr(screen, "logicalScreenHeight", 0);
                }
            }
            int count;
            try {
                // Scans the whole stream to count the frames; a failure here is reported as
                // NOT_GIF_FILE rather than READ_FAILED.
                count = reader.getNumImages(true);
            } catch (IOException e) {
                throw gifError("NOT_GIF_FILE", e.getMessage());
            }
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Frame f = new Frame();
                f.w = image.getWidth();
                f.h = image.getHeight();
                f.argb = image.getRGB(0, 0, f.w, f.h, null, 0, f.w);
                Node descriptor = child(meta, "ImageDescriptor");
                if (descriptor != null) {
                    f.x = intAttr(descriptor, "imageLeftPosition", 0);
                    f.y = intAttr(descriptor, "imageTopPosition", 0);
                }
                Node control = child(meta, "GraphicControlExtension");
                // delayTime is in hundredths of a second. A value of 5 gives 50 ms and is kept,
                // while 1 gives 10 ms, below 20, and becomes 100. A missing extension gives 0 and
                // also becomes 100.
                int delay = control == null ? 0 : intAttr(control, "delayTime", 0) * 10;
                f.delay = delay < 20 ? DEFAULT_DELAY : delay;
                if (control != null) f.disposal = attr(control, "disposalMethod", "none");
                Node apps = child(meta, "ApplicationExtensions");
                // Looks for a NETSCAPE extension in every frame's metadata, so the last frame
                // carrying one sets the loop count.
                for (Node app = apps == null ? null : apps.getFirstChild(); app != null; app = app.getNextSibling()) {
                    if ("NETSCAPE".equals(attr(app, "applicationID", "")) && app instanceof javax.imageio.metadata.IIOMetadataNode) {
                        Object data = ((javax.imageio.metadata.IIOMetadataNode) app).getUserObject();
                        // A sub-block starting with 1 holds a little-endian 16-bit count: bytes 1,
                        // 3, 0 give 3 and bytes 1, 0, 0 give 0.
                        if (data instanceof byte[] && ((byte[]) data).length >= 3 && ((byte[]) data)[0] == 1) {
                            byte[] b = (byte[]) data;
                            gif.loopCount = (b[1] & 0xff) | ((b[2] & 0xff) << 8);
                        }
                    }
                }
                Node comments = child(meta, "CommentExtensions");
                if (comments != null && comments.getFirstChild() != null) {
                    // Only the first comment of a frame is kept, and a later frame with a comment
                    // replaces it.
                    gif.comment = attr(comments.getFirstChild(), "value", null);
                }
                // With a 10 by 10 screen, a frame at x 8 with width 4 makes the canvas 12 wide.
                gif.width = Math.max(gif.width, f.x + f.w);
                gif.height = Math.max(gif.height, f.y + f.h);
                gif.frames.add(f);
            }
            // A stream with no frames is reported as NO_FRAMES.
            if (gif.frames.isEmpty()) throw gifError("NO_FRAMES", null);
            // Counted from where the image stream began, which is the offset for a file
            // descriptor.
            gif.sourceLength = in.getStreamPosition();
            // Allocated only after every frame is read, so it covers the widened size.
            gif.canvas = new int[gif.width * gif.height];
            return gif;
        } catch (IOException e) {
            // Errors already made by gifError pass through unchanged; any other IOException
            // becomes READ_FAILED.
            if (e.getClass().getName().startsWith("pl.droidsonroids")) throw e;
            throw gifError("READ_FAILED", e.getMessage());
        } finally {
            // The reader is disposed on every exit, including failures.
            reader.dispose();
        }
    }

    /**
     * Returns the first direct child with that node name, or null when there is none.
     */
    private static Node child(Node node, String name) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (name.equals(c.getNodeName())) return c;
        }
        return null;
    }

    private static String attr(Node node, String name, String otherwise) {
        NamedNodeMap attrs = node.getAttributes();
        Node a = attrs == null ? null : attrs.getNamedItem(name);
        // Answers otherwise when the node has no attributes or lacks this one.
        return a == null ? otherwise : a.getNodeValue();
    }

    private static int intAttr(Node node, String name, int otherwise) {
        try {
            return Integer.parseInt(attr(node, name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            // An unparsable value also falls back to otherwise.
            return otherwise;
        }
    }

    /** The library's own exception, for its callers (its constructor is package-private). */
    private static IOException gifError(String error, String message) {
        // Finds the enum constant by name, asks it for its code and builds the library's exception
        // through its non-public constructor. A reflective failure gives a plain IOException
        // reading "error: message".
        try {
            Class<?> errors = Class.forName("pl.droidsonroids.gif.GifError", true, ShadowGifInfoHandle.class.getClassLoader());
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object reason = Enum.valueOf((Class) errors, error);
            int code = (int) errors.getMethod("getErrorCode").invoke(reason);
            Constructor<?> make = Class.forName("pl.droidsonroids.gif.GifIOException", true,
                    ShadowGifInfoHandle.class.getClassLoader()).getDeclaredConstructor(int.class, String.class);
            make.setAccessible(true);
            return (IOException) make.newInstance(code, message);
        } catch (ReflectiveOperationException e) {
            return new IOException(error + ": " + message);
        }
    }

    private static Gif gif(long ptr) {
        // Null for a handle never opened or already freed; every native checks for it.
        return HANDLES.get(ptr);
    }

    // ---- the natives --------------------------------------------------------------------------

    @Implementation
    protected static long renderFrame(long ptr, Bitmap bitmap) {
        // Unknown handles and finished animations answer -1. Otherwise the next frame is composed
        // and copied out, and its delay is scaled by speed: 100 ms at speed 1 answers 100.
        Gif gif = gif(ptr);
        if (gif == null) return -1;
        synchronized (gif) {
            if (gif.completed || !gif.advance()) return -1;
            gif.copyTo(bitmap);
            return gif.delay(gif.index);
        }
    }

    @Implementation
    protected static void free(long ptr) {
        // Later calls with this handle get the fallback answers.
        HANDLES.remove(ptr);
    }

    @Implementation
    protected static boolean reset(long ptr) {
        Gif gif = gif(ptr);
        if (gif == null) return false;
        synchronized (gif) {
            // Only a known handle is rewound and answers true.
            gif.rewind();
        }
        return true;
    }

    @Implementation
    protected static void setSpeedFactor(long ptr, float factor) {
        Gif gif = gif(ptr);
        // The factor changes only the delays that renderFrame and restoreSavedState return, not
        // getDuration, the position or getFrameDuration.
        if (gif != null) gif.speed = factor;
    }

    @Implementation
    protected static String getComment(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? null : gif.comment;
    }

    @Implementation
    protected static int getLoopCount(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.loopCount;
    }

    @Implementation
    protected static void setLoopCount(long ptr, char count) {
        Gif gif = gif(ptr);
        // A char holds 0 to 65535, the same range as the NETSCAPE field; 0 plays for ever.
        if (gif != null) gif.loopCount = count;
    }

    @Implementation
    protected static long getSourceLength(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? -1 : gif.sourceLength;
    }

    @Implementation
    protected static int getDuration(long ptr) {
        Gif gif = gif(ptr);
        if (gif == null) return 0;
        // One pass's total of unscaled delays: frames of 100 and 200 ms give 300.
        int t = 0;
        for (Frame f : gif.frames) t += f.delay;
        return t;
    }

    @Implementation
    protected static int getCurrentPosition(long ptr) {
        Gif gif = gif(ptr);
        if (gif == null) return 0;
        synchronized (gif) {
            return gif.position();
        }
    }

    @Implementation
    protected static void seekToTime(long ptr, int time, Bitmap bitmap) {
        Gif gif = gif(ptr);
        if (gif == null) return;
        synchronized (gif) {
            gif.rewind();
            int t = 0;
            // Stops at the frame whose span contains time. With three 100 ms frames, time 150
            // gives t 100 after frame 0, then 200 > 150 after frame 1, so frame 1 is shown. A time
            // past the end stops at the last frame without completing.
            while (gif.advance()) {
                t += gif.frames.get(gif.index).delay;
                if (t > time || gif.index == gif.frames.size() - 1) break;
            }
            gif.copyTo(bitmap);
        }
    }

    @Implementation
    protected static void seekToFrame(long ptr, int frame, Bitmap bitmap) {
        Gif gif = gif(ptr);
        if (gif == null) return;
        synchronized (gif) {
            gif.rewind();
            // Composes frames 0 to frame, clamped to the last frame; a negative frame still draws
            // frame 0.
            while (gif.advance() && gif.index < Math.min(frame, gif.frames.size() - 1)) {
                // compose up to the frame asked for
            }
            gif.copyTo(bitmap);
        }
    }

    @Implementation
    protected static void saveRemainder(long ptr) {
    }

    /**
     * -1 for an unknown handle or a finished animation, 0 otherwise.
     */
    @Implementation
    protected static long restoreRemainder(long ptr) {
        Gif gif = gif(ptr);
        return gif == null || gif.completed ? -1 : 0;
    }

    @Implementation
    protected static long getAllocationByteCount(long ptr) {
        Gif gif = gif(ptr);
        // 4 bytes per canvas pixel: a 100 by 50 GIF gives 20000.
        return gif == null ? 0 : 4L * gif.width * gif.height;
    }

    @Implementation
    protected static long getMetadataByteCount(long ptr) {
        Gif gif = gif(ptr);
        // Counts a fixed 32 bytes per frame.
        return gif == null ? 0 : 32L * gif.frames.size();
    }

    @Implementation
    protected static int getNativeErrorCode(long ptr) {
        return 0;
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? -1 : gif.index;
    }

    @Implementation
    protected static int getCurrentLoop(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.loop;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long ptr) {
        Gif gif = gif(ptr);
        return gif == null || gif.completed;
    }

    @Implementation
    protected static long[] getSavedState(long ptr) {
        Gif gif = gif(ptr);
        if (gif == null) return new long[0];
        synchronized (gif) {
            // The state is saved as three values: frame index, loop count, and 1 when completed.
            return new long[] {gif.index, gif.loop, gif.completed ? 1 : 0};
        }
    }

    @Implementation
    protected static int restoreSavedState(long ptr, long[] state, Bitmap bitmap) {
        Gif gif = gif(ptr);
        // An unknown handle or a state with fewer than three values answers -1.
        if (gif == null || state == null || state.length < 3) return -1;
        synchronized (gif) {
            gif.rewind();
            // Composes the frames again from 0 so each disposal is applied as in playback; state
            // {2, 1, 0} redraws frames 0 to 2, then sets loop to 1.
            while (gif.index < state[0] && gif.advance()) {
                // compose up to the saved frame
            }
            gif.loop = (int) state[1];
            gif.completed = state[2] != 0;
            gif.copyTo(bitmap);
            // A saved index of -1 leaves nothing drawn and answers 0.
            return gif.index < 0 ? 0 : gif.delay(gif.index);
        }
    }

    @Implementation
    protected static int getFrameDuration(long ptr, int index) {
        Gif gif = gif(ptr);
        // Unscaled; an index out of range throws from List.get.
        return gif == null ? 0 : gif.frames.get(index).delay;
    }

    /**
     * Options are not used; every frame is decoded at full size.
     */
    @Implementation
    protected static void setOptions(long ptr, char sampleSize, boolean opaque) {
    }

    @Implementation
    protected static int getWidth(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        Gif gif = gif(ptr);
        return gif == null ? 0 : gif.frames.size();
    }

    @Implementation
    protected static boolean isOpaque(long ptr) {
        // Always false, since the canvas can hold transparent pixels.
        return false;
    }
}
