/*
 * One observer per source in a zip of Maybes, sharing a ZipCoordinator. Each success stores its
 * value in slot index of the shared values array and counts down the coordinator. The last success
 * applies the zipper and emits the result. An error or empty source zeroes the count, disposes the
 * other sources and ends downstream, so downstream gets at most one terminal event.
 */
package unnamed;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ZipMaybeObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T> {

    public final ZipCoordinator parent;

    public final int index;

    public ZipMaybeObserver(ZipCoordinator parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce rejects a second subscription for this slot.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        ZipCoordinator p = parent;

        MaybeObserver actual = (MaybeObserver) p.downstream;

        Object[] values = (Object[]) p.values;

        // values is null once the zip has ended or failed, so late successes are not stored.
        if (values != null) {
            values[index] = value;
        }

        // the last source to succeed runs the zipper
        if (p.decrementAndGet() == 0) {

            // Example: if the count stands at 2, the first success leaves 1 and only stores its
            // value. The second reaches 0 and runs the zipper over both slots.
            Object result;

            try {
                result = Objects.requireNonNull(((Function) p.zipper).apply(values), "The zipper returned a null value");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // The array is cleared on both paths before signalling, dropping the stored
                // values.
                p.values = null;
                actual.onError(e);
                return;
            }

            p.values = null;
            actual.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        ZipCoordinator p = parent;
        // getAndSet(0) lets only the first terminal event through. Later successes then decrement
        // from 0 to negative values and never reach 0, so the zipper cannot also run.
        if (p.getAndSet(0) > 0) {
            // Every other source is disposed. This one is left out because it has already
            // terminated.
            p.disposeExcept(index);
            p.values = null;
            ((MaybeObserver) p.downstream).onError(e);
        } else {
            // Downstream has already terminated, so a late error goes to the global handler
            // instead of being lost.
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onComplete() {
        ZipCoordinator p = parent;
        // An empty source means no zip result is possible, so downstream completes without a
        // value. A second empty source finds the count at 0 and is dropped.
        if (p.getAndSet(0) > 0) {
            p.disposeExcept(index);
            p.values = null;
            ((MaybeObserver) p.downstream).onComplete();
        }
    }
}
