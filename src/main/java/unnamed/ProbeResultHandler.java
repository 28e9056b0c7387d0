package unnamed;

import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.manager.BaseDnsProvider;
import com.alibaba.pdns.manager.DNSServerManager;
import com.alibaba.pdns.manager.DnsHealthChecker;
import com.alibaba.pdns.manager.HttpDnsConstants;

import java.util.concurrent.CopyOnWriteArrayList;

import model.DnsServerEntry;

/**
 * The result of one health probe of a server. A success clears its failures, scores it by the
 * round trip (1000 less the milliseconds, at least 0) and, once it has MIN_COUNT successes in a
 * row, moves it from the backup list back into the active pool of its type (the reverse of
 * DispatchTask's circuit break). A failure counts against it and leaves it where it is.
 */
public final class ProbeResultHandler implements DnsHealthChecker.ProbeCallback {
    public final BaseDnsProvider provider;
    public final DnsServerEntry server;

    public ProbeResultHandler(BaseDnsProvider provider, DnsServerEntry server) {
        this.provider = provider;
        this.server = server;
    }

    @Override
    public void onResult(boolean isSuccess, int rtt) {
        if (!isSuccess) {
            synchronized (server) {
                server.successCount = 0;
                server.failureCount++;
                server.setLastFailureNanos(System.nanoTime());
            }
            HttpDnsLog.d("[熔断系统] 探测失败: " + server.ip);
            return;
        }
        boolean restore;
        synchronized (server) {
            server.failureCount = 0;
            server.successCount++;
            restore = server.successCount >= HttpDnsConstants.MIN_COUNT;
        }
        DNSServerManager.getInstance().updateIpScore(server, Math.max(0, 1000 - rtt));
        if (!restore) {
            return;
        }
        CopyOnWriteArrayList<DnsServerEntry> activeList;
        CopyOnWriteArrayList<DnsServerEntry> backupList;
        if (HttpDnsConstants.TEMP_IPV6.equals(server.type)) {
            activeList = provider.getActiveIpv6();
            backupList = provider.getBackupIpv6();
        } else if (HttpDnsConstants.TEMP_IPV4.equals(server.type)) {
            activeList = provider.getActiveIpv4();
            backupList = provider.getBackupIpv4();
        } else {
            activeList = provider.getActiveHosts();
            backupList = provider.getBackupHosts();
        }
        if (backupList.remove(server)) {
            server.available = true;
            activeList.addIfAbsent(server);
            HttpDnsLog.d("[熔断系统] 恢复: " + server.ip + " (rtt " + rtt + "ms)");
        }
    }
}
