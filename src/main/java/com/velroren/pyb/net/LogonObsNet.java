/*
 * Posts a CodePostBean through ServerNet and checks the reply before passing it on. The body goes
 * to OnPostResultCallback with a flag that is true only if two checks pass: the pyb-timeStamp
 * header passes a time-window check, and the pyb-Signature header matches a check by PybNet over
 * the timestamp, the pyb-Nonce header and the body. HTTP failures, observable errors and
 * exceptions while reading go to onError as the status code, -1 and -2 respectively.
 */
package com.velroren.pyb.net;

import com.zensavan.fiveshadowsdk.tools.take;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import callback.LogonNet;
import callback.OnPostResultCallback;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

class LogonObsNet implements LogonNet{
    private final ServerNet net;
    private Observable<Response<ResponseBody>> source;
    /**
     * The header map is handed to ShadowServerNet when the ServerNet proxy is built.
     */
    public LogonObsNet(ConcurrentHashMap<String,String> headerConcurrentHashMap){
        net = new ShadowServerNet(headerConcurrentHashMap).create(ServerNet.class);
    }
    public final void post(CodePostBean postBean, OnPostResultCallback callback){
        net.obsCodeTakeToken(postBean)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        callback.onStart();
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse == null){
                            return;
                        }
                        if (responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                Headers headers = responseBodyResponse.headers();
                                String timeStamp = headers.get("pyb-timeStamp");
                                // 180000 (3 * 60 * 1000) is passed as the window. A missing
                                // timestamp header makes Long.parseLong throw
                                // NumberFormatException, which the catch reports as onError(-2).
                                boolean success = take.checkTimeIntervalSecond(Long.parseLong(timeStamp), 3 * 60 * 1000L);
                                String Nonce = headers.get("pyb-Nonce");
                                String Signature = headers.get("pyb-Signature");
                                // success is tested first, so a failed time check skips the
                                // signature check. onResult receives the body even when retCheck
                                // is false, so callers must check the flag.
                                boolean retCheck = success && PybNet.checkResultSign(PybNet.takeResponseHeaderMap(timeStamp, Nonce, result), Signature);
                                callback.onResult(retCheck, result);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(-2,e.getMessage());
                            }
                        } else {
                            callback.onError(responseBodyResponse.code(), responseBodyResponse.message());
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        callback.onError(-1,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
