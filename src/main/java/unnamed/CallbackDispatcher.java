/*
 * Runnable that forwards a lifecycle event to a listener. Mode 0 calls onStopped on the listener's
 * a; any other mode calls onStarted. Both calls happen only while the listener's b is still the
 * same executor object given here.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CallbackDispatcher implements Runnable {
    public final int mode;
    public final androidx.core.location.e_2 listener;
    public final Executor executor;

    public CallbackDispatcher(androidx.core.location.e_2 listener, Executor executor, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.executor = executor;
    }

    // Delivers only while the listener is still bound to this executor.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // This is an identity check: if b now refers to any other executor, the event is
                // dropped silently.
                if (this.listener.b == this.executor) {
                    this.listener.a.onStopped();
                }
                return;

            default:
                if (this.listener.b == this.executor) {
                    this.listener.a.onStarted();
                }
        }
    }
}
