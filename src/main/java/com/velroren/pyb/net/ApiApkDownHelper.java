/*
 * Shares one Retrofit client, built through FsRetrofit, for streaming a download. downApk stores
 * the Json, takes its path value as the request URL, and hands the Response to an ApkDownObserver
 * together with this helper, the Context and the target file name. The request runs and is
 * observed on new threads, off the caller's thread. isDown is an AtomicBoolean flag that celDown
 * clears.
 */
package com.velroren.pyb.net;

import android.content.Context;

import com.zensavan.fsk.api.ApiModel;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.net.FsRetrofit;
import com.velroren.pyb.api.Bug;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import unnamed.ApkDownObserver;

/**
 * 下载apk
 */
public class ApiApkDownHelper extends FsRetrofit {

    /**
     * Volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    public static volatile ApiApkDownHelper sharedInstance;
    public final ApiModel model = new ApiModel();

    public final static int DOWN_START = 13324354;
    public final static int DOWN_OK = 234354324;
    public final static int DOWN_ERR = -134354543;
    public final static int DOWN_SIZE = 343542;
    public final static int DOWN_LEN = 23435456;

    public ApiApkDownHelper() {
        super(30000L, "https://thirdwx.qlogo.cn/", FsRetrofit.getDefClient());

    }

    public static ApiApkDownHelper getInstance() {
        if (sharedInstance == null) {
            synchronized (ApiApkDownHelper.class) {
                if (sharedInstance == null) {
                    sharedInstance = new ApiApkDownHelper();
                }
            }
        }
        return sharedInstance;
    }

    public Json json;
    public final AtomicBoolean isDown = new AtomicBoolean(false);

    public Json getJson() {
        return json;
    }

    public final void celDown() {
        this.isDown.set(false);
    }

    /**
     * 向服务器发送请求，下载apk
     */
    public final void downApk(final Json json, final Context context, String file) {
        Bug.getInstance().e("down file:", file);
        setJson(json);
        // Because the interface method takes it through @Url, an absolute value replaces the base
        // URL given to the constructor, while a relative one is resolved against that base.
        final String url = json.takStr("path");
        ApkDownloadApi downloadApi = create(ApkDownloadApi.class);

        Observable<Response<ResponseBody>> call = downloadApi.download(url);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ApkDownObserver(this, context, file));
    }


    public void setJson(Json json) {
        this.json = json;
    }

    /**
     * Retrofit，下载API接口
     */
    public interface ApkDownloadApi {
        @Streaming
        @GET
        Observable<Response<ResponseBody>> download(@Url String url);
    }
}
