/*
 * Relays a Flowable's completion and errors to a ForwardTarget; each item only triggers onItem.
 */
package unnamed;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

@SuppressWarnings("all")
public final class ForwardingSubscriber extends DisposableSubscriber {

    public final ForwardTarget target;

    public ForwardingSubscriber(ForwardTarget target) {
        super();
        this.target = target;
    }

    @Override
    public final void onComplete() {
        target.onComplete();
    }

    @Override
    public final void onError(Throwable t) {
        target.onError(t);
    }

    @Override
    public final void onNext(Object t) {
        // The item value is dropped; the target learns only that an item arrived.
        target.onItem();
    }
}
