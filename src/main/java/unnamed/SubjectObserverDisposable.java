/*
 * Disposable linking one CompletableObserver to the CompletableSubject it subscribed to; the
 * atomic reference holds the subject until disposal.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.concurrent.atomic.AtomicReference;

public final class SubjectObserverDisposable extends AtomicReference implements Disposable {
    public final CompletableObserver observer;

    public SubjectObserverDisposable(CompletableObserver completableObserver, CompletableSubject completableSubject) {
        this.observer = completableObserver;
        lazySet(completableSubject);
    }

    @Override
    public final void dispose() {
        // getAndSet(null) lets only one dispose call obtain the subject and remove this entry; a
        // null reference from then on means disposed.
        CompletableSubject subject = (CompletableSubject) getAndSet(null);
        if (subject != null) {
            subject.remove(this);
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
