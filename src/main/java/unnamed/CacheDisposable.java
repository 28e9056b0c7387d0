/*
 * Disposable given to one CompletableObserver of a CompletableCache. Its own boolean state records
 * disposal, and the first dispose call removes it from the cache.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCache;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheDisposable extends AtomicBoolean implements Disposable {
    public final CompletableCache cache;
    public final CompletableObserver observer;

    public CacheDisposable(CompletableCache cache, CompletableObserver observer) {
        this.cache = cache;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        // compareAndSet means repeated or concurrent dispose calls remove the entry from the cache
        // only once.
        if (compareAndSet(false, true)) {
            this.cache.remove(this);
        }
    }

    @Override
    public final boolean isDisposed() {
        return get();
    }
}
