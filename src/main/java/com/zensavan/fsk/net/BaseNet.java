package com.zensavan.fsk.net;

import okhttp3.OkHttpClient;

/**
 * A Retrofit service factory for the older screens' servers: the same as FsRetrofit, whose
 * clients (getDefClient, getServerClient) it shares.
 */
public abstract class BaseNet extends FsRetrofit {
    public BaseNet(Long timeout, String baseUrl, OkHttpClient client) {
        super(timeout, baseUrl, client);
    }
}
