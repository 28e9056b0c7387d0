/*
 * Fetches video-on-demand data for a key from pyb/vdemand, in two variants. auth takes any
 * Context, sends the key unchanged, skips the network check and reports no start. videos checks
 * the link, normalizes ü in the key and shows a loading tip once subscribed. Both build a
 * VideoPostBean from the stored user identity, sign it into a header map and post it on an IO
 * thread. On the main thread each verifies timestamp, signature and body, then hands the raw body
 * string to onSuccess without parsing it, so callers own the JSON.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fsk.api.SysApi;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.velroren.pyb.call.NetCallback;
import com.velroren.pyb.call.NetService;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DemandVideoObs implements NetService {
    /**
     * Needs only a Context, so it can run without an Activity. Because there is no connectivity
     * pre-check, an offline device shows up only as onError(-1).
     */
    public static void auth(Context context, String key, NetCallback callback) {


        // Token and sign are URL-encoded, while deviceId, openid and key are sent as given.
        VideoPostBean videoPostBean = new VideoPostBean();
        videoPostBean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        videoPostBean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        videoPostBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        videoPostBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        videoPostBean.setKey(key);


        // Whole seconds since the epoch: for example, 12345 ms becomes the string 12.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = ShadowSecretHelper.takeRandomString(16);
        String url = "pyb/vdemand";
        // The JSON is taken from the finished bean, and the header signature covers exactly this
        // text, so the bean must not change afterwards.
        String json = PybGsonHelper.getInstance().objToJson(videoPostBean);


        // The package name is part of the signed header input together with the time, nonce, path
        // and JSON.
        ConcurrentHashMap<String, String> newMap = SysApi.getApiHeaderMap(timeStamp, nonce, url, json, context.getPackageName());

        // A fresh ShadowServerNet is built on every call since it takes this request's header map.
        ShadowServerNet net = new ShadowServerNet(newMap);

        ServerNet api = net.create(ServerNet.class);

        Observable<Response<ResponseBody>> responseObservable = api.obsDemandVideoOfBody(videoPostBean);
        // The request runs on the IO scheduler, and results are delivered on the Android main
        // thread.
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> value) {
                        if (value != null && value.isSuccessful()) {
                            try {
                                // The body text is read once and reused for both the signature map
                                // and the success payload.
                                String bodyStr = value.body().string();
                                String headerTime = value.headers().get("pyb-timeStamp");
                                String headerNonce = value.headers().get("pyb-Nonce");
                                String headerSign = value.headers().get("pyb-Signature");

                                // A missing or non-numeric pyb-timeStamp makes Long.parseLong
                                // throw, which is reported below as -2.
                                if (take.checkTimeIntervalSecond(Long.parseLong(headerTime), 180000)) {
                                    ConcurrentHashMap<String, String> resultMap = SysApi.takeResponseHeaderMap(headerTime, headerNonce, bodyStr);
                                    // The time, nonce and exact body text are checked against
                                    // pyb-Signature by SysApi.checkResultSign.
                                    if (SysApi.checkResultSign(resultMap, headerSign)) {
                                        if (bodyStr != null && !TextUtils.isEmpty(bodyStr)) {
                                            // The verified raw body string is passed through
                                            // untouched.
                                            callback.onSuccess(true, bodyStr);
                                        } else {
                                            // An empty body, a bad signature and a stale timestamp
                                            // all report -3 with a null message, so callers cannot
                                            // rely on the text.
                                            callback.onError(-3, null);
                                        }
                                    } else {
                                        callback.onError(-3, null);
                                    }
                                } else {
                                    callback.onError(-3, null);
                                }

                            } catch (IOException | NumberFormatException e) {
                                // IOException from reading the body and NumberFormatException from
                                // the timestamp both map to -2.
                                callback.onError(-2, e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport failures map to -1, and after this RxJava does not call
                        // onComplete.
                        callback.onError(-1, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext on a normal finish, after whichever callback
                        // onNext made.
                        callback.onComplete();
                    }
                });

    }

    //请求视频点播数据
    public static void videos(Activity activity, PybLoadHelper loadHelper, String key, NetCallback callback) {
        // The application context feeds the helpers, and the activity is kept for string lookups;
        // with no network link nothing is sent and no callback runs.
        Context applicationContext = activity.getApplicationContext();
        if (loadHelper.isNetLink()) {
            VideoPostBean videoPostBean = new VideoPostBean();
            videoPostBean.setDeviceId(PybUserInfoHelper.getInstance(applicationContext).getDeviceId());
            videoPostBean.setOpenid(PybUserInfoHelper.getInstance(applicationContext).getOpenId());
            videoPostBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(applicationContext).getToken()));
            videoPostBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(applicationContext).getSign()));
            // Every ü becomes v, so lü turns into lv. Only a key that is exactly ue becomes ve;
            // longer keys such as xue stay as they are.
            String video_key = key.replace("ü", "v");
            if (video_key.equals("ue")) video_key = "ve";
            videoPostBean.setKey(video_key);


            // The timestamp and nonce are taken once here, so the header map below is built from
            // one consistent pair.
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = ShadowSecretHelper.takeRandomString(16);
            String url = "pyb/vdemand";
            String json = PybGsonHelper.getInstance().objToJson(videoPostBean);


            // Signing uses the normalized key inside the JSON, so the sent bean and the signed
            // text match.
            ConcurrentHashMap<String, String> newMap = SysApi.getApiHeaderMap(timeStamp, nonce, url, json, applicationContext.getPackageName());

            ShadowServerNet net = new ShadowServerNet(newMap);

            ServerNet api = net.create(ServerNet.class);

            Observable<Response<ResponseBody>> responseObservable = api.obsDemandVideoOfBody(videoPostBean);

            responseObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // onSubscribe runs synchronously on the thread that called videos, so
                            // the loading tip appears before the request is scheduled on IO.
                            loadHelper.printLoadTips(activity.getString(R.string.tips_on_viceo_load_start)).ofNetLoadAlert();
                        }

                        @Override
                        public void onNext(@NonNull Response<ResponseBody> value) {
                            if (value != null && value.isSuccessful()) {
                                try {
                                    String bodyStr = value.body().string();
                                    String headerTime = value.headers().get("pyb-timeStamp");
                                    String headerNonce = value.headers().get("pyb-Nonce");
                                    String headerSign = value.headers().get("pyb-Signature");

                                    // This is the same verification chain as auth: a stale or
                                    // unparsable timestamp, a signature mismatch or an empty body
                                    // all report -3 with no message.
                                    if (take.checkTimeIntervalSecond(Long.parseLong(headerTime), 180000)) {
                                        ConcurrentHashMap<String, String> resultMap = SysApi.takeResponseHeaderMap(headerTime, headerNonce, bodyStr);
                                        if (SysApi.checkResultSign(resultMap, headerSign)) {
                                            if (bodyStr != null && !TextUtils.isEmpty(bodyStr)) {
                                                // On success the raw verified body goes to the
                                                // caller, which must parse it itself.
                                                callback.onSuccess(true, bodyStr);
                                            } else {
                                                callback.onError(-3, null);
                                            }
                                        } else {
                                            callback.onError(-3, null);
                                        }
                                    } else {
                                        callback.onError(-3, null);
                                    }

                                } catch (IOException | NumberFormatException e) {
                                    // Body read failures and a bad timestamp header both map to
                                    // -2.
                                    callback.onError(-2, e.getMessage());
                                }

                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Transport errors map to -1 and end the stream without onComplete.
                            callback.onError(-1, e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            callback.onComplete();
                        }
                    });
        }

    }
}
