package unnamed;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.manager.DnsHealthChecker;
import com.alibaba.pdns.manager.DnsHttpClient.HttpUtil;
import com.alibaba.pdns.manager.HttpDnsConstants;

import model.DnsServerEntry;

/**
 * One health probe: GETs the resolve URL up to PROBE_RETRY_COUNT times and reports success with
 * the round trip in milliseconds on the first DoH answer (a 200 with a JSON body), else failure
 * with 0. host, when set, is sent as the Host header.
 */
public final class DnsProbeTask implements Runnable {
    public final String url;
    public final String host;
    public final DnsServerEntry server;
    public final DnsHealthChecker.ProbeCallback callback;

    public DnsProbeTask(String url, String host, DnsServerEntry server, DnsHealthChecker.ProbeCallback callback) {
        this.url = url;
        this.host = host;
        this.server = server;
        this.callback = callback;
    }

    @Override
    public final void run() {
        for (int attempt = 0; attempt < HttpDnsConstants.PROBE_RETRY_COUNT; attempt++) {
            long start = System.nanoTime();
            try {
                DNSResolver.parseAnswer(HttpUtil.get(url, host), String.valueOf(HttpDnsConstants.TYPE_A));
                int rtt = (int) ((System.nanoTime() - start) / 1000000L);
                callback.onResult(true, rtt);
                return;
            } catch (Exception e) {
                HttpDnsLog.d("[HealthCheck] " + server.ip + " attempt " + (attempt + 1) + " failed: " + e);
            }
        }
        callback.onResult(false, 0);
    }
}
