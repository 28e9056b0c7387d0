/*
 * Builds a resolve URL for one server and runs the probe on a cached thread pool through
 * DnsProbeTask, which receives the caller's callback. The server's IP picks the provider: IPs in
 * the fusion provider's configured lists use it, and all others use the public provider. Checks
 * that fail before submission report (false, 0) on the caller's thread instead.
 */
package com.alibaba.pdns.manager;

import android.text.TextUtils;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.DnsServerEntry;
import unnamed.DnsProbeTask;
import unnamed.LayFactory;
import unnamed.UrlJoinHelper;

/**
 * DNS服务器健康检查工具类
 */
public class DnsHealthChecker {
    // 能力接口：用于接收探测结果回调
    public interface ProbeCallback {
        /**
         * rtt is 0 on the early failure paths of checkServer.
         */
        void onResult(boolean isSuccess, int rtt);
    }

    // 线程池：异步处理所有探测任务，支持高并发场景
    public final ExecutorService probeExecutor = Executors.newCachedThreadPool();

    /**
     * Set by FusionDnsProvider.init and null until then; it is the domain every probe asks to
     * resolve.
     */
    public String healthCheckDomain;

    // 单例模式：全局共享的健康检查工具实例

    public static final DnsHealthChecker INSTANCE = new DnsHealthChecker();

    public static DnsHealthChecker getInstance() {
        return INSTANCE;
    }

    // 核心方法：1. 入参非空校验 2. 构建探测URL 3. 提交探测任务
    public void checkServer(DnsServerEntry server, int queryType, ProbeCallback callback) {

        // With no callback there is nothing to notify, so the call just returns.
        if (server == null || callback == null) {
            if (callback != null) {
                callback.onResult(false, 0);
            }
            return;
        }

        String serverIp = server.ip;
        // 判断服务器是否属于融合 DNS
        boolean isFusionServer = FusionDnsProvider.isConfiguredHost(serverIp);
        DnsProvider dnsProvider;
        // 当前提供者的数据源名称
        String source;
        if (isFusionServer) {
            dnsProvider = FusionDnsProvider.getInstance();
            source = dnsProvider.getSourceName();
        } else {
            dnsProvider = PublicDnsProvider.getInstance();
            source = dnsProvider.getSourceName();
        }
        boolean credentialsValid = dnsProvider.isCredentialsValid();
        if (!credentialsValid) {
            HttpDnsLog.d("[HealthCheck] skip: provider not available or auth missing for " + server.ip);
            callback.onResult(false, 0);
            return;
        }
        // The probe resolves the health domain with the given query type through the chosen
        // provider's own signed path.
        String requestPath = dnsProvider.buildRequestPath(getHealthCheckDomain(), String.valueOf(queryType));
        if (TextUtils.isEmpty(requestPath)) {
            HttpDnsLog.d("[HealthCheck] failed to generate path for " + server.ip);
            callback.onResult(false, 0);
            return;
        }

        StringBuilder builder = new StringBuilder();
        String protocol = (DNSResolver.getSchemaType() == HttpDnsConstants.SCHEMA_HTTPS)
                ? HttpDnsConstants.HTTPS_SCHEME_PREFIX
                : HttpDnsConstants.HTTP_SCHEME_PREFIX;
        String hostIp = serverIp;
        if (hostIp.startsWith("[") && hostIp.endsWith("]")) {
            hostIp = LayFactory.substring(1, 1, hostIp); // 去掉 [ 和 ]
        }

        builder.append(protocol).append(hostIp);

        // Only the fusion provider's port is added, and 443 and 80 are left out; a port of 8443
        // gives host:8443.
        if (isFusionServer) {
            String port = ((FusionDnsProvider) dnsProvider).getPort();

            if (!TextUtils.isEmpty(port) && !port.equals("443") && !port.equals("80")) {
                builder.append(":").append(port);
            }
        }
        String fullPath = UrlJoinHelper.buildUrl(builder, HttpDnsConstants.RESOLVE_PATH, requestPath);
        HttpDnsLog.d("[HealthCheck] probing: " + fullPath + " (via " + source + ")");

        String overrideDomain = null;
        // Only public servers other than the two public IPv4 addresses get an override domain
        // for the probe task.
        if (!isFusionServer && !BaseDnsProvider.PUBLIC_DNS_IPV4_PRIMARY.equals(server.ip)
                && !BaseDnsProvider.PUBLIC_DNS_IPV4_SECONDARY.equals(server.ip)) {
            overrideDomain = HttpDnsConstants.ALIDNS_HOST;
        }

        // Returns right after queuing, and the callback fires later on a pool thread. A cached
        // pool adds threads as needed, so many probes can run at once.
        probeExecutor.execute(new DnsProbeTask(fullPath, overrideDomain, server, callback));
    }

    public void setHealthCheckDomain(String healthCheckDomain) {
        this.healthCheckDomain = healthCheckDomain;
    }

    public String getHealthCheckDomain() {
        return healthCheckDomain;
    }

}
