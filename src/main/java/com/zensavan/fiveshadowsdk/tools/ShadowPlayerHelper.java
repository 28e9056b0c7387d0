/*
 * Plays one raw sound resource at a time through a single MediaPlayer that is created per call and
 * released on completion or stop. Each play overload first stops any current player, builds a
 * fresh non-looping one from the resource id, wires error and completion listeners, and starts it.
 * The tagged overloads also push start, stop and error states as SoundModel values into the public
 * playModel. The context is held weakly, so playback only happens while sys.checkContextInfo
 * accepts the context the reference still returns.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.zensavan.fiveshadowsdk.model.PlayModel;
import com.zensavan.fiveshadowsdk.model.SoundModel;

import java.lang.ref.WeakReference;

public final class ShadowPlayerHelper {
    /**
     * Null whenever nothing is loaded; completion and stop both release the player and clear this
     * field, so a later play or stop sees no active player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Held weakly so the helper does not keep the caller's context alive; get() may return null
     * once the context is collected.
     */
    private WeakReference<Context> weakReference;
    public PlayModel playModel;

    public ShadowPlayerHelper(Context context) {
        weakReference = new WeakReference<>(context);
        playModel = new PlayModel();
    }

    /**
     * 播放音乐，无监听
     *
     * @param soundID 音效赝源ID
     */
    public final void play(int soundID) {
        final Context context = weakReference.get();
        if (sys.checkContextInfo(context)) {
            // An earlier player is stopped and released before the field is overwritten, so only
            // one sound plays at a time.
            if (mediaPlayer != null) {
                stop();
            }
            mediaPlayer = MediaPlayer.create(context, soundID);
            mediaPlayer.setLooping(false);
            /** 设置音频文件到达结尾时的监听 ，释放播放器 **/
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (what != 0) {
                    mediaPlayer.reset();
                }
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener, which releases the player.
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            });
            mediaPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mediaPlayer != null) {
            // stop() is only called while playing; reset and release run either way to free the
            // player's resources.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放音乐，发送播放状态
     *
     * @param soundID 音效赝源ID
     */
    public final void play(int soundID, String tag) {
        final Context context = weakReference.get();
        if (sys.checkContextInfo(context)) {
            if (mediaPlayer != null) {
                stop();
            }
            mediaPlayer = MediaPlayer.create(context, soundID);
            mediaPlayer.setLooping(false);
            /** 设置音频文件到达结尾时的监听 ，释放播放器 **/
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (what != 0) {
                    mediaPlayer.reset();
                    playModel.setSendPlayState(new SoundModel(tag, "error"));
                }
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // The stop state is published before the player is released, carrying the same tag
                // that was passed to play.
                playModel.setSendPlayState(new SoundModel(tag, "stop"));
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            });
            mediaPlayer.start();
            // Start is published only after the listeners are attached and start() has returned.
            playModel.setSendPlayState(new SoundModel(tag, "start"));
        }
    }

    /**
     * 播放音乐
     *
     * @param soundID 音效赝源ID
     */
    public final void play(int soundID, String tag, Object obj) {
        final Context context = weakReference.get();
        if (sys.checkContextInfo(context)) {
            if (mediaPlayer != null) {
                stop();
            }
            mediaPlayer = MediaPlayer.create(context, soundID);
            mediaPlayer.setLooping(false);
            /** 设置音频文件到达结尾时的监听 ，释放播放器 **/
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (what != 0) {
                    mediaPlayer.reset();
                    // Same flow as the tagged overload, with obj carried unchanged in every
                    // SoundModel this call sends.
                    playModel.setSendPlayState(new SoundModel(tag, "error", obj));
                }
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                playModel.setSendPlayState(new SoundModel(tag, "stop", obj));
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            });
            mediaPlayer.start();
            playModel.setSendPlayState(new SoundModel(tag, "start", obj));
        }
    }
}
