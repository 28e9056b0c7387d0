/*
 * Counts failures per domain, query type and scheme in a concurrent map keyed by buildFailureKey.
 * recordFailure inserts a count of one or increments an existing record, hasReachedFailureLimit
 * compares the count with a threshold, and removeFailure or resetFailure deletes the entry. The
 * shared instance is created lazily with double-checked locking on a volatile field.
 */
package com.alibaba.pdns.manager;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.FailureCleanupTask;
import unnamed.FailureRecord;

/**
 * Tracks failure counts per domain, query type and scheme. One cleanup thread starts with each
 * instance.
 */
public class DnsFailureTracker {

    /**
     * Volatile so the unlocked read in getInstance sees a fully built tracker.
     */
    public static volatile DnsFailureTracker instance;
    public final ConcurrentHashMap<String, FailureRecord> failureMap = new ConcurrentHashMap<>();

    public DnsFailureTracker() {
        // 独立启动清理线程
        Thread cleanupThread = new Thread(new FailureCleanupTask(this, 0), "DNSFailureTracker-Cleanup");
        // Daemon, so this thread does not keep the JVM from exiting.
        cleanupThread.setDaemon(true);
        cleanupThread.start();
    }


    public void removeFailure(String domain, String queryType, String scheme) {
        // scheme must not be null. An empty scheme is ignored, but a null one throws.
        if (domain == null || scheme.length() == 0) {
            return;
        }
        String key = buildFailureKey(domain, queryType, scheme);
        failureMap.remove(key);
    }

    /**
     * Example: domain a.com, type 1 and scheme https give a.com:1:https; a null query type becomes
     * the text null.
     */
    public static String buildFailureKey(String domain, String queryType, String scheme) {
        return domain + ":" + queryType + ":" + scheme;
    }

    public static DnsFailureTracker getInstance() {
        if (instance == null) {
            synchronized (DnsFailureTracker.class) {
                if (instance == null) {
                    instance = new DnsFailureTracker();
                }
            }
        }
        return instance;
    }

    public boolean hasReachedFailureLimit(String domain, String queryType, String scheme, int threshold) {
        // 参数校验
        if (domain == null || scheme.length() == 0) {
            return false;
        }

        // 阈值为 0 时直接返回 true
        if (threshold == 0) {
            return true;
        }

        String key = buildFailureKey(domain, queryType, scheme);
        FailureRecord record = failureMap.get(key);

        // 无失败记录时返回 false
        if (record == null) {
            return false;
        }

        // 判断失败次数是否达到限制
        if (record.count < threshold) {
            return false;
        }
        return true;
    }

    public void recordFailure(String domain, String queryType, String scheme) {

        if (domain == null || scheme.length() == 0) {
            return;
        }

        String key = buildFailureKey(domain, queryType, scheme);
        // This record is only stored when the key has no entry yet; otherwise it is discarded.
        FailureRecord newRecord = new FailureRecord();
        newRecord.count = 1;
        newRecord.lastFailureTime = System.currentTimeMillis();

        // 使用 putIfAbsent 原子插入，已存在时累加
        FailureRecord existing = failureMap.putIfAbsent(key, newRecord);

        if (existing != null) {
            // Increments lock the record itself, so concurrent failures on one key are all
            // counted; three calls give count 3, which reaches a threshold of 3.
            synchronized (existing) {
                existing.count++;
                existing.lastFailureTime = System.currentTimeMillis();
            }
        }

    }

    public void resetFailure(String domain, String queryType, String scheme) {
        removeFailure(domain, queryType, scheme);
    }
}
