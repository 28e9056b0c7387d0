package unnamed;

import com.alibaba.pdns.DnsArrayUtils;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.BaseDnsProvider;
import com.alibaba.pdns.manager.DnsHealthChecker;
import com.alibaba.pdns.manager.HttpDnsConstants;

/**
 * kind 21 (PybSharePop): closes the share popup once a share was sent.
 * kind 29 (BaseDnsProvider's health check, every minute): probes the servers that the circuit
 * breaker moved to the backup lists, with an A query for the health-check domain; the
 * ProbeResultHandler of each puts it back when it answers. Nothing is probed until a health-check
 * domain is set. A throw is caught, so the schedule goes on.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 29: {
                BaseDnsProvider provider = (BaseDnsProvider) target;
                try {
                    if (DnsArrayUtils.isNotEmpty(DnsHealthChecker.getInstance().getHealthCheckDomain())) {
                        provider.probeServers(provider.getBackupIpv4(), HttpDnsConstants.TYPE_A);
                        provider.probeServers(provider.getBackupIpv6(), HttpDnsConstants.TYPE_A);
                        provider.probeServers(provider.getBackupHosts(), HttpDnsConstants.TYPE_A);
                    }
                } catch (Exception | Error e) {
                    if (Logger.IS_DEBUG) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 21:
                // the share popup's share animation ended: the popup closes
                ((com.zensavan.fsk.met.FsPopWin) target).dis();
                break;
            default:
                break;
        }
    }
}
