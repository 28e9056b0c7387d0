package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.zensavan.fiveshadowsdk.call.OnMdPlayStateCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Plays a list of asset sounds one after another on one MediaPlayer. The callback hears
 * OnMdPlayStateCallback.start with the tag when a list begins and OnMdPlayStateCallback.stop with
 * the tag when its last sound has ended.
 */
public final class ShadowAutoPlayHelper {
    private final WeakReference<Context> weakReference;
    private final OnMdPlayStateCallback callback;
    private MediaPlayer player;
    private String[] audios;
    private String tag;
    private int index;

    public ShadowAutoPlayHelper(Context context, OnMdPlayStateCallback callback) {
        this.weakReference = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * Stops whatever is playing and starts the list from its first sound. A missing asset is
     * skipped.
     */
    public void play(String[] audios, String tag) {
        Context context = weakReference.get();
        if (!sys.checkContextInfo(context) || audios == null || audios.length == 0) return;
        stop();
        this.audios = audios;
        this.tag = tag;
        this.index = 0;
        if (callback != null) callback.onCall(OnMdPlayStateCallback.start, tag);
        playNext(context);
    }

    private void playNext(Context context) {
        while (index < audios.length) {
            String name = audios[index++];
            try (AssetFileDescriptor afd = context.getAssets().openFd(name)) {
                if (player == null) {
                    player = new MediaPlayer();
                    player.setOnCompletionListener(mp -> onSoundEnd());
                    player.setOnErrorListener((mp, what, extra) -> {
                        onSoundEnd();
                        return true;
                    });
                }
                player.reset();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                player.prepare();
                player.start();
                return;
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // The list has ended.
        audios = null;
        if (callback != null) callback.onCall(OnMdPlayStateCallback.stop, tag);
    }

    private void onSoundEnd() {
        Context context = weakReference.get();
        if (audios == null || context == null) return;
        playNext(context);
    }

    public boolean checkIsPlaying() {
        return audios != null;
    }

    /**
     * Ends the list at once; the callback hears no stop for it.
     */
    public void stop() {
        audios = null;
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Stops and frees the player; a later play makes a new one.
     */
    public void releasePlayer() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
