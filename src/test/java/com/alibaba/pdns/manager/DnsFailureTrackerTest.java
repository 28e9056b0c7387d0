package com.alibaba.pdns.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The failure tracker's rule, as DNSServerManager.selectServer uses it to switch to the fallback
 * provider: open from the threshold's count of failures of one (name, type, scheme), always open at
 * threshold 0, closed again once a request for the name succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsFailureTrackerTest {

    @Test
    public void opensAtTheThresholdAndClosesOnSuccess() {
        DnsFailureTracker tracker = DnsFailureTracker.getInstance();
        String name = "rule.example";
        assertFalse(tracker.hasReachedFailureLimit(name, "1", "http", 2));

        tracker.recordFailure(name, "1", "http");
        assertFalse(tracker.hasReachedFailureLimit(name, "1", "http", 2));
        tracker.recordFailure(name, "1", "http");
        assertTrue(tracker.hasReachedFailureLimit(name, "1", "http", 2));
        // Another type or scheme of the same name is a key of its own.
        assertFalse(tracker.hasReachedFailureLimit(name, "28", "http", 2));
        assertTrue(tracker.hasReachedFailureLimit("never.failed.example", "1", "http", 0));

        // What DNSServerManager.onHostUpdate does when a request for the name succeeds.
        tracker.removeFailure(name, "1", "http");
        assertFalse(tracker.hasReachedFailureLimit(name, "1", "http", 2));
    }
}
