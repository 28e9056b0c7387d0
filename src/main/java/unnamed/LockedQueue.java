/*
 * Extends a coroutine lock-free list head with a volatile owner object, which toString shows
 * inside LockedQueue[...].
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListHead;

public final class LockedQueue extends LockFreeLinkedListHead {
    public volatile Object owner;

    public LockedQueue(Object owner) {
        this.owner = owner;
    }

    @Override
    public final String toString() {
        return "LockedQueue[" + this.owner + ']';
    }
}
