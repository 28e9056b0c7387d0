/*
 * Retrofit interface for GET downloads from full URLs; @Streaming leaves each body unbuffered so
 * large files can be read incrementally.
 */
package com.velroren.pyb.net;

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownServer {

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downApk(@Url String url);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downImage(@Url String url);
}
