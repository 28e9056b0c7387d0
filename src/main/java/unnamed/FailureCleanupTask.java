package unnamed;

import com.alibaba.pdns.manager.DnsFailureTracker;
import com.alibaba.pdns.manager.HttpDnsConstants;
import com.zensavan.fsk.api.AlertCheckButtonsLay;

/**
 * Kind 1 (AlertCheckButtonsLay.onOk): when the shake of the unchecked box ends, its label goes
 * back to the text it had before the shake.
 * Kind 0 (DnsFailureTracker's cleanup thread): every ten seconds drops the failure records whose
 * last failure is more than a minute old; ends when its thread is interrupted.
 */
public final class FailureCleanupTask implements Runnable {
    public final CharSequence text;
    public final int kind;
    public final DnsFailureTracker tracker;

    public FailureCleanupTask(CharSequence text, int kind) {
        this.text = text;
        this.kind = kind;
        this.tracker = null;
    }

    public FailureCleanupTask(DnsFailureTracker tracker, int kind) {
        this.text = null;
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(HttpDnsConstants.TEN_SECONDS_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    tracker.failureMap.values().removeIf(record -> now - record.lastFailureTime > HttpDnsConstants.ONE_MINUTE_MS);
                }
                break;
            default:
                AlertCheckButtonsLay.setCheckText(text);
                break;
        }
    }
}
