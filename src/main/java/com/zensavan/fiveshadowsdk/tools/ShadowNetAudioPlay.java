/*
 * Streams audio from a URL with one MediaPlayer: playUrl stops and resets the player, sets the URI
 * and prepares asynchronously, and the prepared listener starts playback. Completion and errors
 * reset the player to idle, so each new play goes through playUrl again, and rePlay repeats the
 * last URL. resetPlay releases the player for good; afterwards playUrl does nothing.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class ShadowNetAudioPlay {
    private MediaPlayer player;
    private boolean isPrepared;//是否完成准备操作
    private final WeakReference<Context> contextWeakReference;
    private String mediaUrl;

    public ShadowNetAudioPlay(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            isPrepared = true;
            mp.start();
        });
        player.setOnCompletionListener(mp -> {
            mp.reset();

        });
        player.setOnErrorListener((mp, what, extra) -> {
            mp.reset();
            return false;
        });
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void playUrl(String url) {
        try {
            if (null != player) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                Context context = contextWeakReference.get();
                if (null != context) {
                    player.setDataSource(context, Uri.parse(url));
                    player.prepareAsync();//异步准备
                    // The URL is recorded only after preparation was requested, so a failing
                    // setDataSource leaves the previous URL for rePlay.
                    setMediaUrl(url);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void rePlay() {
        // Replays only when take.checkAllStringNotNull accepts the URL stored by an earlier
        // playUrl.
        if (take.checkAllStringNotNull(getMediaUrl())) {
            playUrl(getMediaUrl());
        }
    }

    public void resetPlay() {
        try {
            if (null != player) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
