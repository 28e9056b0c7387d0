/*
 * Keeps one MediaPlayer per raw audio resource ID in a map and creates each one lazily: playAudio
 * starts the stored player or, on first use, creates it through initPlay and then starts it.
 * setLoop and stop act only on IDs that are already in the map. clearAudio stops and releases
 * every player and empties the map, after which the next playAudio creates fresh players. The
 * context is held weakly, so no player can be created once it is gone.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/***
 * 负责背景音乐播放
 */
public final class ShadowGameAudioPlay {

    //音频播放器
    private ConcurrentHashMap<Integer,MediaPlayer> playerConcurrentHashMap;

    //上下文
    private final WeakReference<Context> contextWeakReference;


    //构造函数
    public ShadowGameAudioPlay(Context context){
        playerConcurrentHashMap = new ConcurrentHashMap<>();
        contextWeakReference = new WeakReference<>(context);
    }

    /***
     * 释放资源
     */
    public void clearAudio(){
        // Each player is stopped if it is playing, then reset and released; a released player
        // cannot be used again, which is why the map is cleared afterwards.
        for (Map.Entry<Integer,MediaPlayer> entry:playerConcurrentHashMap.entrySet()){
            if (entry.getValue() != null){
                if (entry.getValue().isPlaying()){
                    entry.getValue().stop();
                }
                entry.getValue().reset();
                entry.getValue().release();
            }
        }
        playerConcurrentHashMap.clear();
    }

    public void initPlay(int audioID){
        try{
            Context context = contextWeakReference.get();

            if (playerConcurrentHashMap == null){
                playerConcurrentHashMap = new ConcurrentHashMap<>();
            }

            if (context != null){
                if (playerConcurrentHashMap != null){
                    // MediaPlayer.create returns an already prepared player, or null if the
                    // resource cannot be loaded, and a null result is not stored, so later calls
                    // try to create it again.
                    MediaPlayer player = MediaPlayer.create(context,audioID);
                    if (player != null) {
                        playerConcurrentHashMap.put(audioID, player);
                    }
                }
            }
        }catch (NullPointerException e){
            throw new NullPointerException(e.getMessage());
        }
    }

    /***
     * 播放音频
     */
    public void playAudio(int audioID) throws  Exception{
        if (playerConcurrentHashMap.containsKey(audioID)){
            MediaPlayer player = playerConcurrentHashMap.get(audioID);
            if (player != null){
                player.start();
            }
        }else {
            // The recursive call runs only when initPlay stored a player, so it recurses at most
            // once and then takes the start branch; if creation failed, nothing is played.
            initPlay(audioID);
            if (playerConcurrentHashMap.containsKey(audioID)) {
                playAudio(audioID);
            }
        }
    }

    /***
     * 是否循环播放
     */
    public void setLoop(boolean loop,int audioID){
       try {
           if (playerConcurrentHashMap.containsKey(audioID)){
               // Only IDs that already have a player can be set to loop, so call this after
               // playAudio or initPlay; an unknown ID is ignored.
               playerConcurrentHashMap.get(audioID).setLooping(loop);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /***
     * 停止
     */
    public void stop(int audioID){
        try {
            if (playerConcurrentHashMap.containsKey(audioID)) {
                MediaPlayer player = playerConcurrentHashMap.get(audioID);
                if (player != null && player.isPlaying()) {
                    // After stop, a MediaPlayer must be prepared again before start works, so
                    // preparing here lets a later playAudio play it again.
                    player.stop();
                    player.prepare();
                }
            }
        }catch (IllegalStateException | IOException e){
            e.printStackTrace();
        }
    }
}
