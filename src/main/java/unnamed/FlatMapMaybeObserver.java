/*
 * Maps the single success value of a Maybe to an ObservableSource and relays that source's events
 * to a downstream Observer. The same object subscribes first to the Maybe and then to the mapped
 * source; as an AtomicReference it holds the current upstream Disposable, which onSubscribe swaps
 * in and dispose cancels. onNext, onError and onComplete pass straight through, so a Maybe that
 * completes empty ends the downstream just as the inner source's completion does.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapMaybeObserver extends AtomicReference implements Observer, MaybeObserver, Disposable {

    public final Observer downstream;

    public final Function mapper;

    public FlatMapMaybeObserver(Observer observer, Function function) {
        downstream = observer;
        mapper = function;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) get());
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onNext(Object obj) {
        downstream.onNext(obj);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // replace swaps in the new disposable without disposing the previous one, so the Maybe's
        // handle is simply superseded when the inner source subscribes; if this was already
        // disposed, the new one is disposed at once.
        DisposableHelper.replace(this, disposable);
    }

    @Override
    public void onSuccess(Object obj) {
        ObservableSource observableSource;
        try {
            Object mapped = mapper.apply(obj);
            // A null from the mapper becomes a NullPointerException, which the catch below reports
            // downstream.
            Objects.requireNonNull(mapped, "The mapper returned a null Publisher");
            observableSource = (ObservableSource) mapped;
        } catch (Throwable e) {
            // Fatal errors such as VirtualMachineError are rethrown rather than sent to onError.
            Exceptions.throwIfFatal(e);
            downstream.onError(e);
            return;
        }
        // If dispose was called in the meantime, the mapped source is never subscribed.
        if (!isDisposed()) {
            observableSource.subscribe(this);
        }
    }
}
