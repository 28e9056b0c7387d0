/*
 * Runs one screen's member, payment and dictionary flows on top of a MemberDoAction and turns
 * every outcome into a CommandBean set on commandModel, which is the class's single output
 * channel. allInit creates the thread pool, records this user in LIVE, registers the WeChat API
 * and two broadcast receivers, and starts observing memberDoAction's results. allDestroy undoes
 * that work, so it needs a completed allInit before it. Work that needs a logged-in user is queued
 * as a Command on memberDoAction, followed by doCheckLogin. The login check's "check-login",
 * "check-ck-name" or "check-vip" result then sends that command back into doCommand with login
 * type 1, 2 or 3. Alipay orders run as order fetch, a self-addressed broadcast with resultCode
 * 300, a blocking PayTask on the pool, a signature check and a delayed order query.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alipay.sdk.app.PayTask;
import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.tools.ShadowBuyReceiver;
import com.zensavan.fiveshadowsdk.tools.ShadowNetReceiver;
import com.zensavan.fiveshadowsdk.tools.ShadowThreadPool;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.data.Goods;
import com.zensavan.fsk.api.Api;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.velroren.pyb.model.CardModel;
import com.velroren.pyb.model.DictModel;
import com.velroren.pyb.model.UserCommandModel;
import com.velroren.pyb.win.WebActivity;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import com.velroren.pyb.call.UserListener;

import com.velroren.pyb.call.UserCallback;

/**
 * Keeps only weak references to the screen, its lifecycle owner and the application context. For
 * that reason nearly every method reads them again and returns early, without posting a command,
 * once they have been cleared.
 */
public final class ShadowUser implements UserListener, UserCallback {

    /**
     * Every result ends here as a CommandBean. It carries a key string such as "net_no_link", a
     * user-facing message and sometimes a payload object. The same key can come from several
     * paths, for example the no-network key from memberLogon, the network receiver and almost
     * every doType branch.
     */
    public final UserCommandModel commandModel = new UserCommandModel();
    private WeakReference<Activity> activityWeakReference;
    private WeakReference<LifecycleOwner> owners;
    /**
     * The application context, not the activity. It is used for the network check, the stored
     * user, order and ticket data in PybUserInfoHelper, and the self-addressed broadcast in
     * zfbTuneUpPay.
     */
    private WeakReference<Context> contextWeakReference;
    public MemberDoAction memberDoAction;
    /**
     * Null until allInit runs with a live activity, and set back to null by allDestroy. The
     * receiver callbacks, the member observer, gotoCheckZfbPayResult, doGamePostLevel and
     * doCommand all submit to it, so they depend on that window.
     */
    public ShadowThreadPool threadPool;
    public ShadowNetReceiver netReceiver;
    public ShadowBuyReceiver buyReceiver;
    /**
     * Submitted right after a Command is put on memberDoAction, so the queued command is
     * dispatched only once the check reports the login level. The lambda reads the memberDoAction
     * field when it runs, not when it is built.
     */
    protected final Runnable doCheckLogin;
    /**
     * Unlike doCheckLogin, this only maps the current login state to a command; no queued Command
     * is involved.
     */
    public Runnable checkLogin = this::checkUserLogin;
    /** The user each screen has now: a screen builds a new one on each start and drops the old. */
    private static final Map<Activity, ShadowUser> LIVE = new WeakHashMap<>();

    /**
     * Only wraps the references and builds the MemberDoAction. Nothing is registered or observed
     * until allInit is called.
     */
    public ShadowUser(Activity activity, LifecycleOwner owner) {
        activityWeakReference = new WeakReference<>(activity);
        owners = new WeakReference<>(owner);
        contextWeakReference = new WeakReference<>(activity.getApplicationContext());
        memberDoAction = new MemberDoAction(activity);
        doCheckLogin = () -> memberDoAction.doCheckLogin();
    }

    /**
     * Order matters: the thread pool is created first because the buy receiver and member
     * observers submit work to it as soon as they fire. If the activity is already gone, the pool
     * is not created and this user is not recorded in LIVE. The WeChat API and the net receiver
     * then also skip their work, the buy receiver and initMember skip theirs, and threadPool stays
     * null.
     */
    public void allInit() {
        Activity t = activityWeakReference.get();
        if (t != null) {
            threadPool = new ShadowThreadPool(15, t.getApplicationContext());
            // Replaces any earlier user stored for the same activity. showBuyOrder's dialog
            // callback looks this entry up so that it acts on the newest user.
            LIVE.put(t, this);
            LifecycleOwner owner = owners.get();
            if (owner != null) {
                // Attaches an observer that ignores every value. allDestroy later detaches it with
                // removeObservers on the same owner.
                memberDoAction.model.getAppStateCall().observe(owner, o -> {
                });
            }
        }
        initWechat();
        initRegisterNetReceiver();
        initRegisterBuyReceiver();
        initMember();
    }

    /**
     * Unregisters in the reverse sense of allInit but does not remove the LIVE entry. That entry
     * goes away when the screen stores a newer user or when the activity key is collected by the
     * WeakHashMap.
     */
    public void allDestroy() {
        memberDoAction.model.getAppStateCall().removeObservers(owners.get());
        // clearRunnable is called before the field is cleared, and it needs a non-null pool.
        // allDestroy therefore has to follow a successful allInit and run only once for it.
        unThreadPool();
        threadPool = null;
        unNetReceiver();
        unBuyReceiver();
        destroyWechat();
    }

