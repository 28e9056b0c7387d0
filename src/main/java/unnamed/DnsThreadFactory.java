package unnamed;

import com.alibaba.pdns.executor.PdnsExecutors;

import java.util.concurrent.ThreadFactory;

/**
 * kind 0 (DNSServerManager's scheduler): daemon threads named "pdns-scheduler-N", numbered by
 * PdnsExecutors.threadCount, so the SDK's timers never keep the process alive.
 */
public final class DnsThreadFactory implements ThreadFactory {
    public final int kind;

    public DnsThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        switch (kind) {
            default:
                Thread thread = new Thread(runnable, "pdns-scheduler-" + PdnsExecutors.threadCount.incrementAndGet());
                thread.setDaemon(true);
                return thread;
        }
    }
}
