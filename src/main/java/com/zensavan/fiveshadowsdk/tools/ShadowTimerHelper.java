/*
 * Runs a runnable once or repeatedly on a java.util.Timer; each firing hands the runnable to a
 * cached thread pool, so its work happens off the timer thread.
 */
package com.zensavan.fiveshadowsdk.tools;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShadowTimerHelper {
    /**
     * One shared timer for the repeating task. toTimeRunTime cancels the previous one first, and
     * toTime runs on a timer of its own, so clearTimer always stops the repeating one.
     */
    private static Timer timer ;

    public static void clearTimer(){
        if (timer != null){
            // A cancelled Timer cannot take new tasks, so the field is set to null and
            // toTimeRunTime builds a fresh one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public static void toTime(Runnable runnable, long outTime){
        try {
            new Timer().schedule(new MyTimerTask(runnable), outTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toTimeRunTime(Runnable runnable, long outTime, long secInterval){
        try {
            clearTimer();
            timer = new Timer();
            // Fixed-delay schedule: the first run comes after outTime ms, then each later one
            // secInterval ms after the previous firing, so 0 and 1000 fire at 0, 1000, 2000 ms.
            timer.schedule(new MyTimerTask(runnable), outTime, secInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class MyTimerTask extends TimerTask {
        private final Runnable runnable;
        /**
         * Each task owns its own pool, so a slow runnable does not delay later firings, and runs
         * may overlap.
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
