/*
 * Plays one raw audio resource at a time through a single MediaPlayer held by a process-wide
 * singleton. play releases any earlier player, creates a new one for the resource id and sets
 * listeners that report 1 from prepared, 2 from error and 3 from completion. The completion
 * listener then releases the player. stop ends and releases the current player, and play does
 * nothing once the weakly held context is gone.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.zensavan.fiveshadowsdk.call.OnSoundPlayCallBack;

import java.lang.ref.WeakReference;

/**
 * 播放静态音频
 */
public class ShadowPlaySoundHelper {
    private MediaPlayer mediaPlayer;

    /**
     * volatile so the double-checked creation in getInstance shows other threads a fully built
     * instance.
     */
    private static volatile ShadowPlaySoundHelper playHelper;

    private WeakReference<Context> contextWeakReference;

    private ShadowPlaySoundHelper(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    /**
     * The context from the latest call is kept. Later calls return the same instance and replace
     * the stored context with theirs.
     */
    public static ShadowPlaySoundHelper getInstance(Context context) {
        if (playHelper == null) {
            synchronized (ShadowPlaySoundHelper.class) {
                if (playHelper == null) {
                    playHelper = new ShadowPlaySoundHelper(context);
                }
            }
        } else {
            playHelper.contextWeakReference = new WeakReference<>(context);
        }
        return playHelper;
    }

    public void play(int id, OnSoundPlayCallBack onSoundPlayCallBack) {
        Context context = contextWeakReference.get();
        if (context == null) return;
        if (sys.checkContextInfo(context)) {
            // Any earlier player is stopped and released first, so a new sound cuts off the one
            // playing.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(context, id);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (what != 0) {
                    mediaPlayer.reset();
                    onSoundPlayCallBack.onCallBack(2);
                }
                // Returning false makes MediaPlayer call the completion listener as well, so a
                // caller can receive 3 after 2.
                return false;
            });
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start();
                onSoundPlayCallBack.onCallBack(1);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.reset();
                mediaPlayer.release();
                // Cleared so a later play or stop sees no player to release.
                mediaPlayer = null;
                onSoundPlayCallBack.onCallBack(3);
            });
        }
    }

    /**
     * Does nothing when there is no player, such as after playback has completed.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
