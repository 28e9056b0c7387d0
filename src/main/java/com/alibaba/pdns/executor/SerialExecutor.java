/*
 * Runs each non-null task, wrapped in a TaskRunnable, on one delegate executor chosen once in the
 * constructor. The delegate is the executor from PdnsExecutors.customSupplier when that supplier
 * exists and returns non-null, otherwise the platform AsyncTask thread pool.
 */
package com.alibaba.pdns.executor;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

import unnamed.TaskRunnable;

public final class SerialExecutor implements Executor {
    public final Executor delegate;

    public SerialExecutor() {
        PdnsExecutors.ExecutorSupplier supplier = PdnsExecutors.customSupplier;
        Executor customExecutor = supplier != null ? supplier.getExecutor() : null;
        if (customExecutor == null) {
            customExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
        }
        this.delegate = customExecutor;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Null tasks are dropped without reaching the delegate, so callers get no exception for
        // them.
        if (runnable != null) {
            this.delegate.execute(new TaskRunnable(runnable, 1));
        }
    }
}
