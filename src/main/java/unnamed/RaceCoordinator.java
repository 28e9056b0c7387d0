/*
 * Coordinates a race of observers feeding one downstream. The first to call claimWinner with its
 * 1-based index wins, and every other slot is disposed. The atomic state holds 0 before a winner,
 * the winner's index after, or -1 once disposed, so a claim after a win or disposal returns false.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicInteger;

public final class RaceCoordinator implements Disposable {
    // 0 = no winner yet, -1 = disposed, otherwise the 1-based index of the winner
    public final AtomicInteger state = new AtomicInteger();
    public final Observer downstream;
    public final ObserverSlot[] observers;

    public RaceCoordinator(Observer observer, int n) {
        this.downstream = observer;
        this.observers = new ObserverSlot[n];
    }

    public final boolean claimWinner(int n) {
        AtomicInteger state = this.state;
        int i = state.get();
        // The plain read avoids a compareAndSet once the state is decided. compareAndSet lets only
        // one of several concurrent callers move it off 0.
        if (i == 0 && state.compareAndSet(0, n)) {
            ObserverSlot[] observers = this.observers;
            for (int index = 0; index < observers.length; index++) {
                // Slots are 0-based and n is 1-based, so with n 2 only slot 1 keeps running.
                if (index + 1 != n) {
                    DisposableHelper.dispose(observers[index]);
                }
            }
            return true;
        }
        return false;
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public final void dispose() {
        AtomicInteger state = this.state;
        // The -1 check makes repeat calls do nothing. A first call disposes all slots, the
        // winner's included.
        if (state.get() != -1) {
            state.lazySet(-1);
            for (ObserverSlot observerSlot : observers) {
                DisposableHelper.dispose(observerSlot);
            }
        }
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public final boolean isDisposed() {
        return state.get() == -1;
    }
}
