/*
 * Checks a user's name and ID card number with the server. Both values are encrypted with
 * PybRsaHelper.priKeyEncrypt and URL-encoded, then packed with the stored identity fields into a
 * CheckCardPostBean, signed into a header map and posted on an IO thread. On the main thread the
 * reply is checked in a fixed order: timestamp freshness, header signature, non-empty body, then
 * the parsed result. Each outcome reaches the NetCallback as onSuccess or as a negative onError
 * code, and a passing result is also recorded in PybUserInfoHelper.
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

public class CardId implements NetService {
    //檢查身份
    public static void check(Activity activity, PybLoadHelper loadHelper, String name, String cardId, NetCallback callback) {

        // Without a network link the method returns at once, and no callback method runs at all,
        // not even onStart.
        if (loadHelper.isNetLink()) {
            // Each value is encrypted first and the ciphertext is then URL-encoded; reversing the
            // two steps would encrypt already-encoded text instead.
            String dataName = PybRsaHelper.getInstance().priKeyEncrypt(name);
            String urlNameData = PybRsaHelper.getInstance().takeUrlEncode(dataName);

            String dataCardId = PybRsaHelper.getInstance().priKeyEncrypt(cardId);
            String urlCardIdData = PybRsaHelper.getInstance().takeUrlEncode(dataCardId);

            // The application context serves the user info helper and the package name, while the
            // activity is still captured by the observer to read string resources.
            Context context = activity.getApplicationContext();
            CheckCardPostBean checkCardPostBean = new CheckCardPostBean();
            checkCardPostBean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            checkCardPostBean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            // Token and sign are URL-encoded here, whereas deviceId and openid are sent exactly as
            // stored.
            checkCardPostBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
            checkCardPostBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
            checkCardPostBean.setName(urlNameData);//加密发送
            checkCardPostBean.setCardid(urlCardIdData);//加密发送

            // Headers are derived from the time in whole seconds, a fresh 16-character nonce, the
            // path pyb/checkcard, the bean's JSON and the package name; for example, 5999 ms since
            // the epoch gives the timestamp string 5. The JSON is captured at this point, so every
            // setter must run before this line or the signed text will differ from the bean passed
            // to the request.
            ConcurrentHashMap<String, String> headerMap = SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000), ShadowSecretHelper.takeRandomString(16), "pyb/checkcard", PybGsonHelper.getInstance().objToJson(checkCardPostBean), context.getPackageName());
            // A new ShadowServerNet is built on every call because it takes this request's own
            // header map.
            ShadowServerNet net = new ShadowServerNet(headerMap);
            ServerNet api = net.create(ServerNet.class);
            Observable<Response<ResponseBody>> observable1 = api.obsCheckNameOfBody(checkCardPostBean);


            // The request runs on RxJava's IO scheduler, and onNext, onError and onComplete are
            // delivered on the Android main thread.
            observable1.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // onStart runs synchronously on the thread that called check, before
                            // the IO work is scheduled.
                            callback.onStart();
                        }

                        @Override
                        public void onNext(@NonNull Response<ResponseBody> value) {
                            if (value != null && value.isSuccessful()) {
                                try {
                                    // A response body can be read only once, so its text is kept
                                    // and reused for both the signature check and parsing.
                                    String bodyStr = value.body().string();
                                    String headerTime = value.headers().get("pyb-timeStamp");
                                    String headerNonce = value.headers().get("pyb-Nonce");
                                    String headerSign = value.headers().get("pyb-Signature");

                                    // Freshness of pyb-timeStamp is tested first with
                                    // take.checkTimeIntervalSecond. A missing or non-numeric
                                    // header makes Long.parseLong throw NumberFormatException,
                                    // which ends in onError(-2).
                                    if (take.checkTimeIntervalSecond(Long.parseLong(headerTime), 180000)) {
                                        // The header time, nonce and exact body text form the map
                                        // that SysApi.checkResultSign compares against
                                        // pyb-Signature.
                                        ConcurrentHashMap<String, String> resultHeaderMap = SysApi.takeResponseHeaderMap(headerTime, headerNonce, bodyStr);
                                        if (SysApi.checkResultSign(resultHeaderMap, headerSign)) {
                                            if (bodyStr != null && !TextUtils.isEmpty(bodyStr)) {
                                                CardResultBean resultBean = PybGsonHelper.getInstance().formClass(bodyStr, CardResultBean.class);
                                                if (resultBean != null) {
                                                    // On a passing result, the check flag and the
                                                    // returned memSign are written before updateCkName
                                                    // runs and before onSuccess(true, ...) fires, so
                                                    // both values are in place when the callback
                                                    // executes.
                                                    if (resultBean.checkResult()) {
                                                        PybUserInfoHelper.getInstance(context).setCkName(true);
                                                        PybUserInfoHelper.getInstance(context).setMemSign(resultBean.getData().getMemSign());
                                                        PybUserInfoHelper.getInstance(context).updateCkName();
                                                        callback.onSuccess(true, activity.getString(R.string.check_name_ok_tips));
                                                    } else {
                                                        // Server error codes map to separate callback codes,
                                                        // each with its own localized string: 1019 to -4,
                                                        // 1029 to -5, 1032 to -6, and any other code to -7.
                                                        switch (resultBean.getErrorCode()) {
                                                            case 1019:
                                                                callback.onError(-4, activity.getString(R.string.card_on_check_info_error_tips));
                                                                break;
                                                            case 1029:
                                                                callback.onError(-5, activity.getString(R.string.card_id_reuse_tips));
                                                                break;
                                                            case 1032:
                                                                callback.onError(-6, activity.getString(R.string.card_id_count_exceed));
                                                                break;
                                                            default:
                                                                callback.onError(-7, activity.getString(R.string.server_error_tips));
                                                                break;
                                                        }
                                                    }
                                                } else {
                                                    // A null parse result, an empty body, a signature
                                                    // mismatch and a stale timestamp all end as -3 with
                                                    // the same message, so callers cannot tell them
                                                    // apart.
                                                    callback.onError(-3, activity.getString(R.string.check_name_info_error_tips));
                                                }

                                            } else {
                                                callback.onError(-3, activity.getString(R.string.check_name_info_error_tips));
                                            }
                                        } else {
                                            callback.onError(-3, activity.getString(R.string.check_name_info_error_tips));
                                        }
                                    } else {
                                        callback.onError(-3, activity.getString(R.string.check_name_info_error_tips));
                                    }

                                } catch (IOException | NumberFormatException e) {
                                    // Read failures and unparsable timestamps surface as -2,
                                    // carrying the exception message, which may be null.
                                    callback.onError(-2, e.getMessage());
                                }

                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Transport failures from the request itself arrive here as -1, and
                            // RxJava then skips onComplete.
                            callback.onError(-1, e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // On a normal finish this runs after whatever success or error
                            // callback onNext made.
                            callback.onComplete();
                        }
                    });


        }

    }
}
