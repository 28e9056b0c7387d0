/*
 * Hands a server lookup result from DNSServerManager to a waiting thread. The map and provider
 * name go into shared AtomicReferences, a null source is recorded as "PublicDNS", and the latch is
 * then released.
 */
package com.alibaba.pdns.manager;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultCallback implements DNSServerManager.ServerCallback {
    public final AtomicReference resultMap;
    public final AtomicReference providerName;
    public final CountDownLatch latch;

    public ResultCallback(AtomicReference resultMap, AtomicReference providerName, CountDownLatch latch) {
        this.resultMap = resultMap;
        this.providerName = providerName;
        this.latch = latch;
    }

    @Override
    public final void onResult(Map map, String source) {
        this.resultMap.set(map);
        if (source == null) {
            source = "PublicDNS";
        }

        this.providerName.set(source);
        // Counting down last means a thread woken by the latch sees both values already set.
        this.latch.countDown();
    }
}
