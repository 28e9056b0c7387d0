/*
 * Passes an AsyncSubject's completion or error to one downstream Observer and removes itself from
 * the subject on dispose. After disposal, completion is dropped and errors go to the RxJava global
 * error handler.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.subjects.AsyncSubject;

public final class AsyncSubjectDisposable<T> extends DeferredScalarDisposable<T> {

    public final AsyncSubject<T> subject;

    public AsyncSubjectDisposable(Observer<? super T> actual, AsyncSubject<T> subject) {
        super(actual);
        this.subject = subject;
    }

    @Override
    public void dispose() {
        // tryDispose succeeds only for the call that first marks this disposed, so the subject is
        // asked to remove it once.
        if (tryDispose()) {
            subject.remove(this);
        }
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            downstream.onComplete();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (isDisposed()) {
            RxJavaPlugins.onError(throwable);
        } else {
            downstream.onError(throwable);
        }
    }
}
