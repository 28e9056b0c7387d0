/*
 * Plays short sound resources through a process-wide pool of MediaPlayer objects keyed by resource
 * id, alongside one player for network URIs and one looping background player. Players are created
 * from a weakly held context, so loading does nothing once that context is gone. play, stop and
 * setLoop load on demand through initMusic, while playAns and stopAns act only on players already
 * in the pool. roundPlay starts three timed worker threads and trims the pool when it holds more
 * than ten players; clearMusic stops and releases every player and resets the round state.
 */
package com.velroren.pyb.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CompletionListener;
import unnamed.ErrorListener;
import unnamed.PreparedListener;
import unnamed.ReleaseEntry;
import unnamed.RoundPlayTask;

/**
 * 播放
 * 全局单例
 * 周期播放时播放器池超过10个会释放不用的播放器
 */
public final class PybPlayHelper {
    //全局单例
    public static volatile PybPlayHelper instance;
    //播放器池
    public final ConcurrentHashMap<Integer, MediaPlayer> players;
    //http播放器
    public MediaPlayer httpPlayer;

    //背景音 音 播放器
    public MediaPlayer backgroundPlayer;
    //周期播放当前值  默认0
    public final AtomicInteger currentRound;
    //周期轮播 是否运行状态
    public final AtomicBoolean roundRunning;
    //上下文弱引用 防止泄漏
    public final WeakReference contextRef;
    //复位状态
    public final AtomicBoolean isReset;

    /**
     * For the singleton, the context of the first getInstance call is the one every later player
     * is created from.
     */
    public PybPlayHelper(Context context){
        //构建上下文弱引用
        contextRef = new WeakReference(context);
        players = new ConcurrentHashMap<>();
        roundRunning = new AtomicBoolean(false);
        currentRound = new AtomicInteger(0);
        isReset = new AtomicBoolean(false);
    }

    //单例
    public static PybPlayHelper getInstance(Context context){
        if(instance == null){
            synchronized(PybPlayHelper.class){
                if(instance == null){
                    instance = new PybPlayHelper(context);
                }
            }
        }
        return instance;
    }

    //清除播放
    public void clearMusic(){
        // compareAndSet changes isReset only when it is false; roundPlay sets it back to false.
        isReset.compareAndSet(false,true);
        roundRunning.set(false);
        currentRound.set(0);
        // From API 24 the map's forEach hands each entry to ReleaseEntry; older versions stop,
        // reset and release each player inline.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            players.forEach(new ReleaseEntry(0));
        }else{
            for(MediaPlayer mp : players.values()){
                if(mp!=null){
                    if(mp.isPlaying()){
                        mp.stop();
                    }
                    mp.reset();
                    mp.release();
                }
            }
        }
        players.clear();

        if(httpPlayer!=null){
            if(httpPlayer.isPlaying()){
                httpPlayer.stop();
            }
            httpPlayer.reset();
            httpPlayer.release();
            httpPlayer = null;
        }

