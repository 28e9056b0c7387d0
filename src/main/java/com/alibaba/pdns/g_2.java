package com.alibaba.pdns;

import com.alibaba.pdns.net.networktype.status.NetworkStatusChecker;

/**
 * Keep-alive refresh of the SDK (shrunk name kept: InitRunnable calls it each minute): c() tells
 * whether there is anything to refresh, f() re-resolves the keep-alive names whose answer ends
 * soon.
 */
public final class g_2 {

    public static boolean c() {
        return !DNSResolver.keepAliveDomains.isEmpty() && NetworkStatusChecker.isNetworkAvailable();
    }

    public static void f() {
        DNSResolver.getInstance().refreshKeepAlive();
    }
}
