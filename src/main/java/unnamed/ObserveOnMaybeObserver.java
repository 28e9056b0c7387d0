/*
 * Moves the terminal signal of a Maybe onto a Scheduler. onSuccess, onError and onComplete store
 * any value or error, then schedule this object as a Runnable, and run hands the stored signal to
 * downstream on the scheduler's thread. The inherited reference holds the upstream Disposable
 * until a terminal event replaces it with the scheduled task's Disposable, so dispose cancels
 * whichever one is current.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ObserveOnMaybeObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable, Runnable {
    public final MaybeObserver<? super T> downstream;
    public final Scheduler scheduler;
    public Object value;
    public Throwable error;

    public ObserveOnMaybeObserver(MaybeObserver<? super T> actual, Scheduler scheduler) {
        this.downstream = actual;
        this.scheduler = scheduler;
    }

    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    public final boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    public final void onComplete() {
        DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    public final void onError(Throwable t) {
        error = t;
        DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    public final void onSubscribe(Disposable d) {
        // setOnce accepts only the first upstream Disposable, and downstream receives this object
        // rather than the upstream one.
        if (DisposableHelper.setOnce(this, d)) {
            downstream.onSubscribe(this);
        }
    }

    public final void onSuccess(T value) {
        this.value = value;
        DisposableHelper.replace(this, scheduler.scheduleDirect(this));
    }

    /**
     * Checks error first, then value; if neither was stored, the source completed empty. Each
     * field is cleared before delivery so this observer no longer holds it.
     */
    public final void run() {
        Throwable ex = error;
        if (ex != null) {
            error = null;
            downstream.onError(ex);
            return;
        }
        Object v = value;
        if (v != null) {
            value = null;
            downstream.onSuccess((T)v);
            return;
        }
        downstream.onComplete();
    }
}
