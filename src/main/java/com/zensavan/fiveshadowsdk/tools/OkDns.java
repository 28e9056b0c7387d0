package com.zensavan.fiveshadowsdk.tools;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The Dns of ShadowRetrofitHelper's server client, in the role fsk/net/FsDns has for the program.
 * FsDns answers from the HTTP DNS resolver once FsDns.initDns has started it and falls back to
 * the system resolver otherwise; the older screens never start that resolver, so this resolves
 * through the system resolver, FsDns's fallback.
 */
public final class OkDns implements Dns {
    private static volatile OkDns instance;

    public static OkDns getInstance() {
        if (instance == null) {
            synchronized (OkDns.class) {
                if (instance == null) {
                    instance = new OkDns();
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
