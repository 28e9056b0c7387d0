package com.zensavan.fsk.net;

import com.zensavan.fiveshadowsdk.tools.ShadowRetrofitHelper;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * A Retrofit service factory for the older screens' servers: the same as FsRetrofit, whose
 * default client (getDefClient) it shares.
 */
public abstract class BaseNet extends FsRetrofit {
    public BaseNet(Long timeout, String baseUrl, OkHttpClient client) {
        super(timeout, baseUrl, client);
    }

    /**
     * The older screens' server client, fiveshadowsdk's: it sends headerMap (the pyb-* signing
     * headers) with each request, which FsRetrofit's server client leaves out.
     */
    public static OkHttpClient getServerClient(ConcurrentHashMap<String, String> headerMap) {
        return ShadowRetrofitHelper.takeServerOkHttpClient(headerMap);
    }
}
