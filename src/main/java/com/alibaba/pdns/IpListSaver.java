package com.alibaba.pdns;

import java.util.concurrent.CopyOnWriteArrayList;

import model.DnsServerEntry;

/**
 * Keeps a server pool in preference order. BaseDnsProvider.getServerByType always takes entry 0,
 * so after adjustIpWeights changes the scores, save puts the highest score first. Sorting a
 * CopyOnWriteArrayList replaces its array in one step: readers see the old or the new order. The
 * sort is stable, so equal scores keep the configured order.
 */
public class IpListSaver {

    public void save(CopyOnWriteArrayList<DnsServerEntry> ips) {
        ips.sort((a, b) -> Float.compare(b.getScore(), a.getScore()));
    }
}
