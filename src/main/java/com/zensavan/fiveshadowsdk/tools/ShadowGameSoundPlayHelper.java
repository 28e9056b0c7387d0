/*
 * Manages short sound players keyed by raw resource ID, with a second map from each player's
 * hashCode back to its ID so the completion and error listeners can find which sound they belong
 * to. playAudio restarts a known player, rebuilds one whose entry is null, or creates a new one,
 * first releasing everything once more than three players are held. stopAll and stopOther release
 * players and set isClear, which makes initPlay do nothing until playAudio or setClear resets it.
 * Completed sounds are reported through the onStop method of OnPlayCallBack.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.zensavan.fiveshadowsdk.call.OnPlayCallBack;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ShadowGameSoundPlayHelper implements OnPlayCallBack {

    private final WeakReference<Context> activityWeakReference;

    private final ConcurrentHashMap<Integer, MediaPlayer> plays;

    private final ConcurrentHashMap<Integer, Integer> ids;

    private boolean isClear;

    public ShadowGameSoundPlayHelper(Context context) {
        this.activityWeakReference = new WeakReference<>(context);
        plays = new ConcurrentHashMap<>();
        this.ids = new ConcurrentHashMap<>();
    }

    /**
     * 创建一个媒体播放器
     * @param playId 播放ID
     */
    public void initPlay(int playId) throws IllegalStateException {
        // While isClear is set, no player is created; playAudio resets the flag only on its
        // null-entry and over-limit paths, so after stopOther a new ID with room in the map is not
        // created until setClear(false) is called.
        if (isClear) {
            return;
        }
        if (!plays.containsKey(playId)) {
            Context context = activityWeakReference.get();
            if (context != null) {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, playId);
                mediaPlayer.setOnCompletionListener(mp -> {
                    // The player's hashCode is the key into ids, filled below; a player that is
                    // not in ids, for example after stopAll has cleared it, reports nothing.
                    if (ids.containsKey(mp.hashCode())) {
                        onStop(Objects.requireNonNull(ids.get(mp.hashCode())));
                    }
                });
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    // For a non-zero error code the player is reset, and its entry is removed only
                    // if it still maps to this same player, so a newer player for that ID is kept.
                    // Returning false makes MediaPlayer also call the completion listener.
                    if (what != 0) {
                        mp.reset();
                        Integer id = ids.get(mp.hashCode());
                        if (id != null) {
                            plays.remove(id, mp);
                        }
                    }
                    return false;
                });
                // Both maps are filled together, so the listeners can go from player to ID and
                // playAudio can go from ID to player.
                plays.put(playId, mediaPlayer);
                ids.put(mediaPlayer.hashCode(), playId);
            }
        }
    }

    /**
     * 播放对应ID 的音乐 或者 复读
     *
     * @param playId 播放ID
     */
    public final void playAudio(int playId) throws IllegalStateException {
        if (plays.containsKey(playId)) {
            MediaPlayer player = plays.get(playId);
            if (player != null) {
                if (player.isPlaying()) {
                    // A sound that is already playing is rewound to the start and kept playing, so
                    // rapid repeats restart it instead of being ignored.
                    player.seekTo(0);
                    player.start();
                } else {
                    player.start();
                }
            } else {
                // A null entry is dropped and rebuilt, and isClear is reset first so that initPlay
                // is allowed to create it.
                plays.remove(playId);
                this.isClear = false;
                initPlay(playId);
            }
        } else {
            // More than three players means at least four, so a fifth distinct ID releases all
            // four before its own player is created, and isClear is reset so that creation goes
            // ahead.
            if (plays.size() > 3) {
                stopAll();
                this.isClear = false;
            }
            initPlay(playId);
        }
    }

    public void setClear(boolean clear) {
        this.isClear = clear;
    }

    /**
     * 释放所有资源
     */
    public final void stopAll() throws IllegalStateException {
        for (Map.Entry<Integer, MediaPlayer> entry : plays.entrySet()) {
            MediaPlayer player = entry.getValue();
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                    player.reset();
                } else {
                    player.reset();
                }
                player.release();
            }
        }
        // Both maps are emptied so no listener of a released player can find an ID, and isClear
        // then blocks initPlay until it is reset.
        plays.clear();
        this.ids.clear();
        this.isClear = true;
    }

    /**
     * 停止其他音乐
     * @param playId 音乐ID
     */
    public final void stopOther(int playId) throws IllegalStateException {
        setClear(true);
        // ConcurrentHashMap iterators tolerate removal during iteration, so entries can be removed
        // inside this loop.
        for (Map.Entry<Integer, MediaPlayer> entry : plays.entrySet()) {
            // playId is an int, so the Integer key is unboxed and compared by value.
            if (entry.getKey() != playId) {
                MediaPlayer player = entry.getValue();
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                        player.reset();
                    } else {
                        player.reset();
                    }
                    player.release();
                }
                plays.remove(entry.getKey());
            }
        }
    }

    /**
     * 播放指定音乐并停止其他音乐
     * @param playId 音乐ID
     */
    public final void stopPlayId(int playId) {
        // The target is played first and then every other player is released, and isClear stays
        // true afterwards.
        playAudio(playId);
        stopOther(playId);
    }

    /***
     * 完全处理另外的音频
     */
    public abstract void other(int stop);

    /***
     * 播放
     */
    public abstract void play(int playId);

    /***
     * 停止
     */
    public abstract void stop();
}
