/*
 * GifDrawable subclass from the android-gif-drawable library that accepts any source its parent
 * can decode and wraps playback calls in plainly named methods. Callers build it from a resource,
 * asset, file, stream, bytes, buffer or content URI. They attach it to a GifImageView with load or
 * loadAndPlay, then control it with the play, pause, seek and recycle wrappers. It also stores a
 * width and height of its own.
 */
package com.zensavan.fsk.view;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class FsGifDrawable extends GifDrawable {

    /**
     * These are set only through setWidth, setHeight or initGifSize. getWidth and getHeight return
     * them, not the decoded GIF size, and they stay 0 until set.
     */
    public int width, height;

    /**
     * Each constructor throws IOException when its source cannot be read or decoded.
     */
    public FsGifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
    }

    public FsGifDrawable(AssetManager assets, String assetName) throws IOException {
        super(assets, assetName);
    }

    public FsGifDrawable(String filePath) throws IOException {
        super(filePath);
    }

    public FsGifDrawable(File file) throws IOException {
        super(file);
    }

    public FsGifDrawable(InputStream stream) throws IOException {
        super(stream);
    }

    public FsGifDrawable(byte[] bytes) throws IOException {
        super(bytes);
    }

    public FsGifDrawable(ByteBuffer buffer) throws IOException {
        super(buffer);
    }

    public FsGifDrawable(ContentResolver resolver, Uri uri) throws IOException {
        super(resolver, uri);
    }

    //*****************************************************************
    //*************************封装Gif实现*********************************
    //*****************************************************************
    /**
     * 播放
     */
    public final void play() {
        start();
    }

    /**
     * 加载并播放
     */
    @CheckResult
    public final FsGifDrawable loadAndPlay(GifImageView gifImageView) {
        // The drawable is attached before start, so playback begins already bound to the view.
        gifImageView.setImageDrawable(this);
        start();
        return this;
    }

    /**
     * 重置
     */
    public final void resetGif() {
        reset();
    }

    /**
     * 回收
     */
    public final void recycleGif() {
        // The guard skips the call once the drawable has been recycled, so it never recycles
        // twice.
        if (!isRecycled()) recycle();
    }

    /**
     * 暂停
     */
    public final void pauseGif() {
        pause();
    }

    /**
     * 停止
     */
    public final void stopGif() {
        stop();
    }

    /**
     * 循环次数
     */
    public final int getGifLoopCount() {
        return getLoopCount();
    }

    /**
     * 循环次数
     */
    public final void setGifLoopCount(int iLoopCount) {
        setLoopCount(iLoopCount);
    }

    /**
     * 播放速度
     */
    public final void setSpeedGif(float speed) {
        setSpeed(speed);
    }

    /**
     * 获取播放进度
     */
    public final int getGifCurrentPosition() {
        // Positions and durations here are in milliseconds.
        return getCurrentPosition();
    }

    /**
     * 设置播放进度
     */
    public final void seekToGif(int position) {
        seekTo(position);
    }

    /**
     * 显隐状态设置（仅在当前不可见时生效）
     */
    public final void setGifVisible(boolean visible, boolean restart) {
        // This acts only while the drawable is hidden: calling it with visible false on a shown
        // drawable changes nothing.
        if (!isVisible()) setVisible(visible, restart);
    }

    /**
     * 总帧数
     */
    public final int getGifFrameCount() {
        return getNumberOfFrames();
    }

    /**
     * 单帧进度
     */
    public final void seekFrameGif(int index) {
        seekToFrame(index);
    }

    /**
     * 播放中判断
     */
    public final boolean getGifIsPlaying() {
        return isPlaying();
    }

    /**
     * 运行中判断
     */
    public final boolean getGifIsRunning() {
        return isRunning();
    }

    /**
     * 播放时长
     */
    public final int getGifDuration() {
        return getDuration();
    }

    /**
     * 获取进度Bitmap
     */
    public final Bitmap seekToGifPositionBitmap(int positionMs) {
        // Moves playback to positionMs and returns the frame bitmap at that point.
        return seekToPositionAndGet(positionMs);
    }

    /**
     * 获取进度Bitmap
     */
    public final Bitmap seekToGifFrameBitmap(int frameIndex) {
        // Works the same way, but by frame index, counted from 0 up to getGifFrameCount minus one.
        return seekToFrameAndGet(frameIndex);
    }

    //*****************************************************************
    //*************************base-方法*********************************
    //*****************************************************************
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public final FsGifDrawable initGifSize(int width, int height) {
        // Returns this, so setting the size can chain straight into load.
        setWidth(width);
        setHeight(height);
        return this;
    }

    public final FsGifDrawable load(GifImageView gifImageView) {
        // Unlike loadAndPlay, this does not call start itself.
        gifImageView.setImageDrawable(this);
        return this;
    }
}
