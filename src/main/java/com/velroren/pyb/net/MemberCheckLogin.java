/*
 * Checks whether the stored member login is still valid and reports the outcome through state
 * strings on lineModel, toasts, alerts, or one of four caller-supplied Runnables posted to the
 * main thread. A caller configures it with the chained setters and then calls doCheck. doCheck
 * tests connectivity and local member info first, and only then sends a refresh request. The reply
 * is verified by its timestamp and signature headers. It is then either routed by its error code
 * to a toast or alert, or its data is written back into PybUserInfoHelper before a Runnable is
 * chosen. The activity is held weakly, and every step that needs it returns quietly once it has
 * been collected.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fsk.api.SysApi;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.OnLineModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import com.velroren.pyb.call.MemberNet;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class MemberCheckLogin implements MemberNet {

    /**
     * When true, doCheck answers a missing local login with the login prompt alert instead of
     * setting "no_login" and running onNoLogin.
     */
    private boolean isShowAlert;

    /**
     * Outcome callbacks, and each may stay null because doRun skips a null one. When a check
     * succeeds, onVip takes precedence over onCkName, which takes precedence over onLogin.
     */
    private Runnable onCkName;
    private Runnable onVip;
    private Runnable onLogin;
    private Runnable onNoLogin;

    /**
     * Held weakly so a pending request does not keep the activity reachable; each helper re-reads
     * it and gives up on null.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Receives the state strings written here: "no_net", "no_login", "do-login" and
     * "on_check_login_start". The instance is created in the constructor and never replaced.
     */
    public final OnLineModel lineModel;

    public MemberCheckLogin(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.lineModel = new OnLineModel();
    }

    /**
     * Read synchronously inside doCheck, so it must be set before doCheck is called.
     */
    public MemberCheckLogin atNoLoginIsShow(boolean isShow) {
        this.isShowAlert = isShow;
        return this;
    }

    /**
     * The Runnable setters return this for chaining. The Runnables are only read when the reply is
     * handled, so one set after doCheck but before the reply still takes effect.
     */
    public MemberCheckLogin ofCkName(Runnable runnable) {
        this.onCkName = runnable;
        return this;
    }

    public MemberCheckLogin ofVip(Runnable runnable) {
        this.onVip = runnable;
        return this;
    }

    public MemberCheckLogin ofLogin(Runnable runnable) {
        this.onLogin = runnable;
        return this;
    }

    public MemberCheckLogin ofNoLogin(Runnable runnable) {
        this.onNoLogin = runnable;
        return this;
    }

    /**
     * Posts through a new Handler on the main looper, so the runnable runs on the main thread
     * after the current message even when already called from it. It is dropped when the runnable
     * is null or the activity has been collected.
     */
    private void doRun(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (context == null) {
            return;
        }
        Handler handler = new Handler(context.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Generic abnormal-login toast, used for every rejected, unreadable or unverifiable check
     * reply that has no dedicated alert.
     */
    private void doError() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        PybToastHelper.getInstance(context).showTips(context.getString(R.string.ask_user_login_on_abnormal_tips));
    }

    /**
     * Only reached from onError, when the request itself fails rather than returning a reply.
     */
    private void doServiceError() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        PybToastHelper.getInstance(context).showTips(context.getString(R.string.ask_on_service_at_error_tips));
    }

    /**
     * Alert for error code 101. Only a choice of 1 sets "do-login"; any other value leaves
     * lineModel unchanged.
     */
    private void doNoDev() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        new PybAlertHelper(activity).showSaftyLoginTipsAlert(value -> {
            if (value == 1) {
                lineModel.setOnLineState("do-login");
            }
        });
    }

    /**
     * Alert for error code 1010, with the same rule: only a choice of 1 sets "do-login".
     */
    private void doOnOut() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        new PybAlertHelper(activity).showLongOverLoginTipsAlert(value -> {
            if (value == 1) {
                lineModel.setOnLineState("do-login");
            }
        });
    }

    /**
     * Checks run in order: connectivity, local member info, then the server. No connection sets
     * "no_net" (the home's note) and sends nothing. A collected activity returns without touching lineModel.
     */
    public void doCheck() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        if (context == null) {
            return;
        }

        // A result of 0 is treated as offline; any other value lets the check continue.
        int nt = sys.isWifiOrLteConnected(context);
        if (nt == 0) {
            lineModel.setOnLineState("no_net");
            return;
        }
        // Without complete local member info no request is sent. The user is either prompted, when
        // isShowAlert is set, or reported through "no_login" and onNoLogin.
        if (!PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
            if (isShowAlert) {
                PybAlertHelper alertHelper = new PybAlertHelper(activity);
                alertHelper.showNoLoginTipsAlert(value -> {
                    if (value == 1) {
                        lineModel.setOnLineState("do-login");
                    }
                });
            } else {
                lineModel.setOnLineState("no_login");
                doRun(onNoLogin);
            }
        } else {
            // The body carries the stored openid and device id, plus the stored token and sign
            // URL-encoded by PybRsaHelper.
            CheckLoginPostBean bean = new CheckLoginPostBean();
            bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
            bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));

            // Headers are built from the current time in whole seconds (1234567 ms becomes
            // "1234"), a 16-character random nonce, the endpoint path and the JSON of the same
            // bean that is sent, so changing the bean after this line would make the two differ.
            ConcurrentHashMap<String, String> requestHeaderMap = SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000), ShadowSecretHelper.takeRandomString(16), "pyb/refreshtokenv3", PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
            ShadowServerNet net = new ShadowServerNet(requestHeaderMap);

            // The request runs on the io scheduler and its result is delivered on the main thread,
            // so the Observer below may show toasts and alerts directly.
            net.create(ServerNet.class).absCheckLoginOfBody(bean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {

                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    // Set as soon as the subscription starts, before any reply arrives.
                    lineModel.setOnLineState("on_check_login_start");
                }

                @Override
                public void onNext(@io.reactivex.rxjava3.annotations.NonNull Response<ResponseBody> resultResponse) {
                    // A missing or non-2xx response ends the check here, with no toast and no
                    // callback.
                    if (resultResponse == null || !resultResponse.isSuccessful()) {
                        return;
                    }
                    try {
                        String body = resultResponse.body().string();
                        Log.e("MGM", "checkLogin");
                        // These three headers feed the freshness and signature checks below. A
                        // missing time header makes Long.parseLong throw NumberFormatException,
                        // which the catch turns into doError.
                        String rTime = resultResponse.headers().get("pyb-timeStamp");
                        String rNonce = resultResponse.headers().get("pyb-Nonce");
                        String rSign = resultResponse.headers().get("pyb-Signature");
                        // the response must be recent and correctly signed, otherwise the stored login is dropped
                        if (!take.checkTimeIntervalSecond(Long.parseLong(rTime), 180000L)) {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            doError();
                            return;
                        }
                        // The signature is checked over the reply's time, nonce and raw body.
                        boolean signOK = SysApi.checkResultSign(SysApi.takeResponseHeaderMap(rTime, rNonce, body), rSign);
                        if (!signOK) {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            doError();
                            return;
                        }

                        if (body == null || TextUtils.isEmpty(body)) {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            doError();
                            return;
                        }

                        // A null parse result shows the toast but keeps the stored login, unlike
                        // the three failures above.
                        LoginResultBean resultBean = PybGsonHelper.getInstance().formClass(body, LoginResultBean.class);
                        if (resultBean == null) {
                            doError();
                            return;
                        }
                        // On a failed result the error code picks the reaction: 1010 opens the
                        // long-login alert, 101 the safety-login alert, and anything else the
                        // toast. The stored login is not cleared on this path.
                        if (!resultBean.checkResult()) {
                            int errorCode = resultBean.getErrorCode();
                            switch (errorCode) {
                                case 1010:
                                    doOnOut();
                                    break;
                                case 101:
                                    doNoDev();
                                    break;
                                default:
                                    doError();
                            }
                            return;
                        }
                        // With no data the stored values are kept and only routed. A stored type
                        // above 0 runs onVip; otherwise ckName decides between onCkName and
                        // onLogin.
                        if (resultBean.getData() == null) {
                            if (PybUserInfoHelper.getInstance(context).getType() > 0) {
                                doRun(onVip);
                            } else {
                                if (PybUserInfoHelper.getInstance(context).isCkName()) {
                                    doRun(onCkName);
                                } else {
                                    doRun(onLogin);
                                }
                            }
                            return;
                        }
                        // Each returned field overwrites the stored one before the info is checked
                        // again below.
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
                        PybUserInfoHelper.getInstance(context).setGtime(resultBean.getData().getGtime());
                        PybUserInfoHelper.getInstance(context).setSec(resultBean.getData().getSec());
                        PybUserInfoHelper.getInstance(context).setLevel(resultBean.getData().getLevel());
                        PybUserInfoHelper.getInstance(context).setLevelSign(resultBean.getData().getLevelSign());

                        // The refreshed info must pass checkMemberInfo again. If it does,
                        // updateLogin is called and checkVip, then ckName, chooses the callback;
                        // if not, the login is cleared and the toast shown.
                        if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                            PybUserInfoHelper.getInstance(context).updateLogin();
                            if (PybUserInfoHelper.getInstance(context).checkVip()) {
                                doRun(onVip);
                            } else {
                                if (PybUserInfoHelper.getInstance(context).isCkName()) {
                                    doRun(onCkName);
                                } else {
                                    Log.e("jjjj", "is login-----");
                                    doRun(onLogin);
                                }
                            }
                        } else {
                            PybUserInfoHelper.getInstance(context).clearLogin();
                            doError();
                        }
                    } catch (IOException | NumberFormatException e) {
                        doError();
                    }
                }

                @Override
                public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                    Log.e("CHECK_LOGIN", "E===" + e.getMessage());
                    doServiceError();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

}
