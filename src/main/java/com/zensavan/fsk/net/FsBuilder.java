/*
 * Builds OkHttp Request.Builder objects for three kinds of call: a plain GET, a download GET that
 * asks for an uncompressed body, and a JSON POST whose body comes either from a map or from a
 * ready-made string. One shared instance is created lazily with double-checked locking. The static
 * JSON media type is set when the class loads, before any builder runs.
 */
package com.zensavan.fsk.net;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FsBuilder {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile FsBuilder instance;
    public static final MediaType jsonMediaType;

    static {
        jsonMediaType = MediaType.parse("application/json; charset=utf-8");
        MediaType.parse("application/xml; charset=utf-8");
        MediaType.parse("application/html; charset=utf-8");
    }

    public final Gson gson;

    public FsBuilder() {
        this.gson = new Gson().newBuilder().create();
    }

    public static FsBuilder getInstance() {
        if (instance == null) {
            synchronized (FsBuilder.class) {
                if (instance == null) {
                    instance = new FsBuilder();
                }
            }
        }
        return instance;
    }

    //下载必备
    public Request.Builder downBuilder(String url) {
        // Setting Accept-Encoding to identity stops OkHttp from adding gzip and unzipping
        // transparently. The body length the server reports then matches the bytes a download
        // writes.
        return new Request.Builder()
                .header("Accept-Encoding", "identity")
                .url(url)
                .get();
    }

    //GET
    public Request.Builder htmlBuilder(String url) {
        return new Request.Builder()
                .url(url)
                .get();
    }

    //JSON
    public Request.Builder jsonBuilder(ConcurrentHashMap<String, String> headerMap,
                                       String url,
                                       ConcurrentHashMap<String, String> map) {
        // The map is serialized to a flat JSON object, for example {"a":"1"}. Each header map
        // entry becomes one request header.
        return new Request.Builder()
                .headers(Headers.Companion.of(headerMap))
                .url(url)
                .post(RequestBody.Companion.create(new Gson().toJson(map), jsonMediaType));
    }

    //JSON
    public Request.Builder jsonBuilder(ConcurrentHashMap<String, String> headerMap,
                                       String url,
                                       String json) {
        return new Request.Builder()
                .headers(Headers.Companion.of(headerMap))
                .url(url)
                .post(RequestBody.Companion.create(json, jsonMediaType));
    }
}
