package unnamed;

import android.os.AsyncTask;

import com.alibaba.pdns.executor.PdnsExecutors;

import java.util.concurrent.Executor;

/**
 * PdnsExecutors.defaultSupplier: supplies the executor that SerialExecutor falls back to,
 * AsyncTask.THREAD_POOL_EXECUTOR.
 */
public final class DefaultExecutorDelegate implements PdnsExecutors.ExecutorSupplier {

    @Override
    public Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}
