/*
 * Chooses which DNS provider, public or fusion, serves a query, and tracks per-server health for
 * both. setPublicFirst and setFusionFirst fix the preferred order once and rebuild activeServers
 * as a primary/fallback pair, also setting fallbackThreshold. selectServer reads a snapshot of
 * that list and asks DnsFailureTracker whether the primary has failed too often for this domain,
 * type and scheme; getRequestUrl wraps it synchronously and appends the provider's request path.
 * Failure and success counts on fusion entries are updated under syncLock, while score reweighting
 * runs under lock and persists through listSaver. The constructor also starts a scheduler that
 * runs a TileLoadRunnable every minute.
 */
package com.alibaba.pdns.manager;

import android.text.TextUtils;

import com.alibaba.pdns.DnsArrayUtils;
import com.alibaba.pdns.DomainFilter;
import com.alibaba.pdns.IpListSaver;
import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import model.DnsServerEntry;
import unnamed.BaoHelper;
import unnamed.DnsThreadFactory;
import unnamed.LayFactory;
import unnamed.TileLoadRunnable;

public class DNSServerManager {
    /**
     * Static, so every instance persists scores through the same saver.
     */
    public static IpListSaver listSaver = new IpListSaver();
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile DNSServerManager instance;

    public Map<String, Integer> publicDomainMap;    // 公共域名映射
    public Map<String, Integer> fusionDomainMap;    // fusion域名映射
    /**
     * Used three ways: as the failure limit passed to DnsFailureTracker, as the level reduction
     * when falling back, and as the primary's share of getHealthScore; refreshServerList sets 4 or
     * 2, setFallbackThreshold clamps to 0..4.
     */
    public int fallbackThreshold;  // 降级阈值
    public DomainFilter publicFilter = new DomainFilter();
    public DomainFilter fusionFilter = new DomainFilter();
    public long lastCheckTime = 0;
    public int pendingCount = 0;
    /**
     * Replaced wholesale by refreshServerList rather than mutated; readers go through getServers,
     * which copies it under this object's monitor.
     */
    public ArrayList<DnsProvider> activeServers = new ArrayList<>();
    /**
     * Moves away from None at most once through setPublicFirst or setFusionFirst, so the first of
     * those calls decides the order.
     */
    public volatile DNSFirstConfiguredType firstConfiguredType = DNSFirstConfiguredType.DNSFirstConfiguredTypeNone;
    public int refreshIntervalSeconds = 60;
    public final FusionDnsProvider fusionProvider;
    public final PublicDnsProvider publicProvider;
    public ScheduledThreadPoolExecutor scheduler;
    /**
     * lock serializes score reweighting in adjustIpWeights; syncLock separately guards failure and
     * success counters.
     */
    public final ReentrantLock lock;
    public final Object syncLock;
    public long startNanos;
    public double lastUpdateNanos;

