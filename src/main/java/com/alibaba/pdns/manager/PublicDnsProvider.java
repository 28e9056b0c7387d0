/*
 * Supplies the public DNS servers and the query strings and URLs used to resolve through them. A
 * lazily built singleton seeds its server lists from fixed addresses and a host read from a system
 * property, then marks itself ready. init stores the account credentials, and buildServerInfo and
 * buildRequestPath together give a query's URL. reloadConfig and refreshServerIps hand network
 * work to the shared thread pool. The ready flag also guards reloads so only one runs at a time;
 * PublicReloadTask sets it back when done.
 */
package com.alibaba.pdns.manager;

import android.text.TextUtils;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.DigestUtils;
import com.alibaba.pdns.DnsArrayUtils;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.net.networktype.status.NetworkStatusChecker;
import com.alibaba.pdns.pools.DnsThreadPool;

import java.util.HashMap;
import java.util.Map;

import model.DnsServerEntry;
import unnamed.ProviderRunnable;

public class PublicDnsProvider extends BaseDnsProvider {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * provider.
     */
    public static volatile PublicDnsProvider instance;

    public PublicDnsProvider() {
        String[] ipv4Addresses = this.ipv4Addresses = new String[]{PUBLIC_DNS_IPV4_PRIMARY, PUBLIC_DNS_IPV4_SECONDARY};
        String[] ipv6Addresses = this.ipv6Addresses = new String[]{PUBLIC_DNS_IPV6_PRIMARY, PUBLIC_DNS_IPV6_SECONDARY};
        // The host can be overridden with the pdns.host system property.
        String[] hostAddresses = this.hostAddresses = new String[]{System.getProperty("pdns.host", "dns.alidns.com")};
        // Each addServerList call fills a temp list. The configured list is then set to that same
        // list object, so a later change to one shows in the other.
        addServerList("temp_ipv4", ipv4Addresses);
        this.configuredIpv4 = this.tempIpv4Servers;
        addServerList("temp_ipv6", ipv6Addresses);
        this.configuredIpv6 = this.tempIpv6Servers;
        addServerList("temp_host", hostAddresses);
        this.configuredHosts = this.tempHostServers;
        // Active lists are rebuilt only after all three configured lists are set. ready is set
        // last, which lets tryStartReload accept a reload.
        this.refreshActiveLists();
        this.ready = true;
    }

