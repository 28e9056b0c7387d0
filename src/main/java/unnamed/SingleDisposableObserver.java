/*
 * SingleObserver placed between an upstream Single and a downstream SingleObserver, working in one
 * of two modes set by the constructor. Mode 1, built with a downstream, forwards every signal and
 * disposal unchanged. Mode 0, from the no-argument constructor, clears downstream on the first
 * terminal signal or on dispose so that later signals are dropped, and it replaces upstream with
 * DISPOSED. Both modes subscribe the same way, keeping only the first upstream.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SingleDisposableObserver implements SingleObserver, Disposable {

    /**
     * 1 when built with a downstream, 0 for the no-argument constructor.
     */
    public final int mode;
    public SingleObserver downstream;
    public Disposable upstream;

    public SingleDisposableObserver(SingleObserver downstream) {
        mode = 1;
        this.downstream = downstream;
    }

    public SingleDisposableObserver() {
        mode = 0;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (mode) {
            case 0:
                // validate keeps only the first upstream; a second onSubscribe is rejected and the
                // downstream is not told again.
                if (DisposableHelper.validate(upstream, disposable)) {
                    upstream = disposable;
                    downstream.onSubscribe(this);
                }
                break;
            default:
                if (DisposableHelper.validate(upstream, disposable)) {
                    upstream = disposable;
                    downstream.onSubscribe(this);
                }
        }
    }

    @Override
    public final void onSuccess(Object o) {
        switch (mode) {
            case 0:
                // Upstream becomes DISPOSED before delivery, so isDisposed reports true
                // afterwards. Downstream is nulled before the call, so a repeated onSuccess or
                // onError delivers nothing.
                upstream = DisposableHelper.DISPOSED;
                SingleObserver observer;
                if ((observer = this.downstream) != null) {
                    downstream = null;
                    observer.onSuccess(o);
                }
                break;
            default:
                // Mode 1 forwards without any guard, so it delivers every call it receives.
                downstream.onSuccess(o);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        switch (mode) {
            case 0:
                // Same single-delivery rule as onSuccess: the first terminal signal wins.
                upstream = DisposableHelper.DISPOSED;
                SingleObserver observer;
                if ((observer = this.downstream) != null) {
                    downstream = null;
                    observer.onError(throwable);
                }
                break;
            default:
                downstream.onError(throwable);
                break;
        }
    }

    @Override
    public final boolean isDisposed() {
        switch (mode) {
            case 0:
                // In mode 0 after a terminal signal, this asks DISPOSED, which reports true.
                return upstream.isDisposed();
            default:
                return upstream.isDisposed();
        }
    }

    @Override
    public final void dispose() {
        switch (mode) {
            case 0:
                // Nulling downstream first drops any terminal signal arriving after disposal.
                // Upstream then becomes DISPOSED, so a second dispose reaches DISPOSED, which does
                // nothing.
                downstream = null;
                upstream.dispose();
                upstream = DisposableHelper.DISPOSED;
                break;
            default:
                // Mode 1 disposes the upstream but keeps its downstream reference, so signals
                // still arriving are forwarded.
                upstream.dispose();
        }
    }

}
