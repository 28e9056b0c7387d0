/*
 * Static helpers that create an Android CancellationSignal and cancel one passed as a plain
 * Object, which must be a CancellationSignal.
 */
package unnamed;

import android.os.CancellationSignal;

public abstract class CancellationSignalCompat {
    public static void cancelSignal(Object signal) {
        ((CancellationSignal) signal).cancel();
    }

    public static CancellationSignal createSignal() {
        return new CancellationSignal();
    }
}
