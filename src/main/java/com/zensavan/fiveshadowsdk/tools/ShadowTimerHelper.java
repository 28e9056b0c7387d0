package com.zensavan.fiveshadowsdk.tools;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShadowTimerHelper {
    /**
     * One shared timer. Each toTime call replaces the reference without cancelling the previous
     * timer, so clearTimer only stops the latest one.
     */
    private static Timer timer ;

    public static void clearTimer(){
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public static void toTime(Runnable runnable, long outTime){
        try {
            timer = new Timer();
            timer.schedule(new MyTimerTask(runnable), outTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toTimeRunTime(Runnable runnable, long outTime, long secInterval){
        try {
            timer = new Timer();
            timer.schedule(new MyTimerTask(runnable), outTime, secInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MyTimerTask extends TimerTask {
        private final Runnable runnable;
        /**
         * Each task owns a cached pool, so slow work runs off the Timer thread and does not delay
         * the timer's other tasks.
         */
        ExecutorService cacheThreadPool = Executors.newCachedThreadPool();

        public MyTimerTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                cacheThreadPool.execute(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
