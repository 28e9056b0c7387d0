/*
 * Gathers the pyb- header names with static helpers that build request header maps and read a
 * signed response, for subclasses that receive Retrofit responses as an RxJava Observer. On the
 * request side, getRequestOneHeaderMap collects timestamp, URL, nonce and body. The caller then
 * passes that map with a signature to getRequestTwoHeaderMap, which returns the smaller header set
 * carrying the signature. On the response side, getResponseHeaderMap pulls timestamp, nonce,
 * signature and body into one map, and getMapValue reads single values from it. The four Observer
 * callbacks are left to subclasses.
 */
package com.zensavan.fsk.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fsk.met.FsGet;

import io.reactivex.rxjava3.core.Observer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Retrofit 전송&콜백 처리 추상 클래스.
 */
public abstract class FsSubmit implements Observer<Response<ResponseBody>> {
    public static final String OK = "OK";

    public static final String TIMESTAMP = "pyb-timeStamp";
    public static final String POSTURL = "pyb-Url";
    public static final String NONCE = "pyb-Nonce";
    public static final String BODY = "pyb-body";
    public static final String SIGNATURE = "pyb-Signature";
    public static final String USER_AGENT = "user-agent";
    public static final String PYBSIGN = "pyb-HeaderSign";

    public FsSubmit(@NonNull final ConcurrentHashMap<String,String> headers) {}

    /**
     * ConcurrentHashMap throws NullPointerException on a null value, so every argument must be
     * non-null.
     */
    @NonNull
    public static final ConcurrentHashMap<String, String> getRequestOneHeaderMap(
            @NonNull final String paramTs, @NonNull final String paramNonce,
            @NonNull final String paramUrl, @NonNull final String body) {
        final ConcurrentHashMap<String, String> ret = new ConcurrentHashMap<>();
        ret.put(TIMESTAMP, paramTs);
        ret.put(POSTURL, paramUrl);
        ret.put(NONCE, paramNonce);
        ret.put(BODY, body);
        return ret;
    }

    /**
     * Writes the signature and user-agent into oneHeaderMap as a side effect, then returns a new
     * map of timestamp, URL, nonce and signature; user-agent and body stay only in oneHeaderMap.
     * Timestamp, nonce and URL come from the arguments, not from oneHeaderMap, so callers pass the
     * same values they used for the first map.
     */
    @NonNull
    public static final ConcurrentHashMap<String, String> getRequestTwoHeaderMap(
            @NonNull final ConcurrentHashMap<String, String> oneHeaderMap,
            @NonNull final String signedSign, @NonNull final String useragent,
            @NonNull final String paramTs, @NonNull final String paramNonce,
            @NonNull final String paramUrl) {
        oneHeaderMap.put(SIGNATURE, signedSign);
        oneHeaderMap.put(USER_AGENT, useragent);

        final ConcurrentHashMap<String, String> ret = new ConcurrentHashMap<>();
        ret.put(TIMESTAMP, paramTs);
        ret.put(POSTURL, paramUrl);
        ret.put(NONCE, paramNonce);
        ret.put(SIGNATURE, oneHeaderMap.get(SIGNATURE));
        return ret;
    }

    /**
     * Adds body under pyb-HeaderSign to the given map and returns that same instance, not a copy.
     */
    @NonNull
    public static final Map<String, String> getServerPostSignHeaderMap(
            @NonNull final ConcurrentHashMap<String, String> headerMap,
            @NonNull final String body) {
        headerMap.put(PYBSIGN, body);
        return headerMap;
    }

    /**
     * Returns an empty string instead of null when the map is null or the key is absent.
     */
    public final String getMapValue(@Nullable final Map<String, String> headerMap,
                                    @NonNull final String key) {
        if (headerMap != null)
            if (headerMap.containsKey(key))
                return headerMap.get(key);
        return "";
    }

    /**
     * Returns null for a missing or unsuccessful response, and also when
     * FsGet.checkResultTimestamp rejects the pyb-timeStamp header; in those cases the body is left
     * unread.
     */
    @Nullable
    public final Map<String, String> getResponseHeaderMap(
            @Nullable Response<ResponseBody> response) throws IOException {
        if (response == null || !response.isSuccessful())
            return null;

        final String timeStamp = response.headers().get(TIMESTAMP);
        if (!FsGet.checkResultTimestamp(timeStamp))
            return null;

        final String nonce = response.headers().get(NONCE);
        final String pybSign = response.headers().get(SIGNATURE);
        // OkHttp lets a response body be read only once, so after this call the body text exists
        // only in the returned map. Absent nonce or signature headers are stored as null.
        final String body = response.body().string();
        final HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put(TIMESTAMP, timeStamp);
        headerMap.put(NONCE, nonce);
        headerMap.put(BODY, body);
        headerMap.put(SIGNATURE, pybSign);
        return headerMap;
    }
}
