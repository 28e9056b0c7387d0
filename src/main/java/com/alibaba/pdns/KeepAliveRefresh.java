package com.alibaba.pdns;

import com.alibaba.pdns.net.networktype.status.NetworkStatusChecker;

/**
 * Keep-alive refresh of the SDK (InitRunnable calls it each minute): isNeeded() tells whether
 * there is anything to refresh, refresh() re-resolves the keep-alive names whose answer ends
 * soon.
 */
public final class KeepAliveRefresh {

    public static boolean isNeeded() {
        return !DNSResolver.keepAliveDomains.isEmpty() && NetworkStatusChecker.isNetworkAvailable();
    }

    public static void refresh() {
        DNSResolver.getInstance().refreshKeepAlive();
    }
}
