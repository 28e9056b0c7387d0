package com.zensavan.fiveshadowsdk.absview;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifOptions;
import pl.droidsonroids.gif.InputSource;

/**
 * The shadow gif drawable
 * */
public abstract class ShadowGifDrawable extends GifDrawable {
    /**
     * Passes every argument unchanged to GifDrawable.
     */
    public ShadowGifDrawable(@NonNull InputSource gifInfo, @Nullable GifDrawable oldDrawable, @Nullable ScheduledThreadPoolExecutor executor, boolean isRenderingTriggeredOnDraw, @NonNull GifOptions gifOptions) throws IOException {
        super(gifInfo, oldDrawable, executor, isRenderingTriggeredOnDraw, gifOptions);
    }

    /**
     * Each constructor below reads the GIF from a different source and passes it straight on; a
     * read failure surfaces as IOException, and the Resources form may also throw
     * Resources.NotFoundException.
     */
    public ShadowGifDrawable(@NonNull AssetFileDescriptor afd) throws IOException {
        super(afd);
    }

    public ShadowGifDrawable(@Nullable ContentResolver resolver, @NonNull Uri rawImage) throws IOException {
        super(resolver, rawImage);
    }

    public ShadowGifDrawable(@NonNull Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
    }

    public ShadowGifDrawable(@NonNull File file) throws IOException {
        super(file);
    }

    public ShadowGifDrawable(@NonNull FileDescriptor fd) throws IOException {
        super(fd);
    }

    public ShadowGifDrawable(@NonNull InputStream stream) throws IOException {
        super(stream);
    }

    public ShadowGifDrawable(@NonNull AssetManager assets, @NonNull String assetName) throws IOException {
        super(assets, assetName);
    }

    public ShadowGifDrawable(@NonNull String filePath) throws IOException {
        super(filePath);
    }

    public ShadowGifDrawable(@NonNull byte[] bytes) throws IOException {
        super(bytes);
    }

    public ShadowGifDrawable(@NonNull ByteBuffer byteBuffer) throws IOException {
        super(byteBuffer);
    }

    /**
     * Gets current position in the animation
     *
     * @return current position in milliseconds
     * @see #seekTo(int)
     */
    public final int getGifCurrentPosition() {
        return getCurrentPosition();
    }

    /**
     * Gets animation duration
     *
     * @return duration in milliseconds
     */
    public final int getGifDuration() {
        return getDuration();
    }

    /**
     * Gets number of frames
     *
     * @return Number of frames in associated GIF image
     */
    public final int getGifFrameCount() {
        return getNumberOfFrames();
    }

    /**
     * Returns true if animation is playing
     *
     * @return true if animation is playing
     */
    public final boolean getGifIsPlaying() {
        return isPlaying();
    }

    /**
     * Returns true if animation is running
     *
     * @return true if animation is running
     */
    public final boolean getGifIsRunning() {
        return isRunning();
    }

    public final int getGifLoopCount() {
        return getLoopCount();
    }

    /**
     * This only attaches the drawable to the view and does not start playback; use play or
     * loadAndPlay for that.
     */
    public final void load(@NonNull ShadowGifView shadowGifView) {
        shadowGifView.setImageDrawable(this);
    }

    /**
     * start runs after the view already holds the drawable, so the animation begins in that view.
     */
    public final void loadAndPlay(@NonNull ShadowGifView shadowGifView) {
        shadowGifView.setImageDrawable(this);
        start();
    }

    public final void pauseGif() {
        pause();
    }

    public final void play() {
        start();
    }

    /**
     * Releases the drawable's memory unless it is already recycled
     */
    public final void recycleGif() {
        // A second call after recycling does nothing.
        if (!isRecycled()) recycle();
    }

    /**
     * Resets the animation
     */
    public final void resetGif() {
        reset();
    }

    /**
     * Seek to frame specified by its index
     *
     * @param index index (starting with zero) for the frame to display
     */
    public final void seekFrameGif(int index) {
        seekToFrame(index);
    }

    /**
     * Seek to position
     *
     * @param position new position in ms from the beginning of animation
     * @see #getCurrentPosition()
     */
    public final void seekToGif(int position) {
        seekTo(position);
    }

    /**
     * Seek to frame specified by its index and return its bitmap
     *
     * @param index index (starting with zero) for the frame to display
     * @see #seekToFrame(int)
     */
    public final Bitmap seekToGifFrameBitmap(int index) {
        return seekToFrameAndGet(index);
    }

    /**
     * Seek to position and return the bitmap shown there
     *
     * @param position new position in ms from the beginning of animation
     * @see #seekTo(int)
     */
    public final Bitmap seekToGifPositionBitmap(int position) {
        return seekToPositionAndGet(position);
    }

    /**
     * Sets how many times the animation should be played
     *
     * @param loopCount how many times animation should be played
     */
    public final void setGifLoopCount(int loopCount) {
        setLoopCount(loopCount);
    }

    /**
     * Set the display state of this drawable, only while it is not visible.
     *
     * @param visible true if the drawable should be visible, false if it should be hidden
     * @param restart indicates whether or not to restart the animation
     */
    public final void setGifVisible(boolean visible, boolean restart) {
        // Once the drawable is visible this call does nothing, so it can never hide the drawable
        // or restart a visible animation; only setVisible does that.
        if (!isVisible()) setVisible(visible, restart);
    }

    /**
     * Sets the playback speed
     *
     * @param speed new playback speed coefficient
     */
    public final void setSpeedGif(float speed) {
        setSpeed(speed);
    }

    /**
     * Stops the animation
     */
    public final void stopGif() {
        stop();
    }
}
