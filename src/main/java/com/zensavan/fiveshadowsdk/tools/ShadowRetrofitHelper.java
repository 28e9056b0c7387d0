/*
 * Builds Retrofit instances for subclasses, which call create to get implementations of API
 * interfaces. A shared default OkHttpClient with 30-second timeouts and connection retry backs the
 * no-argument constructor, while takeServerOkHttpClient builds a client that uses OkDns and adds
 * MyServerInterceptor. The interceptor reads headers from a static map, so setting headers affects
 * every client built with it, including ones made earlier.
 */
package com.zensavan.fiveshadowsdk.tools;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ShadowRetrofitHelper {

    protected Retrofit retrofit;

    private static final String Authorization = "Authorization";
    private static final int DEF_TIME = 30;
    public static final OkHttpClient defOkHttpClient;

    static {
        defOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(DEF_TIME, TimeUnit.SECONDS)
                .readTimeout(DEF_TIME, TimeUnit.SECONDS)
                .writeTimeout(DEF_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    private String baseUrl;

    /**
     * Static and shared: each call to takeServerOkHttpClient or setMyHeaders replaces the headers
     * that every MyServerInterceptor sends from then on.
     */
    private static ConcurrentHashMap<String, String> myHeaders;

    public static void setMyHeaders(ConcurrentHashMap<String, String> headers) {
        myHeaders = headers;
    }

    /**
     * 为后台接口专用对象
     */
    @NonNull
    public static OkHttpClient takeServerOkHttpClient(ConcurrentHashMap<String, String> headers) {
        setMyHeaders(headers);
        return new OkHttpClient().newBuilder()
                .dns(OkDns.getInstance())
                .addInterceptor(new MyServerInterceptor())
                .connectTimeout(DEF_TIME, TimeUnit.SECONDS)
                .readTimeout(DEF_TIME, TimeUnit.SECONDS)
                .writeTimeout(DEF_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static class MyServerInterceptor implements Interceptor {
        private MyServerInterceptor() {}

        @Override
        @NonNull
        public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder bz = request.newBuilder();
            bz.method(request.method(), request.body());
            // Forces a JSON content type, replacing any Content-type the request already carried.
            bz.removeHeader("Content-type").addHeader("Content-type", "application/json");
            // 可以随请求发送的请求头数据
            if (myHeaders != null) {
                for (Map.Entry<String, String> entry : myHeaders.entrySet()) {
                    // Each header is removed first so the map's value replaces, rather than adds
                    // to, an existing header of the same name.
                    bz.removeHeader(entry.getKey()).addHeader(entry.getKey(), entry.getValue());
                }
            }
            return chain.proceed(bz.build());
        }
    }

    public <T> T create(Class<T> t) {
        // retrofit stays null when sys.checkUrlInfo rejects a constructor's url, so create needs
        // an instance built from an accepted url.
        return retrofit.create(t);
    }

    public ShadowRetrofitHelper(String url) {
        // This constructor uses Retrofit's own default client and adds no converter or call
        // adapter factory.
        if (sys.checkUrlInfo(url)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .build();
        }
    }

    public ShadowRetrofitHelper() {
        // Fixed default base url; requests go through the shared client with Gson conversion and
        // RxJava 3 call adapters.
        baseUrl = "https://thirdwx.qlogo.cn/";
        retrofit = new Retrofit.Builder()
                .client(defOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public ShadowRetrofitHelper(String url, OkHttpClient okHttpClient) {
        if (sys.checkUrlInfo(url)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();
        }
    }
}
