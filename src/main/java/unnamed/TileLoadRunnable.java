package unnamed;

import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.DNSServerManager;

/**
 * kind 4 (DNSServerManager's task, every minute): reloads the providers' config once the refresh
 * interval has passed, and the public provider's server list once its TTL has run out. A throw is
 * caught, so the schedule goes on.
 */
public final class TileLoadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TileLoadRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                DNSServerManager manager = (DNSServerManager) target;
                try {
                    if (manager.isRefreshNeeded()) {
                        manager.lastUpdateNanos = System.nanoTime();
                        manager.refreshServers();
                    }
                    if (manager.publicProvider.isConfigured()) {
                        manager.publicProvider.refreshIfExpired();
                    }
                } catch (Exception | Error e) {
                    if (Logger.IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
