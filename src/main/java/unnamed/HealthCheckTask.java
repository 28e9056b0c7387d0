package unnamed;

import com.zensavan.fsk.met.FsPrintTools;

/**
 * A background check picked by kind; target is cast per kind. Kind 7 (FsPrintTools.onFinish)
 * follows the print job until it ends.
 */
public final class HealthCheckTask implements Runnable {
    public final Object target;
    public final int kind;

    public HealthCheckTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((FsPrintTools) target).monitorJob();
                break;
            default:
                throw new IllegalArgumentException("HealthCheckTask kind " + this.kind);
        }
    }
}
