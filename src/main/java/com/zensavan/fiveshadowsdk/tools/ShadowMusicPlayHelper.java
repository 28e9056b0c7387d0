/*
 * Plays audio files from the app's assets with one MediaPlayer and reports progress as numbered
 * states through OnPlayStateChangeCallBack. setMusic resets the player and prepares
 * asynchronously; the prepared listener then starts playback by itself, so the first play needs no
 * start call. curState mirrors the last reported state and guards each transition, so the callback
 * never hears the same state twice in a row, and start, pause and replay act only from particular
 * states. stop releases and drops the player and an error releases it, so the instance does not
 * play again after either.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.zensavan.fiveshadowsdk.call.OnPlayStateChangeCallBack;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ShadowMusicPlayHelper {
    private MediaPlayer player;
    private WeakReference<Context> weakReference;
    // 播放状态：0 无状态，1 开始缓冲，2 完成缓冲，3 发生异常，4 开始播放，5 暂停，6 停止
    private int curState = 0;
    private OnPlayStateChangeCallBack changeCallBack;

    public ShadowMusicPlayHelper(Context context) {
        // When sys.checkContextInfo rejects the context, nothing is set up: player stays null, so
        // the methods that check player do nothing.
        if (sys.checkContextInfo(context)) {
            weakReference = new WeakReference<>(context);
            if (null == player) {
                player = new MediaPlayer();
                // Buffering events from the source are reported as 1 and 2; returning false leaves
                // other info events unhandled.
                player.setOnInfoListener((mp, what, extra) -> {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START://缓存开始
                            if (curState != 1) {
                                if (null != changeCallBack) {
                                    changeCallBack.onStateChange(1);
                                }
                                curState = 1;
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓存结束
                            if (curState != 2) {
                                if (null != changeCallBack) {
                                    changeCallBack.onStateChange(2);
                                }
                                curState = 2;
                            }
                            break;
                    }
                    return false;
                });
                //监听异常处理
                player.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
                    // An error with both codes 0 is ignored; any other error resets and releases
                    // the player and reports state 3 once.
                    if ((what != 0 || extra != 0) && curState != 3) {
                        player.reset();
                        player.release();
                        if (null != changeCallBack) {
                            changeCallBack.onStateChange(3);
                        }
                        curState = 3;
                    }
                    return false;
                });
                //进行初始化完毕时候的处理
                player.setOnPreparedListener((MediaPlayer mp) -> {
                    if (curState != 4) {
                        // Playback starts as soon as preparation finishes.
                        player.start();
                        if (null != changeCallBack) {
                            changeCallBack.onStateChange(4);
                        }
                        curState = 4;
                    }
                });
                player.setOnCompletionListener((MediaPlayer mp) -> {
                    if (curState != 6) {
                        if (null != changeCallBack) {
                            changeCallBack.onStateChange(6);
                        }
                        curState = 6;
                    }
                });
            }
        }
    }

    /**
     * 通过assets路径设置音乐
     *
     * @param path
     * @return 返回实例
     */
    public ShadowMusicPlayHelper setMusic(String path) {
        Context context = weakReference.get();
        if (null != context) {
            // try-with-resources closes the asset descriptor after setDataSource returns;
            // MediaPlayer keeps its own reference to the file descriptor, so closing it then does
            // not stop playback.
            try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
                if (null != player) {
                    player.reset();
                    // State returns to 0 so the next prepared event reports 4 even if the previous
                    // track was playing.
                    curState = 0;
                    // Before Android N there is no AssetFileDescriptor overload, so offset and
                    // length are passed to play only the asset's slice of the packed file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        player.setDataSource(afd);
                    } else {
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    }

                    player.prepareAsync();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return this;

    }

    public ShadowMusicPlayHelper setContext(Context context) {
        this.weakReference = new WeakReference<>(context);
        return this;
    }

    /**
     * 播放音乐
     */
    public void start() {
        try {
            // Resumes only from paused (5) or buffered (2); from 0, 1, 3, 4 or 6 the call is
            // ignored.
            if (curState != 4 && (curState == 5 || curState == 2)) {
                if (null != player && !player.isPlaying()) {
                    player.start();
                    if (null != changeCallBack) {
                        changeCallBack.onStateChange(4);
                    }
                    curState = 4;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重复播放音乐
     */
    public void replay() {
        try {
            // Only a paused player restarts from the beginning; after completion (6) replay does
            // nothing.
            if (curState == 5) {
                if (null != player && !player.isPlaying()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // On Android O and later the seek targets the sync frame at or before
                            // position 0.
                            player.seekTo(0L, MediaPlayer.SEEK_PREVIOUS_SYNC);
                        } else {
                            player.seekTo(0);
                        }
                        player.start();
                        curState = 4;
                        if (null != changeCallBack) {
                            changeCallBack.onStateChange(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        try {
            // Ignored in states 0 and 3, and once the player is released. Afterwards the player is null,
            // so start, pause, setLoop and setMusic do nothing on this instance.
            if (curState != 3 && curState != 0) {
                if (null != player) {
                    player.stop();
                    player.release();
                    player = null;
                    if (curState != 6) {
                        curState = 6;
                        if (null != changeCallBack) {
                            changeCallBack.onStateChange(6);
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停音乐播放
     */
    public void pause() {
        try {
            if (curState != 5) {
                // Only a playing player is paused, so pause is not called while the player is idle
                // or preparing.
                if (null != player && player.isPlaying()) {
                    player.pause();
                    if (null != changeCallBack) {
                        changeCallBack.onStateChange(5);
                    }
                    curState = 5;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 循环播放
     *
     * @param looping
     * @return 音乐播放实例
     */
    public ShadowMusicPlayHelper setLoop(boolean looping) {
        if (null != player) {
            player.setLooping(looping);
        }
        return this;
    }

    public ShadowMusicPlayHelper setChangeCallBack(OnPlayStateChangeCallBack changeCallBack) {
        // Only one callback is kept; setting another replaces it, and null stops the reports.
        this.changeCallBack = changeCallBack;
        return this;
    }
}
