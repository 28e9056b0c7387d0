/*
 * Sends account, payment, dictionary and game-level requests for one activity and turns each
 * Result it is given into screen messages, alerts and toasts. The request methods (doLevel through
 * doBuy) read stored user fields from Api.ApiUserInfoHelper, serialize a post bean, build headers
 * with SysApi.getApiHeaderMap and put a Result.Api on sysApi.apiModel.getApis().
 * registerRefreshToken adds that stream as a source of the ApiNetReceiver's result model and
 * observes the model's output. dispatchResult branches on the Result subtype and its code.
 * Outcomes for screens go to toMainModel.getTomMain(); short notices go through AiAlert.alertModel
 * and ApiToast, and registerRefreshToken must run before any path that touches alert.
 */
package com.zensavan.fsk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.zensavan.fsk.R;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.net.FsRsa;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.net.AllOrderPostBean;
import com.velroren.pyb.net.CaZiPostBean;
import com.velroren.pyb.net.CheckLoginPostBean;
import com.velroren.pyb.net.ChenYuResultBean;
import com.velroren.pyb.net.GameLevelPostBean;
import com.velroren.pyb.net.GameResultBean;
import com.velroren.pyb.net.LoginResultBean;
import com.velroren.pyb.net.NbWordResultBean;
import com.velroren.pyb.net.OrderPostBean;
import com.velroren.pyb.net.OrderResultBean;
import com.velroren.pyb.net.OutResultBean;
import com.velroren.pyb.net.QueryOrderPostBean;
import com.velroren.pyb.net.QueryResultBean;
import com.velroren.pyb.net.VideoPostBean;
import com.velroren.pyb.net.VideoResultBean;
import com.velroren.pyb.net.ZdResultBean;

import io.reactivex.rxjava3.core.ObservableSource;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AliPayJob;
import unnamed.BaoHelper;
import unnamed.CheckApiRunnable;
import unnamed.DictResultRunnable;
import unnamed.GameResultRunnable;
import unnamed.IdiomResultRunnable;
import unnamed.ResultObserver;
import unnamed.WordResultRunnable;

/**
 * Holds its activity only weakly and keeps its own observer and alert, so each screen that builds
 * an instance needs its own registerRefreshToken and unRegisterRefreshToken pair around the
 * ApiNetReceiver it shares with other instances.
 */
public class CheckApi implements OkLabel {
    /**
     * Outgoing channel for screen-level outcomes: bare codes through ApiShapeHelper.postMsg,
     * Result.Go values carrying whole beans, and Result.Msg values carrying error text.
     * dispatchResult and the post… helpers write here; nothing in this class reads it.
     */
    public final ToMainModel toMainModel = new ToMainModel();
    /**
     * The observer attached by the latest registerRefreshToken, kept so the next registration or
     * unRegisterRefreshToken can detach exactly that instance. It stays null until a registration
     * runs with a live activity.
     */
    public Observer observer;

    /**
     * Replaced on every registerRefreshToken with one bound to the current activity;
     * dispatchResult and the showTipsAlert helpers call it directly, so those paths need a
     * registration to have run first.
     */
    public AiAlert alert;
    /**
     * Takes the AliPayJob submitted by showZhiFuBaoPay; unRegisterRefreshToken clears it with
     * exeClear.
     */
    public final ApiPool apiPool;
    /**
     * Supplies the static header builder, sends Result.Api requests through gotoUrl, creates
     * per-character dictionary sources through getDict and starts login; its apiModel.getApis()
     * stream carries both outgoing requests and Alipay outcomes.
     */
    public final SysApi sysApi;
    /**
     * Static, so one value is shared by all instances; each constructor overwrites it, and the id
     * passed to the most recently built CheckApi is the one every instance sees.
     */
    public static String wechat_app_id = FsGet.merge("YOUR_WECHAT_APP_ID");
    /**
     * Weak, so this object does not keep a closed activity in memory; each method that reads it
     * returns early when it yields null.
     */
    public final WeakReference activityRef;
    /**
     * Captured once at construction and passed into every header map this class builds, so headers
     * keep the package name even after the activity reference clears.
     */
    public final String packageName;

    /**
     * ApiPool and SysApi are handed the application context rather than the activity; only the
     * weak reference below points at the activity itself.
     */
    public CheckApi(Activity activity, String wechat_app_id, String reserved1, String reserved2, String reserved3,
            String reserved4, String reserved5, String reserved6, String reserved7, String reserved8,
            String reserved9, String... reservedExtras) {
        packageName = activity.getPackageName();
        CheckApi.wechat_app_id = wechat_app_id;
        apiPool = new ApiPool(activity.getApplicationContext());
        sysApi = new SysApi(activity.getApplicationContext());

        // When FsGet.checkContext rejects the package name the reference holds null from the
        // start, so registration, all request methods, showZhiFuBaoPay and checkZFBResult do
        // nothing for this instance.
        if (FsGet.checkContext(activity.getPackageName())) {
            activityRef = new WeakReference(activity);
        } else {
            activityRef = new WeakReference(null);
        }
    }


