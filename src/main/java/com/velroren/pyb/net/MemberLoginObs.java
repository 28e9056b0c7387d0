/*
 * Two static entry points for member login, both working on the member info held by
 * PybUserInfoHelper. memberLogonAndLogin exchanges a ticket for member data through LogonObsNet
 * and reports progress as PybLoadHelper tips, handing finishRun to the loader once login succeeds.
 * memberCheckLogin validates the stored login against the refresh endpoint, checks the reply's
 * time and signature headers, and reports the outcome through a LoginStateChangeCallback method.
 * Both copy returned member fields into PybUserInfoHelper and treat the login as valid only after
 * checkMemberInfo passes on the updated values.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import callback.LoginStateChangeCallback;
import callback.MemberNet;
import callback.OnPostResultListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MemberLoginObs implements MemberNet {

    /**
     * Nothing happens when loadHelper reports no network link. Otherwise the URL-encoded ticket is
     * sent together with language, country, device id, mobile and the channel name read under the
     * "PYB_CHANNEL" key.
     */
    public static void memberLogonAndLogin(Activity activity, String ticket, String lang, String country, PybLoadHelper loadHelper, Runnable finishRun) {
        if (!loadHelper.isNetLink()) {
            return;
        }
        Context context = activity.getApplicationContext();
        String channel = take.takeChannelName(context, "PYB_CHANNEL");

        CodePostBean bean = new CodePostBean();
        bean.setTicket(PybRsaHelper.getInstance().takeUrlEncode(ticket));
        bean.setLang(lang);
        bean.setCountry(country);
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setMobile(PybUserInfoHelper.getInstance(context).getMobile());
        bean.setChannel(channel);

        // Headers are derived from the time in whole seconds, a 16-character nonce, the login path
        // and this bean's JSON, so the bean must be complete before this line.
        ConcurrentHashMap<String, String> map = PybNet.takeRequestHeaderMap(String.valueOf(System.currentTimeMillis() / 1000), ShadowSecretHelper.takeRandomString(16), "pyb/loginv3", PybGsonHelper.getInstance().objToJson(bean));

        LogonObsNet net = new LogonObsNet(map);
        net.post(bean, new OnPostResultListener() {
            @Override
            public void onStart() {
                // Shows the login-start tip through the loader's network alert.
                loadHelper.printLoadTips(activity.getString(R.string.tips_on_user_login_start)).ofNetLoadAlert();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only codes -1 and -2 print errorMsg; any other code leaves the current tip as it
                // is.
                if (errorCode == -1 || errorCode == -2) {
                    loadHelper.printLoadTips(errorMsg, 300, 300);
                }
            }

            @Override
            public void onResult(boolean verify, String back) {
                // The check tip is printed before the verify flag is tested, so an unverified or
                // null reply leaves it showing with no further tip.
                loadHelper.printLoadTips(activity.getString(R.string.tips_on_user_login_check_login_info));
                if (!verify || back == null) {
                    return;
                }
                LoginResultBean resultBean = PybGsonHelper.getInstance().formClass(back, LoginResultBean.class);
                // A null or failed result shows the failure tip, and nothing is stored in that
                // case.
                if (resultBean == null || !resultBean.checkResult()) {
                    loadHelper.printLoadTips(activity.getString(R.string.tips_on_login_user_info_error_login_failure), 300, 300);
                    return;
                }

                // These eleven fields are copied from the reply into the stored info before it is
                // checked.
                PybUserInfoHelper.getInstance(context).setOpenId(resultBean.getData().getOpenId());
                PybUserInfoHelper.getInstance(context).setToken(resultBean.getData().getToken());
                PybUserInfoHelper.getInstance(context).setCkName(resultBean.getData().isCkName());
                PybUserInfoHelper.getInstance(context).setSign(resultBean.getData().getSign());
                PybUserInfoHelper.getInstance(context).setNink(resultBean.getData().getNick());
                PybUserInfoHelper.getInstance(context).setIcon(resultBean.getData().getIcon());
                PybUserInfoHelper.getInstance(context).setType(resultBean.getData().getType());
                PybUserInfoHelper.getInstance(context).setStartTime(resultBean.getData().getStartTime());
                PybUserInfoHelper.getInstance(context).setEndTime(resultBean.getData().getEndTime());
                PybUserInfoHelper.getInstance(context).setMemSign(resultBean.getData().getMemSign());
                PybUserInfoHelper.getInstance(context).setVipSign(resultBean.getData().getVipSign());

                // Login counts as done only if the updated info passes checkMemberInfo. Then
                // updateLogin is called and finishRun goes to the loader with the success tip;
                // otherwise the info-error tip is shown and finishRun is never handed over.
                if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                    PybUserInfoHelper.getInstance(context).updateLogin();
                    String txt = activity.getString(R.string.tips_on_user_login_ok);
                    loadHelper.ofDismissRun(finishRun).printLoadTips(txt, 300, 300);
                } else {
                    loadHelper.printLoadTips(activity.getString(R.string.tips_on_login_user_info_error), 300, 300);
                }

            }
        });
    }

    /**
     * callback must be non-null, as it is called without a check. No connection calls onNoNet and
     * missing local info calls onNoLogin; only when both checks pass is a request sent.
     */
    public static void memberCheckLogin(@NonNull Activity activity, LoginStateChangeCallback callback) {
        Context context = activity.getApplicationContext();
        int nt = sys.isWifiOrLteConnected(context);

        if (nt == 0) {
            callback.onNoNet();
            return;
        }
        if (!PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
            callback.onNoLogin();
        } else {
            CheckLoginPostBean bean = new CheckLoginPostBean();
            bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
            bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));

            // The headers come from PybNet, built from the time in seconds, a 16-character nonce,
            // the refresh path and the JSON of the bean that is sent.
            ConcurrentHashMap<String, String> requestHeaderMap = PybNet.takeRequestHeaderMap(String.valueOf(System.currentTimeMillis() / 1000), ShadowSecretHelper.takeRandomString(16), "pyb/refreshtokenv3", PybGsonHelper.getInstance().objToJson(bean));
            ShadowServerNet net = new ShadowServerNet(requestHeaderMap);

            // The request runs on the io scheduler and the reply is handled on the main thread, so
            // callback methods are invoked there.
            net.create(ServerNet.class).absCheckLoginOfBody(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {

                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                }

                @Override
                public void onNext(@io.reactivex.rxjava3.annotations.NonNull Response<ResponseBody> resultResponse) {
                    // A missing or unsuccessful response returns without calling any callback
                    // method.
                    if (resultResponse == null || !resultResponse.isSuccessful()) {
                        return;
                    }
                    try {
                        String body = resultResponse.body().string();
                        // A missing time header makes Long.parseLong throw NumberFormatException,
                        // which the catch maps to onFailure.
                        String rTime = resultResponse.headers().get("pyb-timeStamp");
                        String rNonce = resultResponse.headers().get("pyb-Nonce");
                        String rSign = resultResponse.headers().get("pyb-Signature");
                        // the response must be recent and correctly signed, otherwise the stored login is dropped
                        if (!take.checkTimeIntervalSecond(Long.parseLong(rTime), 180000L)) {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            callback.onFailure();
                            return;
                        }
                        // The signature is checked over the reply's time, nonce and raw body using
                        // PybNet's helpers.
                        boolean signOK = PybNet.checkResultSign(PybNet.takeResponseHeaderMap(rTime, rNonce, body), rSign);
                        if (!signOK) {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            callback.onFailure();
                            return;
                        }

                        if (body == null || TextUtils.isEmpty(body)) {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            callback.onFailure();
                            return;
                        }

                        LoginResultBean resultBean = PybGsonHelper.getInstance().formClass(body, LoginResultBean.class);
                        // A null parse result returns without calling any callback method and
                        // keeps the stored login.
                        if (resultBean == null) {
                            return;
                        }
                        // On a failed result, 1010 calls onOut, 101 calls onNoDev and any other
                        // code calls onFailure. The stored login is kept on this path.
                        if (!resultBean.checkResult()) {
                            int errorCode = resultBean.getErrorCode();
                            switch (errorCode) {
                                case 1010:
                                    callback.onOut();
                                    break;
                                case 101:
                                    callback.onNoDev();
                                    break;
                                default:
                                    callback.onFailure();
                            }
                            return;
                        }
                        // With no data, only a stored type of exactly 1 counts as VIP here: type 2
                        // falls through to the ckName check, which then picks onCkName or onLogin.
                        if (resultBean.getData() == null) {
                            if (PybUserInfoHelper.getInstance(context).getType() == 1) {
                                callback.onVip();
                            } else {
                                if (PybUserInfoHelper.getInstance(context).isCkName()) {
                                    callback.onCkName();
                                } else {
                                    callback.onLogin();
                                }
                            }
                            return;
                        }
                        // These eleven fields overwrite the stored ones before the recheck below.
                        PybUserInfoHelper.getInstance(context).setOpenId(resultBean.getData().getOpenId());
                        PybUserInfoHelper.getInstance(context).setToken(resultBean.getData().getToken());
                        PybUserInfoHelper.getInstance(context).setCkName(resultBean.getData().isCkName());
                        PybUserInfoHelper.getInstance(context).setSign(resultBean.getData().getSign());
                        PybUserInfoHelper.getInstance(context).setNink(resultBean.getData().getNick());
                        PybUserInfoHelper.getInstance(context).setIcon(resultBean.getData().getIcon());
                        PybUserInfoHelper.getInstance(context).setType(resultBean.getData().getType());
                        PybUserInfoHelper.getInstance(context).setStartTime(resultBean.getData().getStartTime());
                        PybUserInfoHelper.getInstance(context).setEndTime(resultBean.getData().getEndTime());
                        PybUserInfoHelper.getInstance(context).setMemSign(resultBean.getData().getMemSign());
                        PybUserInfoHelper.getInstance(context).setVipSign(resultBean.getData().getVipSign());
                        // The updated info must pass checkMemberInfo. If it does, updateLogin is
                        // called and checkVip, then ckName, picks the callback; if not, the login
                        // is cleared and onFailure is called.
                        if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                            PybUserInfoHelper.getInstance(context).updateLogin();
                            if (PybUserInfoHelper.getInstance(context).checkVip()) {
                                callback.onVip();
                            } else {
                                if (PybUserInfoHelper.getInstance(context).isCkName()) {
                                    callback.onCkName();
                                } else {
                                    callback.onLogin();
                                }
                            }
                        } else {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            callback.onFailure();
                        }

                    } catch (IOException | NumberFormatException e) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    callback.onFailure();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

}
