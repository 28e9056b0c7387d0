/*
 * Drops each item whose key, from keySelector, the comparer reports equal to the key of the item
 * just before it. The filter runs in onNext for normal delivery and in poll when the upstream is
 * fused. Both paths share lastValue and hasValue.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.BiPredicate;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.observers.BasicFuseableObserver;

public final class DistinctObserver extends BasicFuseableObserver {

    public final BiPredicate comparer;
    public final Function keySelector;
    public Object lastValue;
    /**
     * hasValue marks that a first key exists; until then no comparison is made, so the first item
     * always passes.
     */
    public boolean hasValue;

    public DistinctObserver(Observer observer, Function function, BiPredicate biPredicate) {
        super(observer);
        this.keySelector = function;
        this.comparer = biPredicate;
    }

    @Override
    public final int requestFusion(int mode) {
        // transitiveBoundaryFusion settles which fusion mode is used; once fused, sourceMode is
        // nonzero and filtering moves into poll.
        return transitiveBoundaryFusion(mode);
    }

    @Override
    public final Object poll() throws Throwable {

        while (true) {
            // Loops past equal items so the caller gets the next distinct item, or null once the
            // queue is empty.
            Object pollValue = qd.poll();
            if (pollValue == null) {
                return null;
            }

            Object keyValue = keySelector.apply(pollValue);
            if (!hasValue) {
                hasValue = true;
                lastValue = keyValue;
                return pollValue;
            } else if (!comparer.test(lastValue, keyValue)) {
                lastValue = keyValue;
                return pollValue;
            } else {
                // lastValue moves forward even for dropped items, so each key is compared with the
                // one right before it. With the default equality, the keys A, A, B, B, A let
                // through A, B, A.
                lastValue = keyValue;
            }
        }
    }

    @Override
    public final void onNext(Object obj) {
        if (!done) {
            // In fused mode, onNext only signals that items are ready, so it is passed on
            // unfiltered and poll does the filtering.
            if (sourceMode != 0) {
                downstream.onNext(obj);
                return;
            }
            try {
                Object keyValue = keySelector.apply(obj);
                if (hasValue) {
                    boolean bTest = comparer.test(lastValue, keyValue);
                    lastValue = keyValue;
                    if (bTest) {
                        return;
                    }
                } else {
                    hasValue = true;
                    lastValue = keyValue;
                }
            } catch (Throwable th) {
                // An exception from keySelector or comparer fails the stream instead of emitting
                // the item.
                fail(th);
                return;
            }
            downstream.onNext(obj);
        }
    }
}