    public DNSServerManager() {
        publicDomainMap = new ConcurrentHashMap<>();
        fusionDomainMap = new ConcurrentHashMap<>();
        fusionProvider = FusionDnsProvider.getInstance();
        publicProvider = PublicDnsProvider.getInstance();
        lock = new ReentrantLock();
        syncLock = new Object();
        startNanos = 0L;
        // Starting the clock at construction makes isRefreshNeeded false for the first refresh
        // interval.
        lastUpdateNanos = System.nanoTime();
        refreshIntervalSeconds = 60;  //刷新间隔为60秒
        startNanos = System.nanoTime();
        //定时任务每分钟执行一次
        if (scheduler == null) {
            // Five core threads; the task first runs one minute after construction and then one
            // minute after each run finishes, since fixed delay is measured from completion.
            scheduler = new ScheduledThreadPoolExecutor(5, new DnsThreadFactory(0));
            if (!scheduler.isShutdown()) {
                scheduler.scheduleWithFixedDelay(new TileLoadRunnable(this, 4), HttpDnsConstants.ONE_MINUTE_MS, HttpDnsConstants.ONE_MINUTE_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    public static DNSServerManager getInstance() {
        if (instance == null) {
            synchronized (DNSServerManager.class) {
                if (instance == null) {
                    instance = new DNSServerManager();
                }
            }
        }
        return instance;
    }

    // 服务器选择
    public void selectServer(int initialLevel, String domain, String queryType, String scheme, ServerCallback callback) {
        // Works on one snapshot so a concurrent refreshServerList cannot change the size between
        // the checks below; the callback must be non-null because every branch invokes it.
        List<DnsProvider> servers = getServers();
        if (servers != null && !servers.isEmpty()) {
            if (servers.size() == 1) {
                // 只有一个服务器，直接返回
                DnsProvider provider = servers.get(0);
                Map<String, Object> result = provider.buildServerInfo(initialLevel);
                // The source is "None" whenever the single provider returns no server info.
                callback.onResult(result, result != null ? provider.getSourceName() : "None");
            } else if (servers.size() == 2) {
                // 两个服务器，根据降级阈值选择
                DnsProvider primaryProvider = servers.get(0);
                DnsProvider fallbackProvider = servers.get(1);

                // The primary is tried at the caller's level; only its failure history for this
                // domain, type and scheme decides whether the fallback is used.
                Map<String, Object> primaryResult = primaryProvider.buildServerInfo(initialLevel);
                if (primaryResult != null) {
                    // 检查是否应该触发降级
                    if (!DnsFailureTracker.getInstance().hasReachedFailureLimit(domain, queryType, scheme, fallbackThreshold)) {
                        callback.onResult(primaryResult, primaryProvider.getSourceName());
                        return;
                    } else {
                        // 触发降级
                        int fallbackLevel = initialLevel - getFallbackThreshold();
                        if (fallbackLevel < 0) fallbackLevel = 0;

                        Map<String, Object> fallbackResult = fallbackProvider.buildServerInfo(fallbackLevel);
                        if (fallbackResult != null) {
                            HttpDnsLog.d("[调度] 域名 " + domain + " | type " + queryType + " 触发降级，切换至备用: " + fallbackProvider.getSourceName());
                            callback.onResult(fallbackResult, fallbackProvider.getSourceName());
                        } else {
                            // 备用也无法提供服务
                            HttpDnsLog.d("[调度] 应降级但备用无法提供有效服务");
                            // Unlike the other empty results, this one still reports the
                            // fallback's source name.
                            callback.onResult(null, fallbackProvider.getSourceName());
                        }
                    }
                } else {
                    // 主用无法提供服务，直接使用备用
                    Map<String, Object> fallbackResult = fallbackProvider.buildServerInfo(initialLevel);
                    if (fallbackResult != null) {
                        HttpDnsLog.d("[调度] 主用无法提供服务，直连备用: " + fallbackProvider.getSourceName());
                        callback.onResult(fallbackResult, fallbackProvider.getSourceName());
                    } else {
                        HttpDnsLog.d("[调度] 主用和备用均无法提供有效服务");
                        callback.onResult(null, "None");
                    }
                }
            } else {
                // Lists longer than two providers are not served and yield a null result.
                callback.onResult(null, "None");
            }
        } else {
            callback.onResult(null, "None");
        }
    }

    /**
     * 添加熔断策略
     */
    public void triggerCircuitBreak(DnsServerEntry ipModel) {
        // Acts only when a health-check domain is configured and the entry came from the fusion
        // provider; any other entry is ignored.
        if (DnsHealthChecker.getInstance().getHealthCheckDomain() != null && !DnsHealthChecker.getInstance().getHealthCheckDomain().isEmpty()) {
            if (ipModel != null && ipModel.source != null && !ipModel.source.isEmpty()) {
                if (ipModel.source.equals(FusionDnsProvider.getInstance().getSourceName())) {
                    boolean shouldCheck = false;

                    // 原子化更新失败计数
                    synchronized (syncLock) {
                        // Incrementing failures and clearing the success streak in one
                        // synchronized block keeps onRequestSuccess from interleaving between
                        // them.
                        int newFailureCount = ipModel.failureCount + 1;
                        ipModel.failureCount = newFailureCount;
                        ipModel.successCount = 0;
                        ipModel.setLastFailureNanos(System.nanoTime());

                        // Once consecutive failures reach FAILURE_THRESHOLD the entry is taken out
                        // of service; the server check is submitted after leaving syncLock so it
                        // does not run under the lock.
                        if (ipModel.failureCount >= HttpDnsConstants.FAILURE_THRESHOLD) {
                            ipModel.available = false;
                            shouldCheck = true;
                        }
                    }

                    if (shouldCheck) {
                        // 根据IP所属的provider提交检查
                        boolean isConfigured = FusionDnsProvider.isConfiguredHost(ipModel.ip);
                        BaseDnsProvider provider;

                        if (isConfigured) {
                            provider = FusionDnsProvider.getInstance();
                        } else {
                            provider = PublicDnsProvider.getInstance();
                        }

                        if (provider != null) {
                            provider.submitServerCheck(ipModel);
                        } else {
                            HttpDnsLog.d("[熔断系统] 无法触发熔断：provider 为空，IP: " + ipModel.ip);
                        }
                    }
                }
            }
        }
    }

    /**
     * Allows a domain only if it passes both lists: when the public map or filter is non-empty the
     * domain must be in one of them, and when the fusion map or filter is non-empty it must be in
     * neither. E.g. with no public entries and "a.com" in the fusion filter, "a.com" is rejected
     * and "b.com" allowed; empty or null input is always rejected.
     */
    public boolean isDomainAllowed(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        } else {
            // A domain ending in "." goes through LayFactory.trimTail before any lookup.
            if (domain != null && !domain.isEmpty() && domain.endsWith(".")) {
                domain = LayFactory.trimTail(1, 0, domain);
            }

            boolean hasPublicFilters = publicFilter != null && !publicFilter.domains.isEmpty();
            boolean hasPublicMap = (publicDomainMap != null) && !publicDomainMap.isEmpty();

            if (hasPublicFilters || hasPublicMap) {
                if ((publicDomainMap == null || !publicDomainMap.containsKey(domain)) &&
                        (publicFilter == null || !publicFilter.contains(domain))) {
                    return false;
                }
            }

            boolean hasFusionFilters = fusionFilter != null && !fusionFilter.domains.isEmpty();
            boolean hasFusionMap = (fusionDomainMap != null) && !fusionDomainMap.isEmpty();

            // True when no fusion entries exist at all, or when the domain is absent from both the
            // fusion map and the fusion filter.
            return !hasFusionFilters && !hasFusionMap || (fusionDomainMap == null || !fusionDomainMap.containsKey(domain)) && (fusionFilter == null || !fusionFilter.contains(domain));
        }
    }

    public List<DnsProvider> getServers() {
        synchronized (this) {
            // Copies under this object's monitor, the same one refreshServerList holds, and
            // returns it read-only so callers can iterate while the field is swapped.
            return Collections.unmodifiableList(new ArrayList<>(activeServers));
        }
    }

    public boolean isRefreshNeeded() {
        double now = System.nanoTime();
        // Elapsed seconds are truncated to int before the strict comparison, so with 60 the result
        // is false at 60.9 s and true from 61 s.
        return (int) ((now - lastUpdateNanos) / 1e9) > this.refreshIntervalSeconds;
    }

    /**
     * Scores 0 with no providers. With one provider, 3 if it has available servers. With two, 3 if
     * the fallback has servers plus fallbackThreshold if the primary has; e.g. FusionFirst with
     * both available gives 3 + 2 = 5, PublicFirst gives 3 + 4 = 7.
     */
    public int getHealthScore() {
        List<DnsProvider> providers = getServers();
        int count = providers.size();

        if (count == 0) {
            return 0;  // 无可用服务提供商
        } else {
            int score = 0;
            boolean firstHasServers = providers.get(0).hasAvailableServers();
            if (providers.size() == 1) {
                if (firstHasServers) {
                    providers.get(0);
                    score = 3;
                }
            } else {
                if (providers.get(1).hasAvailableServers()) {
                    providers.get(1);
                    score = 3;
                }

                if (firstHasServers) {
                    score += this.getFallbackThreshold();
                }
            }

            return score;
        }
    }

    /**
     * Prefers fusion only if no order was chosen yet, but always rebuilds the list;
     * refreshServerList re-enters the same monitor.
     */
    public void setFusionFirst() {
        synchronized (this) {
            if (firstConfiguredType == DNSFirstConfiguredType.DNSFirstConfiguredTypeNone) {
                firstConfiguredType = DNSFirstConfiguredType.DNSFirstConfiguredTypeFusion;
            }
            refreshServerList();
        }
    }

    public void setPublicFirst() {
        synchronized (this) {
            if (firstConfiguredType == DNSFirstConfiguredType.DNSFirstConfiguredTypeNone) {
                firstConfiguredType = DNSFirstConfiguredType.DNSFirstConfiguredTypePublic;
            }
            refreshServerList();
        }
    }

    /**
     * Builds a one-entry list when only one provider is configured and an empty list when neither
     * is; fallbackThreshold is set only in the two-provider cases, so a single-provider rebuild
     * keeps its previous value.
     */
    public final synchronized void refreshServerList() {
        ArrayList<DnsProvider> newList = new ArrayList<>();

        boolean isPublicConfigured = publicProvider.isConfigured();
        boolean isFusionConfigured = fusionProvider.isConfigured();

        if (isPublicConfigured || isFusionConfigured) {
            if (isPublicConfigured && !isFusionConfigured) {
                newList.add(publicProvider);
            } else if (!isPublicConfigured && isFusionConfigured) {
                newList.add(fusionProvider);
            } else if (firstConfiguredType == DNSFirstConfiguredType.DNSFirstConfiguredTypePublic) {
                // PublicFirst：Public作为主用，Fusion作为备用
                newList.add(publicProvider);   // 主用：Public
                newList.add(fusionProvider); // 备用：Fusion
                fallbackThreshold = 4;
            } else {
                // FusionFirst：Fusion作为主用，Public作为备用
                newList.add(fusionProvider); // 主用：Fusion
                newList.add(publicProvider);   // 备用：Public
                fallbackThreshold = 2;
            }
        }

        // 原子替换列表
        activeServers = newList;
    }

    public void onHostUpdate(String domain, String queryType, String scheme) {
        // Failure history is keyed by domain, query type and scheme, the same triple selectServer
        // checks.
        DnsFailureTracker.getInstance().removeFailure(domain, queryType, scheme);
    }

    public void onHostError(String domain, String queryType, String scheme) {
        DnsFailureTracker.getInstance().resetFailure(domain, queryType, scheme);
    }

    /**
     * 记录IP请求成功
     */
    public void onRequestSuccess(DnsServerEntry ipModel) {
        // Same gate as triggerCircuitBreak. A success clears the failure count and extends the
        // streak but does not itself set the entry back to available.
        if (DnsHealthChecker.getInstance().getHealthCheckDomain() != null && !DnsHealthChecker.getInstance().getHealthCheckDomain().isEmpty() && ipModel != null && ipModel.source != null && !ipModel.source.isEmpty() && ipModel.source.equals(FusionDnsProvider.getInstance().getSourceName())) {
            synchronized (syncLock) {
                ipModel.failureCount = 0;
                ++ipModel.successCount;
            }

            HttpDnsLog.d(String.format("[熔断系统] 请求成功: %s (连续成功 %d)", ipModel.ip, ipModel.successCount));
        }
    }

    public int getFallbackThreshold() {
        return fallbackThreshold;
    }

    public void setFallbackThreshold(int fallbackThreshold) {
        // Clamps to 0..4, e.g. 7 becomes 4 and −1 becomes 0.
        this.fallbackThreshold = Math.min(Math.max(fallbackThreshold, 0), 4);
        HttpDnsLog.d("setFallbackThreshold:" + this.fallbackThreshold);
    }

    // 刷新服务器的方法
    public void refreshServers() {
        // The public provider is reloaded when configured; the fusion list is fetched only when
        // public is not configured.
        if (publicProvider.isConfigured()) {
            publicProvider.reloadConfig(new PublicConfCallback(this));
        } else if (fusionProvider.isConfigured()) {
            fusionProvider.fetchConfigList(new FusionConfListCallbackB());
        }
    }

    /**
     * 同步接口：获取请求URL - 委托给回调实现，使用 CountDownLatch 等待结果
     */
    public Map<String, Object> getRequestUrl(String domain, String queryType, String scheme, int initialLevel) {
        // Turns the callback-based selectServer into a blocking call: ResultCallback fills the
        // references and releases the latch, and this thread waits up to 10 seconds.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Map<String, Object>> resultRef = new AtomicReference<>(null);
        // "PublicDNS" is the source used if the callback never sets one.
        AtomicReference<String> sourceRef = new AtomicReference<>("PublicDNS");

        // 调用回调版本，并在 latch 中等待结果
        selectServer(initialLevel, domain, queryType, scheme, new ResultCallback(resultRef, sourceRef, latch));

        try {
            // 等待回调完成，设置超时时间为 10 秒
            boolean completed = latch.await(10, TimeUnit.SECONDS);
            if (!completed) {
                HttpDnsLog.w("[DNSServerManager] getRequestUrlWithDomain timeout for domain: " + domain);
                return null;
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers up the stack can still see it.
            Thread.currentThread().interrupt();
            HttpDnsLog.e("[DNSServerManager] getRequestUrlWithDomain interrupted", e);
            return null;
        }

        Map<String, Object> result = resultRef.get();
        // No usable result means null, not a partial map.
        if (result == null || !result.containsKey("URL") || result.get("URL") == null) {
            return null;
        }

        String url = (String) result.get("URL");
        String source = sourceRef.get();
        DnsServerEntry model = (DnsServerEntry) result.get("DNSServerIPModel");

        // 构建完整的请求URL
        String finalUrl;
        // The path suffix comes from the provider matching the source; any source other than the
        // fusion name uses the public provider's path.
        if (source.equals(FusionDnsProvider.getInstance().getSourceName())) {
            // FusionDNS: 使用Fusion特定的URL构建
            StringBuilder urlBuilder = BaoHelper.createUrlBuilder(url);
            String fusionSuffix = FusionDnsProvider.getInstance().buildRequestPath(domain, queryType);
            urlBuilder.append(fusionSuffix);
            finalUrl = urlBuilder.toString();
        } else {
            // PublicDNS: 使用Public特定的URL构建
            StringBuilder urlBuilder = BaoHelper.createUrlBuilder(url);
            String publicSuffix = PublicDnsProvider.getInstance().buildRequestPath(domain, queryType);
            urlBuilder.append(publicSuffix);
            finalUrl = urlBuilder.toString();
        }

        // Returns the full URL, the chosen server entry under "DNSServerIPModel", and the source
        // name.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("URL", finalUrl);
        resultMap.put("DNSServerIPModel", model);
        resultMap.put("Source", source);
        return resultMap;
    }

    public void reportFailure(String domain, String queryType, String scheme) {
        DnsFailureTracker.getInstance().recordFailure(domain, queryType, scheme);
    }

    /**
     * 调整IP权重的方法
     */
    public void adjustIpWeights(DnsServerEntry model, String source) {
        if (model != null) {
            // source must be non-null whenever model is non-null, since equals is called on it.
            boolean isFusion = source.equals(FusionDnsProvider.getInstance().getSourceName());

            CopyOnWriteArrayList<DnsServerEntry> ipList;
            String modelType = model.type;
            // The entry's type picks the list to reweight: "temp_ipv4" and "temp_ipv6" use the
            // provider's active IPv4 or IPv6 list, anything else its active hosts.
            if ("temp_ipv4".equals(modelType)) {
                ipList = isFusion ? FusionDnsProvider.getInstance().getActiveIpv4() : PublicDnsProvider.getInstance().getActiveIpv4();
            } else if ("temp_ipv6".equals(modelType)) {
                ipList = isFusion ? FusionDnsProvider.getInstance().getActiveIpv6() : PublicDnsProvider.getInstance().getActiveIpv6();
            } else {
                ipList = isFusion ? FusionDnsProvider.getInstance().getActiveHosts() : PublicDnsProvider.getInstance().getActiveHosts();
            }

            lock.lock();
            try {
                if (DnsArrayUtils.isNotEmpty(ipList)) {
                    for(DnsServerEntry ipModelItem : ipList) {
                        if (ipModelItem != null) {
                            float score = ipModelItem.getScore();
                            // The entry matching the winner's IP gains 200 and every other entry
                            // decays by 2%; e.g. two entries at 100 become 300 and 98.
                            if (TextUtils.equals(ipModelItem.ip, model.ip)) {
                                ipModelItem.setScore(score + 200.0F);
                            } else {
                                ipModelItem.setScore((float)(score * 0.98));
                            }
                        }
                    }
                }
                // Saved while still holding lock so a concurrent reweight cannot change scores
                // mid-save; saveIps skips empty lists.
                saveIps(ipList);
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 保存IP
     */
    public void saveIps(CopyOnWriteArrayList<DnsServerEntry> ips) {
        if (DnsArrayUtils.hasItems(ips)) {
            if (listSaver != null) {
                listSaver.save(ips);
            }
        }
    }

    /**
     * 按加权平均更新IP分数
     */
    public void updateIpScore(DnsServerEntry model, float winScore) {
        try {
            if (model != null) {
                // Blends 30% of the new score with 70% of the old, e.g. old 100 and winScore 200
                // give 60 + 70 = 130.
                model.score = (float) (winScore * 0.3 + model.getScore() * 0.7);
            }
        } catch (Exception | Error e) {
            // Exceptions and errors are swallowed; a stack trace is printed only in debug builds.
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public interface ServerCallback {
        /**
         * result is null when no provider can serve, and source is then usually "None".
         */
        void onResult(Map<String, Object> result, String source);
    }

    public enum DNSFirstConfiguredType {
        DNSFirstConfiguredTypeNone,
        DNSFirstConfiguredTypePublic,
        DNSFirstConfiguredTypeFusion;

        DNSFirstConfiguredType() {
        }
    }
}
