/*
 * Looks up dictionary entries for each distinct character of a string, sending one signed request
 * per character and running them strictly one after another. putDictList drops repeated characters
 * and builds the request list, resetting index to zero and setting the shared static count.
 * postDict must be called afterwards to start the requests. Each response is verified by timestamp
 * and signature, parsed into ZdResultBean, and reported to the DictCallback either as onSuccess
 * with its position or as a negative onError code.
 */
package com.velroren.pyb.net;

import android.content.Context;
import android.text.TextUtils;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import callback.DictCallback;
import callback.NetService;

import okhttp3.ResponseBody;

import retrofit2.Response;

//字典网络数据
public class DictObsNet implements NetService {
    /**
     * Cold request sources in the order of the deduplicated characters; this stays null until
     * putDictList runs, so postDict must come after it.
     */
    private ObservableSource<Response<ResponseBody>>[] observableList;
    /**
     * Built once with a null header map, because each request instead carries its own signed
     * header values as call arguments.
     */
    private ServerNet net = new ShadowServerNet(null).create(ServerNet.class);
    /**
     * Static, so it is shared by every instance and always reflects the most recent putDictList
     * call on any of them.
     */
    public static int count = 0;
    /**
     * Position reported with each success; createObservables resets it and every onNext advances
     * it.
     */
    private int index;

    public DictObsNet() {


    }

    /**
     * concatArray subscribes to each request only after the previous one completes, so responses
     * arrive in character order. An onError from any request ends the whole sequence, and the
     * remaining characters are never requested.
     */
    public final void postDict(DictCallback dictResultCallback) {
        //启动请求
        Observable.concatArray(observableList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // This runs synchronously on the thread calling postDict, before any
                        // request is scheduled.
                        dictResultCallback.onStart();
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> value) {
                        if (value != null && value.isSuccessful()) {
                            try {
                                // The body can be read only once, so its text is kept for both the
                                // signature check and parsing.
                                String bodyStr = value.body().string();


                                String headerTime = value.headers().get("pyb-timeStamp");
                                String headerNonce = value.headers().get("pyb-Nonce");
                                String headerSign = value.headers().get("pyb-Signature");

                                // A missing or non-numeric pyb-timeStamp makes Long.parseLong
                                // throw, which is reported as -2.
                                if (take.checkTimeIntervalSecond(Long.parseLong(headerTime), 180000)) {

                                    // Signature checking here goes through PybNet rather than
                                    // SysApi, using the same time, nonce and body inputs.
                                    ConcurrentHashMap<String, String> resultHeaderMap = PybNet.takeResponseHeaderMap(headerTime, headerNonce, bodyStr);
                                    if (PybNet.checkResultSign(resultHeaderMap, headerSign)) {
                                        if (bodyStr != null && !TextUtils.isEmpty(bodyStr)) {
                                            ZdResultBean resultBean = PybGsonHelper.getInstance().formClass(bodyStr, ZdResultBean.class);

                                            // Error code 100 counts as success, and the entries
                                            // from getData().getZiDian() go to onSuccess together
                                            // with the current index.
                                            if (resultBean != null && resultBean.getErrorCode() == 100) {
                                                dictResultCallback.onSuccess(index,resultBean.getData().getZiDian(),true);
                                            } else if (resultBean == null) {
                                                dictResultCallback.onError(-7,"body exception error");
                                            } else {
                                                // Server code 1030 maps to -4 and 1031 to -5, both
                                                // with no message; any other code maps to -6 with
                                                // the server's own message.
                                                switch (resultBean.getErrorCode()) {
                                                    case 1030 ->
                                                            dictResultCallback.onError(-4, null);
                                                    case 1031 ->
                                                            dictResultCallback.onError(-5, null);
                                                    default -> dictResultCallback.onError(-6, resultBean.getErrorMsg());
                                                }
                                            }

                                        } else {

                                            // -7 covers an empty body, a bad signature and a stale
                                            // timestamp alike.
                                            dictResultCallback.onError(-7,"body exception error");
                                        }

                                    } else {
                                        dictResultCallback.onError(-7,"body exception error");
                                    }
                                } else {
                                    dictResultCallback.onError(-7,"body exception error");
                                }


                            } catch (IOException | NumberFormatException e) {
                                dictResultCallback.onError(-2,e.getMessage());
                            }


                        } else {
                            // A non-2xx HTTP status is reported as -3 with no message.
                            dictResultCallback.onError(-3,null);
                        }
                        // index advances after every response, success or error. With abc and a
                        // failed b, the response for c still reports index 2.
                        index++;

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // After -1 no further characters are requested, and index stays where it
                        // stopped.
                        dictResultCallback.onError(-1,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Keeps the first appearance of each character, so abca becomes abc, then builds one request
     * per remaining character. It returns this so postDict can be chained, and calling it again
     * replaces the list and resets index.
     */
    public final DictObsNet putDictList(String fix, Context context) {
        char[] w = fix.toCharArray();
        String newFix = "";
        for (char c : w) {
            String cW = String.valueOf(c);
            if (newFix.indexOf(cW) == -1) newFix = (newFix + cW);
        }
        createObservables(context, newFix);
        return this;
    }

    // 为每个不重复的字建立一个查询请求
    private void createObservables(Context context, String fix) {
        char[] key = fix.toCharArray();
        // An empty fix gives an empty array, and concatArray over an empty array completes without
        // any onNext.
        index = 0;
        count = key.length;
        observableList = new ObservableSource[key.length];

        int i = 0;
        for (char c : key) {
            String k = String.valueOf(c);

            CaZiPostBean caZiPostBean = new CaZiPostBean();
            caZiPostBean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            caZiPostBean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            caZiPostBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
            caZiPostBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
            caZiPostBean.setKey(k);

            // Timestamp and nonce are fixed when each request is built, not when postDict
            // subscribes, so a long gap between the two calls sends older timestamps.
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = ShadowSecretHelper.takeRandomString(16);
            String url = "pyb/qzidian";
            String json = PybGsonHelper.getInstance().objToJson(caZiPostBean);


            // The six header values are passed as separate arguments, and ConcurrentHashMap.get
            // yields null for any key the map lacks.
            ConcurrentHashMap<String, String> resultMap = PybNet.takeRequestHeaderMap(timeStamp, nonce, url, json);
            observableList[i] = net.obsQueryZiDiAnOfBody(caZiPostBean,
                    resultMap.get("pyb-timeStamp"),
                    resultMap.get("pyb-Nonce"),
                    resultMap.get("pyb-Url"),
                    resultMap.get("pyb-Signature"),
                    resultMap.get("pyb-HeaderSign"),
                    resultMap.get("user-agent")
            );
            i++;
        }


    }
}
