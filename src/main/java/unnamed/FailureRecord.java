package unnamed;

/**
 * Failures of one (name, query type, scheme) key in DnsFailureTracker: how many, and when the last
 * one happened (epoch millis). Updated under the record's own lock.
 */
public final class FailureRecord {
    public int count;
    public long lastFailureTime;
}
