/*
 * Keeps per-family server lists for a DNS provider and picks the server for each query. Configured
 * lists are the source: refreshActiveLists copies their entries into the active lists and resets
 * their counters. selectServer then reads the active lists together with DNSResolver's address
 * mode and IPv6 switch to choose a type, and getServerByType returns the head of that list.
 * startHealthCheck creates a scheduled executor once. probeServers and submitServerCheck hand
 * single servers to the health checker or to a one-thread executor. Subclasses supply the source
 * name, request path and server info.
 */
package com.alibaba.pdns.manager;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.DnsArrayUtils;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import model.DnsServerEntry;
import unnamed.DelayedAction;
import unnamed.DispatchTask;
import unnamed.ProbeResultHandler;

/**
 * DNS 解析管理抽象基类
 */
public abstract class BaseDnsProvider implements DnsProvider {

    /**
     * Same values as HttpDnsConstants.TEMP_IPV4, TEMP_IPV6 and TEMP_HOST, the tags that
     * updateServers puts on each DnsServerEntry.
     */
    public static final String TEMP_IPV4_TYPE = "temp_ipv4";

    public static final String TEMP_IPV6_TYPE = "temp_ipv6";

    public static final String TEMP_HOST_TYPE = "temp_host";

    // 公共 DNS 服务器地址 (settings: Java system properties, defaulting to the public servers)
    protected static final String PUBLIC_DNS_IPV4_PRIMARY = System.getProperty("pdns.ipv4.primary", "223.5.5.5");
    /**
     * Read once when the class loads, so changing the system properties later has no effect;
     * DnsHealthChecker compares server IPs against the two IPv4 values.
     */
    protected static final String PUBLIC_DNS_IPV4_SECONDARY = System.getProperty("pdns.ipv4.secondary", "223.6.6.6");
    protected static final String PUBLIC_DNS_IPV6_PRIMARY = System.getProperty("pdns.ipv6.primary", "[2400:3200::1]");
    protected static final String PUBLIC_DNS_IPV6_SECONDARY = System.getProperty("pdns.ipv6.secondary", "[2400:3200:baba::1]");
    protected static final String DEFAULT_HEALTH_DOMAIN = "dns.alidns.com";

    // 配置的 IPv4、IPv6、Host 服务器地址
    protected String[] ipv4Addresses;
    /**
     * Raw address arrays; FusionDnsProvider.init keeps the previous array when a new one is empty,
     * and updateServers turns each array into entries.
     */
    protected String[] ipv6Addresses;
    protected String[] hostAddresses;

    // 临时服务器池
    public CopyOnWriteArrayList<DnsServerEntry> ipv4Pool = new CopyOnWriteArrayList<>();
    /**
     * Filled by FusionDnsProvider.updateServers; initServerLists then points the configured fields
     * at these same list objects, so later changes to one show in the other.
     */
    public CopyOnWriteArrayList<DnsServerEntry> tempIpv4Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> tempIpv6Servers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> tempHostServers = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<DnsServerEntry> configuredIpv4 = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> configuredIpv6 = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> configuredHosts = new CopyOnWriteArrayList<>();

    // 当前可用服务器池
    public CopyOnWriteArrayList<DnsServerEntry> activeIpv4 = new CopyOnWriteArrayList<>();
    /**
     * Read by selectServer, hasAvailableServers and getServerByType; the setters below replace the
     * list object, and refreshActiveLists clears and refills whichever object the field holds at
     * that moment.
     */
    public CopyOnWriteArrayList<DnsServerEntry> activeIpv6 = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> activeHosts = new CopyOnWriteArrayList<>();

    // 备用服务器池
    public CopyOnWriteArrayList<DnsServerEntry> backupIpv4 = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> backupIpv6 = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<DnsServerEntry> backupHosts = new CopyOnWriteArrayList<>();

    // 单线程任务执行器
    public final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();

    protected String accountId;
    protected String accessKeyId;
    protected String accessKeySecret;
    protected double loadFactor;

    /**
     * Set true by the constructor; FusionDnsProvider.fetchConfigList clears it under the instance
     * lock as a claim, so while it is false no new reload starts.
     */
    public boolean ready;

    protected int refreshIntervalSeconds = 60;
    /**
     * Written on each getServerByType pick and read by isRefreshDue; nanoTime values mean
     * something only as differences.
     */
    public long lastCheckNanos = 0;
    public ScheduledExecutorService healthCheckExecutor;

    public boolean paused = false;

    /**
     * Field initializers have already created the lists, so refreshActiveLists runs on empty
     * configured lists here and leaves every active list empty.
     */
    public BaseDnsProvider() {
        this.ready = true;
        refreshActiveLists();
    }

    /**
     * Active and configured lists share the same entry objects after refreshActiveLists, so
     * resetting through one list also resets what the other sees.
     */
    public static void resetServerStates(CopyOnWriteArrayList<DnsServerEntry> pool) {
        for (DnsServerEntry server : pool) {
            server.available = true;
            server.failureCount = 0;
            server.successCount = 0;
        }
    }

