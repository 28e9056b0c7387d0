/*
 * Rebuilds every request passing through intercept so that any existing Content-type header is
 * removed before one with the value application/json is added, leaving exactly one. OkHttp matches
 * header names case-insensitively, so a "Content-Type" header is removed too; the body and other
 * headers pass on unchanged.
 */
package com.zensavan.fsk.net;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 요청의 Content-type 헤더를 application/json으로 바꾸는 OkHttp 인터셉터.
 */
public final class FsServerInterceptor implements Interceptor {
    public FsServerInterceptor() {}

    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .removeHeader("Content-type")
                .addHeader("Content-type", "application/json")
                .build()
        );
    }

    public void setMyHeaders(final ConcurrentHashMap<String, String> headers) {}

    public FsServerInterceptor(final ConcurrentHashMap<String, String> headers) {}
}