        if(backgroundPlayer!=null){
            if(backgroundPlayer.isPlaying()){
                backgroundPlayer.stop();
            }
            backgroundPlayer.reset();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }

    }

    //全部 预装载
    public void initAll(int...mids){
        for(int mid : mids){
            initMusic(mid);
        }
    }

    //背景音乐预装载
    public void initBackgroupMusic(int mid){
        Context context = (Context) contextRef.get();
        if(context!=null){
        if(backgroundPlayer!=null){
            if(backgroundPlayer.isPlaying()){
                backgroundPlayer.stop();
            }
            backgroundPlayer.reset();
            backgroundPlayer.release();
            backgroundPlayer = null;
        }
        // Replaces any earlier background player, which is released first; the new one repeats
        // until paused.
        backgroundPlayer = MediaPlayer.create(context,mid);
            backgroundPlayer.setLooping(true);
        }
    }

    //network
    public void initHttpPlayer(String uri) {
        // The network player and its listeners are built only once and then reused; each call
        // resets it and loads the new uri.
        if(httpPlayer == null){
            httpPlayer = new MediaPlayer();
            httpPlayer.setOnPreparedListener(new PreparedListener(this));
            httpPlayer.setOnCompletionListener(new CompletionListener());
            httpPlayer.setOnErrorListener(new ErrorListener());
        }

        Context context = (Context)contextRef.get();
        if(context!=null){
            try {
                httpPlayer.reset();
                httpPlayer.setDataSource(context, Uri.parse(uri));
                // Preparation finishes in the background and reports to PreparedListener, which
                // receives this helper.
                httpPlayer.prepareAsync();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    //MediaPlayer预装入管道
    public int initMusic(int mid){
        // Returns -1 when the context is gone or MediaPlayer.create fails, 0 when mid is already
        // pooled, and 1 when a new player was added.
        Context c = (Context)(contextRef.get());
        if(c==null) return -1;
        if(players.containsKey((Integer)mid)) return 0;
        MediaPlayer mp = MediaPlayer.create(c,mid);
        if(mp!=null){
            players.put(mid,mp);
            return 1;
        }else{
            return -1;
        }
    }

    //暂停背景音乐
    public void pauseBackgroupMusic(){
        if(backgroundPlayer!=null&&backgroundPlayer.isPlaying()){
            backgroundPlayer.pause();
        }
    }

    //播放
    public void play(int mid){
        // A result of 0 or 1 means initMusic found or added a pooled player for mid before the
        // lookup.
        if(initMusic(mid)>=0){
            Objects.requireNonNull(players.get(mid)).start();
        }
    }

    /**
     * 仅当预加载池存在mid实例
     * @param mid 音频资源id
     */
    public void playAns(int mid){
        if(players==null||!players.containsKey(mid)){
            return;
        }
        MediaPlayer mp = players.get(mid);
        if(mp!=null){
            mp.start();
        }
    }

    //周期播放
    public void roundPlay(
            int mid, int interValTime,
            Runnable endThreadAfterTask,
            Runnable threadTask){
        Context c = (Context) contextRef.get();
        // Ignores a request for the id that currentRound already holds.
        if(currentRound.get()==mid) return;
        roundRunning.compareAndSet(false,true);
        isReset.compareAndSet(true,false);

        if(null==c) return;

        // Releases and removes players other than mid only while the pool holds more than ten;
        // with 13 pooled, up to three are dropped. ConcurrentHashMap iteration tolerates removal
        // during the loop.
        for(Map.Entry<Integer, MediaPlayer> entry : players.entrySet()){
            if(players.size()<=10) break;
            if(!entry.getKey().equals(mid)){
                if(entry.getValue().isPlaying()){
                    entry.getValue().stop();
                }
                entry.getValue().reset();
                entry.getValue().release();
                players.remove(entry.getKey());
            }
        }

        initMusic(mid);
        // All three threads share this barrier, which runs endThreadAfterTask once all three have
        // reached it.
        CyclicBarrier roundPlayTask = new CyclicBarrier(3,endThreadAfterTask);
        for(int i=0;i<3;i++){
            // The threads receive start offsets of 0, 3000 and 6000 ms.
            Thread task = new Thread(new RoundPlayTask(this,i*3000L,mid,roundPlayTask,threadTask));
            task.start();
        }
    }

    //设置循环播放
    public void setLoop(boolean isLoop,int mid){
        if(initMusic(mid)>=0){
            Objects.requireNonNull(players.get(mid)).setLooping(isLoop);
        }
    }

    //开始背景音乐
    public void startBackgroupMusic(){
        if(backgroundPlayer!=null&&!backgroundPlayer.isPlaying()){
            backgroundPlayer.start();
        }
    }

    //停止播放
    public void stop(int mid) {
        if(initMusic(mid)>=0){
            MediaPlayer mp = players.get(mid);
            if(mp!=null){
                try {
                    if(mp.isPlaying()){
                        // A stopped MediaPlayer must be prepared again before start, so prepare
                        // leaves it ready for the next play.
                        mp.stop();
                        mp.prepare();
                    }
                } catch (IllegalStateException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike stop, this releases the player and drops it from the pool, so a later play must
     * create a new one.
     */
    public void stopAns(int mid){
        if(players==null||!players.containsKey(mid)){
            return;
        }
        MediaPlayer mp = players.get(mid);
        if(mp!=null){
            if(mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.release();
        }
        players.remove(mid);
    }


}
