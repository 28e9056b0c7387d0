/*
 * Runs one-off and repeating tasks on a scheduled thread pool and records each submitted runnable
 * in taskMap, keyed by its hashCode. The map keeps repeating work from being scheduled twice and
 * lets it be cancelled in one call. Every submit method first checks that the context is still
 * reachable and that enabled, fixed once at construction from FsGet.checkContext, is set. exeClear
 * cancels queued work and empties the map; nothing else removes entries, so a finished task keeps
 * its key until then.
 */
package com.zensavan.fsk.met;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ExecutorHelper;

public class FsPool extends ScheduledThreadPoolExecutor implements AutoCloseable {

    public final WeakReference<Context> contextRef;
    public final boolean enabled;

    /**
     * Keys are runnable hash codes, so two distinct runnables with equal hashCode count as one.
     */
    public final ConcurrentHashMap<Integer, Runnable> taskMap;

    public FsPool(final int corePoolSize, final Context mCtx) {
        super(corePoolSize);
        contextRef = new WeakReference<>(mCtx);
        enabled = FsGet.checkContext(mCtx.getPackageName());
        taskMap = new ConcurrentHashMap<>();
        // Cancelled tasks leave the queue at once, and repeating tasks stop when the pool is shut
        // down.
        setRemoveOnCancelPolicy(true);
        setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public final void close() {
        ExecutorHelper.closeExecutor(this);
    }

    /**
     * Each queued entry is one of the pool's scheduled futures, so the cast to Future holds;
     * cancel(false) lets a running task finish, and the remove-on-cancel policy takes the entry
     * out of the queue.
     */
    public void exeCancel(final Runnable... runnable) {
        // Queued and repeating tasks are cancelled; the pool stays open, so the screen whose api
        // cleared it can post tasks again when it comes back.
        for (final Runnable queued : getQueue()) ((Future<?>) queued).cancel(false);
        for (final Runnable r : runnable) remove(r);
    }

    /**
     * This also cancels every queued task of the pool through exeCancel.
     */
    public void exeClear() {
        // With no recorded runnable the method returns before exeCancel, so queued work stays
        // scheduled.
        if (taskMap == null || taskMap.isEmpty()) return;
        final Runnable[] runnables = new Runnable[taskMap.size()];
        final Set<Map.Entry<Integer, Runnable>> entries = taskMap.entrySet();
        int i = 0;
        for (Map.Entry<Integer, Runnable> entry : entries)
            runnables[i++] = entry.getValue();
        exeCancel(runnables);
        taskMap.clear();
    }

    /**
     * A second call with the same runnable is ignored: calling exePool(r, 0, 1000) twice schedules
     * one repeating task, run 1000 ms after each previous run ends.
     */
    public final void exePool(final Runnable runnable, final long initialDelay, final long delay) {
        if (contextRef.get() == null || !enabled) return;
        if (runnable == null || taskMap.containsKey(runnable.hashCode())) return;
        taskMap.put(runnable.hashCode(), runnable);
        scheduleWithFixedDelay(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    public final void exePool(final Runnable runnable, final long initialDelay, final long delay, TimeUnit unit) {
        if (contextRef.get() == null || !enabled) return;
        if (runnable == null || taskMap.containsKey(runnable.hashCode())) return;
        taskMap.put(runnable.hashCode(), runnable);
        scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
    }

    /**
     * Unlike the repeating variants, a runnable that is already recorded is scheduled again here,
     * so each call adds one more delayed run.
     */
    public final void exePool(final Runnable runnable, final long delay) {
        if (contextRef.get() == null || !enabled) return;
        if (runnable == null) return;
        if (!taskMap.containsKey(runnable.hashCode()))
            taskMap.put(runnable.hashCode(), runnable);
        schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Because keys are kept until exeClear, a runnable passed here once is ignored on later calls,
     * even after it has run.
     */
    public final void exePoolOne(final Runnable runnable, final long initialDelay) {
        if (contextRef.get() == null || !enabled) return;
        if (runnable == null || taskMap.containsKey(runnable.hashCode())) return;
        taskMap.put(runnable.hashCode(), runnable);
        schedule(runnable, initialDelay, TimeUnit.MILLISECONDS);
    }

    public final void exePool(Runnable runnable) {
        if (contextRef.get() == null || !enabled) return;
        if (runnable == null) return;
        if (!taskMap.containsKey(runnable.hashCode()))
            taskMap.put(runnable.hashCode(), runnable);
        execute(runnable);
    }

    /**
     * Keeps the same bookkeeping as exePool(Runnable); the Future returned by submit is not kept.
     */
    public final void submitPool(Runnable runnable) {
        if (contextRef.get() == null || !enabled) return;
        if (runnable == null) return;
        if (!taskMap.containsKey(runnable.hashCode()))
            taskMap.put(runnable.hashCode(), runnable);
        submit(runnable);
    }

}
