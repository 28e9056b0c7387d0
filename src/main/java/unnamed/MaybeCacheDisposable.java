/*
 * Handle that one MaybeObserver holds on a MaybeCache: it keeps the cache reference until
 * disposed, and disposing clears the reference and asks the cache to remove this handle.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCache;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeCacheDisposable extends AtomicReference<MaybeCache> implements Disposable {

    public final MaybeObserver observer;

    public MaybeCacheDisposable(MaybeObserver observer, MaybeCache maybeCache) {
        super(maybeCache);
        this.observer = observer;
    }

    @Override
    public void dispose() {
        // getAndSet lets only the first dispose call see the cache and remove the handle, even
        // under repeated or concurrent calls; the null left behind is what isDisposed reports.
        MaybeCache maybeCache = getAndSet( null);
        if (maybeCache != null) {
            maybeCache.remove(this);
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }
}
