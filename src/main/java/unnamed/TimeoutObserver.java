/*
 * Forwards an Observable's signals and applies a timeout to each item. After each item, the source
 * returned by itemTimeoutIndicator is subscribed through a TimeoutInnerObserver tagged with that
 * item's index. The AtomicLong value is the latest item's index, and Long.MAX_VALUE marks
 * termination. Whichever of completion, error, timeout or next item changes the value first wins,
 * and stale timers do nothing. timer holds at most one live inner observer and replaces it on each
 * item.
 */
package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("all")
public final class TimeoutObserver extends AtomicLong
        implements Observer, Disposable, TimeoutSupport {

    public final Observer downstream;

    public final Function itemTimeoutIndicator;

    public final SequentialDisposable timer;

    public final AtomicReference upstream;

    public TimeoutObserver(Observer downstream, Function itemTimeoutIndicator) {
        super();
        this.downstream = downstream;
        this.itemTimeoutIndicator = itemTimeoutIndicator;
        this.timer = new SequentialDisposable();
        this.upstream = new AtomicReference();
    }

    @Override
    public final void onTimeout(long idx) {
        // Fires only if no newer item arrived. For example, the timer for index 3 fails the CAS
        // once item 4 has raised the value to 4.
        if (compareAndSet(idx, Long.MAX_VALUE)) {
            DisposableHelper.dispose(upstream);
            downstream.onError(new TimeoutException());
        }
    }

    @Override
    public final void onTimeoutError(long idx, Throwable ex) {
        if (compareAndSet(idx, Long.MAX_VALUE)) {
            DisposableHelper.dispose(upstream);
            downstream.onError(ex);
        } else {
            // An error that lost the race cannot reach downstream, so it goes to the global RxJava
            // error handler.
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
        timer.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) upstream.get());
    }

    @Override
    public final void onComplete() {
        // getAndSet guarantees a single terminal signal even when a timeout races with completion.
        if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
            timer.dispose();
            downstream.onComplete();
        }
    }

    @Override
    public final void onError(Throwable ex) {
        if (getAndSet(Long.MAX_VALUE) != Long.MAX_VALUE) {
            timer.dispose();
            downstream.onError(ex);
        } else {
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public final void onNext(Object t) {

        var idx = get();
        if (idx == Long.MAX_VALUE) {
            return;
        }
        var nextIdx = idx + 1;
        // A failed CAS means a timeout or terminal event changed the index at the same time, so
        // the item is dropped.
        if (!compareAndSet(idx, nextIdx)) {
            return;
        }
        var d = timer;
        var d0 = d.get();
        // The previous item's timer is disposed before emitting, so it cannot time out this item.
        if (d0 != null) {
            d0.dispose();
        }
        var a = downstream;
        a.onNext(t);

        ObservableSource o;

        try {
            var e = itemTimeoutIndicator.apply(t);
            Objects.requireNonNull(e, "The itemTimeoutIndicator returned a null ObservableSource.");
            o = (ObservableSource<Object>) e;
        } catch (Throwable e) {
            // When the indicator fails, upstream is disposed and the index set to terminal so
            // later signals are ignored; the error then goes downstream.
            Exceptions.throwIfFatal(e);
            ((Disposable) upstream.get()).dispose();
            getAndSet(Long.MAX_VALUE);
            a.onError(e);
            return;
        }

        var inner = new TimeoutInnerObserver(nextIdx, this);
        // replace returns false once the timer has been disposed, and the new source is then not
        // subscribed.
        if (d.replace(inner)) {
            o.subscribe(inner);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(upstream, d);
    }

}