    public static PublicDnsProvider getInstance() {
        if (instance == null) {
            synchronized (PublicDnsProvider.class) {
                if (instance == null) {
                    instance = new PublicDnsProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public String getSourceName() {
        return "PublicDNS";
    }

    /**
     * Appends the unsigned query parameters to sb and returns the whole buffer, so any text
     * already in sb is part of the result. With an empty sb the result starts with "&name=" and
     * carries no timestamp or key.
     */
    public static String appendBaseParams(StringBuffer sb, String domain, String queryType, String accountId) {
        sb.append("&name=");
        sb.append(domain);
        sb.append("&type=");
        sb.append(queryType);
        sb.append("&uid=");
        sb.append(accountId);
        sb.append("&pf=");
        sb.append("android");
        sb.append("&sv=");
        sb.append("2.3.0");
        if (DNSResolver.getEnableShort()) {
            sb.append("&short=1");
        }

        return sb.toString();
    }

    @Override
    public String buildRequestPath(String domain, String queryType) {
        StringBuffer sb = new StringBuffer();
        // Server time in seconds, formed as local epoch seconds plus the offset held in
        // DNSResolver.serverTimeOffset. For example, 1000 local seconds with an offset of 5 gives ts
        // 1005.
        Long ts = System.currentTimeMillis() / 1000L + DNSResolver.serverTimeOffset.longValue();
        String accountid = this.getAccountId();
        String aksecrt = this.getAccessKeySecret();
        String accessKeyId = this.getAccessKeyId();
        // Without a secret, or with a secret but no access key id, the request is unsigned; the
        // signed form needs both credentials.
        if (TextUtils.isEmpty(aksecrt) || TextUtils.equals(aksecrt, "")) {
            return appendBaseParams(sb, domain, queryType, accountid);
        } else if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.equals(accessKeyId, "")) {
            // Signed request: key = SHA-256(accountId + secret + ts + domain + accessKeyId)
            StringBuffer keyInput = new StringBuffer();
            keyInput.append(accountid).append(aksecrt).append(ts).append(domain).append(accessKeyId);
            String key = DigestUtils.hash(keyInput.toString(), "SHA-256");
            sb.append("&name=");
            sb.append(domain);
            sb.append("&type=");
            sb.append(queryType);
            sb.append("&uid=");
            sb.append(accountid);
            sb.append("&pf=android&sv=2.3.0");
            // The same ts value that went into the hash is sent, so the key and timestamp match.
            sb.append("&ts=");
            sb.append(ts);
            sb.append("&key=");
            sb.append(key);
            sb.append("&ak=");
            sb.append(accessKeyId);
            sb.append("&did=");
            sb.append(DNSResolver.getSessionId());
            if (DNSResolver.getEnableShort()) {
                sb.append("&short=1");
            }

            // The client subnet is sent only on the signed path and only when it is non-empty.
            if (DNSResolver.getEdnsSubnet().length() > 0) {
                sb.append("&edns_client_subnet=");
                sb.append(DNSResolver.getEdnsSubnet());
            }

            return sb.toString();
        } else {
            return appendBaseParams(sb, domain, queryType, accountid);
        }
    }

    /**
     * Wraps each address in a DnsServerEntry with a 60-second TTL, a score of 0, the current
     * nanoTime as its check time and this provider's source name. Each entry is added to the temp
     * list chosen by type. An empty array adds nothing, and a type other than the three temp names
     * builds entries but stores none.
     */
    public final void addServerList(String type, String[] ips) {
        if (DnsArrayUtils.isNotEmpty(ips)) {
            int count = ips.length;
            for (int index = 0; index < count; ++index) {
                String ip = ips[index];

                DnsServerEntry model = new DnsServerEntry();
                model.source = this.getSourceName();
                model.ttl = 60;
                model.lastCheckNanos = System.nanoTime();
                model.ip = ip;
                model.type = type;
                model.score = 0.0F;
                if (TextUtils.equals(type, "temp_ipv4")) {
                    this.tempIpv4Servers.add(model);
                } else if (TextUtils.equals(type, "temp_ipv6")) {
                    this.tempIpv6Servers.add(model);
                } else if (TextUtils.equals(type, "temp_host")) {
                    this.tempHostServers.add(model);
                }
            }

        }
    }

    /**
     * Judges freshness from one entry: the first element of the first non-empty list among
     * configured IPv4, configured IPv6, configured hosts and the IPv4 pool. With no entry at all
     * it reports not expired.
     */
    public boolean isTtlExpired() {
        DnsServerEntry ipModel = null;
        if (DnsArrayUtils.isNotEmpty(this.configuredIpv4)) {
            ipModel = this.configuredIpv4.get(0);
        } else if (DnsArrayUtils.isNotEmpty(this.configuredIpv6)) {
            ipModel = this.configuredIpv6.get(0);
        } else if (DnsArrayUtils.isNotEmpty(this.configuredHosts)) {
            ipModel = this.configuredHosts.get(0);
        } else if (DnsArrayUtils.isNotEmpty(this.ipv4Pool)) {
            ipModel = this.ipv4Pool.get(0);
        }

        if (ipModel != null) {
            long lastUpdateTime = ipModel.lastCheckNanos;
            long passedTime;
            // Elapsed time is truncated to whole seconds and must exceed the TTL strictly. An
            // entry checked 60.9 seconds ago with TTL 60 counts as 60 and is still fresh, while
            // one checked 61 seconds ago is expired.
            passedTime = (int) ((System.nanoTime() - lastUpdateTime) / 1E09);
            int ttl = ipModel.ttl;
            // A TTL of 0 falls back to 60 seconds
            if (ttl == 0) {
                ttl = 60;
            }

            if (passedTime > ttl) {
                return true;
            }
        }

        return false;
    }

    public void refreshIfExpired() {
        if (this.isTtlExpired())
            refreshServerIps(true);
    }

    public void refresh() {
        // No callback is passed, so the reload outcome is not reported to the caller.
        reloadConfig(null);
    }

    /**
     * Builds the base URL for one attempt from the server chosen by retryCount: scheme, the
     * entry's host, then "/resolve?". It returns the entry, the URL and the source name under the
     * keys "DNSServerIPModel", "URL" and "Source".
     */
    @Override
    public Map<String, Object> buildServerInfo(int retryCount) {
        // Returns null when no server is available for this attempt.
        DnsServerEntry serverIpModel = selectServer(retryCount);
        if (serverIpModel == null) {
            return null;
        }
        String host = serverIpModel.getHost();
        StringBuffer urlBuffer = new StringBuffer();
        if (DNSResolver.getSchemaType().equals("http")) {
            urlBuffer.append("http://");
        } else if (DNSResolver.getSchemaType().equals("https")) {
            urlBuffer.append("https://");
        }
        urlBuffer.append(host).append("/resolve?");
        HashMap<String, Object> res = new HashMap<>();
        res.put("DNSServerIPModel", serverIpModel);
        res.put("URL", urlBuffer.toString());
        res.put("Source", getSourceName());
        return res;
    }

    /**
     * Validates and stores the credentials in this order: account id, access key id, then secret.
     * Each value is stored before the next is checked, so a missing later value throws
     * IllegalArgumentException after the earlier ones are already set. On success the secret is
     * masked in the log and the server manager is switched to public-first.
     */
    public void init(String accountId, String accessKeyId, String accessKeySecret) {
        try {
            if (!(TextUtils.isEmpty(accountId) || TextUtils.equals(accountId, ""))) {
                this.setAccountId(accountId);
            } else {
                HttpDnsLog.e("Init:accountID can not be empty please fill in the correctnone on the console!");
                throw new IllegalArgumentException("DNSResolver Init accountID can not be empty please fill in the correctnone on the console!");
            }

            if (!(TextUtils.isEmpty(accessKeyId) || TextUtils.equals(accessKeyId, ""))) {
                this.setAccessKeyId(accessKeyId);
            } else {
                HttpDnsLog.e("Init:accessKeyId can not be empty please fill in the correctnone on the console!");
                throw new IllegalArgumentException("DNSResolver Init accessKeyId can not be empty please fill in the correctnone on the console!");
            }

            if (!(TextUtils.isEmpty(accessKeySecret) || TextUtils.equals(accessKeySecret, ""))) {
                this.setAccessKeySecret(accessKeySecret);
            } else {
                HttpDnsLog.e("Init:accessKeySecret can not be empty please fill in the correctnone on the console!");
                throw new IllegalArgumentException("DNSResolver Init accessKeySecret can not be empty please fill in the correctnone on the console!");
            }

            String msg = "Init:Init PublicDNSProvider success。 | accountID:" + accountId + " | accessKeyId:" + accessKeyId + " | accessKeySecret:******";
            HttpDnsLog.d(msg);
            DNSServerManager.getInstance().setPublicFirst();
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports failure to the callback at once when there is no network or another reload holds the
     * guard. Otherwise the callback is invoked later from PublicReloadTask on a pool thread.
     */
    public void reloadConfig(ReloadCallback callback) {
        if (!NetworkStatusChecker.isNetworkAvailable()) {
            String msg = "Please check the network and use it after confirming it is normal!";
            Logger.e("-------------------->>", msg);
            HttpDnsLog.d("getDNSConfigList:" + msg);
            if (callback != null) {
                callback.onResult(false, new Exception(msg));
            }
        } else if (this.tryStartReload()) {
            DnsThreadPool.getExecutor().execute(new PublicReloadTask(this, callback));
        } else {
            if (callback != null) {
                callback.onResult(false, new Exception("Already reloading or not ready"));
            }
        }
    }

    /**
     * Tests and clears ready under the instance lock, so two callers cannot both start a reload.
     * PublicReloadTask sets ready back in its finally block.
     */
    private synchronized boolean tryStartReload() {
        if (!this.ready) {
            return false;
        }
        this.ready = false;
        return true;
    }

    /**
     * Only logs when the network is down. Otherwise it records auth in paused and hands a
     * ProviderRunnable for this provider to the thread pool.
     */
    public void refreshServerIps(boolean auth) {
        if (!NetworkStatusChecker.isNetworkAvailable()) {
            String msg = "Please check the network and use it after confirming it is normal!";
            Logger.e("-------------------->>", msg);
            HttpDnsLog.d("getServerIPListWithTtlExpire:" + msg);
        } else {
            this.paused = auth;

            DnsThreadPool.getExecutor().execute(new ProviderRunnable(this, 2));
        }
    }
}
