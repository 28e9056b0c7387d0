/*
 * Maps a Maybe's success value to a CompletableSource, subscribes itself to that Completable, and
 * relays its outcome downstream. An empty Maybe completes downstream directly, and errors from
 * either stage pass straight through. The object's AtomicReference value holds the current
 * Disposable, first the Maybe's and then the Completable's.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMapCompletableObserver<T>
		extends AtomicReference<Disposable>
		implements MaybeObserver<T>, CompletableObserver, Disposable {

	public final CompletableObserver downstream;

	public final Function<? super T, ? extends CompletableSource> mapper;

	public MaybeFlatMapCompletableObserver(CompletableObserver downstream,
                                    Function<? super T, ? extends CompletableSource> mapper) {
		this.downstream = downstream;
		this.mapper = mapper;
	}

	@Override
	public void dispose() {
		// Disposes whichever Disposable is current and leaves the disposed marker, so a later
		// replace disposes its new argument.
		DisposableHelper.dispose(this);
	}

	@Override
	public boolean isDisposed() {
		return DisposableHelper.isDisposed(get());
	}

	@Override
	public void onSubscribe(Disposable d) {
		// This uses replace rather than setOnce because the observer subscribes twice. The second
		// call swaps in the Completable's Disposable without disposing the Maybe's.
		DisposableHelper.replace(this, d);
	}

	@Override
	public void onSuccess(T t) {
		CompletableSource cs;
		try {
			// A null mapper result becomes a NullPointerException and is routed to onError, like
			// any exception the mapper throws.
			cs = Objects.requireNonNull(mapper.apply(t), "The mapper returned a null CompletableSource");
		} catch (Throwable ex) {
			// Fatal errors such as VirtualMachineError are rethrown, not delivered downstream.
			Exceptions.throwIfFatal(ex);
			onError(ex);
			return;
		}
		// After dispose, the mapped Completable is never subscribed.
		if (!isDisposed()) {
			cs.subscribe(this);
		}
	}

	@Override
	public void onError(Throwable e) {
		downstream.onError(e);
	}

	@Override
	public void onComplete() {
		downstream.onComplete();
	}
}
