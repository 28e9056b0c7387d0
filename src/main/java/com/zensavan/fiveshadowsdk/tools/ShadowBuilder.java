package com.zensavan.fiveshadowsdk.tools;

import com.zensavan.fsk.net.FsBuilder;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

/**
 * The request builders of ShadowOkHttpHelper: JSON POSTs built as fsk/net/FsBuilder builds them.
 */
public class ShadowBuilder extends FsBuilder {
    private static volatile ShadowBuilder shadowBuilder;

    public static ShadowBuilder getInstance() {
        if (shadowBuilder == null) {
            synchronized (ShadowBuilder.class) {
                if (shadowBuilder == null) {
                    shadowBuilder = new ShadowBuilder();
                }
            }
        }
        return shadowBuilder;
    }

    /**
     * A POST of the JSON text to url, with the given headers.
     */
    public Request.Builder takeJsonBuilder(ConcurrentHashMap<String, String> headers, String url, String json) {
        return jsonBuilder(headers, url, json);
    }

    /**
     * A POST of the map as a JSON object to url, with the given headers.
     */
    public Request.Builder takeJsonBuilder(ConcurrentHashMap<String, String> headers, String url,
                                           ConcurrentHashMap<String, String> from) {
        return jsonBuilder(headers, url, from);
    }
}
