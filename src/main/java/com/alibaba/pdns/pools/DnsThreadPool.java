package com.alibaba.pdns.pools;

import com.alibaba.pdns.executor.PdnsExecutors;

import java.util.concurrent.Executor;

/**
 * The pool that runs the SDK's background requests (config reloads, server refreshes, preloads):
 * PdnsExecutors.sharedExecutor.
 */
public final class DnsThreadPool {

    public static Executor getExecutor() {
        return PdnsExecutors.sharedExecutor;
    }

    public static Executor getInstance() {
        return getExecutor();
    }
}
