/*
 * AtomicReference subclass that also carries a separate, non-atomic value field beside its atomic
 * reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicHolder extends AtomicReference {
    public Object value;
}