    /**
     * MemberCheckLogin runs with its not-logged-in prompt turned off and reports one state. No
     * login posts at_no_login_1, a login without VIP posts at_no_vip_login, and VIP posts
     * at_user_vip. The ckName state posts nothing.
     */
    private void checkUserLogin() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            new MemberCheckLogin(activity).atNoLoginIsShow(false)
                    .ofNoLogin(() -> {
                        commandModel.setMyCommand(new CommandBean("at_no_login_1", null));
                    })
                    .ofLogin(() -> {
                        commandModel.setMyCommand(new CommandBean("at_no_vip_login", null));
                    })
                    .ofCkName(() -> {

                    })
                    .ofVip(() -> {
                        commandModel.setMyCommand(new CommandBean("at_user_vip", null));
                    })
                    .doCheck();
        }

    }

    /**
     * Starts a login. When WeChat is installed, it requests an auth code; that code later comes
     * back as a resultCode 200 broadcast, which the buy receiver hands to doLogonOrLogin.
     * Otherwise, a ticket that checkTicket accepts posts at_ticket_ok_show_win at once. A ticket
     * that fails the check starts doTicket, whose "do-ticket-ok" result stores a new ticket and
     * posts the same key.
     */
    public void memberLogon() {
        Context context = contextWeakReference.get();
        if (context == null) {
            return;
        }
        // Only 0 counts as offline. Every other value, whatever the network type, takes the
        // default branch.
        int netState = sys.isWifiOrLteConnected(context);
        switch (netState) {
            case 0:
                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));
                break;
            default:
                if (PybWxHelper.getInstance().wx(activityWeakReference.get()).checkWXInstalled()) {
                    PybWxHelper.getInstance().sendAuthReqOfTakeCode();
                } else {
                    if (PybUserInfoHelper.getInstance(context).checkTicket()) {
                        commandModel.setMyCommand(new CommandBean("at_ticket_ok_show_win", "show win"));
                    } else {
                        memberDoAction.doTicket();
                    }

                }
                break;
        }
    }

    /**
     * Releases the shared WeChat helper that initWechat registered, calling unApi before
     * detachApi.
     */
    public void destroyWechat() {
        PybWxHelper.getInstance().unApi();
        PybWxHelper.getInstance().detachApi();
    }

    /**
     * Maps each network change to a command: 0 means no link, 1 means Wi-Fi, and any other value
     * means a data network. The receiver is created only while the activity is alive, so
     * netReceiver can stay null, which unNetReceiver allows for.
     */
    public void initRegisterNetReceiver() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            netReceiver = new ShadowNetReceiver(state -> {
                switch (state) {
                    case 0:
                        commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));
                        break;
                    case 1:
                        commandModel.setMyCommand(new CommandBean("net_is_wifi", "当前是WIFI"));
                        break;
                    default:
                        commandModel.setMyCommand(new CommandBean("net_is_data", "当前为数据网络"));
                        break;
                }
            }, activity);
            netReceiver.register();
        }
    }

    public void unNetReceiver() {
        if (netReceiver != null) {
            netReceiver.unRegister();
        }
    }

    /**
     * One receiver carries login, share and payment outcomes as Intents keyed by the "resultCode"
     * extra. The callback reacts only to the codes listed below. It needs both the activity and
     * the owner, because results are delivered through a LiveData on the receiver's view model
     * that is observed with the owner.
     */
    public void initRegisterBuyReceiver() {
        Activity activity = activityWeakReference.get();
        LifecycleOwner owner = owners.get();
        if (activity != null && owner != null) {
            buyReceiver = new ShadowBuyReceiver(activity);
            buyReceiver.receiverViewModel.getReceiverDataCall().observe(owner, intent -> {
                if (intent != null) {
                    // A missing extra reads as 0, which matches no case, so such an Intent is
                    // ignored.
                    int code = intent.getIntExtra("resultCode", 0);
                    int type;
                    switch (code) {
                        // For -202 and -200, the "type" extra tells login (1) from share (2). Any
                        // other type posts nothing.
                        case -202:
                            type = intent.getIntExtra("type", 0);
                            switch (type) {
                                case 1:
                                    commandModel.setMyCommand(new CommandBean("at_login_error", "非常抱歉！登录异常，稍候再试。"));
                                    break;
                                case 2:
                                    commandModel.setMyCommand(new CommandBean("at_shape_error", "非常抱歉！出了点小插曲，未能完成您的乐于分享的心愿！"));
                                    break;
                            }
                            break;
                        case -200:
                            type = intent.getIntExtra("type", 0);
                            switch (type) {
                                case 1:
                                    commandModel.setMyCommand(new CommandBean("at_cancel_login", "您取消了本次登录"));
                                    break;
                                case 2:
                                    commandModel.setMyCommand(new CommandBean("at_cancel_shape", "您取消了本次的分享！"));
                                    break;
                            }
                            break;
                        case 100:
                            // Asks for the server-side order result once, one second (1000 ms)
                            // after the broadcast.
                            threadPool.exeScheduleRunnableOfOne(() -> memberDoAction.doQueryOrder(), 1000);
                            break;
                        case 300:
                            // Code 300 is the broadcast that zfbTuneUpPay sends to this app. Its
                            // "order" extra is the order string passed to PayTask.
                            String temp = intent.getStringExtra("order");
                            startZfbPayThread(temp);
                            break;
                        case -101:
                            // Both extras go into the message; for example, error 5 with msg "x"
                            // gives "支付错误:code:5,msg:x".
                            int err_code = intent.getIntExtra("error", 0);
                            String err_msg = intent.getStringExtra("msg");
                            commandModel.setMyCommand(new CommandBean("buy_error", "支付错误:code:" + err_code + ",msg:" + err_msg));
                            break;
                        case -100:
                            commandModel.setMyCommand(new CommandBean("buy_cancel", "您取消了支付"));
                            break;
                        case 200: {
                            // The braces scope these locals to this case. The code, language and
                            // country values are handed to doLogonOrLogin on the pool, and its
                            // results come back through the doType 1 observer.
                            String code_s = intent.getStringExtra("code");
                            String lang = intent.getStringExtra("lang");
                            String country = intent.getStringExtra("country");
                            threadPool.submitRunnable(() -> memberDoAction.doLogonOrLogin(code_s, lang, country));
                        }
                        break;
                        case 201:
                            commandModel.setMyCommand(new CommandBean("shape_ok", "恭喜您！分享成功"));
                            break;
                    }
                }
            });
            // Registered only after the observer is attached, so no delivered Intent lacks a
            // listener.
            buyReceiver.register();
        }
    }

    public void unBuyReceiver() {
        if (buyReceiver != null) {
            buyReceiver.unRegister();
        }
    }

    public void initWechat() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        // Binds the shared WeChat helper to this activity before registering the API. memberLogon
        // and showBuyOrder rely on it through checkWXInstalled.
        PybWxHelper.getInstance().init(activity).regApi();
    }

    /**
     * Runs on the pool through gotoCheckZfbPayResult. When checkOk is true, only a 9000 status
     * with response code 10000, or a status of 8000 or 6004, leads to the signature check; any
     * other status posts nothing. When checkOk is false, checkState picks between cancel (6001),
     * network failure (6002) and plain failure.
     */
    public void checkZfbPayResult(PayResult result) {
        Activity activity = activityWeakReference.get();
        if (result != null && activity != null) {
            if (result.checkOk()) {
                // Both conditions must hold: the outer result status and the code inside the trade
                // response. If either differs, control falls to the 8000/6004 test.
                if (TextUtils.equals(result.getResultStatus(), "9000") && TextUtils.equals(result.getResult().getAlipayTradeAppPayResponse().getCode(), "10000")) {
                    //成功
                    Api.ApiZfbRsaHelper paySignVerifier = Api.ApiZfbRsaHelper.getInstance(activity);
                    // Checks the returned sign against the signed content string. Only a passing
                    // check leads to the order query; a failing one posts on_zfb_pay_data_error.
                    String result_s = result.getResult().getSign();
                    String content = result.getSignStr();
                    if (paySignVerifier.checkZFBSign(result_s, content)) {

                        // The order query is scheduled once, 1500 ms later, and posted at the same
                        // moment as zfb_pay_ok. The final outcome arrives as doType 7 results.
                        threadPool.exeScheduleRunnableOfOne(() -> memberDoAction.doQueryOrder(), 1500);
                        commandModel.setMyCommand(new CommandBean("zfb_pay_ok", "支付宝支付成功，正在验证支付结果"));
                    } else {
                        //支付失败
                        commandModel.setMyCommand(new CommandBean("on_zfb_pay_data_error", "支付宝支付失败"));
                    }

                } else if (TextUtils.equals(result.getResultStatus(), "8000") || TextUtils.equals(result.getResultStatus(), "6004")) {
                    //支付宝不明
                    Api.ApiZfbRsaHelper paySignVerifier = Api.ApiZfbRsaHelper.getInstance(activity);
                    // The 8000 and 6004 statuses go through the same signature check but post
                    // on_pay_wait_check instead of zfb_pay_ok.
                    String result_s = result.getResult().getSign();
                    String content = result.getSignStr();
                    if (paySignVerifier.checkZFBSign(result_s, content)) {
                        threadPool.exeScheduleRunnableOfOne(() -> memberDoAction.doQueryOrder(), 1500);
                        commandModel.setMyCommand(new CommandBean("on_pay_wait_check", "支付宝支付成功！正在验证支付结果"));
                    } else {
                        commandModel.setMyCommand(new CommandBean("on_zfb_pay_data_error", "支付宝支付失败"));
                    }

                }
            } else {
                // Reached when checkOk is false. Only 6001 and 6002 get their own keys; any other
                // status, or a false checkState, posts zfb_pay_not.
                if (result.checkState()) {
                    //取消
                    if (TextUtils.equals(result.getResultStatus(), "6001")) {
                        //cancel
                        commandModel.setMyCommand(new CommandBean("cancel_zfb_pay", "您取消了支付宝支付"));

                    } else if (TextUtils.equals(result.getResultStatus(), "6002")) {

                        commandModel.setMyCommand(new CommandBean("zfb_pay_on_net_error", "支付宝支付时遇到网络故障失败"));

                    } else {
                        commandModel.setMyCommand(new CommandBean("zfb_pay_not", "支付失败"));
                    }
                } else {
                    commandModel.setMyCommand(new CommandBean("zfb_pay_not", "支付失败"));
                }
            }
        } else {
            // A null result or a cleared activity is also reported as zfb_pay_not, so the screen
            // always gets one answer.
            commandModel.setMyCommand(new CommandBean("zfb_pay_not", "支付失败"));
        }

    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on the pool thread rather than the
     * caller's thread. The raw map is wrapped into a PayResult and posted as the at_pay_result_ok
     * payload. Checking it is a separate step, done by gotoCheckZfbPayResult.
     */
    public void startZfbPayThread(String order_s) {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        threadPool.submitRunnable(() -> {
            PayTask alipay = new PayTask(activity);
            //order 为订单的组装
            Map<String, String> result = alipay.payV2(order_s, false);
            if (result != null) {
                Log.e("mgm", "支付OK等待确认");
                PayResult payResult = PayResult.initPayResult(result);
                commandModel.setMyCommand(new CommandBean("at_pay_result_ok", "支付宝支付状态返回等待确认", payResult));
            } else {
                Log.e("mgm", "支付宝取消");
                commandModel.setMyCommand(new CommandBean("at_pay_zfb_null", "返回数据错误"));
            }
        });
    }

    /**
     * Does not call Alipay itself. It stores the uuid and order id, persists them with
     * updateOrder, and then broadcasts resultCode 300. The buy receiver turns that broadcast into
     * startZfbPayThread, so the saved order exists before any payment starts.
     */
    public void zfbTuneUpPay(@NonNull OrderResultBean result) {
        Context context = contextWeakReference.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("resultCode", 300);
        intent.putExtra("order", result.getOrderJson());
        intent.setAction("com.zensavan.buy_state");
        // setPackage limits delivery of the broadcast to this app's own package.
        intent.setPackage(context.getPackageName());
        PybUserInfoHelper.getInstance(context).setUuid(result.getUuid());
        PybUserInfoHelper.getInstance(context).setOrder(result.getOrderId());
        PybUserInfoHelper.getInstance(context).updateOrder();
        context.sendBroadcast(intent);
        Log.e("mgm", "zfb bu start...");

    }

    /**
     * Only a return value of 1 from sendPayReq counts as launched. Only then are the uuid and
     * order id stored and persisted, and at_wait_for_wechat_pay posted. Any other value stores
     * nothing and posts at_wechat_pay_fail.
     */
    public void wechatTuneUpPay(@NonNull OrderResultBean result) {
        Activity activity = activityWeakReference.get();
        Context context = contextWeakReference.get();
        if (activity == null || context == null) {
            return;
        }

        int r = PybWxHelper.getInstance().init(activity).sendPayReq(result.getBean().getPartnerId(), result.getBean().getPrepayId(),
                result.getBean().getNonceStr(), result.getBean().getTimeStamp(), result.getBean().getSign());
        if (r == 1) {
            PybUserInfoHelper.getInstance(context).setUuid(result.getUuid());
            PybUserInfoHelper.getInstance(context).setOrder(result.getOrderId());
            PybUserInfoHelper.getInstance(context).updateOrder();
            commandModel.setMyCommand(new CommandBean("at_wait_for_wechat_pay", "调起微信支付成功，等待微信支付结果"));
        } else {
            commandModel.setMyCommand(new CommandBean("at_wechat_pay_fail", "对不起！调起微信支付失败"));
        }

    }

    /**
     * Moves the result check off the caller's thread. The check itself posts commands and may
     * schedule a delayed order query.
     */
    public void gotoCheckZfbPayResult(PayResult result) {
        threadPool.submitRunnable(() -> checkZfbPayResult(result));
    }

    /**
     * Needs the activity, the owner and the context; with any of them gone, nothing is observed.
     * The observer below is a lookup table from (doType, resultName) to command keys. A doType or
     * name it does not list posts nothing, and some branches also store dict data or start
     * payment.
     */
    private void initMember() {
        Activity activity = activityWeakReference.get();
        LifecycleOwner owner = owners.get();
        Context context = contextWeakReference.get();
        if (activity == null || owner == null || context == null) {
            return;
        }

        // Relays the results of member actions as user commands
        memberDoAction.model.getMemberDo().observe(owner, memberDoModel -> {
            if (memberDoModel != null) {
                Log.e("MYTAG", "TYPE==" + memberDoModel.getDoType());
                // The group numbers are 1 login, 2 login check, 3, 4 and 5 dictionary lookups, 6
                // order creation, 7 order query, 8 all orders, 10 real-name check, 11 ticket, 12
                // download, 13 logout, 14 account removal and 15 game level. Groups 3, 4 and 5 tag
                // their DictModel with kinds 1, 2 and 3.
                switch (memberDoModel.getDoType()) {
                    case 1:
                        switch (memberDoModel.getResultName()) {
                            case "login-start":
                                commandModel.setMyCommand(new CommandBean("at_login", "正在登录"));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "login-error-msg":
                                // The result object's toString is added to the message as-is.
                                commandModel.setMyCommand(new CommandBean("at_login_error_msg", "登录异常:" + memberDoModel.getResult().toString()));
                                break;
                            case "login-info-error":
                                commandModel.setMyCommand(new CommandBean("at_login_info_error", "对不起！登录出错"));
                                break;
                            case "login-check-info":
                                commandModel.setMyCommand(new CommandBean("at_login_check", "验证登录信息"));
                                break;
                            case "login-ok":

                                commandModel.setMyCommand(new CommandBean("at_login_ok", "恭喜您！登录成功"));

                                break;

                        }

                        break;

                    case 2:
                        // Three names send a queued Command into doCommand with a login level.
                        // "check-login" gives 1, "check-ck-name" gives 2 and "check-vip" gives 3.
                        // When no command is queued, these names post nothing.
                        switch (memberDoModel.getResultName()) {
                            case "check-login":
                                if (memberDoModel.getDoCommand() != null) {
                                    doCommand(memberDoModel.getDoCommand(), 1);
                                }
                                break;
                            case "check-start":
                                commandModel.setMyCommand(new CommandBean("at_login_check_start", "正在验证您的登录"));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "check-no-dev":
                                commandModel.setMyCommand(new CommandBean("at_login_no_dev", "对不起！系统检测到您的账号在其它机器上已登录"));
                                break;
                            case "check-vip":

                                if (memberDoModel.getDoCommand() != null) {
                                    doCommand(memberDoModel.getDoCommand(), 3);
                                }
                                break;
                            case "check-throwable":
                                commandModel.setMyCommand(new CommandBean("at_login_check_throwable", "登录异常，请稍候重新登录！"));
                                break;
                            case "check-out":
                                commandModel.setMyCommand(new CommandBean("at_login_check_out", "当前您不在登录状态中"));

                                break;
                            case "check-local-no-login":
                                commandModel.setMyCommand(new CommandBean("at_login_local_no_login", "系统检测到您本地登录信息已过期,请重新登录"));
                                break;

                            case "check-service-error":
                                commandModel.setMyCommand(new CommandBean("at_login_service_error", "服务器维护中，稍候再试！"));
                                break;
                            case "check-login-error":
                            // Three different failure names share one key, so the screen cannot
                            // tell them apart.
                            case "check-io-error":
                            case "check-result-error":
                                commandModel.setMyCommand(new CommandBean("at_login_all_error", "登录错误信息错误，请重新登录！"));

                                break;
                            case "check-ck-name":
                                if (memberDoModel.getDoCommand() != null) {
                                    doCommand(memberDoModel.getDoCommand(), 2);
                                }
                                break;
                        }
                        break;

                    case 3://词语
                        switch (memberDoModel.getResultName()) {
                            case "query-dict-start":

                                commandModel.setMyCommand(new CommandBean("at_dict_start", "正在查询"));
                                break;
                            case "query-dict-ok":

                                // The same result goes out twice, each time in a new DictModel of
                                // kind 1: once as the command payload and once stored with
                                // setDictData.
                                commandModel.setMyCommand(new CommandBean("at_dict_ok", "查询成功", new DictModel(1, memberDoModel.getResult())));
                                memberDoAction.model.setDictData(new DictModel(1, memberDoModel.getResult()));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "query-dict-error":
                                // Only an Integer result is stored and sent as a payload. Any
                                // other result gives a message-only command and leaves the dict
                                // data unchanged.
                                if (memberDoModel.getResult() instanceof Integer) {
                                    memberDoAction.model.setDictData(new DictModel(1, memberDoModel.getResult()));
                                    commandModel.setMyCommand(new CommandBean("at_dict_error", "查询出错", new DictModel(1, memberDoModel.getResult())));
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_dict_error", "查询出错"));
                                }
                                break;
                        }
                        break;
                    case 4://成语
                        switch (memberDoModel.getResultName()) {
                            case "query-cy-dict-start":
                                commandModel.setMyCommand(new CommandBean("at_cy_dict_start", "成语查询中"));
                                break;
                            case "query-cy-dict-ok":
                                commandModel.setMyCommand(new CommandBean("at_cy_dict_ok", "查询成语成功", new DictModel(2, memberDoModel.getResult())));
                                memberDoAction.model.setDictData(new DictModel(2, memberDoModel.getResult()));

                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "query-cy-dict-error":
                                if (memberDoModel.getResult() instanceof Integer) {
                                    memberDoAction.model.setDictData(new DictModel(2, memberDoModel.getResult()));
                                    commandModel.setMyCommand(new CommandBean("at_cy_dict_error", "查询成语出错", new DictModel(2, memberDoModel.getResult())));
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_cy_dict_error", "查询成语出错"));
                                }
                                break;
                        }

                        break;

                    case 5://近反义词
                        switch (memberDoModel.getResultName()) {
                            case "query-jfy-dict-start":
                                commandModel.setMyCommand(new CommandBean("at_jfy_dict_start", "近反义词查询中"));
                                break;
                            case "query-jfy-dict-ok":

                                commandModel.setMyCommand(new CommandBean("at_jfy_dict_ok", "近反义词查询成功", new DictModel(3, memberDoModel.getResult())));
                                memberDoAction.model.setDictData(new DictModel(3, memberDoModel.getResult()));

                                break;
                            case "noNet":

                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "query-jfy-dict-no-word":
                                if (memberDoModel.getResult() instanceof Integer) {
                                    // Any Integer result goes into the payload, but only 103 is
                                    // also stored with setDictData.
                                    if ((Integer) memberDoModel.getResult() == 103) {
                                        memberDoAction.model.setDictData(new DictModel(3, memberDoModel.getResult()));
                                    }
                                    commandModel.setMyCommand(new CommandBean("at_jfy_dict_no_word", "没有找到这个词的相关近反义词信息", new DictModel(3, memberDoModel.getResult())));
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_jfy_dict_no_word", "没有找到这个词的相关近反义词信息"));
                                }

                                break;
                            case "query-jfy-dict-error":
                                if (memberDoModel.getResult() instanceof Integer) {
                                    memberDoAction.model.setDictData(new DictModel(3, memberDoModel.getResult()));
                                    commandModel.setMyCommand(new CommandBean("at_jfy_dict_error", "查询近反义词出错", new DictModel(3, memberDoModel.getResult())));
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_jfy_dict_error", "查询近反义词出错"));
                                }
                                break;
                        }

                        break;
                    case 6: //下单
                        switch (memberDoModel.getResultName()) {
                            case "buy-start":
                                commandModel.setMyCommand(new CommandBean("at_buy_start", "拉取订单中"));
                                break;
                            case "buy-ok-wechat":
                                commandModel.setMyCommand(new CommandBean("at_buy_ok_wechat", "已拉取微信订单"));
                                // The result is cast to OrderResultBean and payment starts at
                                // once. The command is posted before sendPayReq runs, so the
                                // screen sees the order before the launch result.
                                wechatTuneUpPay((OrderResultBean) memberDoModel.getResult());
                                break;
                            case "buy-ok-zfb":
                                commandModel.setMyCommand(new CommandBean("at_buy_ok_zfb", "已拉取支付宝订单"));
                                // Same pattern for Alipay, except that payment starts through
                                // zfbTuneUpPay's broadcast rather than a direct call.
                                zfbTuneUpPay((OrderResultBean) memberDoModel.getResult());
                                break;
                            case "buy-error":
                                if (memberDoModel.getResult() != null) {
                                    commandModel.setMyCommand(new CommandBean("at_buy_error", memberDoModel.getResult().toString()));
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_buy_error", "支付异常,稍候再试"));

                                }
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;

                        }
                        break;


                    case 7: ///查单
                        switch (memberDoModel.getResultName()) {
                            case "query-order-start":
                                commandModel.setMyCommand(new CommandBean("at_order_start", "正在验证支付结果"));
                                break;
                            case "query-order-ok":
                                commandModel.setMyCommand(new CommandBean("at_order_ok", memberDoModel.getResult().toString()));
                                break;
                            case "query-order-error":
                                // A non-empty error message, as judged by checkStringIsNull, is
                                // posted and causes another query 30 * 1000 = 30000 ms later. This
                                // uses exeScheduleRunnable rather than the OfOne variant used
                                // elsewhere. An empty message posts a "confirming" text and
                                // schedules nothing.
                                String query_error = memberDoModel.getResult().toString();
                                if (!ShadowTxt.checkStringIsNull(query_error)) {
                                    commandModel.setMyCommand(new CommandBean("at_order_error", query_error));
                                    threadPool.exeScheduleRunnable(() -> memberDoAction.doQueryOrder(), 30 * 1000);
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_order_error", "支付结果确认中"));

                                }

                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;

                        }
                        break;
                    case 8:
                        switch (memberDoModel.getResultName()) {
                            case "query-all-not":
                                commandModel.setMyCommand(new CommandBean("at_all_not", "没有发现您的任何有效订单信息"));
                                break;
                            case "query-all-ok":
                                // The result is attached as the payload only when it is an
                                // AllOrderArrayResultBean; otherwise the key is sent without data.
                                if (memberDoModel.getResult() instanceof AllOrderArrayResultBean) {
                                    commandModel.setMyCommand(new CommandBean("at_all_ok", "订单信息查询成功", memberDoModel.getResult()));
                                } else {
                                    commandModel.setMyCommand(new CommandBean("at_all_ok", "订单信息查询成功"));
                                }
                                break;
                            case "query-all-error":
                                commandModel.setMyCommand(new CommandBean("at_all_error", "订单查询出错"));
                                break;
                            case "query-all-start":
                                commandModel.setMyCommand(new CommandBean("at_all_start", "正在查询您的订单"));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;

                        }
                        break;
                    case 10:
                        switch (memberDoModel.getResultName()) {
                            case "do-check-start":
                                commandModel.setMyCommand(new CommandBean("at_check_start", "正在实名认证"));
                                break;
                            case "do-check-ok":
                                commandModel.setMyCommand(new CommandBean("at_check_ok", "实名认证成功"));
                                break;
                            case "do-check-error":
                                // A String result becomes the message, and an Integer result
                                // becomes the payload under a fixed message. A null result, or one
                                // of any other type, posts nothing.
                                if (memberDoModel.getResult() != null) {
                                    if (memberDoModel.getResult() instanceof String) {
                                        commandModel.setMyCommand(new CommandBean("at_check_error", memberDoModel.getResult().toString()));
                                    } else if (memberDoModel.getResult() instanceof Integer) {
                                        commandModel.setMyCommand(new CommandBean("at_check_error", "实名认证出错", memberDoModel.getResult()));
                                    }
                                }
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                        }
                        break;
                    case 11:
                        switch (memberDoModel.getResultName()) {
                            case "do-ticket-start":
                                commandModel.setMyCommand(new CommandBean("at_ticket_start", "拉取中"));
                                break;
                            case "do-ticket-ok":
                                commandModel.setMyCommand(new CommandBean("at_ticket_ok", "拉取Ticket成功"));
                                // at_ticket_ok is posted before parsing, even if parsing then
                                // fails. Only a String result that parses into a ScanResultBean
                                // passing checkValue has its ticket and expiry stored and
                                // persisted with updateTicket. That is also the only case that
                                // reaches at_ticket_ok_show_win.
                                if (memberDoModel.getResult() != null && memberDoModel.getResult() instanceof String) {
                                    ScanResultBean bean = PybGsonHelper.getInstance().formClass(memberDoModel.getResult().toString(), ScanResultBean.class);
                                    if (bean != null && bean.checkValue()) {

                                        PybUserInfoHelper.getInstance(context).setTicket(bean.getData().getTicket());
                                        PybUserInfoHelper.getInstance(context).setOutTime(bean.getData().getOutTime());
                                        PybUserInfoHelper.getInstance(context).updateTicket();
                                        commandModel.setMyCommand(new CommandBean("at_ticket_ok_show_win", "show win"));
                                    }
                                }

                                break;
                            case "do-ticket-error":
                                commandModel.setMyCommand(new CommandBean("at_ticket_error", "拉取登录票据失败哦"));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                        }
                        break;
                    case 12:
                        switch (memberDoModel.getResultName()) {
                            case "do-down-start":
                                commandModel.setMyCommand(new CommandBean("at_down_start", "正在下载"));
                                break;
                            case "do-down-ok":
                                commandModel.setMyCommand(new CommandBean("at_down_ok", "恭喜您！下载成功！"));
                                break;
                            case "do-down-error":
                                commandModel.setMyCommand(new CommandBean("at_down_error", "非常抱歉!下载异常!"));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;

                        }
                        break;
                    case 13:
                        switch (memberDoModel.getResultName()) {
                            case "do-out-start":
                                commandModel.setMyCommand(new CommandBean("at_out_start", "正在退出登录"));
                                break;
                            case "do-out-ok":
                            // The server and local outcomes are treated the same way and post the
                            // same success key.
                            case "do-out-local":
                                commandModel.setMyCommand(new CommandBean("at_out_ok", "恭喜您！您已退出登录！"));
                                break;
                            case "do-out-error":
                                commandModel.setMyCommand(new CommandBean("at_out_error", "非常抱歉！未能完成您的登出操作！"));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "do-out-cancel":
                                commandModel.setMyCommand(new CommandBean("at_out_cancel", "您取消了本次退出操作"));
                                break;
                        }
                        break;
                    case 14:
                        switch (memberDoModel.getResultName()) {
                            case "do-off-start":
                                commandModel.setMyCommand(new CommandBean("at_off_start", "正在进行注销账户"));
                                break;
                            case "do-off-ok":
                                commandModel.setMyCommand(new CommandBean("at_off_ok", "账号注销成功，感谢您的支持，欢迎下次再次光临！"));
                                break;
                            case "do-off-local":
                                commandModel.setMyCommand(new CommandBean("at_off_local", "您己退出登录了"));
                                break;
                            case "do-off-error":
                                // The result is added to a fixed prefix; a String "x" gives
                                // "账户注销过程中出错:x", and any non-String gives the "unknown fault"
                                // suffix.
                                String msg = "账户注销过程中出错:";
                                if (memberDoModel.getResult() instanceof String) {
                                    msg = msg + memberDoModel.getResult().toString();
                                } else {
                                    msg = msg + "未知故障";
                                }
                                commandModel.setMyCommand(new CommandBean("at_off_error", msg));
                                break;
                            case "noNet":
                                commandModel.setMyCommand(new CommandBean("net_no_link", "当前没有连接网络"));

                                break;
                            case "do-off-cancel":
                                commandModel.setMyCommand(new CommandBean("at_off_cancel", "您取消了注销操作"));
                                break;

                        }
                        break;
                    case 15:
                        Log.e("jjj", "result name==" + memberDoModel.getResultName());
                        switch (memberDoModel.getResultName()) {
                            case "do-level-start":
                                commandModel.setMyCommand(new CommandBean("at_level_start", "正在提交闯关数据"));
                                break;
                            case "do-level-ok":
                                commandModel.setMyCommand(new CommandBean("at_level_ok", memberDoModel.getResult().toString()));
                                break;
                            case "do-level-no-dev":
                                commandModel.setMyCommand(new CommandBean("at_level_no_dev", memberDoModel.getResult().toString()));
                                break;
                            case "do-level-error":
                                // A String result is posted as-is. Otherwise the result is unboxed
                                // as an int, and only 1005 posts a maintenance message; any other
                                // code posts nothing.
                                if (memberDoModel.getResult() instanceof String) {
                                    commandModel.setMyCommand(new CommandBean("at_level_error", memberDoModel.getResult().toString()));
                                } else {
                                    int code = (int) memberDoModel.getResult();
                                    if (code == 1005) {
                                        commandModel.setMyCommand(new CommandBean("at_level_error", "服务器维护中"));
                                    }

                                }
                                break;
                            case "noNet":
                                // Group 15 reports no network under its own key, at_level_no_net,
                                // instead of the shared net_no_link.
                                commandModel.setMyCommand(new CommandBean("at_level_no_net", "当前没有连接网络"));
                                break;
                            case "do-level-local":
                                commandModel.setMyCommand(new CommandBean("at_level_local_out", "系统检测到登录状态过期，请重新登录"));
                                break;
                            case "do-level-rep-ok":
                                commandModel.setMyCommand(new CommandBean("at_level_rep_ok", "恭喜您！闯关成功!", memberDoModel.getResult()));
                                break;
                            case "do-level-rep-error":
                                commandModel.setMyCommand(new CommandBean("at_level_rep_error", memberDoModel.getResult().toString()));
                                break;

                        }
                        break;
                }

            }
        });

    }

    /**
     * Needs a non-null pool, so it is valid only between allInit and the end of allDestroy.
     */
    public void unThreadPool() {
        threadPool.clearRunnable();
    }

    /**
     * Maps an alert key to a dialog in two steps. Keys that are not listed stay at -1, and
     * at_show_buy_alert's type 5 has no dialog case, so both show nothing. Dialogs 0 to 3 start
     * memberLogon when the user picks option 1. Type 4 only informs and takes no callback.
     */
    public void showAlert(String AlertKey) {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        int type = -1;
        switch (AlertKey) {
            case "at_login_check_out":
                type = 2;
                break;
            case "at_show_buy_alert":
                type = 5;
                break;
            case "at_login_local_no_login":
                type = 1;
                break;
            case "at_login_no_dev":
                type = 0;
                break;
            case "at_login_all_error":
                type = 3;
                break;
            case "at_login_service_error":
                type = 4;
                break;
        }

        switch (type) {
            case 0:

                new PybAlertHelper(activity).showSaftyLoginTipsAlert((which1) -> {
                    if (which1 == 1) {
                        memberLogon();
                    }
                });
                break;
            case 1:

                new PybAlertHelper(activity).showNoLoginTipsAlert((which4) -> {
                    if (which4 == 1) {
                        memberLogon();
                    }
                });
                break;
            case 2:
                new PybAlertHelper(activity).showLongOverLoginTipsAlert((which3) -> {
                    if (which3 == 1) {
                        memberLogon();
                    }
                });
                break;
            case 3:
                new PybAlertHelper(activity).showAbnormalLoginTipsAlert((which2) -> {
                    if (which2 == 1) {
                        memberLogon();
                    }
                });
                break;
            case 4:
                new PybAlertHelper(activity).showServiceAtErrorTipsAlert();
                break;
        }
    }

    /**
     * A return of -1 means the user cancelled. Any other value is used as an index into the goods
     * list by showBuyOrder.
     */
    public void showGoods() {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        PybAlertHelper alertHelper = new PybAlertHelper(activity);
        alertHelper.showGoodsTipsAlert((ret) -> {
            if (ret == -1) {
                commandModel.setMyCommand(new CommandBean("at_cancel-buy", "用户取消了购买"));
            } else {
                showBuyOrder(ret);
            }
        });
    }

    /**
     * i picks both the plan from Goods.getGs() and the multiplier in dayNum. Plan 0 shows fixed
     * "lifetime" text instead of a day count. For example, i = 2 shows 3 * 365 = 1095 days.
     */
    public void showBuyOrder(int i) {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        Goods goods = new Goods();
        Goods.VipPlan good = goods.getGs().get(i);
        int dayNum[] = {0, 5, 3, 2, 1};
        PybAlertHelper alertHelper = new PybAlertHelper(activity);
        // resCode 3 opens WebActivity with pageIndex 4, and resCode 1 pays with method resType.
        // Any other resCode posts cancel-buy.
        alertHelper.showOrderTipsAlert((resCode, resType) -> {
            // The terms page stops the screen, which drops this user; the order goes on with its new one.
            ShadowUser user = LIVE.getOrDefault(activity, this);
            if (resCode == 3) {
                Intent intent = new Intent();
                intent.setClass(activity, WebActivity.class);
                intent.putExtra("pageIndex", 4);
                activity.startActivity(intent);
            } else if (resCode == 1) {
                // resType 1 needs WeChat installed. When it is missing, a no_wechat command
                // carries a string resource and nothing is queued.
                if (resType == 1 && !PybWxHelper.getInstance().wx(activity).checkWXInstalled()) {

                    user.commandModel.setMyCommand(new CommandBean("no_wechat", activity.getString(R.string.tips_on_wechat_pay_no_wechat)));
                } else {

                    // The Command is queued on the pool and doCheckLogin follows it, both through
                    // the same user's pool and MemberDoAction. The check result then dispatches
                    // "do-buy" in doCommand, whose size-2 check matches the two entries put here.
                    user.threadPool.submitRunnable(() -> {
                        Command command = new Command("do-buy");
                        command.putMap("mode", resType);
                        command.putMap("goods", good.getId());
                        user.memberDoAction.putDoCommand(command);
                        user.threadPool.submitRunnable(user.doCheckLogin);
                    });
                }

            } else {
                user.commandModel.setMyCommand(new CommandBean("cancel-buy", "您取消了支付"));
            }
        }, good.getName(), String.format(activity.getString(R.string.order_price_format), good.getPrice()), i == 0 ? "终身使用免费升级" : String.format(activity.getString(R.string.alert_order_day_format), dayNum[i] * 365));

    }

    /**
     * The three entries match the size-3 check in doCommand's "do-game-level" case. time is boxed
     * as a Long and level and sec as Integers, which is what that case's casts expect. The login
     * check submitted next sends the command onward.
     */
    public void doGamePostLevel(int level,int sec,long time){
        if(memberDoAction!=null){
            String doStr = "do-game-level";
            Command command = new Command(doStr);
            command.putMap("level",level);
            command.putMap("sec",sec);
            command.putMap("time",time);
            memberDoAction.putDoCommand(command);
            threadPool.submitRunnable(doCheckLogin);
        }
    }

    /**
     * Runs a queued Command once the login check has reported the level: 1 is logged in, 2 is the
     * ck-name state and 3 is VIP. A map of the wrong size, or input that is too short, is dropped
     * without posting any command.
     */
    private void doCommand(@NonNull Command command, int login_type) {
        Activity activity = activityWeakReference.get();
        if (activity == null) {
            return;
        }
        switch (command.getCommand()) {
            case "do-out":
                Log.e("MYTAG", "do out");
                // Logout needs confirmation; only choice 1 runs doOut on the pool.
                new PybAlertHelper(activity).showOutLoginTipsAlert(which -> {

                    if (which == 1) {

                        threadPool.submitRunnable(() -> memberDoAction.doOut());
                    }
                });

                break;
            case "do-logout":
                Log.e("jjj", "go to do logout");
                // The choices here are reversed: w == 1 cancels and posts off-cancel, and any
                // other value runs doLogOff on the pool.
                new PybAlertHelper(activity).showCancellationOkAlert((w) -> {
                    if (w == 1) {
                        commandModel.setMyCommand(new CommandBean("off-cancel", "您取消登出操作"));
                    } else {
                        threadPool.submitRunnable(() -> memberDoAction.doLogOff());
                    }
                });

                break;
            case "do-query-dict":
                // Below VIP level, input longer than one character is cut to its first char. For
                // example, "天地" becomes "天" at levels 1 and 2, but stays whole at level 3.
                if (command.getMap() != null && command.getMap().size() == 1) {

                    String strInput = (String) command.getMap().get("key");
                    if (strInput.length() > 1 && login_type != 3) {
                        strInput = String.valueOf(strInput.toCharArray()[0]);
                    }
                    String finalStrInput = strInput;
                    threadPool.submitRunnable(() -> memberDoAction.doQueryDict(finalStrInput));
                }
                break;
            case "do-query-cy-dict":
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String strInput = (String) command.getMap().get("key");
                    // Idiom lookups need at least 4 characters, and shorter input is dropped. The
                    // near/antonym case below needs at least 2.
                    if (strInput.length() >= 4) {
                        threadPool.submitRunnable(() -> memberDoAction.doQueryCyDict(strInput));
                    }
                }
                break;
            case "do-query-jfy-dict":
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String strInput = (String) command.getMap().get("key");
                    if (strInput.length() >= 2) {
                        threadPool.submitRunnable(() -> memberDoAction.doQueryNbWord(strInput));
                    }
                }
                break;
            case "do-check":

                if (command.getMap() != null && command.getMap().size() == 1) {
                    // The map's "key" entry is a CardModel, whose name and id go to doCheck. A
                    // null card is skipped.
                    CardModel c = (CardModel) command.getMap().get("key");

                    if (c != null) {
                        threadPool.submitRunnable(() -> {
                            memberDoAction.doCheck(c.getName(), c.getId());
                        });

                    }
                }
                break;
            case "do-me-order":
                // Only level 3 (VIP) may list all orders; other levels get no command at all.
                if (login_type == 3) {
                    threadPool.submitRunnable(() -> memberDoAction.doQueryAll());
                }
                break;
            case "do-game-level":
                if (command.getMap() != null && command.getMap().size() == 3) {
                    int level = (Integer) command.getMap().get("level");
                    int sec = (Integer) command.getMap().get("sec");
                    long time = (Long) command.getMap().get("time");
                    threadPool.submitRunnable(() -> memberDoAction.gamePostLevel(level,sec,time));
                }
                break;
            case "do-buy":
                // mode is the payment method chosen in the order dialog, and goods is the plan id
                // from showBuyOrder.
                if (command.getMap() != null && command.getMap().size() == 2) {
                    int type = (Integer) command.getMap().get("mode");
                    int commodity = (Integer) command.getMap().get("goods");
                    threadPool.submitRunnable(() -> memberDoAction.doBuy(type, commodity));
                }
                break;
            // Level 3 plays every key, while level 2 plays only "a", "o" and "e". Level 1 plays
            // only "a"; for "o" and "e" it offers the ck-name dialog, where option 1 posts
            // show-check-name and option 2 opens the goods list. Any other key below level 3 shows
            // the no-VIP dialog, whose option 1 opens the goods list. An empty key does nothing.
            case "do-video-play":
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String strInput = (String) command.getMap().get("key");
                    if (strInput.length() > 0) {
                        switch (login_type) {
                            case 1:

                                switch (strInput) {
                                    case "a":
                                        threadPool.submitRunnable(() -> memberDoAction.doVideo(strInput));
                                        break;
                                    case "o":
                                    case "e":
                                        new PybAlertHelper(activity).showCkNameTipsAlert((which) -> {
                                            // The app state is set to "not" before the choice is
                                            // tested, so it happens for every choice, including
                                            // dismissal.
                                            memberDoAction.model.setAppState("not");
                                            if (which == 1) {
                                                commandModel.setMyCommand(new CommandBean("show-check-name", "show_check_win"));

                                            } else if (which == 2) {
                                                showGoods();
                                                memberDoAction.model.setAppState("not");
                                            }
                                        });



                                        break;
                                    default:

                                        new PybAlertHelper(activity).showNoVipTipsAlert((which) -> {
                                            memberDoAction.model.setAppState("not");


                                            if (which == 1) {
                                                showGoods();
                                            }
                                        });

                                        break;
                                }

                                break;
                            case 2: //实名
                                switch (strInput) {
                                    case "a":
                                    case "o":
                                    case "e":
                                        threadPool.submitRunnable(() -> memberDoAction.doVideo(strInput));
                                        break;
                                    default:


                                        new PybAlertHelper(activity).showNoVipTipsAlert((which) -> {
                                            memberDoAction.model.setAppState("not");
                                            if (which == 1) {
                                                showGoods();
                                            }
                                        });


                                        break;
                                }
                                break;

                            case 3: //vip
                                threadPool.submitRunnable(() -> memberDoAction.doVideo(strInput));
                                break;
                        }


                    }
                }
                break;

        }


    }


}
