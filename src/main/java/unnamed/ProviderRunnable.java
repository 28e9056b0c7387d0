/*
 * Runs as a task keyed by kind; only kind 2 does work, casting target to PublicDnsProvider, and
 * any other kind returns at once. Kind 2 builds the query URL from a selected server and the
 * resolver's scheme, and parses the JSON answer into three address lists. It takes the smallest
 * positive record TTL and hands each list to replaceServers along with its provider temp list and
 * active pool.
 */
package unnamed;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.DnsHttpClient.HttpUtil;
import com.alibaba.pdns.manager.HttpDnsConstants;
import com.alibaba.pdns.manager.PublicDnsProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.DnsServerEntry;

/**
 * kind 2 (PublicDnsProvider.refreshServerIps): reloads the provider's server list. It asks the
 * current server for the SRV records of the SDK's service name (HttpDnsConstants.SRV_CONFIG_PATH);
 * each record "priority weight port target" names a server, its port kept unless it is the
 * scheme's default. A list that comes back unchanged, or with no server of a kind, keeps its
 * entries and only starts a new TTL; a changed one replaces them (new entries are added before the
 * old ones go, so a pool is never empty). A failed request changes nothing, and the next minute's
 * check tries again.
 */
public final class ProviderRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ProviderRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                PublicDnsProvider provider = (PublicDnsProvider) target;
                try {
                    // With no server to ask, the task ends without a request and nothing changes.
                    DnsServerEntry server = provider.selectServer(0);
                    if (server == null) {
                        break;
                    }
                    // If the scheme matches neither constant, no prefix is added and the URL
                    // starts with the host.
                    String scheme = DNSResolver.getSchemaType();
                    StringBuilder url = new StringBuilder();
                    if (HttpDnsConstants.SCHEMA_HTTP.equals(scheme)) {
                        url.append(HttpDnsConstants.HTTP_SCHEME_PREFIX);
                    } else if (HttpDnsConstants.SCHEMA_HTTPS.equals(scheme)) {
                        url.append(HttpDnsConstants.HTTPS_SCHEME_PREFIX);
                    }
                    url.append(server.getHost()).append(HttpDnsConstants.SRV_CONFIG_PATH);

                    // A body that is not JSON throws here and lands in the catch, leaving every
                    // list as it was.
                    JSONObject json = new JSONObject(HttpUtil.get(url.toString(), null));
                    JSONArray records = json.optJSONArray("Answer");
                    // Any scheme other than HTTP counts 443 as the default port.
                    String defaultPort = HttpDnsConstants.SCHEMA_HTTP.equals(scheme) ? "80" : "443";
                    List<String> ipv4 = new ArrayList<>();
                    List<String> ipv6 = new ArrayList<>();
                    List<String> hosts = new ArrayList<>();
                    int ttl = 0;
                    // A nonzero Status or a missing Answer array yields three empty lists, which
                    // replaceServers keeps as they are.
                    if (json.optInt("Status", 0) == 0 && records != null) {
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject record = records.getJSONObject(i);
                            // Example: "10 60 8443 dns.example.com." splits into four parts.
                            // Priority and weight are not used, the host loses its trailing dot,
                            // and 8443 differs from 443, so the entry becomes
                            // "dns.example.com:8443".
                            String[] parts = record.optString("data").trim().split("\\s+");
                            // Type 33 is the DNS SRV record type; other records, and data with
                            // fewer than four fields, are skipped.
                            if (record.optInt("type") != 33 || parts.length < 4) {
                                continue;
                            }
                            String host = parts[3].endsWith(".") ? parts[3].substring(0, parts[3].length() - 1) : parts[3];
                            String port = parts[2].equals(defaultPort) ? "" : ":" + parts[2];
                            // A colon marks an IPv6 literal, bracketed so a port can follow, e.g.
                            // "[2001:db8::1]:853". Four dot-separated groups of one to three
                            // digits count as IPv4, and anything else is a host name.
                            if (host.indexOf(':') >= 0) {
                                ipv6.add("[" + host + "]" + port);
                            } else if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                                ipv4.add(host + port);
                            } else {
                                hosts.add(host + port);
                            }
                            int recordTtl = record.optInt("TTL", 0);
                            // Keeps the smallest positive TTL: records with 300, 0 and 120 give
                            // 120. If none is positive, DEFAULT_TTL_SECONDS is used.
                            if (recordTtl > 0 && (ttl == 0 || recordTtl < ttl)) {
                                ttl = recordTtl;
                            }
                        }
                    }
                    int listTtl = ttl > 0 ? ttl : (int) HttpDnsConstants.DEFAULT_TTL_SECONDS;
                    // All three lists share the one TTL.
                    replaceServers(provider, HttpDnsConstants.TEMP_IPV4, ipv4, provider.tempIpv4Servers, provider.activeIpv4, listTtl);
                    replaceServers(provider, HttpDnsConstants.TEMP_IPV6, ipv6, provider.tempIpv6Servers, provider.activeIpv6, listTtl);
                    replaceServers(provider, HttpDnsConstants.TEMP_HOST, hosts, provider.tempHostServers, provider.activeHosts, listTtl);
                    HttpDnsLog.d("getServerIPListWithTtlExpire: ipv4 " + ipv4 + " ipv6 " + ipv6 + " host " + hosts);
                } catch (Exception | Error e) {
                    HttpDnsLog.d("getServerIPListWithTtlExpire failed: " + e);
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

    /**
     * configured is the provider's temp list, which its configured list is; active is the pool in
     * use.
     */
    public static void replaceServers(PublicDnsProvider provider, String type, List<String> addresses,
                                      CopyOnWriteArrayList<DnsServerEntry> configured,
                                      CopyOnWriteArrayList<DnsServerEntry> active, int ttl) {
        List<String> current = new ArrayList<>();
        for (DnsServerEntry entry : configured) {
            current.add(entry.ip);
        }
        // Compared as ordered lists, so the same addresses in a different order count as changed.
        if (addresses.isEmpty() || addresses.equals(current)) {
            long now = System.nanoTime();
            for (DnsServerEntry entry : configured) {
                // An unchanged list only restarts its TTL clock from now.
                entry.lastCheckNanos = now;
                entry.ttl = ttl;
            }
            return;
        }
        // Removing these snapshots after addServerList leaves in configured only what that call
        // put there.
        List<DnsServerEntry> oldConfigured = new ArrayList<>(configured);
        List<DnsServerEntry> oldActive = new ArrayList<>(active);
        provider.addServerList(type, addresses.toArray(new String[0]));
        configured.removeAll(oldConfigured);
        for (DnsServerEntry entry : configured) {
            entry.ttl = ttl;
        }
        // New entries go in before the old ones leave, so the pool is never empty in between.
        // Every entry that was active at snapshot time is then dropped, whether or not it came
        // from configured.
        active.addAll(configured);
        active.removeAll(oldActive);
    }
}
