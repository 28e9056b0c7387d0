/*
 * Routes the four RxJava Observer callbacks into one of five kinds of target, chosen once by kind
 * at construction. The target is cast on every call, so kind and target type must agree or a
 * ClassCastException follows. Kinds 0 to 3 serve a CompletableObserver, a forwarding holder, a
 * retry state and a result holder. Any other kind wraps Retrofit responses and errors as Result
 * items for a plain Observer, so an error arrives as an item followed by completion.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import retrofit2.Response;
import retrofit2.adapter.rxjava3.Result;

// Forwards observer callbacks to a target whose type depends on kind.
public final class ObserverAdapter implements Observer {
    /**
     * Values 0 to 3 select a specific target type; every other value selects the Result-wrapping
     * path.
     */
    public final int kind;

    public final Object target;

    public ObserverAdapter(Object value, int kind) {
        this.kind = kind;
        this.target = value;
    }

    private final void onCompleteIgnored() {}

    private final void onNextIgnored(Object value) {}

    @Override
    public final void onComplete() {
        switch (kind) {
            case 0:
                CompletableObserver completableObserver = (CompletableObserver) target;
                completableObserver.onComplete();
                break;
            case 1:
                ((ForwardingObserverHolder) target).downstream.onComplete();
                break;
            case 2:
                // The retry state's upstream is disposed before innerComplete runs.
                RetryState retryState = (RetryState) target;
                retryState.upstream.dispose();
                retryState.innerComplete();
                break;
            // Kind 3 does nothing on completion.
            case 3:
                break;
            default:
                Observer observer = (Observer) target;
                observer.onComplete();
        }
    }

    @Override
    public final void onError(Throwable t) {
        switch (kind) {
            case 0:
                CompletableObserver completableObserver = (CompletableObserver) target;
                completableObserver.onError(t);
                break;
            case 1:
                ((ForwardingObserverHolder) target).downstream.onError(t);
                break;
            case 2:
                RetryState retryState = (RetryState) target;
                // Kinds 2 and 3 dispose their upstream before they pass the error downstream.
                retryState.upstream.dispose();
                retryState.downstream.onError(t);
                break;
            case 3:
                ResultHolder resultHolder = (ResultHolder) target;
                DisposableHelper.dispose(resultHolder.upstream);
                resultHolder.downstream.onError(t);
                break;
            default:
                // The error is delivered as Result.error followed by onComplete. If delivering it
                // throws, that new error goes to onError instead; if onError also throws,
                // Exceptions.throwIfFatal rethrows a fatal throwable, and otherwise both errors go
                // to RxJavaPlugins.onError as a CompositeException.
                Observer observer = (Observer) target;
                Result<Object> result;
                try {
                    result = Result.error(t);
                    observer.onNext(result);
                } catch (Throwable t2) {
                    try {
                        observer.onError(t2);
                        return;
                    } catch (Throwable t3) {
                        Exceptions.throwIfFatal(t3);
                        RxJavaPlugins.onError(new CompositeException(t2, t3));
                        return;
                    }
                }
                observer.onComplete();
        }
    }

    @Override
    public final void onNext(Object t) {
        switch (kind) {
            case 0:
                // Kind 0 has no item channel, so values are dropped.
                break;
            case 1:
                ((ForwardingObserverHolder) target).downstream.onNext(t);
                break;
            case 2:
                RetryState retryState = (RetryState) target;
                retryState.innerNext();
                break;
            case 3:
                ResultHolder resultHolder = (ResultHolder) target;
                // lazySet keeps only the latest value, replacing any earlier one.
                resultHolder.lazySet(t);
                break;
            default:
                Observer observer = (Observer) target;
                // The default kind requires each item to be a retrofit2 Response, which is wrapped
                // with Result.response.
                Result<?> result = Result.response((Response<?>) t);
                observer.onNext(result);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        switch (kind) {
            case 0:
                CompletableObserver completableObserver = (CompletableObserver) target;
                completableObserver.onSubscribe(d);
                break;
            case 1:
                ForwardingObserverHolder holder = (ForwardingObserverHolder) target;
                // Kind 1 updates the holder's serial disposable to d instead of forwarding
                // onSubscribe downstream.
                holder.serial.update(d);
                break;
            case 2:
                RetryState retryState = (RetryState) target;
                // setOnce accepts only the first Disposable for this field; a later one is
                // disposed and reported as a protocol violation.
                DisposableHelper.setOnce(retryState.innerDisposable, d);
                break;
            case 3:
                ResultHolder resultHolder = (ResultHolder) target;
                DisposableHelper.setOnce(resultHolder.other, d);
                break;
            default:
                Observer observer = (Observer) target;
                observer.onSubscribe(d);
        }
    }
}
