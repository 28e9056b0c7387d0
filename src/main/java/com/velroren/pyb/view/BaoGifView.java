/*
 * Plays gif resources through a BaoGifDrawable held in gifSource, which each load method replaces
 * with a new drawable for the given id. Play, pause, stop, reset, seek and clear do nothing while
 * gifSource is null. getTime, loadPlayOutRun and rel read its duration directly, so they need a
 * successful load first. The timed methods post a task on this view after a delay, by default the
 * gif's full duration.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsGif;

import java.io.IOException;

import unnamed.BaoGifDrawable;
import unnamed.ErrorLogger;
import unnamed.GifCodeTask;
import unnamed.GifViewTask;

public class BaoGifView extends FsGif {
    public static final int DEFAULT_FLAG = 0;

    public BaoGifDrawable gifSource;

    public BaoGifView(@NonNull Context context) {
        super(context);
    }

    /**
     * Recycling frees the drawable, and nulling it turns the guarded methods below into no-ops
     * until the next load.
     */
    public final void clear() {
        if (gifSource != null) {
            gifSource.recycleGif();
            gifSource = null;
        }
    }

    public final long getTime() {
        return gifSource.getDuration();
    }

    public final void loadId(int gifId) {
        try {
            gifSource = new BaoGifDrawable(getResources(), gifId);
            gifSource.load(this);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    public void loadIdAndPlay(int gifId) {
        try {
            gifSource = new BaoGifDrawable(getResources(), gifId);
            gifSource.loadAndPlay(this);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * This loads and starts playback, then pauses at once, leaving the gif shown but still.
     */
    public void loadIdAndStop(int gifId) {
        try {
            gifSource = new BaoGifDrawable(getResources(), gifId);
            gifSource.loadAndPlay(this);
            gifSource.pause();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    public void loadPlayOutRun(int gifId, Runnable runnable) {
        loadIdAndPlay(gifId);
        // The runnable fires one gif duration after playback begins.
        postDelayed(runnable, gifSource.getDuration());
    }

    public final void pause() {
        if (gifSource != null) {
            gifSource.pause();
        }
    }

    public final void play() {
        if (gifSource != null) {
            gifSource.play();
        }
    }

    public final void playOne() {
        if (gifSource != null) {
            gifSource.play();
            // GifViewTask is posted one duration of the current gif after play starts.
            postDelayed(new GifViewTask(this, DEFAULT_FLAG), getTime());
        }
    }

    public final void rel(int gifId, long time, final int code) {
        loadIdAndPlay(gifId);
        // A time of 0 means one full play. rel(id, 0, 5) waits the gif's duration before posting
        // the code task with code 5, while rel(id, 1500, 5) waits 1500.
        long wait = time == DEFAULT_FLAG ? gifSource.getDuration() : time;
        postDelayed(new GifCodeTask(code, DEFAULT_FLAG, this), wait);
    }

    public final void reset() {
        if (gifSource != null) {
            gifSource.resetGif();
        }
    }

    public final void seekTo(int point) {
        if (gifSource != null) {
            gifSource.seekToGif(point);
        }
    }

    public final void stop() {
        if (gifSource != null) {
            gifSource.stop();
        }
    }

}
