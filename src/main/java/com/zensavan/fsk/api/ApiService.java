/*
 * Declares the Retrofit endpoints ApiBase calls, each a POST of any body object with a header map
 * supplied per call. Every method returns Response<ResponseBody> inside an Observable, so the HTTP
 * status and headers reach ApiObserver and error statuses arrive as ordinary emissions; only
 * transport failures reach onError. Paths resolve against the base URL of the shared ApiRetrofit.
 */
package com.zensavan.fsk.api;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * ApiBase obtains this through ApiRetrofit.instance.create. ConcurrentHashMap rejects null keys
 * and values, so a header map can never hold a null entry.
 */
interface ApiService {
    @POST("pyb/refreshtokenv3")
    Observable<Response<ResponseBody>> refreshToken(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/loginv3")
    Observable<Response<ResponseBody>> login(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/queryall")
    Observable<Response<ResponseBody>> queryAll(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/level")
    Observable<Response<ResponseBody>> gameLevel(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/out")
    Observable<Response<ResponseBody>> out(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/qzidian")
    Observable<Response<ResponseBody>> dict(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/nbwcd")
    Observable<Response<ResponseBody>> allCiDict(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/logoff")
    Observable<Response<ResponseBody>> logOff(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/queryorder")
    Observable<Response<ResponseBody>> queryOrder(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/unifiedorderv2")
    Observable<Response<ResponseBody>> unifiedOrder(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/scan")
    Observable<Response<ResponseBody>> scan(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
    @POST("pyb/qchenyu")
    Observable<Response<ResponseBody>> cyDict(@Body Object json, @HeaderMap ConcurrentHashMap<String, String> headerMap);
}
