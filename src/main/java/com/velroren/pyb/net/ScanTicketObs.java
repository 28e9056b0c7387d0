/*
 * Sends a scan query for this device to the "pyb/scan" endpoint and passes the server's reply to a
 * ScanCallback, along with a flag saying whether the reply passed a timestamp and signature check.
 * The request body holds the device id, a random nonce, a seconds timestamp and a URL-encoded
 * client signature over those three. The body's JSON is then fed into the request header map, so
 * the body must be complete first. The RxJava chain runs the call on the io scheduler and delivers
 * every result on the Android main thread, where the PybLoadHelper tips and the callback are
 * updated.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import java.util.concurrent.ConcurrentHashMap;

import callback.ScanCallback;
import callback.ScanTicketHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 扫码查询
 * 请求服务端并校验返回结果的时间戳与签名
 * */
public class ScanTicketObs implements ScanTicketHandler {

    /**
     * When alert reports no network link, nothing is sent and no callback method runs. Otherwise
     * onStart comes first, and onComplete follows only when the stream itself did not fail.
     */
    public static void scanTicket(final Activity activity, final PybLoadHelper alert, final ScanCallback obsCallback) {

        if (alert.isNetLink()){

            Context context = activity.getApplicationContext();

            ScanPostBean post = new ScanPostBean();
            post.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            //创建随机数
            post.setNonce(ShadowSecretHelper.takeRandomString(10));
            //创建时间戳
            post.setTimeStamp((System.currentTimeMillis()/1000)+"");
            // The signature covers deviceId, nonce and timeStamp in that order, so those three
            // setters must run before this call.
            post.setSign(
                    PybRsaHelper.getInstance()
                            .takeUrlEncode(
                                    PybRsaHelper.getInstance().takeClientSign(new String[]{post.getDeviceId(),post.getNonce(),post.getTimeStamp()})
                            )
            );

            // Built only after every field of post is set, because the post's JSON is one of the
            // inputs. The timestamp and 16-character nonce passed here are computed separately
            // from the ones in the body.
            ConcurrentHashMap<String,String> headMap = PybNet.takeRequestHeaderMap(
                    (System.currentTimeMillis()/1000)+"",
                    ShadowSecretHelper.takeRandomString(16),
                    "pyb/scan",
                    PybGsonHelper.getInstance().objToJson(post));

            new ShadowServerNet(headMap).create(ServerNet.class)
                    .absQueryScanTicket(post)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            alert.printLoadTips(activity.getString(R.string.tips_on_scan_ticket_load_start)).ofNetLoadAlert();
                            obsCallback.onStart();
                        }

                        @Override
                        public void onNext(@NonNull Response<ResponseBody> result) {

                            // A null response reports nothing here; a non-2xx response is reported
                            // as an error carrying its HTTP status code.
                            if (result != null && result.isSuccessful()){
                                try {
                                    String results = result.body().string();

                                    // A missing timestamp header makes Long.parseLong throw, which
                                    // ends in the catch below as error code -2.
                                    String resTimeStamp = result.headers().get(ServerNet.TIMESTAMP);
                                    boolean isResTimeStampOK= take.checkTimeIntervalSecond(Long.parseLong(resTimeStamp), 180000L);
                                    String resNonce = result.headers().get(ServerNet.NONCE);
                                    String resSign = result.headers().get(ServerNet.SIGNATURE);

                                    alert.printLoadTips(activity.getString(R.string.tips_on_scan_ticket_ok));
                                    // The body is delivered even when the check fails. The boolean
                                    // tells the caller whether the timestamp check passed and the
                                    // signature header matched the one rebuilt from the timestamp,
                                    // the nonce and the body text.
                                    obsCallback.onResult(isResTimeStampOK && PybNet.checkResultSign(PybNet.takeResponseHeaderMap(resTimeStamp,resNonce,results),resSign),results);

                                }catch (Exception e){
                                    alert.printLoadTips(e.getMessage(),100,300);
                                    // Error codes: -2 marks a failure while reading or verifying a
                                    // 2xx response, -1 marks a failure of the call itself, and any
                                    // other code is the HTTP status.
                                    obsCallback.onError(-2,e.getMessage());
                                }
                            }else if (result != null){
                                alert.printLoadTips(result.message(),100,300);
                                obsCallback.onError(result.code(),result.message());
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            alert.printLoadTips(e.getMessage(),100,300);
                            // Network and I/O failures of the call arrive here. After this, RxJava
                            // does not call onComplete, so obsCallback.onComplete is skipped.
                            obsCallback.onError(-1,e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            obsCallback.onComplete();
                        }
                    });

        }

    }
}
