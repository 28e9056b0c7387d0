/*
 * Feeds one source of a combine-latest coordinator into a shared array of latest values, with
 * index picking this source's slot. All three callbacks lock on the coordinator before touching
 * slots, filled, completed or done, and call drain outside the lock. A null slots array makes
 * every callback return without effect.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class IndexedObserver extends AtomicReference<Disposable> implements Observer {

    public final CombineCoordinator parent;
    public final int index;

    /**
     * index must be a valid position in the coordinator's slots array, or slots[i] throws.
     */
    public IndexedObserver(CombineCoordinator parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onComplete() {
        boolean slotEmpty;
        CombineCoordinator coordinator = this.parent;
        int i = this.index;
        synchronized (coordinator) {
            Object[] slots = coordinator.slots;
            if (slots == null) {
                return;
            }
            // A source that completes without any value leaves its slot empty, so no combination
            // can ever form. In that case done is set at once instead of waiting for the other
            // sources.
            if (slots[i] == null) {
                slotEmpty = true;
            } else {
                slotEmpty = false;
            }
            // Otherwise done is set only when the completed count reaches the number of slots. For
            // example, with 3 slots, the third non-empty completion sets it.
            if (slotEmpty || ++coordinator.completed == slots.length) {
                coordinator.done = true;
            }
        }
        if (slotEmpty) {
            coordinator.notifyCompletion();
        }
        coordinator.drain();
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onError(Throwable th) {
        CombineCoordinator coordinator = this.parent;
        int i = this.index;
        // If the coordinator does not accept the error, this callback does nothing further.
        if (coordinator.errors.tryAddThrowableOrReport(th)) {
            boolean delayErrors = coordinator.delayErrors;
            // Starting from true means that, without delayErrors, the error ends the combination
            // at once, exactly as an empty completion does.
            boolean slotEmpty = true;
            if (delayErrors) {
                synchronized (coordinator) {
                    Object[] slots = coordinator.slots;
                    if (slots == null) {
                        return;
                    }
                    if (slots[i] == null) {
                        slotEmpty = true;
                    } else {
                        slotEmpty = false;
                    }
                    if (slotEmpty || ++coordinator.completed == slots.length) {
                        coordinator.done = true;
                    }
                }
            }
            if (slotEmpty) {
                coordinator.notifyCompletion();
            }
            coordinator.drain();
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onNext(Object obj) {
        boolean ready;
        CombineCoordinator coordinator = this.parent;
        int i = this.index;
        synchronized (coordinator) {
            Object[] slots = coordinator.slots;
            if (slots == null) {
                return;
            }
            Object previous = slots[i];
            int filled = coordinator.filled;
            // filled counts slots that have received at least one value; a repeat value in an
            // occupied slot leaves it unchanged.
            if (previous == null) {
                filled++;
                coordinator.filled = filled;
            }
            slots[i] = obj;
            // With 3 sources, values a and b make filled 2 and emit nothing. Then c queues
            // [a,b,c], and a later b2 queues [a,b2,c]. Cloning keeps each queued snapshot apart
            // from later writes.
            if (filled == slots.length) {
                coordinator.queue.offer(slots.clone());
                ready = true;
            } else {
                ready = false;
            }
        }
        if (ready) {
            coordinator.drain();
        }
    }

    @Override // io.reactivex.rxjava3.core.Observer
    public final void onSubscribe(Disposable disposable) {
        // setOnce stores the upstream Disposable in this reference and refuses a second one.
        DisposableHelper.setOnce(this, disposable);
    }
}