    /**
     * retryCount is unboxed, so it must not be null. Example: mode 3 with IPv6 enabled and
     * retryCount 0 picks AAAA when activeIpv6 has entries, else host when activeHosts has entries,
     * else A; retry 1 or 2 picks A, or host when activeIpv4 is empty. The chosen type can still
     * name an empty list, and then getServerByType returns null.
     */
    public DnsServerEntry selectServer(Integer retryCount) {

        // From the third retry on (MAX_RETRY_COUNT is 3) the address mode is ignored: host servers
        // if any, otherwise IPv4.
        if (retryCount >= HttpDnsConstants.MAX_RETRY_COUNT) {
            int fallbackType = activeHosts.isEmpty() ? HttpDnsConstants.TYPE_A : HttpDnsConstants.TYPE_HOST;
            return getServerByType(fallbackType);
        }

        int connectType;
        switch (DNSResolver.addressMode) {
            case 0:
                connectType = activeHosts.isEmpty() ? HttpDnsConstants.TYPE_A : HttpDnsConstants.TYPE_HOST;
                break;
            case 1:
                connectType = activeIpv4.isEmpty() ? HttpDnsConstants.TYPE_HOST : HttpDnsConstants.TYPE_A;
                break;
            case 2:
                connectType = activeIpv6.isEmpty() ? HttpDnsConstants.TYPE_HOST : HttpDnsConstants.TYPE_AAAA;
                break;
            case 3:

                // 如果开启ipv6解析权限
                if (DNSResolver.getEnableIPv6()) {

                    if (retryCount == 0) {
                        if (!activeIpv6.isEmpty()) {
                            connectType = HttpDnsConstants.TYPE_AAAA;
                        } else {
                            connectType = activeHosts.isEmpty() ? HttpDnsConstants.TYPE_A : HttpDnsConstants.TYPE_HOST;
                        }
                    } else {
                        connectType = activeIpv4.isEmpty() ? HttpDnsConstants.TYPE_HOST : HttpDnsConstants.TYPE_A;
                    }
                } else {
                    // 只获取 ipv4
                    connectType = activeIpv4.isEmpty() ? HttpDnsConstants.TYPE_HOST : HttpDnsConstants.TYPE_A;
                }
                break;

            default:
                connectType = activeHosts.isEmpty() ? HttpDnsConstants.TYPE_A : HttpDnsConstants.TYPE_HOST;
                break;
        }
        return getServerByType(connectType);
    }

    @Override
    public boolean hasAvailableServers() {

        // Matches the lists selectServer can reach in each mode: modes 0, 1 and unknown accept
        // IPv4 or host entries, mode 2 IPv6 or host, and mode 3 adds IPv6 only when it is enabled.
        boolean ipv4Empty = activeIpv4.isEmpty();
        boolean ipv6Empty = activeIpv6.isEmpty();
        boolean hostsEmpty = activeHosts.isEmpty();
        switch (DNSResolver.addressMode) {
            case 0:
                return !ipv4Empty || !hostsEmpty;
            case 1:
                return !ipv4Empty || !hostsEmpty;
            case 2:
                return !ipv6Empty || !hostsEmpty;
            case 3:
                // 如果开启ipv6解析权限
                if (DNSResolver.getEnableIPv6()) {
                    return !ipv6Empty || !ipv4Empty || !hostsEmpty;
                }
                return !ipv4Empty || !hostsEmpty;
            default:
                return !ipv4Empty || !hostsEmpty;
        }
    }

    /**
     * Any value other than TYPE_A or TYPE_AAAA selects the host list. The first entry is always
     * the one returned, so list order is the selection priority.
     */
    public final DnsServerEntry getServerByType(int connectType) {
        CopyOnWriteArrayList<DnsServerEntry> sourceList;
        switch (connectType) {
            case HttpDnsConstants.TYPE_A:
                sourceList = activeIpv4;
                break;
            case HttpDnsConstants.TYPE_AAAA:
                sourceList = activeIpv6;
                break;
            default:
                sourceList = activeHosts;
                break;
        }

        if (sourceList.isEmpty()) {
            HttpDnsLog.d("[熔断系统] getServerIPWithType: " + connectType + "无可用节点");
            return null;
        }

        try {
            if (DnsArrayUtils.isNotEmpty(sourceList)) {
                // When more than 70 seconds have passed since the previous pick, the chosen list
                // goes to DNSServerManager.saveIps before selecting.
                boolean needRefresh = isRefreshDue();
                if (needRefresh) {
                    DNSServerManager.getInstance().saveIps(sourceList);
                }

                // Every pick restarts the 70 second window, so saveIps runs only after a gap
                // between picks.
                lastCheckNanos = System.nanoTime();

                DnsServerEntry selected = sourceList.get(0);
                if (selected != null) {
                    return selected;
                }
            }
        } catch (Exception | Error throwable) {
            // Exceptions and errors here, including those from saveIps, are swallowed and the
            // method returns null; the trace prints only when Logger.IS_DEBUG is set.
            if (Logger.IS_DEBUG) throwable.printStackTrace();
        }

        return null;
    }

