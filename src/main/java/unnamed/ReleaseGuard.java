package unnamed;

import java.util.concurrent.Semaphore;

/**
 * A permit taken before a task runs (DispatchTask kind 6 runs the task and then releases it, even
 * when the task throws).
 */
public final class ReleaseGuard {

    public final Semaphore permits;

    public ReleaseGuard(Semaphore permits) {
        this.permits = permits;
    }

    public void release() {
        permits.release();
    }
}
