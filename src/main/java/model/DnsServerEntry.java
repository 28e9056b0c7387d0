package model;

import com.alibaba.pdns.manager.HttpDnsConstants;

/**
 * One HTTP DNS server in a provider's pools (the SDK's DNSServerIPModel). The same objects sit in
 * the configured, active and backup lists, so a change here is seen by every list that holds the
 * entry; lists compare entries by identity.
 */
public class DnsServerEntry {
    /**
     * The address as configured: an IPv4 address, a bracketed IPv6 address or a host name, each
     * optionally followed by ":port".
     */
    public String ip;
    /**
     * HttpDnsConstants.TEMP_IPV4, TEMP_IPV6 or TEMP_HOST: the pool the entry belongs to.
     */
    public String type;
    /**
     * The owning provider's source name ("PublicDNS" or "FusionDNS").
     */
    public String source;
    public int ttl;
    /**
     * System.nanoTime() of the last time the entry was (re)loaded; with ttl it gives expiry.
     */
    public long lastCheckNanos;
    /**
     * Preference: higher first (IpListSaver orders the pools by it).
     */
    public float score;
    /**
     * Cleared when the circuit breaker takes the server out, set again when a probe succeeds.
     */
    public boolean available = true;
    public int failureCount;
    public int successCount;
    public long lastFailureNanos;

    /**
     * The host part of a request URL: the address as configured, with brackets added to a bare
     * IPv6 address.
     */
    public String getHost() {
        if (HttpDnsConstants.TEMP_IPV6.equals(type) && ip != null && !ip.startsWith("[")) {
            return "[" + ip + "]";
        }
        return ip;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setLastFailureNanos(long lastFailureNanos) {
        this.lastFailureNanos = lastFailureNanos;
    }

    @Override
    public String toString() {
        return ip;
    }
}
