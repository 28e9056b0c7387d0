/*
 * Mutable holder pairing an arbitrary value with a ViewModelStore; both start null.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public final class ViewModelHolder {
    public Object value;
    public ViewModelStore store;
}
