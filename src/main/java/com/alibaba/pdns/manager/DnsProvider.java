package com.alibaba.pdns.manager;

import java.util.Map;

/**
 * A source of HTTP DNS servers (the public or the fusion provider), as DNSServerManager orders and
 * asks them.
 */
public interface DnsProvider {
    /**
     * The server to use on the given attempt, as a map with "URL" (scheme, host and resolve path),
     * "DNSServerIPModel" (the server entry) and "Source"; null when none is available.
     */
    Map<String, Object> buildServerInfo(int retryCount);

    String getSourceName();

    /**
     * The query part that follows the resolve path, beginning with '&'.
     */
    String buildRequestPath(String domain, String queryType);

    boolean hasAvailableServers();

    boolean hasConfiguredServers();

    boolean isConfigured();

    boolean isCredentialsValid();
}
