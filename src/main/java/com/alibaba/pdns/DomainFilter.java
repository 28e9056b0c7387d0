package com.alibaba.pdns;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of domain names that DNSServerManager.isDomainAllowed checks a query against; empty means
 * no restriction.
 */
public class DomainFilter {
    public final Set<String> domains = ConcurrentHashMap.newKeySet();

    public boolean contains(String domain) {
        return domain != null && domains.contains(domain);
    }
}
