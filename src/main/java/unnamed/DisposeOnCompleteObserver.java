/*
 * Completable observer that passes completion and errors downstream. When disposed, it marks
 * itself disposed right away and hands the actual upstream disposal to the scheduler, which calls
 * run. Once disposed, a completion is dropped and an error goes to the global RxJava error
 * handler.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class DisposeOnCompleteObserver implements CompletableObserver, Disposable, Runnable {
    public final CompletableObserver downstream;

    public final Scheduler scheduler;

    public Disposable upstream;

    public volatile boolean disposed;

    public DisposeOnCompleteObserver(CompletableObserver downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate accepts only the first non-null Disposable. A second subscription is rejected,
        // so upstream stays the first one.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            // Downstream receives this wrapper, so cancelling from downstream goes through
            // dispose() below.
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onComplete() {
        if (disposed) {
            return;
        }
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (disposed) {
            RxJavaPlugins.onError(t);
            return;
        }
        downstream.onError(t);
    }

    @Override
    public void dispose() {
        // The flag is set before scheduling, so events that arrive before run executes are already
        // filtered.
        disposed = true;
        // Each call schedules run again; a repeat call then disposes the DISPOSED constant, which
        // does nothing.
        scheduler.scheduleDirect(this);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    // Runs on the scheduler: disposes the upstream.
    @Override
    public void run() {
        upstream.dispose();
        // Replacing the reference releases the original upstream object.
        upstream = DisposableHelper.DISPOSED;
    }
}
