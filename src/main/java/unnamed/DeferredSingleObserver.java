/*
 * Adapts a Single to an Observer downstream, relaying its one success value or error through
 * DeferredScalarDisposable, which emits the value and then completes.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;

public final class DeferredSingleObserver extends DeferredScalarDisposable
implements SingleObserver {

    public Disposable upstream;

    public DeferredSingleObserver(Observer observer) {
        super(observer);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate rejects a second subscription, so only the first upstream is kept and the
        // downstream is told once.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onSuccess(Object value) {
        complete(value);
    }

    @Override
    public final void onError(Throwable e) {
        error(e);
    }

    @Override
    public final void dispose() {
        // Disposing clears this disposable and also disposes the upstream Single, which must
        // already have been set by onSubscribe.
        super.dispose();
        upstream.dispose();
    }


}