    /**
     * 是否存在已配置的服务器
     */
    @Override
    public boolean hasConfiguredServers() {
        return configuredIpv4.size() > 0 || configuredIpv6.size() > 0 || configuredHosts.size() > 0;
    }

    /**
     * 凭证有效且已配置服务器
     */
    @Override
    public boolean isConfigured() {
        return isCredentialsValid() && this.hasConfiguredServers();
    }

    public void setBackupHosts(CopyOnWriteArrayList<DnsServerEntry> backupHosts) {
        this.backupHosts = backupHosts;
    }

    public void setBackupIpv4(CopyOnWriteArrayList<DnsServerEntry> backupIpv4) {
        this.backupIpv4 = backupIpv4;
    }

    public void setBackupIpv6(CopyOnWriteArrayList<DnsServerEntry> backupIpv6) {
        this.backupIpv6 = backupIpv6;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getActiveIpv4() {
        return activeIpv4;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getActiveIpv6() {
        return activeIpv6;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getBackupHosts() {
        return backupHosts;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getBackupIpv4() {
        return backupIpv4;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getBackupIpv6() {
        return backupIpv6;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getConfiguredHosts() {
        return configuredHosts;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getConfiguredIpv4() {
        return configuredIpv4;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getConfiguredIpv6() {
        return configuredIpv6;
    }

    /**
     * Nanoseconds are divided by 1e9 and truncated, so 70.9 seconds counts as 70 and gives false,
     * while 71 gives true.
     */
    public boolean isRefreshDue() {
        long currentTime = System.nanoTime();
        int elapsedSeconds = (int) ((currentTime - lastCheckNanos) / 1E09);
        return elapsedSeconds > 70;
    }

    /**
     * The active lists receive references to the configured entries, not copies, and those entries
     * are then reset.
     */
    protected void refreshActiveLists() {
        activeIpv4.clear();
        activeIpv4.addAll(configuredIpv4);

        activeIpv6.clear();
        activeIpv6.addAll(configuredIpv6);

        activeHosts.clear();
        activeHosts.addAll(configuredHosts);

        resetServerStates(activeIpv4);
        resetServerStates(activeIpv6);
        resetServerStates(activeHosts);
    }

    public void startHealthCheck() {
        // A call after the first returns here without scheduling again.
        if (healthCheckExecutor != null) return;

        healthCheckExecutor = Executors.newScheduledThreadPool(1);
        // The first run starts at once; each later run begins the interval after the previous one
        // ends, because scheduleWithFixedDelay measures from completion.
        healthCheckExecutor.scheduleWithFixedDelay(new DelayedAction(this, 29), 0,
                HttpDnsConstants.HEALTH_CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS);

        HttpDnsLog.d("[熔断系统] 健康检查定时器已启动，间隔" + HttpDnsConstants.HEALTH_CHECK_INTERVAL_SECONDS + "s");
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setActiveIpv6(CopyOnWriteArrayList<DnsServerEntry> activeIpv6) {
        this.activeIpv6 = activeIpv6;
    }

    public CopyOnWriteArrayList<DnsServerEntry> getActiveHosts() {
        return activeHosts;
    }

    public void setActiveIpv4(CopyOnWriteArrayList<DnsServerEntry> activeIpv4) {
        this.activeIpv4 = activeIpv4;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActiveHosts(CopyOnWriteArrayList<DnsServerEntry> activeHosts) {
        this.activeHosts = activeHosts;
    }

    /**
     * 对给定的一组 DnsServerEntry 逐个发起健康检查，结果交给 ProbeResultHandler 处理。
     */
    public final void probeServers(CopyOnWriteArrayList<DnsServerEntry> servers, int queryType) {

        // Iteration walks a snapshot of the CopyOnWriteArrayList, so servers added or removed
        // meanwhile are not seen. Each check runs asynchronously, and its result goes to a
        // ProbeResultHandler bound to this provider and that server.
        for (DnsServerEntry server : servers) {
            DnsHealthChecker.getInstance().checkServer(server, queryType, new ProbeResultHandler(this, server));
        }
    }

    /**
     * A null server is ignored. The executor has one thread, so submitted checks run one at a time
     * in submission order.
     */
    public void submitServerCheck(DnsServerEntry server) {
        if (server == null) return;
        // 使用固定单线程执行器提交任务
        DispatchTask task = new DispatchTask(this, server, 27);
        taskExecutor.execute(task);
    }

    @Override
    public boolean isCredentialsValid() {
        // All three must be non-null and non-empty; DnsHealthChecker skips probing when this
        // returns false.
        return accountId != null && !accountId.isEmpty() && accessKeyId != null && !accessKeyId.isEmpty()
                && accessKeySecret != null && !accessKeySecret.isEmpty();

    }

    // 获取当前提供者的数据源名称
    @Override
    public abstract String getSourceName();

    @Override
    public abstract String buildRequestPath(String domain, String queryParams);

    @Override
    public abstract Map<String, Object> buildServerInfo(int retryCount);

    /**
     * In FusionDnsProvider.fetchConfigList it is called with false and an exception that says why
     * no reload started.
     */
    public interface ReloadCallback {
        void onResult(boolean success, Exception error);
    }
}
