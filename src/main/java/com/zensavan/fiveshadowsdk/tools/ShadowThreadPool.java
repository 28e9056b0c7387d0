/*
 * A scheduled thread pool that holds its Context only weakly and takes no new work once that
 * Context is gone or sys.checkContextInfo rejects it. Each accepted runnable is recorded in runMap
 * under its hashCode; some entry points use that record to skip duplicates, while others only note
 * the runnable. clearRunnable asks the pool to drop the recorded runnables and then shuts it down,
 * after which new submissions are rejected and the catch blocks only log them.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;

import androidx.annotation.NonNull;


import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 核心线程池
 * */
public class ShadowThreadPool extends ScheduledThreadPoolExecutor {
    private final WeakReference<Context> weakReference;
    /**
     * Keyed by hashCode, so two distinct runnables with equal hash codes count as one.
     */
    private final ConcurrentHashMap<Integer, Runnable> runMap;

    public ShadowThreadPool(int corePoolSize, Context context) {
        super(corePoolSize);
        this.weakReference = new WeakReference<>(context);
        this.runMap = new ConcurrentHashMap<>();

        // Cancelled tasks leave the queue at once, and periodic and delayed tasks stop when the
        // pool shuts down.
        this.setRemoveOnCancelPolicy(true);
        this.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        this.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
    }

    public void clearRunnable(){
        if (runMap == null || runMap.isEmpty()){
            return;
        }

        // Copies the recorded runnables into an array for exeCancelRunnable, then forgets them.
        Runnable[] runnableArray = new Runnable[runMap.size()];

        int index = 0;
        for (Map.Entry<Integer, Runnable> entry : runMap.entrySet()) {
            runnableArray[index++] = entry.getValue();
        }

        exeCancelRunnable(runnableArray);

        runMap.clear();
    }

    public void exeCancelRunnable(@NonNull Runnable... runs){
        for (Runnable run : runs) {
            this.remove(run);
        }

        // Shutdown comes after the removals; under the constructor's policies, pending delayed and
        // periodic tasks are then dropped, while tasks already running finish.
        this.shutdown();
    }

    /**
     * @param runnable 待执行线程
     * @param time 单位毫秒
     * */
    public void exeScheduleAtFixedRate(Runnable runnable, long time, long duation){
        Context context = weakReference.get();
        if (context == null){
            return;
        }

        if (!sys.checkContextInfo(context)) {
            return;
        }

        try {
            // Only the first call for a given runnable schedules it, and repeats are ignored.
            // Times are in milliseconds: time 0 and duation 1000 run the task at 0, 1000, 2000 ms
            // and so on until shutdown.
            if (!runMap.containsKey(runnable.hashCode())) {
                runMap.put(runnable.hashCode(), runnable);
                scheduleAtFixedRate(runnable, time, duation, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param time 单位毫秒
     * */
    public void exeScheduleRunnable(Runnable runnable, long time){
        Context context = weakReference.get();
        if (context == null){
            return;
        }

        if (!sys.checkContextInfo(context)) {
            return;
        }

        try {
            // Unlike exeScheduleRunnableOfOne, this schedules the runnable on every call and
            // records it only the first time.
            if (!runMap.containsKey(runnable.hashCode())) {
                runMap.put(runnable.hashCode(), runnable);
            }
            schedule(runnable, time, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param time 单位毫秒
     * */
    public void exeScheduleRunnableOfOne(Runnable runnable, long time){
        Context context = weakReference.get();
        if (context == null){
            return;
        }

        if (!sys.checkContextInfo(context)) {
            return;
        }

        try {
            // The record is not removed when the task runs, so a given runnable is scheduled at
            // most once on this pool.
            if (!runMap.containsKey(runnable.hashCode())) {
                runMap.put(runnable.hashCode(), runnable);
                schedule(runnable, time, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executeRunnable(Runnable runnable) {
        Context context = weakReference.get();
        if (context == null){
            return;
        }

        if (!sys.checkContextInfo(context)) {
            return;
        }

        try {
            // Runs the runnable on every call, like submitRunnable; the map entry only serves
            // clearRunnable.
            if (!runMap.containsKey(runnable.hashCode())) {
                runMap.put(runnable.hashCode(), runnable);
            }
            execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitRunnable(Runnable runnable) {
        Context context = weakReference.get();
        if (context == null){
            return;
        }
        if (!sys.checkContextInfo(context)) {
            return;
        }

        try {
            if (!runMap.containsKey(runnable.hashCode())) {
                runMap.put(runnable.hashCode(), runnable); }
            submit(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
