/*
 * Plays one raw media resource at a time with MediaPlayer and reports each change as a
 * Result.State carrying a state code and the resource id, posted through model.getToModel(). play
 * releases any earlier player before creating a new one. The listeners, start, pause and stop all
 * share the player field, which becomes null once playback completes or stops. theID keeps the
 * last resource id so start, pause and stop can report it.
 */
package com.zensavan.fsk.met;

import android.content.Context;
import android.media.MediaPlayer;

import com.zensavan.fsk.api.ResultModel;
import com.zensavan.fsk.result.Result;

import java.lang.ref.WeakReference;

public final class FsPlayHelper {
    public final WeakReference<Context> contextRef;
    public final ResultModel model;
    public MediaPlayer player;
    public int theID;
    /**
     * The five state codes are distinct values that serve only as labels in the posted
     * Result.State.
     */
    public static final int PAUSE = 348922;
    public static final int STOP = 354945;
    public static final int ERROR = 489394;
    public static final int COMPLETION = 958495;
    public static final int PLAY = 432943;

    public FsPlayHelper(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.model = new ResultModel();
    }

    public void play(int resId) {
        Context context = contextRef.get();
        if (context == null) return;
        // Nothing is played or posted when the context is gone or FsGet.checkContext rejects the
        // package name.
        if (!FsGet.checkContext(context.getPackageName())) return;
        if (player != null) {
            if (player.isPlaying()) player.stop();
            player.reset();
            player.release();
            player = null;
        }
        theID = resId;
        player = MediaPlayer.create(context, resId);
        player.setLooping(false);
        // For a non-zero error code the player is reset and ERROR is posted; returning false hands
        // the error on to the completion listener, which then releases the player and posts
        // COMPLETION.
        player.setOnErrorListener((mData, what, extra) -> {
            if (what != 0) {
                player.reset();
                model.getToModel().postValue(new Result.State(ERROR, resId));
            }
            return false;
        });
        player.setOnPreparedListener(mData -> {
            player.start();
            model.getToModel().postValue(new Result.State(PLAY, resId));
        });
        player.setOnCompletionListener(mData -> {
            player.reset();
            player.release();
            player = null;
            model.getToModel().postValue(new Result.State(COMPLETION, resId));
        });
    }

    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
            model.getToModel().postValue(new Result.State(PLAY, theID));
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            model.getToModel().postValue(new Result.State(PAUSE, theID));
        }
    }

    /**
     * STOP is posted even when no player exists, carrying the last resource id.
     */
    public void stop() {
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.reset();
            player.release();
            player = null;
        }
        model.getToModel().postValue(new Result.State(STOP, theID));
    }
}
