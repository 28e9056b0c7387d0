/*
 * Singleton provider for the configured servers. init stores the address arrays, builds
 * DnsServerEntry objects through updateServers and initServerLists, and checks the credentials and
 * health domain. It then copies the configured entries into the active lists and registers with
 * DNSServerManager and DnsHealthChecker. buildServerInfo picks a server and forms its resolve URL
 * with this provider's port. buildRequestPath forms the signed query string. fetchConfigList
 * starts a ProviderReloadTask on DnsThreadPool once it claims the ready flag.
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
import unnamed.LayFactory;

public class FusionDnsProvider extends BaseDnsProvider {

    public static volatile FusionDnsProvider instance;

    /**
     * Defaults to 443 in getInstance; init replaces it only with a non-empty value.
     */
    public String port;
    public boolean enabled;

    /**
     * Calling this creates the singleton and its health timer if they do not exist yet. Host, IPv4
     * and IPv6 lists are checked in that order and the first equal IP wins; null or empty input
     * gives false.
     */
    public static boolean isConfiguredHost(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }

        FusionDnsProvider provider = FusionDnsProvider.getInstance();
        // 去掉端口部分和 IPv6 的方括号
        String cleanHost = normalizeHost(host);
        // 先检查host配置的ip
        for (DnsServerEntry server : provider.getConfiguredHosts()) {
            if (server != null && cleanHost != null && cleanHost.equals(server.ip)) {
                return true;
            }
        }
        // 再检查ipv4
        for (DnsServerEntry server : provider.getConfiguredIpv4()) {
            if (server != null && cleanHost != null && cleanHost.equals(server.ip)) {
                return true;
            }
        }
        // 最后检查ipv6
        for (DnsServerEntry server : provider.getConfiguredIpv6()) {
            if (server != null && cleanHost != null) {
                String ip = server.ip;
                // 支持两种IPv6格式：[ip] 和 ip
                if (cleanHost.equals(ip) || ("[" + ip + "]").equals(cleanHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty host gives null. Without a scheme, a bracketed IPv6 host keeps only the part up to
     * its closing bracket, a bare IPv6 host is kept whole, and otherwise everything from the
     * first colon onward is cut off.
     */
    private static String normalizeHost(String host) {
        if (host.isEmpty()) {
            return null;
        }
        // Example without a scheme: host:8080 has one colon and becomes host, while a bare IPv6
        // form has several colons and is kept whole.
        int colonIndex = host.indexOf(':');
        if (colonIndex != -1) {
            int schemeIndex = host.indexOf("://");
            if (schemeIndex != -1) {
                schemeIndex += 3;
                if (colonIndex > schemeIndex) {
                    host = host.substring(0, colonIndex);
                }
            } else if (host.startsWith("[")) {
                int bracketIndex = host.indexOf(']');
                if (bracketIndex != -1) {
                    host = host.substring(0, bracketIndex + 1);
                }
            } else if (colonIndex == host.lastIndexOf(':')) {
                host = host.substring(0, colonIndex);
            }
        }
        if (host.startsWith("[") && host.endsWith("]")) {
            host = LayFactory.substring(1, 1, host);
        }
        return host;
    }

    public static FusionDnsProvider getInstance() {
        if (instance == null) {
            synchronized (FusionDnsProvider.class) {
                if (instance == null) {
                    // Every field is set and the health timer started before the volatile instance
                    // field is written, so other threads see a fully set provider.
                    FusionDnsProvider fusion = new FusionDnsProvider();
                    fusion.port = "443";
                    fusion.enabled = true;
                    fusion.ready = true;
                    fusion.startHealthCheck();
                    instance = fusion;
                }
            }
        }
        return instance;
    }

    /**
     * Afterwards the configured fields and the temp fields refer to the same lists, so a later
     * updateServers call also changes the configured servers. A family whose array is null or
     * empty keeps its previous temp list.
     */
    public final void initServerLists() {
        updateServers(HttpDnsConstants.TEMP_IPV4, ipv4Addresses);
        this.configuredIpv4 = tempIpv4Servers;

        updateServers(HttpDnsConstants.TEMP_IPV6, ipv6Addresses);
        this.configuredIpv6 = tempIpv6Servers;

        updateServers(HttpDnsConstants.TEMP_HOST, hostAddresses);
        this.configuredHosts = tempHostServers;
    }

    /**
     * Each failed check throws IllegalArgumentException, which the catch below prints and
     * swallows, so the caller sees no exception. Steps finished before that check stay applied:
     * with valid servers but an empty accessKeyId, the server lists and account id are already
     * set, but the active lists are not refreshed.
     */
    public void init(String[] ipv4Servers, String[] ipv6Servers, String[] hostServers, String port, String healthDomain, String accountId, String accessKeyId, String accessKeySecret) {
        try {
            // 添加服务器到对应池
            if (DnsArrayUtils.isNotEmpty(ipv4Servers)) {
                this.ipv4Addresses = ipv4Servers;
            }

            if (DnsArrayUtils.isNotEmpty(ipv6Servers)) {
                this.ipv6Addresses = ipv6Servers;
            }

            if (DnsArrayUtils.isNotEmpty(hostServers)) {
                this.hostAddresses = hostServers;
            }

            // 检查必要参数是否为空
            if (!DnsArrayUtils.isNotEmpty(this.ipv4Addresses) && !DnsArrayUtils.isNotEmpty(this.ipv6Addresses) && !DnsArrayUtils.isNotEmpty(this.hostAddresses)) {
                HttpDnsLog.e("Init:Please set the fusion DNS server address");
                throw new IllegalArgumentException("阿里融合DNS提醒您：请设置融合 DNS 服务器地址");
            }

            initServerLists();

            if (DnsArrayUtils.isNotEmpty(port)) {
                this.port = port;
            }

            // 配置accountID
            if (TextUtils.isEmpty(accountId) || TextUtils.equals(accountId, "")) {
                HttpDnsLog.e("Init:accountID can not be empty please fill in the correct" + "none on the console!");
                throw new IllegalArgumentException("DNSResolver Init accountID" + " can not be empty please fill in the correct" + "none on the console!");
            }
            this.setAccountId(accountId);


            // 配置 accessKeyId
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.equals(accessKeyId, "")) {
                HttpDnsLog.e("Init:accessKeyId can not be empty please fill in the correct" + "none on the console!");
                throw new IllegalArgumentException("DNSResolver Init accessKeyId" + " can not be empty please fill in the correct" + "none on the console!");
            }
            this.setAccessKeyId(accessKeyId);

            // 配置 accessKeySecret
            if (TextUtils.isEmpty(accessKeySecret) || TextUtils.equals(accessKeySecret, "")) {
                HttpDnsLog.e("Init:accessKeySecret can not be empty please fill in the correct" + "none on the console!");
                throw new IllegalArgumentException("DNSResolver Init accessKeySecret" + " can not be empty please fill in the correct" + "none on the console!");
            }
            this.setAccessKeySecret(accessKeySecret);


            HttpDnsLog.d("Init:Init FusionDNSProvider success。" + " | accountID:" + accountId + " | accessKeyId:" + accessKeyId + " | accessKeySecret:******");


            // 配置熔断服务器监控的domain字段
            if (TextUtils.isEmpty(healthDomain) || TextUtils.equals(healthDomain, "")) {
                HttpDnsLog.e("阿里融合DNS提醒您：请设置融合 DNS 健康检查域名");
                throw new IllegalArgumentException("阿里融合DNS提醒您：请设置融合 DNS 健康检查域名");
            }


            // Runs after every check has passed, so the active lists are rebuilt only from a
            // complete setup.
            this.refreshActiveLists();
            DNSServerManager.getInstance().setFusionFirst();
            DnsHealthChecker.getInstance().setHealthCheckDomain(healthDomain);
            HttpDnsLog.d("setHealthCheckDomain:" + healthDomain);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Only the list for the given type is cleared and refilled, and a null or empty array changes
     * nothing. An unknown type clears nothing, and its new entries join no list.
     */
    public final void updateServers(String type, String[] serverAddresses) {
        if (DnsArrayUtils.isNotEmpty(serverAddresses)) {

            if (TextUtils.equals(type, HttpDnsConstants.TEMP_IPV4)) {
                tempIpv4Servers.clear();
            } else if (TextUtils.equals(type, HttpDnsConstants.TEMP_IPV6)) {
                tempIpv6Servers.clear();
            } else if (TextUtils.equals(type, HttpDnsConstants.TEMP_HOST)) {
                tempHostServers.clear();
            }

            for (String ip : serverAddresses) {
                DnsServerEntry serverModel = new DnsServerEntry();
                serverModel.source = getSourceName();
                // Every entry starts with a 60 s TTL, score 0 and a nanoTime stamp.
                serverModel.ttl = (int) HttpDnsConstants.DEFAULT_TTL_SECONDS;
                serverModel.lastCheckNanos = System.nanoTime();
                serverModel.ip = ip;
                serverModel.type = type;
                serverModel.score = 0.0f;

                if (TextUtils.equals(serverModel.type, HttpDnsConstants.TEMP_IPV4)) {
                    tempIpv4Servers.add(serverModel);
                } else if (TextUtils.equals(serverModel.type, HttpDnsConstants.TEMP_IPV6)) {
                    tempIpv6Servers.add(serverModel);
                } else if (TextUtils.equals(serverModel.type, HttpDnsConstants.TEMP_HOST)) {
                    tempHostServers.add(serverModel);
                }
            }
        }
    }


    /**
     * Passes no callback, so the outcome is not reported.
     */
    public void reload() {
        fetchConfigList(null);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPort() {
        return port;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


@Override
public Map<String, Object> buildServerInfo(int retryCount) {

    // retryCount goes to selectServer as it is. Values of 3 or more, including
    // TYPE_AAAA (28), therefore go straight to the host-or-IPv4 fallback. Returns null when
    // nothing is available.
    DnsServerEntry server = selectServer(retryCount);
    if (server == null) {
        return null;
    }

    String hostAddress = server.getHost();

    StringBuffer urlBuffer = new StringBuffer();
    if (DNSResolver.getSchemaType().equals(HttpDnsConstants.SCHEMA_HTTP)) {
        urlBuffer.append(HttpDnsConstants.HTTP_SCHEME_PREFIX);
    } else if (DNSResolver.getSchemaType().equals(HttpDnsConstants.SCHEMA_HTTPS)) {
        urlBuffer.append(HttpDnsConstants.HTTPS_SCHEME_PREFIX);
    }

    // Example: with HTTPS, host h and port 443 the URL is the https prefix, h, a colon, 443 and
    // then /resolve?. A schema type other than http or https leaves the URL without a scheme.
    urlBuffer.append(hostAddress).append(":" + port).append(HttpDnsConstants.RESOLVE_PATH);

    HashMap<String, Object> map = new HashMap<>();
    // Callers read the entry, the URL and the source back by these three keys.
    map.put("DNSServerIPModel", server);
    map.put("URL", urlBuffer.toString());
    map.put("Source", getSourceName());

    return map;
}

@Override
public String buildRequestPath(String queryDomain, String queryParams) {


    // Starts with an ampersand, so after RESOLVE_PATH the URL reads /resolve?&name= followed by
    // the domain.
    StringBuffer queryPath = new StringBuffer("&name=");

    long dnsServiceTime = DNSResolver.serverTimeOffset.longValue();
    // The timestamp is local epoch seconds plus the offset held in DNSResolver.serverTimeOffset. For
    // example, 1000 plus 5 gives ts 1005.
    Long timeSecond = (System.currentTimeMillis() / 1000L) + dnsServiceTime;

    String uid = getAccountId();
    String accessKeySecret = getAccessKeySecret();
    String accessKeyId = getAccessKeyId();
    // The signature input joins account id, secret, timestamp, queried domain and access key id
    // with no separators, in that order. The SHA-256 digest is sent as key, and the secret itself
    // is not appended.
    String key = uid + accessKeySecret + timeSecond + queryDomain + accessKeyId;
    String encryptedKey = DigestUtils.hash(key, "SHA-256");

    queryPath.append(queryDomain);
    queryPath.append(HttpDnsConstants.PARAM_TYPE);
    queryPath.append(queryParams);
    queryPath.append(HttpDnsConstants.PARAM_UID);
    queryPath.append(uid);
    queryPath.append(HttpDnsConstants.PARAM_PF);
    queryPath.append(HttpDnsConstants.PLATFORM_ANDROID);
    queryPath.append(HttpDnsConstants.PARAM_SV);
    queryPath.append(HttpDnsConstants.SDK_VERSION);
    queryPath.append(HttpDnsConstants.PARAM_TS);
    queryPath.append(timeSecond);
    queryPath.append(HttpDnsConstants.PARAM_KEY);
    queryPath.append(encryptedKey);
    queryPath.append(HttpDnsConstants.PARAM_ACCESS_KEY_ID);
    queryPath.append(accessKeyId);
    // 设备标识
    queryPath.append(HttpDnsConstants.PARAM_DID);
    queryPath.append(DNSResolver.getSessionId());

    // Both optional parameters come after the device identifier. The subnet is added only when
    // non-empty, and getEdnsSubnet must not return null.
    if (DNSResolver.getEnableShort()) {
        queryPath.append(HttpDnsConstants.PARAM_SHORT);
    }
    // EDNS_Client_SubNet
    if (DNSResolver.getEdnsSubnet().length() > 0) {
        queryPath.append(HttpDnsConstants.PARAM_EDNS_CLIENT_SUBNET);
        queryPath.append(DNSResolver.getEdnsSubnet());
    }

    return queryPath.toString();

}

@Override
public String getSourceName() {
    return "FusionDNS";
}

public void fetchConfigList(ReloadCallback callback) {

    // The network check comes first, so a call made while offline reports failure without touching
    // ready.
    boolean isAvailable = NetworkStatusChecker.isNetworkAvailable();
    String msg = "Please check the network and use it after confirming it is normal!";
    if (!isAvailable) {
        Logger.e("-------------------->>", msg);
        HttpDnsLog.d("getDNSConfigList:" + msg);
        if (callback != null) {
            callback.onResult(false, new Exception(msg));
        }
        return;
    }

    boolean claimed;
    // ready is read and cleared under the instance lock, so one caller alone can claim it. While
    // it stays false, every further call reports failure through the callback and returns.
    synchronized (this) {
        claimed = ready;
        if (claimed) {
            ready = false;
        }
    }

    if (!claimed) {
        if (callback != null) {
            callback.onResult(false, new Exception("Already reloading or not ready"));
        }
        return;
    }

    ProviderReloadTask task = new ProviderReloadTask(this, callback);
    // The reload runs on DnsThreadPool, so this method returns before it finishes.
    DnsThreadPool.getInstance().execute(task);
}


}
