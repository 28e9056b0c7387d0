/*
 * Builds a Retrofit instance on a copy of the given OkHttp client, with Gson conversion and RxJava
 * 3 call adapters, and offers static client factories. The constructor stores its timeout in a
 * static field. getDefClient and getServerClient therefore use the value from the most recently
 * constructed FsRetrofit, or 0 before any exists, which OkHttp treats as no timeout.
 */
package com.zensavan.fsk.net;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class FsRetrofit {
    protected Retrofit retrofit;

    public static long timeout;

    public static final String WECHAT_ICON_DOWN = "https://thirdwx.qlogo.cn/";

    public FsRetrofit(Long timeout, String baseUrl, OkHttpClient client) {
        FsRetrofit.timeout = timeout;
        // newBuilder shares the given client's connection pool and dispatcher while overriding all
        // three timeouts in milliseconds. Retrofit requires baseUrl to end in a slash when it has
        // a path.
        this.retrofit = new Retrofit.Builder().client(client.newBuilder()
                        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static OkHttpClient getDefClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static OkHttpClient getServerClient(ConcurrentHashMap<String, String> headMap) {
        return new OkHttpClient().newBuilder()
                .dns(FsDns.getInstance())
                .addInterceptor(new FsServerInterceptor(headMap))
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }
}