    /**
     * Does nothing unless the activity is alive and not finishing. Otherwise it builds a fresh
     * alert, makes sure the receiver is registered, links sysApi's request stream into the
     * receiver's result model and attaches a new ResultObserver to that model's output.
     */
    public void registerRefreshToken() {
        Activity activity = (Activity) activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            Context context = activity.getApplicationContext();
            // A screen registers again on each start: its earlier observer makes way for the new
            // one, which would otherwise go on taking every result (another screen's too).
            if (observer != null) ApiNetReceiver.getInstance(activity).getResultModel().getToModel().removeObserver(observer);
            alert = new AiAlert(activity);
            // A screen left by back unregistered the shared receiver (unRegisterRefreshToken): it
            // listens again from here.
            if (!ApiNetReceiver.getInstance(activity).isRegister()) ApiNetReceiver.getInstance(activity).register();
            // Linking sysApi's stream here means each Result.Api from a request method, and each
            // pay outcome from payByAlipay or checkZFBResult, lands in the receiver's result
            // model, whose toModel the observer below watches.
            ApiNetReceiver.getInstance(activity).getResultModel().addSource(sysApi.apiModel.getApis());
            // Built with both the application context and the activity, matching the two context
            // arguments that dispatchResult takes.
            observer = new ResultObserver(this, context, activity, 0);
            // observeForever ties the observer to no lifecycle, so it stays active until removed,
            // here by unRegisterRefreshToken or by the next registerRefreshToken.
            ApiNetReceiver.getInstance(activity).getResultModel().getToModel().observeForever(observer);
        }
    }

    /**
     * Undoes registerRefreshToken: dismisses the alert, clears the pool, detaches the receiver,
     * then removes the observer. It does nothing when the activity is gone.
     */
    public void unRegisterRefreshToken() {
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            // Needs an earlier registerRefreshToken with a live activity, since alert and observer
            // are assigned only there.
            this.alert.atWindowDis();
            this.apiPool.exeClear();
            ApiNetReceiver.getInstance(activity).unregister();
            ApiNetReceiver.getInstance(activity).getResultModel().getToModel().removeObserver(this.observer);
        }
    }

    /**
     * Checks the subtype in this order: Net, Broad, Go, Body, Error, State, Msg, Api. A null
     * result, a Net of another type, a Go with an unmatched type or payload and a Msg with an
     * unmatched code all end with no effect. context serves user-info storage, strings and toasts;
     * activity serves the UI-thread runnables and the check-login branch.
     */
    public final void dispatchResult(Context context, Activity activity, Result result) {
        if (result != null) {
            if (result instanceof Result.Net) {
                // postNoLink is the only network-state type acted on; screens receive it as a
                // Result.Msg carrying that same code, and the user sees the not-link toast.
                if (((Result.Net) result).getType() == ApiBase.postNoLink) {
                    this.toMainModel.getTomMain().postValue(new Result.Msg(ApiBase.postNoLink));
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_not_link_tips);
                    return;
                }
            } else {
                if (result instanceof Result.Broad) {
                    ApiGsonHelper.getInstance().toString(result);
                    return;
                }
                if (result instanceof Result.Go) {
                    ApiGsonHelper.getInstance().toString(result);
                    Result.Go goResult = (Result.Go) result;
                    int type = goResult.getType();
                    // Type 1000 starts login through sysApi. Type 3000 is the type payByAlipay
                    // gives its parsed PayResult, so that outcome is judged in checkZFBResult once
                    // it reaches this method.
                    if (type == 1000) {
                        sysApi.doLogin(context);
                        return;
                    }
                    // The instanceof test guards the cast below: a type-3000 Go whose payload is
                    // not a PayResult does nothing.
                    if (type == 3000 && goResult.getOne() instanceof PayResult) {
                        checkZFBResult((PayResult) goResult.getOne());
                        return;
                    }
                } else {
                    if (result instanceof Result.Body) {
                        Result.Body body = (Result.Body) result;
                        // Body codes fall into three groups tested in order: account and pay posts
                        // (checkIsPost), game (checkGame) and dictionary (checkDict). Whichever
                        // branch runs, each Body ends at the shared toString and return after the
                        // groups.
                        if (ApiBase.checkIsPost(body.getCode())) {
                            // gotoLogon parses the body with the same login checker as
                            // gotoCheckLogin and loads it as the current user. Success posts
                            // 459234354 to screens plus the login-ok alert; failure shows only the
                            // user-info-expired alert. Both then call alert.atTimeDis with 2000
                            // ms.
                            if (body.getCode() == ApiBase.gotoLogon) {
                                if (Api.ApiUserInfoHelper.getInstance(context)
                                        .loaderUser(ApiResultCheck.checkLogin(body))) {
                                    ApiShapeHelper.postMsg(459234354, this.toMainModel.getTomMain());
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_login_ok);
                                    alert.atTimeDis(2000L);
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_login_user_info_exp);
                                    alert.atTimeDis(2000L);
                                }
                            } else if (body.getCode() == ApiBase.gotoBuy) {
                                // The order result picks the pay channel by mode. Mode 1 launches
                                // WeChat pay with the five signed fields and stores uuid and order
                                // id only when sendPayReq returns 1. Mode 2 stores them and then
                                // starts Alipay with the order JSON. Any other mode does nothing,
                                // and a null bean shows the xia_dan_not alert.
                                OrderResultBean bean = ApiResultCheck.checkBuy(body);
                                if (bean != null) {
                                    if (bean.getMode() == 1) {
                                        if (Api.ApiWxHelper.getInstance()
                                                .sendPayReq(bean.getBean().getPartnerId(), bean.getBean().getPrepayId(),
                                                bean.getBean().getNonceStr(), bean.getBean().getTimeStamp(),
                                                bean.getBean().getSign()) == 1) {
                                            // The uuid stored here is what the later query-order
                                            // request reads (Msg 304588999 or 354545455 further
                                            // down), so it has to be saved before the payment
                                            // result arrives.
                                            Api.ApiUserInfoHelper.getInstance(context).setUuid(bean.getUuid());
                                            Api.ApiUserInfoHelper.getInstance(context).setOrder(bean.getOrderId());
                                            Api.ApiUserInfoHelper.getInstance(context).updateOrder();
                                        } else {
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_show_wechat_client_error);
                                            alert.atTimeDis(2000L);
                                        }
                                    } else if (bean.getMode() == 2) {
                                        Api.ApiUserInfoHelper.getInstance(context).setUuid(bean.getUuid());
                                        Api.ApiUserInfoHelper.getInstance(context).setOrder(bean.getOrderId());
                                        Api.ApiUserInfoHelper.getInstance(context).updateOrder();
                                        // Stored before Alipay starts because checkZFBResult only
                                        // posts Msg 304588999, and the query that Msg builds reads
                                        // the uuid saved here.
                                        showZhiFuBaoPay(bean.getOrderJson());
                                    }
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_xia_dan_not);
                                    alert.atTimeDis(2000L);
                                }
                            } else if (body.getCode() == ApiBase.gotoCheckOrder) {
                                // A membership is accepted only when the bean reports success and
                                // passes checkPubs, and, after type, start and end time and both
                                // signs are stored, checkMemberInfo and checkVip both hold. Then
                                // the member is saved, the pending order cleared and 354545455
                                // posted to screens. Other outcomes show order_info_exp, the
                                // server's error text, or query_order_fail for a null bean.
                                QueryResultBean bean = ApiResultCheck.checkQueryOrder(body);
                                if (bean != null) {
                                    if (bean.checkResult()) {
                                        if (Api.ApiRsaHelper.getInstance().checkPubs(context, bean)) {
                                            // The five fields are written before checkVip runs, so
                                            // that check sees the values just received; when it
                                            // fails they remain set in the helper but updateMember
                                            // and clearOrder are skipped.
                                            Api.ApiUserInfoHelper.getInstance(context).setType(bean.getData().getType());
                                            Api.ApiUserInfoHelper.getInstance(context)
                                                    .setStartTime(bean.getData().getStartTime());
                                            Api.ApiUserInfoHelper.getInstance(context)
                                                    .setEndTime(bean.getData().getEndTime());
                                            Api.ApiUserInfoHelper.getInstance(context)
                                                    .setMemSign(bean.getData().getMemSign());
                                            Api.ApiUserInfoHelper.getInstance(context)
                                                    .setVipSign(bean.getData().getMemVipSign());
                                            if (Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()
                                                    && Api.ApiUserInfoHelper.getInstance(context).checkVip()) {
                                                Api.ApiUserInfoHelper.getInstance(context).updateMember();
                                                Api.ApiUserInfoHelper.getInstance(context).clearOrder();
                                                // 354545455 is also one of the two Msg codes that
                                                // build a query-order request later in this method.
                                                ApiShapeHelper.postMsg(354545455, this.toMainModel.getTomMain());
                                                AiAlert.alertModel.getAlerts()
                                                        .postValue(R.string.com_velroren_pyb_order_info_ok);
                                                alert.atTimeDis(2000L);
                                            } else {
                                                AiAlert.alertModel.getAlerts()
                                                        .postValue(R.string.com_velroren_pyb_order_info_exp);
                                                alert.atTimeDis(2000L);
                                            }
                                        } else {
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_order_info_exp);
                                            alert.atTimeDis(2000L);
                                        }
                                    } else {
                                        AiAlert.alertModel.getAlerts().postValue(bean.getErrorMsg());
                                        alert.atTimeDis(2000L);
                                    }
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_query_order_fail);
                                    alert.atTimeDis(2000L);
                                }
                            } else if (body.getCode() == ApiBase.gotoCheckLogin) {
                                // Check-login answers (the code doRefreshToken sends) go only to
                                // screens, never to the alert. Success with data reloads the user
                                // and posts 834838392, or on a failed load posts Msg 34334434,
                                // toasts and clears login. Success without data still posts
                                // 834838392. Errors 101, 1010 and 1093 post 94584959, 2043049034
                                // and 1094358309; other codes post nothing, and a null bean posts
                                // 398499349.
                                LoginResultBean bean = ApiResultCheck.checkLogin(body);
                                ApiGsonHelper.getInstance().toString(bean);
                                if (bean != null) {
                                    if (bean.checkResult()) {
                                        if (bean.getData() != null) {
                                            boolean loaderUser = Api.ApiUserInfoHelper.getInstance(activity)
                                                    .loaderUser(bean);
                                            ToMainModel toMainModel = this.toMainModel;
                                            if (loaderUser) {
                                                ApiShapeHelper.postMsg(834838392, toMainModel.getTomMain());
                                            } else {
                                                toMainModel.getTomMain().postValue(new Result.Msg(34334434));
                                                ApiToast.getInstance(activity)
                                                        .showTips(R.string.com_velroren_pyb_check_not_login);
                                                Api.ApiUserInfoHelper.getInstance(activity).clearLogin();
                                            }
                                        } else {
                                            ApiShapeHelper.postMsg(834838392, this.toMainModel.getTomMain());
                                        }
                                    } else {
                                        // Traced: errorCode 1010 passes the != 101 test, then
                                        // matches the else of != 1010 and posts 2043049034, the
                                        // same code postCodeFailure sends.
                                        int errorCode = bean.getErrorCode();
                                        if (errorCode != 101) {
                                            if (errorCode != 1010) {
                                                if (errorCode == 1093) {
                                                    ApiShapeHelper.postMsg(1094358309, this.toMainModel.getTomMain());
                                                }
                                            } else {
                                                ApiShapeHelper.postMsg(2043049034, this.toMainModel.getTomMain());
                                            }
                                        } else {
                                            ApiShapeHelper.postMsg(94584959, this.toMainModel.getTomMain());
                                        }
                                    }
                                } else {
                                    ApiShapeHelper.postMsg(398499349, this.toMainModel.getTomMain());
                                }
                            } else if (body.getCode() == ApiBase.gotoOut) {
                                // gotoOut (the code doOutLogin sends): login is cleared whether or
                                // not checkOutOk holds, so the user is signed out locally either
                                // way. Only the alert text and the CheckApiRunnable index (0 or 2)
                                // differ.
                                OutResultBean bean = ApiResultCheck.checkOut(body);
                                if (bean != null && bean.checkOutOk()) {
                                    Api.ApiUserInfoHelper.getInstance(context).clearLogin();
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_out_ok);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 0));
                                } else {
                                    Api.ApiUserInfoHelper.getInstance(context).clearLogin();
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_out_exp);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 2));
                                }
                            } else if (body.getCode() == ApiBase.gotoDel) {
                                // gotoDel (the code doLogOff sends): success posts 309438499 to
                                // screens. Error 101 shows no_equipment with runnable 11, 1009 and
                                // 1003/1004 show off_info_error, 1033 shows off_fail, and other
                                // codes show nothing. A null bean shows the generic exception text
                                // with runnable 14.
                                OutResultBean bean = ApiResultCheck.checkOut(body);
                                if (bean != null) {
                                    if (bean.checkOutOk()) {
                                        ApiShapeHelper.postMsg(309438499, this.toMainModel.getTomMain());
                                        alert.atTimeDis(2000L);
                                    } else {
                                        int errorCode = bean.getErrorCode();
                                        if (errorCode != 101) {
                                            if (errorCode != 1009) {
                                                if (errorCode == 1033) {
                                                    AiAlert.alertModel.getAlerts()
                                                            .postValue(R.string.com_velroren_pyb_off_fail);
                                                    alert.atTimeDis(2000L);
                                                } else if (errorCode == 1003 || errorCode == 1004) {
                                                    AiAlert.alertModel.getAlerts()
                                                            .postValue(R.string.com_velroren_pyb_off_info_error);
                                                    alert.atTimeDis(2000L);
                                                }
                                            } else {
                                                AiAlert.alertModel.getAlerts()
                                                        .postValue(R.string.com_velroren_pyb_off_info_error);
                                                alert.atTimeDis(2000L);
                                            }
                                        } else {
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_no_equipment);
                                            alert.atTimeDis(2000L, new CheckApiRunnable(this, 11));
                                        }
                                    }
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 14));
                                }
                            } else if (body.getCode() == ApiBase.gotoAliVideo) {
                                // A successful video bean is forwarded whole to screens as
                                // Result.Go under 304859459; a null or failed bean posts only
                                // 948959833.
                                VideoResultBean bean = ApiResultCheck.checkAliVideo(body);
                                if (bean != null && bean.checkResult()) {
                                    this.toMainModel.getTomMain().postValue(new Result.Go<>(304859459, bean));
                                } else {
                                    ApiShapeHelper.postMsg(948959833, this.toMainModel.getTomMain());
                                }
                            }
                        } else if (ApiBase.checkGame(body.getCode())) {
                            // Game answers (doLevel sends gotoLevel) each post an alert and give
                            // atTimeDis a follow-up runnable: CheckApiRunnable with an index, or
                            // GameResultRunnable carrying the bean and an index.
                            GameResultBean bean = ApiResultCheck.checkGameLevel(body);
                            if (bean != null) {
                                if (bean.checkResult()) {
                                    // With repLevel 0 the returned gtime, sec, level and levelSign
                                    // are stored, then the submission counts as accepted only if
                                    // checkMemberInfo holds and the no-argument checkUserLevel
                                    // equals the returned level; only then does updateLevel run.
                                    if (bean.getData().getRepLevel() == 0) {
                                        Api.ApiUserInfoHelper.getInstance(context).setGtime(bean.getData().getGtime());
                                        Api.ApiUserInfoHelper.getInstance(context).setSec(bean.getData().getSec());
                                        Api.ApiUserInfoHelper.getInstance(context).setLevel(bean.getData().getLevel());
                                        Api.ApiUserInfoHelper.getInstance(context)
                                                .setLevelSign(bean.getData().getLevelSign());
                                        if (Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()
                                                && Api.ApiUserInfoHelper.getInstance(context).checkUserLevel()
                                                == bean.getData().getLevel()) {
                                            Api.ApiUserInfoHelper.getInstance(context).updateLevel();
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_game_post_ok);
                                            alert.atTimeDis(2000L, new CheckApiRunnable(this, 15));
                                        } else {
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_game_post_error);
                                            alert.atTimeDis(2000L, new GameResultRunnable(this, bean, 0));
                                        }
                                    } else if (Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()
                                            && Api.ApiUserInfoHelper.getInstance(context)
                                            .checkUserLevel(bean.getData().getLevelSign(), bean.getData().getRepLevel(),
                                            bean.getData().getGtime()) == bean.getData().getRepLevel()) {
                                        // A nonzero repLevel stores nothing and is accepted only
                                        // when checkUserLevel, given levelSign, repLevel and
                                        // gtime, returns repLevel itself. Example: repLevel 3
                                        // passes only if that call returns 3; otherwise the error
                                        // alert and GameResultRunnable index 1 follow.
                                        AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_game_post_ok);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 16));
                                    } else {
                                        AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_game_post_error);
                                        alert.atTimeDis(2000L, new GameResultRunnable(this, bean, 1));
                                    }
                                } else if (bean.getErrorCode() == 101) {
                                    // A failed game bean with error 101 shows no_equipment with
                                    // runnable 17; any other error code gets the generic game
                                    // error with the bean passed on at index 2.
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_no_equipment);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 17));
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_game_post_error);
                                    alert.atTimeDis(2000L, new GameResultRunnable(this, bean, 2));
                                }
                            } else {
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                alert.atTimeDis(2000L, new CheckApiRunnable(this, 8));
                            }
                        } else if (ApiBase.checkDict(body.getCode())) {
                            // The three dictionary answers share one error map: 101 no_equipment,
                            // 1031 count_out, 1017 the type's not-find text, any other failure the
                            // type's error text with its bean runnable. A null bean shows the
                            // generic exception text.
                            if (body.getCode() == ApiBase.gotoDict) {
                                ZdResultBean bean = ApiResultCheck.checkDict(body);
                                if (bean != null) {
                                    if (bean.checkResult()) {
                                        AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_dict_query_ok);
                                        alert.atTimeDis(2000L, new DictResultRunnable(this, bean, 0));
                                    } else if (bean.getErrorCode() == 101) {
                                        AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_no_equipment);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 18));
                                    } else if (bean.getErrorCode() == 1031) {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_dict_query_count_out);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 19));
                                    } else if (bean.getErrorCode() == 1017) {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_dict_query_not_find);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 20));
                                    } else {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_dict_query_error);
                                        alert.atTimeDis(2000L, new DictResultRunnable(this, bean, 1));
                                    }
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 21));
                                }
                            } else if (body.getCode() == ApiBase.gotoCyDict) {
                                // Same map as gotoDict, but success gives IdiomResultRunnable
                                // index 1 and failure index 0, the reverse of the indexes
                                // DictResultRunnable and WordResultRunnable get.
                                ChenYuResultBean bean = ApiResultCheck.checkIdiom(body);
                                if (bean != null) {
                                    if (bean.checkResult()) {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_cy_dict_query_ok);
                                        alert.atTimeDis(2000L, new IdiomResultRunnable(this, bean, 1));
                                    } else if (bean.getErrorCode() == 101) {
                                        AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_no_equipment);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 22));
                                    } else if (bean.getErrorCode() == 1031) {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_dict_query_count_out);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 1));
                                    } else if (bean.getErrorCode() == 1017) {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_cy_dict_query_not_find);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 3));
                                    } else {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_cy_dict_query_error);
                                        alert.atTimeDis(2000L, new IdiomResultRunnable(this, bean, 0));
                                    }
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 4));
                                }
                            } else if (body.getCode() == ApiBase.gotoAllCiDict) {
                                // Full-word answers from doCiYu: 101 and 1031 match the other
                                // dictionary branches, while 103 and 1017 share the not-find path.
                                NbWordResultBean bean = ApiResultCheck.checkCiYu(body);
                                if (bean != null) {
                                    if (bean.checkResult()) {
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_jfy_dict_query_ok);
                                        alert.atTimeDis(2000L, new WordResultRunnable(this, bean, 0));
                                    } else if (bean.getErrorCode() == 101) {
                                        AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_no_equipment);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 5));
                                    } else if (bean.getErrorCode() != 103 && bean.getErrorCode() != 1017) {
                                        if (bean.getErrorCode() == 1031) {
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_dict_query_count_out);
                                            alert.atTimeDis(2000L, new CheckApiRunnable(this, 6));
                                        } else {
                                            AiAlert.alertModel.getAlerts()
                                                    .postValue(R.string.com_velroren_pyb_jfy_dict_query_error);
                                            alert.atTimeDis(2000L, new WordResultRunnable(this, bean, 1));
                                        }
                                    } else {
                                        // Reached for error 103 or 1017, which both show the
                                        // cy_dict_query_not_find text with runnable 7.
                                        AiAlert.alertModel.getAlerts()
                                                .postValue(R.string.com_velroren_pyb_cy_dict_query_not_find);
                                        alert.atTimeDis(2000L, new CheckApiRunnable(this, 7));
                                    }
                                } else {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                    alert.atTimeDis(2000L, new CheckApiRunnable(this, 9));
                                }
                            }
                        }
                        // Reached by every Body, including one whose code none of the three groups
                        // claims.
                        ApiGsonHelper.getInstance().toString(result);
                        return;
                    }
                    // Error results: for the three request groups resultCode picks an exception or
                    // net_exception toast; outside them the code itself picks the reaction. A
                    // group code with any other resultCode shows nothing.
                    if (result instanceof Result.Error) {
                        Result.Error error = (Result.Error) result;
                        int code = error.getCode();
                        int resultCode = error.getResultCode();
                        // The group tests come first, so a specific code below is reached only
                        // when checkIsPost, checkGame and checkDict all reject it.
                        if (ApiBase.checkIsPost(code)) {
                            if (resultCode == ApiBase.exception) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_exception);
                            } else if (resultCode == ApiBase.net_exception) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_net_exception);
                            }
                        } else if (ApiBase.checkGame(code)) {
                            if (resultCode == ApiBase.exception) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_exception);
                            } else if (resultCode == ApiBase.net_exception) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_net_exception);
                            }
                        } else if (ApiBase.checkDict(code)) {
                            if (resultCode == ApiBase.exception) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_exception);
                            } else if (resultCode == ApiBase.net_exception) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_net_exception);
                            }
                        } else if (code == ApiBase.unauthorized) {
                            ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_unauthorized_tips);
                        } else if (code == ApiBase.postError) {
                            ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_illegal_submission);
                        } else if (code == 954399045) {
                            // 954399045 is what checkZFBResult posts for a null result, a status
                            // it does not accept, or a failed signature check; the pending order
                            // is cleared before the alert.
                            Api.ApiUserInfoHelper.getInstance(context).clearOrder();
                            AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_pay_fail);
                            alert.atTimeDis(2000L);
                        } else if (code == 1433403094) {
                            ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_login_code_fail);
                        } else if (code == 202433345) {
                            ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_login_code_fail);
                        } else if (code == 134230450) {
                            ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_shape_fail);
                        } else if (code == 34034058) {
                            // 34034058 is what checkZFBResult posts for Alipay status 6002; like
                            // 954399045 it clears the pending order first.
                            Api.ApiUserInfoHelper.getInstance(context).clearOrder();
                            AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_zfb_pay_net_error);
                            alert.atTimeDis(2000L);
                        }
                        ApiGsonHelper.getInstance().toString(result);
                        return;
                    }
                    // State results track request progress. Account and pay codes other than
                    // gotoCheckLogin run CheckApiRunnable 10 and alert ai_post_start on start, and
                    // alert on exception or net_exception. gotoCheckLogin ignores start and
                    // reports failures to screens as 398499349 or 934559842. Game and dictionary
                    // codes follow the first pattern with runnables 12 and 13.
                    if (result instanceof Result.State) {
                        Result.State state = (Result.State) result;
                        int code = state.getCode();
                        int resultCode = state.getResultCode();
                        state.getMsg();
                        if (ApiBase.checkIsPost(code)) {
                            if (code != ApiBase.gotoCheckLogin) {
                                if (resultCode == ApiBase.start) {
                                    // runOnUiThread runs the runnable on the activity's main
                                    // thread, at once if already there, while the alert text goes
                                    // separately through postValue.
                                    activity.runOnUiThread(new CheckApiRunnable(this, 10));
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_ai_post_start);
                                } else if (resultCode == ApiBase.exception) {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                    alert.atTimeDis(2000L);
                                } else if (resultCode == ApiBase.net_exception) {
                                    AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_net_exception);
                                    alert.atTimeDis(2000L);
                                }
                            } else if (resultCode == ApiBase.exception) {
                                ApiShapeHelper.postMsg(398499349, this.toMainModel.getTomMain());
                            } else if (resultCode == ApiBase.net_exception) {
                                ApiShapeHelper.postMsg(934559842, this.toMainModel.getTomMain());
                            }
                        } else if (ApiBase.checkGame(code)) {
                            if (resultCode == ApiBase.start) {
                                activity.runOnUiThread(new CheckApiRunnable(this, 12));
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_ai_game_post_start);
                            } else if (resultCode == ApiBase.exception) {
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                alert.atTimeDis(2000L);
                            } else if (resultCode == ApiBase.net_exception) {
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_net_exception);
                                alert.atTimeDis(2000L);
                            }
                        } else if (ApiBase.checkDict(code)) {
                            if (resultCode == ApiBase.start) {
                                activity.runOnUiThread(new CheckApiRunnable(this, 13));
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_ai_dict_post_start);
                            } else if (resultCode == ApiBase.exception) {
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_exception);
                                alert.atTimeDis(2000L);
                            } else if (resultCode == ApiBase.net_exception) {
                                AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_net_exception);
                                alert.atTimeDis(2000L);
                            }
                        }
                        ApiGsonHelper.getInstance().toString(result);
                        return;
                    }
                    // Codes 304588999 (from checkZFBResult after a verified Alipay result) and
                    // 354545455 (posted to screens after a confirmed order) both build a
                    // query-order request from the stored user fields and order uuid. The alert
                    // reads pay_ok for 354545455 and zfb_pay_ok for 304588999.
                    if (result instanceof Result.Msg) {
                        Result.Msg msg = (Result.Msg) result;
                        int code = msg.getCode();
                        if (code == 304588999 || code == 354545455) {
                            QueryOrderPostBean bean = new QueryOrderPostBean();
                            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(context).getOpenId());
                            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(context).getDeviceId());
                            bean.setToken(Api.ApiUserInfoHelper.getInstance(context).getToken());
                            bean.setSign(Api.ApiUserInfoHelper.getInstance(context).getSign());
                            bean.setUuid(Api.ApiUserInfoHelper.getInstance(context).getUuid());
                            String json = ApiGsonHelper.getInstance().objToJson(bean);
                            // The headers are derived from the exact JSON string serialized just
                            // above; a change to the bean after this point would not be reflected
                            // in them.
                            ConcurrentHashMap maps = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                                    FsRsa.randomString(16), ApiBase.queryOrderUrl, json, packageName);
                            // Tagged gotoCheckOrder, the code handled by the order-check branch of
                            // the Body section above.
                            sysApi.apiModel.getApis()
                                    .postValue(new Result.Api<>(bean, ApiBase.gotoCheckOrder, ApiBase.queryOrderUrl, maps));
                            // No atTimeDis follows this alert, unlike the cancel and failure
                            // paths.
                            String str = context.getString(code == 354545455 ? R.string.com_velroren_pyb_pay_ok
                                    : R.string.com_velroren_pyb_zfb_pay_ok);
                            AiAlert.alertModel.getAlerts().postValue(str);
                            return;
                        }
                        // 2923939 is posted by checkZFBResult for status 6001 and by payByAlipay
                        // when payV2 returns null; the pending order is cleared after the alert.
                        if (code == 2923939) {
                            //取消支付
                            AiAlert.alertModel.getAlerts().postValue(R.string.com_velroren_pyb_cancel_pay);
                            alert.atTimeDis(2000L);
                            Api.ApiUserInfoHelper.getInstance(context).clearOrder();
                            return;
                        }
                        if (code == 1203434839) {
                            ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_shape_ok);
                            return;
                        }
                        // Only resultCode 1 (cancel_login) and 2 (cancel_shape) are handled; any
                        // other value ends with nothing shown.
                        if (code == 110202039) {
                            //取消登录或分享
                            int resultCode = msg.getResultCode();
                            if (resultCode == 1) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_cancel_login);
                                return;
                            }
                            if (resultCode == 2) {
                                ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_cancel_shape);
                                return;
                            }
                        }
                    } else if (result instanceof Result.Api) {
                        // Requests from the do… methods travel as Result.Api on sysApi's stream;
                        // one that reaches this method is handed to sysApi.gotoUrl.
                        this.sysApi.gotoUrl(result);
                    }
                }
            }
        }
    }


    /**
     * Returns without a live activity; otherwise wraps the order string in an AliPayJob (index 0)
     * and submits it to apiPool, the pool unRegisterRefreshToken clears.
     */
    public final void showZhiFuBaoPay(String orderStr) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity == null) {
            return;
        }
        AliPayJob payJob = new AliPayJob(this, activity, orderStr, 0);
        this.apiPool.submitPool(payJob);
    }

    /**
     * Turns a PayResult into at most one value on sysApi's stream. A null result, or a checkOk
     * result with a status it does not accept or a bad signature, becomes Error 954399045. A
     * verified result becomes Msg 304588999. Under checkState, 6001 becomes Msg 2923939 and 6002
     * Error 34034058; other states post nothing.
     */
    public final void checkZFBResult(PayResult result) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null) {
            if (result == null) {
                this.sysApi.apiModel.getApis().postValue(new Result.Error(954399045));
                return;
            }
            if (result.checkOk()) {
                // && binds tighter than ||, so this reads as (9000 with response code 10000) or
                // 8000 or 6004. Example: status 8000 is accepted without reading the response
                // code, while 9000 with any response code other than 10000 is rejected.
                if (TextUtils.equals(result.getResultStatus(), "9000")
                        && TextUtils.equals(result.getResult().getAlipayTradeAppPayResponse().getCode(), "10000")
                        || TextUtils.equals(result.getResultStatus(), "8000")
                        || TextUtils.equals(result.getResultStatus(), "6004")) {
                    // An accepted status still has to pass checkZFBSign over the sign and the raw
                    // result string before the order query is triggered.
                    boolean checkZFBSign = Api.ApiZfbRsaHelper.getInstance(activity)
                            .checkZFBSign(result.getResult().getSign(), result.getResultStr());
                    ApiBase sysApi = this.sysApi;
                    if (checkZFBSign) {
                        ApiShapeHelper.postMsg(304588999, sysApi.apiModel.getApis());
                        return;
                    }
                    sysApi.apiModel.getApis().postValue(new Result.Error(954399045));
                    return;
                }
                this.sysApi.apiModel.getApis().postValue(new Result.Error(954399045));
                return;
            }
            if (result.checkState()) {
                if (TextUtils.equals(result.getResultStatus(), "6001")) {
                    ApiShapeHelper.postMsg(2923939, this.sysApi.apiModel.getApis());
                    return;
                }
                if (TextUtils.equals(result.getResultStatus(), "6002")) {
                    this.sysApi.apiModel.getApis().postValue(new Result.Error(34034058));
                }
            }
        }
    }

    /**
     * payV2 runs the Alipay flow with false as its second argument and returns its result map when
     * the flow ends. A non-null map becomes Result.Go type 3000, the type dispatchResult hands to
     * checkZFBResult; a null map is treated like a cancel. postValue lets this be called from a
     * background thread.
     */
    public final void payByAlipay(Activity activity, String orderStr) {
        Map<String, String> map = new PayTask(activity).payV2(orderStr, false);
        if (map != null) {
            PayResult payResult = PayResult.initPayResult(map);
            this.sysApi.apiModel.getApis().postValue(new Result.Go<>(3000, payResult));
            return;
        }
        ApiShapeHelper.postMsg(2923939, this.sysApi.apiModel.getApis());
    }

    /**
     * Posts 2043049034, the code the check-login branch posts for error 1010; postCodeFailureB
     * posts the same code.
     */
    public final void postCodeFailure() {
        ApiShapeHelper.postMsg(2043049034, this.toMainModel.getTomMain());
    }

    public final void postCodeFailureB() {
        ApiShapeHelper.postMsg(2043049034, this.toMainModel.getTomMain());
    }

    /**
     * Posts 94584959, the code the check-login branch posts for error 101; postDeviceMissingB
     * through E post the same code.
     */
    public final void postDeviceMissing() {
        ApiShapeHelper.postMsg(94584959, this.toMainModel.getTomMain());
    }

    public final void postDeviceMissingB() {
        ApiShapeHelper.postMsg(94584959, this.toMainModel.getTomMain());
    }

    public final void postDeviceMissingC() {
        ApiShapeHelper.postMsg(94584959, this.toMainModel.getTomMain());
    }

    public final void postDeviceMissingD() {
        ApiShapeHelper.postMsg(94584959, this.toMainModel.getTomMain());
    }

    public final void postDeviceMissingE() {
        ApiShapeHelper.postMsg(94584959, this.toMainModel.getTomMain());
    }

    /**
     * Posts 12341234 to screens; postRetryTipB and postRetryTipC post the same code.
     */
    public final void postRetryTip() {
        ApiShapeHelper.postMsg(12341234, this.toMainModel.getTomMain());
    }

    public final void postRetryTipB() {
        ApiShapeHelper.postMsg(12341234, this.toMainModel.getTomMain());
    }

    public final void postRetryTipC() {
        ApiShapeHelper.postMsg(12341234, this.toMainModel.getTomMain());
    }

    /**
     * Posts 43214321 to screens; postTimeoutB and postTimeoutC post the same code.
     */
    public final void postTimeout() {
        ApiShapeHelper.postMsg(43214321, this.toMainModel.getTomMain());
    }

    public final void postTimeoutB() {
        ApiShapeHelper.postMsg(43214321, this.toMainModel.getTomMain());
    }

    public final void postTimeoutC() {
        ApiShapeHelper.postMsg(43214321, this.toMainModel.getTomMain());
    }

    /**
     * Posts 398499349, the code dispatchResult posts for a null check-login bean and for a
     * check-login State exception; postLoginFailedB through D post the same code.
     */
    public final void postLoginFailed() {
        ApiShapeHelper.postMsg(398499349, this.toMainModel.getTomMain());
    }

    public final void postLoginFailedB() {
        ApiShapeHelper.postMsg(398499349, this.toMainModel.getTomMain());
    }

    public final void postLoginFailedC() {
        ApiShapeHelper.postMsg(398499349, this.toMainModel.getTomMain());
    }

    public final void postLoginFailedD() {
        ApiShapeHelper.postMsg(398499349, this.toMainModel.getTomMain());
    }

    /**
     * Posts 20345659, a code used nowhere else in this class.
     */
    public final void postRetryLater() {
        ApiShapeHelper.postMsg(20345659, this.toMainModel.getTomMain());
    }

    /**
     * Uses BaoHelper.postMsg rather than ApiShapeHelper.postMsg, with code 123123123;
     * postRefreshMsgB is the same.
     */
    public final void postRefreshMsg() {
        BaoHelper.postMsg(123123123, this.toMainModel.getTomMain());
    }

    public final void postRefreshMsgB() {
        BaoHelper.postMsg(123123123, this.toMainModel.getTomMain());
    }

    /**
     * The three Go helpers forward whole beans under idiomOk, ciDictOk and dict0k, constants this
     * class reaches through the OkLabel interface.
     */
    public final void postIdiomGo(ChenYuResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Go<>(idiomOk, it));
    }

    public final void postWordGo(NbWordResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Go<>(ciDictOk, it));
    }

    public final void postDictGo(ZdResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Go<>(dict0k, it));
    }

    /**
     * The three error helpers pass on only the bean's error text, as Result.Msg under idiomError,
     * ciDictError and dictError.
     */
    public final void postIdiomError(ChenYuResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Msg(idiomError, it.getErrorMsg()));
    }

    public final void postWordError(NbWordResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Msg(ciDictError, it.getErrorMsg()));
    }

    public final void postDictError(ZdResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Msg(dictError, it.getErrorMsg()));
    }

    /**
     * All three game methods post gameError with the bean's error message.
     */
    public final void postGameFailure(GameResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Msg(gameError, it.getErrorMsg()));
    }

    public final void postGameError(GameResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Msg(gameError, it.getErrorMsg()));
    }

    public final void postGameMsg(GameResultBean it) {
        this.toMainModel.getTomMain().postValue(new Result.Msg(gameError, it.getErrorMsg()));
    }

    /**
     * Each of the three calls showTipsAlert on the alert made by the latest registration.
     */
    public final void showTipsAlertLater() {
        this.alert.showTipsAlert();
    }

    public final void showTipsAlertAgain() {
        this.alert.showTipsAlert();
    }

    public final void showTipsAlertOnce() {
        this.alert.showTipsAlert();
    }

    /**
     * The same sysApi.doLogin call dispatchResult makes for a Go of type 1000.
     */
    public final void doLogin(Context context) {
        this.sysApi.doLogin(context);
    }

    /**
     * Like each request method from here to doBuy, needs a live, unfinished activity (doLogOff
     * checks only for null) and stored member info; without member info it posts 83948394 and
     * sends nothing. Here token and sign go in as stored, without takeUrlEncode, and the request
     * goes to gameUrl under gotoLevel.
     */
    public final void doLevel(int level, int sec, long gtime) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            GameLevelPostBean bean = new GameLevelPostBean();
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(activity).getDeviceId());
            bean.setToken(Api.ApiUserInfoHelper.getInstance(activity).getToken());
            bean.setSign(Api.ApiUserInfoHelper.getInstance(activity).getSign());
            bean.setLevel(level);
            bean.setGtime(gtime);
            bean.setSec(sec);
            // jsonBody only feeds the header map; the Result.Api itself carries the bean.
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            String levelUrl = ApiBase.gameUrl;
            this.sysApi.apiModel.getApis()
                    .postValue(new Result.Api<>(bean, ApiBase.gotoLevel, levelUrl,
                    SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L), FsRsa.randomString(16), levelUrl,
                            jsonBody, packageName)));
        }
    }

    /**
     * Sends the key under gotoAliVideo, the code whose Body branch forwards a successful bean to
     * screens as Result.Go 304859459.
     */
    public final void doAliVideo(String str) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            Context context = activity.getApplicationContext();
            if (!Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            VideoPostBean bean = new VideoPostBean();
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(context).getDeviceId());
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(context).getOpenId());
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
            bean.setKey(str);
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            ConcurrentHashMap apiHeaderMap = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                    FsRsa.randomString(16), ApiBase.aliVideo, jsonBody, packageName);
            this.sysApi.apiModel.getApis()
                    .postValue(new Result.Api<>(bean, ApiBase.gotoAliVideo, ApiBase.aliVideo, apiHeaderMap));
        }
    }

    /**
     * Checks only that the activity reference is non-null, not isFinishing, so it still sends
     * while the activity finishes. The bean carries openid, token and sign but no device id, and
     * goes to logOff under gotoDel.
     */
    public final void doLogOff() {
        Context context = (Activity) this.activityRef.get();
        if (context == null) {
            return;
        }
        if (!Api.ApiUserInfoHelper.getInstance(context.getApplicationContext()).checkMemberInfo()) {
            ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
            return;
        }
        CheckLoginPostBean bean = new CheckLoginPostBean();
        bean.setOpenid(Api.ApiUserInfoHelper.getInstance(context).getOpenId());
        bean.setToken(Api.ApiRsaHelper.getInstance()
                .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(Api.ApiRsaHelper.getInstance().takeUrlEncode(Api.ApiUserInfoHelper.getInstance(context).getSign()));
        String jsonBody = ApiGsonHelper.getInstance().toString(bean);
        ConcurrentHashMap apiHeaderMap = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                FsRsa.randomString(16), ApiBase.logOff, jsonBody, packageName);
        this.sysApi.apiModel.getApis().postValue(new Result.Api<>(bean, ApiBase.gotoDel, ApiBase.logOff, apiHeaderMap));
    }

    /**
     * Sends the whole string as one key to ciAllDictUrl under gotoAllCiDict, whose answer the
     * full-word Body branch reads.
     */
    public final void doCiYu(String str) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            // One request for the whole word, as the screens pass it and the server looks it up;
            // doResult sends it with the body and headers of this Result.Api.
            CaZiPostBean bean = new CaZiPostBean();
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(activity).getDeviceId());
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
            bean.setKey(str);
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            String ciAllDictUrl = ApiBase.ciAllDictUrl;
            this.sysApi.apiModel.getApis().postValue(new Result.Api<>(bean, ApiBase.gotoAllCiDict, ciAllDictUrl,
                    SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L), FsRsa.randomString(16), ciAllDictUrl,
                            jsonBody, packageName)));
        }
    }

    /**
     * Sends one dictionary request per character and hands them over together as sources rather
     * than as one body.
     */
    public final void doDict(String str) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            // Example: "ab" gives length 2, beans keyed "a" and "b", two sources from
            // sysApi.getDict and one Result.Api whose obsArr holds both. An empty string gives an
            // empty array and the Result.Api is still set. Keys come from charAt, so each is one
            // UTF-16 char.
            int length = str.length();
            ObservableSource[] obsArr = new ObservableSource[length];
            for (int index = 0; index < length; index++) {
                CaZiPostBean bean = new CaZiPostBean();
                bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(activity).getDeviceId());
                bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
                bean.setToken(Api.ApiRsaHelper.getInstance()
                        .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
                bean.setSign(Api.ApiRsaHelper.getInstance()
                        .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
                bean.setKey(String.valueOf(str.charAt(index)));
                String jsonBody = ApiGsonHelper.getInstance().toString(bean);
                ApiBase sysApi = this.sysApi;
                String dictUrl = ApiBase.dictUrl;
                // Each character gets its own header map and a fresh random string, since each
                // body differs by its key.
                obsArr[index] = sysApi.getDict(SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                        FsRsa.randomString(16), dictUrl, jsonBody, packageName), bean);
            }
            // Built with only the code; the per-character sources travel in obsArr instead of a
            // bean, URL and header map.
            Result.Api api = new Result.Api<>(ApiBase.gotoDict);
            api.setObsArr(obsArr);
            // setValue, unlike the postValue the other requests use, delivers at once and on a
            // LiveData has to be called on the main thread.
            this.sysApi.apiModel.getApis().setValue(api);
        }
    }

    /**
     * Sends the whole idiom as one key to cyDictUrl under gotoCyDict.
     */
    public final void doIdiom(String str) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            // One request for the whole idiom, as doCiYu does for a word.
            CaZiPostBean bean = new CaZiPostBean();
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(activity).getDeviceId());
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
            bean.setKey(str);
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            String cyDictUrl = ApiBase.cyDictUrl;
            this.sysApi.apiModel.getApis().postValue(new Result.Api<>(bean, ApiBase.gotoCyDict, cyDictUrl,
                    SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L), FsRsa.randomString(16), cyDictUrl,
                            jsonBody, packageName)));
        }
    }

    /**
     * Sends the order list request under gotoAll; dispatchResult has no branch that compares a
     * code with gotoAll.
     */
    public final void doQueryAll() {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            AllOrderPostBean bean = new AllOrderPostBean();
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(activity).getDeviceId());
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            ConcurrentHashMap apiHeaderMap = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                    FsRsa.randomString(16), ApiBase.queryAll, jsonBody, packageName);
            this.sysApi.apiModel.getApis()
                    .postValue(new Result.Api<>(bean, ApiBase.gotoAll, ApiBase.queryAll, apiHeaderMap));
        }
    }

    /**
     * Sends a check-login request under gotoCheckLogin; the Body branch for that code reports only
     * to screens, never to the alert.
     */
    public final void doRefreshToken() {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            CheckLoginPostBean bean = new CheckLoginPostBean();
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(activity).getDeviceId());
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            ConcurrentHashMap apiHeaderMap = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                    FsRsa.randomString(16), ApiBase.refreshToken, jsonBody, packageName);
            this.sysApi.apiModel.getApis()
                    .postValue(new Result.Api<>(bean, ApiBase.gotoCheckLogin, ApiBase.refreshToken, apiHeaderMap));
        }
    }

    /**
     * Sends openid, token and sign (no device id) under gotoOut; the matching Body branch clears
     * login whatever the server answers.
     */
    public final void doOutLogin() {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (!Api.ApiUserInfoHelper.getInstance(activity).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            CheckLoginPostBean bean = new CheckLoginPostBean();
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(activity).getOpenId());
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getToken()));
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(activity).getSign()));
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            ConcurrentHashMap apiHeaderMap = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                    FsRsa.randomString(16), ApiBase.outUrl, jsonBody, packageName);
            this.sysApi.apiModel.getApis().postValue(new Result.Api<>(bean, ApiBase.gotoOut, ApiBase.outUrl, apiHeaderMap));
        }
    }

    /**
     * payType and goodsIndex go into the order unchanged; the answer's mode, not payType, then
     * picks WeChat or Alipay in the gotoBuy branch.
     */
    public final void doBuy(int payType, int goodsIndex) {
        Activity activity = (Activity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            Context context = activity.getApplicationContext();
            if (!Api.ApiUserInfoHelper.getInstance(context).checkMemberInfo()) {
                ApiShapeHelper.postMsg(83948394, this.toMainModel.getTomMain());
                return;
            }
            OrderPostBean bean = new OrderPostBean();
            bean.setOpenid(Api.ApiUserInfoHelper.getInstance(context).getOpenId());
            bean.setDeviceId(Api.ApiUserInfoHelper.getInstance(context).getDeviceId());
            bean.setSign(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(context).getSign()));
            bean.setToken(Api.ApiRsaHelper.getInstance()
                    .takeUrlEncode(Api.ApiUserInfoHelper.getInstance(context).getToken()));
            bean.setGoodsIndex(goodsIndex);
            bean.setPayType(payType);
            String jsonBody = ApiGsonHelper.getInstance().toString(bean);
            ConcurrentHashMap apiHeaderMap = SysApi.getApiHeaderMap(TimeUtil.currentTimeDivided(1000L),
                    FsRsa.randomString(16), ApiBase.unifiedOrderUrl, jsonBody, packageName);
            this.sysApi.apiModel.getApis()
                    .postValue(new Result.Api<>(bean, ApiBase.gotoBuy, ApiBase.unifiedOrderUrl, apiHeaderMap));
        }
    }

}
