/*
 * Runs the app's member, purchase and dictionary flows for the screens built on it, turning
 * background results into on-screen tips, dialogs and app-state values. onCreate builds the action
 * object, tips view, worker pool and two broadcast receivers, then observes the model's DoModel
 * stream, where doType picks the flow and resultName the stage. Requests reach the server in a
 * fixed order: a Command is queued with memberDoAction.putDoCommand, doCheckLogin runs, and the
 * check's reply hands the queued command to doCommand with an access level. Payments start from an
 * order, then go either through the wx helper or through a self-sent broadcast that runs the
 * Alipay PayTask on the pool.
 */
package com.velroren.pyb.win;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alipay.sdk.app.PayTask;
import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.tools.ShadowBuyReceiver;
import com.zensavan.fiveshadowsdk.tools.ShadowNetReceiver;
import com.zensavan.fiveshadowsdk.tools.ShadowThreadPool;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.win.ShadowAppCompatActivity;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.data.Goods;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.zensavan.fsk.api.Api;
import com.velroren.pyb.model.CardModel;
import com.velroren.pyb.model.DictModel;
import com.velroren.pyb.model.MemberViewModel;
import com.velroren.pyb.net.AllOrderArrayResultBean;
import com.velroren.pyb.net.Command;
import com.velroren.pyb.net.MemberDoAction;
import com.velroren.pyb.net.OrderResultBean;
import com.velroren.pyb.net.ScanResultBean;
import com.velroren.pyb.view.AllStateTipsView;

import java.util.Map;

import com.velroren.pyb.call.ActivityCallback;
import com.velroren.pyb.call.ThemeColors;
import com.velroren.pyb.call.ResultCallback;
import com.velroren.pyb.call.CountOutListener;

/**
 * Base activity whose subclasses watch memberDoAction.model for the app-state values set here;
 * every field below is assigned in onCreate, so no other method may run before it.
 */
public class AllActivity extends ShadowAppCompatActivity implements ActivityCallback, ResultCallback, ThemeColors, CountOutListener {
    /**
     * Holds the model whose app state and DoModel stream carry every result in this class, and
     * runs the network actions the pool executes.
     */
    public MemberDoAction memberDoAction;
    /**
     * Built on the application context, so tips outlive this screen's window; showAllTips skips
     * updates while it is null.
     */
    public AllStateTipsView allStateTipsView;
    /**
     * Pool for each network and payment task started here; onDestroy clears its pending runnables.
     */
    public ShadowThreadPool threadPool;
    /**
     * Reports connectivity changes as netType codes, which the lambda in onCreate maps to app
     * states.
     */
    public ShadowNetReceiver netReceiver;
    /**
     * Its receiverViewModel delivers login, share and payment broadcasts as Intents observed in
     * onCreate.
     */
    public ShadowBuyReceiver buyReceiver;
    /**
     * When true, each failed or missing login check sets "at_set_no_login" for the screen to
     * handle instead of opening an alert.
     */
    public boolean isSetting = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The action object and the pool must exist before either receiver is registered, because
        // both callbacks use them as soon as a broadcast arrives.
        super.onCreate(savedInstanceState);
        memberDoAction = new MemberDoAction(this);
        allStateTipsView = new AllStateTipsView(getApplicationContext());
        // The pool is created with the value 15 and the application context.
        threadPool = new ShadowThreadPool(15, getApplicationContext());
        //注册网络广播
        netReceiver = new ShadowNetReceiver((netType) -> {
            switch (netType) {
                case 0:
                    memberDoAction.model.setAppState("no_net");
                    break;
                case 1:
                    memberDoAction.model.setAppState("isWifi");
                    break;
                default:
                    memberDoAction.model.setAppState("isData");

            }
        }, this);
        // Registration happens only after the callback is wired, so the first report already has
        // memberDoAction to write to.
        netReceiver.register();
        buyReceiver = new ShadowBuyReceiver(this);
        // The observer is tied to this activity's lifecycle, so broadcasts that arrive while it is
        // destroyed are not delivered here.
        buyReceiver.receiverViewModel.getReceiverDataCall().observe(this, new Observer<Intent>() {
            @Override
            public void onChanged(@Nullable Intent intent) {
                if (intent == null) return;
                // A missing resultCode reads as 0, which matches no case, so such an Intent is
                // ignored.
                int c = intent.getIntExtra("resultCode", 0);
                switch (c) {
                    // For -200 and -202 the "type" extra picks login (1) or share (2); any other
                    // type, including a missing one read as 0, sets no state.
                    case -200:
                        switch (intent.getIntExtra("type", 0)) {
                            case 1:
                                memberDoAction.model.setAppState("at_cancel_login");
                                break;
                            case 2:
                                memberDoAction.model.setAppState("at_cancel_shape");
                                break;
                        }
                        break;
                    case -202:
                        switch (intent.getIntExtra("type", 0)) {
                            case 1:
                                memberDoAction.model.setAppState("at_login_error");
                                break;
                            case 2:
                                memberDoAction.model.setAppState("at_shape_error");
                                break;
                        }
                        break;
                    case 201:
                        memberDoAction.model.setAppState("shape_ok");
                        break;
                    // A login reply carries code, lang and country extras; the login call runs on
                    // the pool because it does network work.
                    case 200:
                        String code = intent.getStringExtra("code");
                        String lang = intent.getStringExtra("lang");
                        String country = intent.getStringExtra("country");
                        threadPool.submitRunnable(() -> memberDoAction.doLogonOrLogin(code, lang, country));
                        break;
                    // -100 and -101 only show a tip; -101 combines the "error" int (0 if missing)
                    // and "msg" string into the text.
                    case -100:
                        showAllTips("您取消了支付");
                        break;
                    case -101:
                        showAllTips("支付错误:code:" + intent.getIntExtra("error", 0) + ",msg:" + intent.getStringExtra("msg"));
                        break;
                    // resultCode 300 is what zfbTuneUpPay sends, so the order string built from
                    // the server order reaches the PayTask through this branch.
                    case 300:
                        String order = intent.getStringExtra("order");
                        startZfbPayThread(order);
                        break;
                    // Code 100 queries the order after a 1000 ms delay, scheduled through
                    // exeScheduleRunnableOfOne rather than submitted right away.
                    case 100:
                        threadPool.exeScheduleRunnableOfOne(() -> memberDoAction.doQueryOrder(), 1 * 1000);
                        break;
                }
            }
        });
        buyReceiver.register();
        // Every DoModel posted by memberDoAction lands here; each doType block has a "noNet" case
        // that sets "no_net", and result names not listed fall through with no effect.
        memberDoAction.model.getMemberDo().observe(this, new Observer<MemberViewModel.DoModel>() {
            @Override
            public void onChanged(MemberViewModel.DoModel memberDo) {
                if (memberDo == null) return;
                Log.e("MYTAG", "TYPE==" + memberDo.getDoType());
                switch (memberDo.getDoType()) {
                    // Login progress is shown as tips; only "login-ok" sets "is-login", while the
                    // two error names set distinct states so screens can tell a bad reply from a
                    // service message.
                    case 1: // login
                        switch (memberDo.getResultName()) {
                            case "login-start":
                                showAllTips("正在登录");
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                            case "login-check-info":
                                showAllTips("验证登录信息");
                                break;
                            case "login-info-error":
                                showAllTips("对不起！登录出错");
                                memberDoAction.model.setAppState("login-error");
                                break;
                            case "login-error-msg":
                                memberDoAction.model.setAppState("login-service-error");
                                // getResult() carries the service message here and is turned into
                                // text with toString().
                                showAllTips("登录异常:" + memberDo.getResult().toString());
                                break;
                            case "login-ok":
                                memberDoAction.model.setAppState("is-login");
                                showAllTips("恭喜您！登录成功");
                                break;
                        }
                        break;
                    // Replies to doCheckLogin; failures either set "at_set_no_login" when
                    // isSetting is true or open an alert whose choice 1 restarts memberLogon, and
                    // success names forward the queued command.
                    case 2: // login check
                        switch (memberDo.getResultName()) {
                            case "check-login-error":
                            case "check-io-error":
                            case "check-result-error":
                                if (isSetting) {
                                    memberDoAction.model.setAppState("at_set_no_login");
                                } else {
                                    new PybAlertHelper(AllActivity.this).showAbnormalLoginTipsAlert(choice->{
                                        if(choice == 1){
                                            memberLogon();
                                        }
                                    });
                                }
                                break;
                            case "check-local-no-login":
                                if (isSetting) {
                                    memberDoAction.model.setAppState("at_set_no_login");
                                } else {
                                    new PybAlertHelper(AllActivity.this).showNoLoginTipsAlert(choice->{
                                        if(choice == 1){
                                            memberLogon();
                                        }
                                    });
                                }
                                break;
                            case "check-throwable":
                                if (isSetting) {
                                    memberDoAction.model.setAppState("at_set_no_login");
                                } else {
                                    // The throwable case only logs outside settings; it shows no
                                    // alert.
                                    Log.e("CHECK_LOGIN", "throwable===" + memberDo.getResult().toString());
                                }
                                break;
                            case "check-service-error":
                                if (isSetting) {
                                    memberDoAction.model.setAppState("at_set_no_login");
                                } else {
                                    new PybAlertHelper(AllActivity.this).showServiceAtErrorTipsAlert();
                                }
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                            // The success name sets the level passed on: "check-login" is level 1,
                            // "check-ck-name" level 2 and "check-vip" level 3, and doCommand
                            // grants more at higher levels.
                            case "check-login":
                                if (memberDo.getDoCommand() != null) {
                                    doCommand(memberDo.getDoCommand(), 1);
                                }
                                break;
                            case "check-vip":
                                if (memberDo.getDoCommand() != null) {
                                    doCommand(memberDo.getDoCommand(), 3);
                                }
                                break;
                            case "check-ck-name":
                                if (memberDo.getDoCommand() != null) {
                                    doCommand(memberDo.getDoCommand(), 2);
                                }
                                break;
                            case "check-out":
                                if (isSetting) {
                                    memberDoAction.model.setAppState("at_set_no_login");
                                } else {
                                    new PybAlertHelper(AllActivity.this).showLongOverLoginTipsAlert(choice->{
                                        if(choice == 1){
                                            memberLogon();
                                        }
                                    });
                                }
                                break;
                            case "check-no-dev":
                                //不存在此客户端
                                if (isSetting) {
                                    memberDoAction.model.setAppState("at_set_no_login");
                                } else {
                                    new PybAlertHelper(AllActivity.this).showSaftyLoginTipsAlert(choice->{
                                        if(choice == 1){
                                            memberLogon();
                                        }
                                    });
                                }
                                break;
                        }
                        break;
                    // Order query results; a successful query restores "is-login" and shows the
                    // server text.
                    case 7: // order query
                        switch (memberDo.getResultName()) {
                            case "query-order-ok":
                                memberDoAction.model.setAppState("is-login");
                                showAllTips(memberDo.getResult().toString());
                                break;
                            case "query-order-start":
                                showAllTips("正在验证支付结果");
                                memberDoAction.model.setAppState("query-order-start");
                                break;
                            case "query-order-error":
                                String oe = memberDo.getResult().toString();
                                // A non-empty error text is shown and the query is scheduled again
                                // 30 000 ms later through exeScheduleRunnable; an empty text stops
                                // the retries.
                                if (!ShadowTxt.checkStringIsNull(oe)) {
                                    showAllTips(oe);
                                    threadPool.exeScheduleRunnable(() -> memberDoAction.doQueryOrder(), 30 * 1000);
                                }
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Only an AllOrderArrayResultBean result is passed on, and it is posted as the
                    // app state object itself; the start, error and empty names do nothing.
                    case 8: // query all orders
                        switch (memberDo.getResultName()) {
                            case "query-all-start":
                                break;
                            case "query-all-ok":
                                if (memberDo.getResult() instanceof AllOrderArrayResultBean) {
                                    memberDoAction.model.setAppState(memberDo.getResult());
                                }
                                break;
                            case "query-all-error":
                                break;
                            case "query-all-not":
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Purchase order results; both "ok" names cast the result to OrderResultBean,
                    // so the producer must post that type for them.
                    case 6: // buy
                        switch (memberDo.getResultName()) {
                            case "buy-start":
                                showAllTips("拉取订单中");
                                break;
                            case "buy-error":
                                if (memberDo.getResult() != null) {
                                    showAllTips(memberDo.getResult().toString());
                                }
                                break;
                            case "buy-ok-wechat":
                                showAllTips("已拉取微信订单");
                                // The wx path calls the helper directly, while the Alipay path
                                // below goes through a broadcast to the receiver above.
                                wechatTuneUpPay((OrderResultBean) memberDo.getResult());
                                break;
                            case "buy-ok-zfb":
                                showAllTips("已拉取支付宝订单");
                                zfbTuneUpPay((OrderResultBean) memberDo.getResult());
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Account deletion results; only the error and ok names change app state, the
                    // rest are tips.
                    case 14: // account log off
                        switch (memberDo.getResultName()) {
                            case "do-off-local":
                                showAllTips("您己退出登录了");
                                break;
                            case "do-off-cancel":
                                showAllTips("您取消了注销操作");
                                break;
                            case "do-off-start":
                                showAllTips("正在进行注销账户");
                                break;
                            case "do-off-error":
                                memberDoAction.model.setAppState("log-off-error");
                                // The instanceof test alone already rejects null, so a null result
                                // shows nothing.
                                if (memberDo.getResult() != null && memberDo.getResult() instanceof String)
                                    showAllTips(memberDo.getResult().toString());
                                break;
                            case "do-off-ok":
                                memberDoAction.model.setAppState("log-off-ok");
                                showAllTips("账号注销成功，感谢您的支持，欢迎下次再次光临！");
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Local and server logout both end in "is_out", so screens handle one state
                    // whichever way the session ended.
                    case 13: // log out
                        switch (memberDo.getResultName()) {
                            case "do-out-cancel":
                                memberDoAction.model.setAppState("cancel_out");
                                break;
                            case "do-out-start":
                                showAllTips("正在退出登录");
                                break;
                            case "do-out-error":
                                memberDoAction.model.setAppState("out_error");
                                break;
                            case "do-out-local":
                            case "do-out-ok":
                                Log.e("MYTAG", "is out");
                                memberDoAction.model.setAppState("is_out");
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Dictionary results are posted as DictModel kind 1; an Integer error result
                    // is passed as data for the screen, while any other error only shows a tip.
                    case 3: // dictionary query
                        switch (memberDo.getResultName()) {
                            case "query-dict-start":
                                showAllTips("正在查询");
                                break;
                            case "query-dict-error":
                                if (memberDo.getResult() instanceof Integer) {
                                     memberDoAction.model.setDictData(new DictModel(1, memberDo.getResult()));
                                }else {
                                    showAllTips("查询出错");
                                }
                                break;
                            case "query-dict-ok":
                                showAllTips("查询成功");
                                memberDoAction.model.setDictData(new DictModel(1, memberDo.getResult()));
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Near/opposite word results use kind 3; a no-word result is forwarded only
                    // when it is the Integer 103, and any other value is dropped.
                    case 5: // synonym / antonym query
                        switch (memberDo.getResultName()) {
                            case "query-jfy-dict-ok":
                                memberDoAction.model.setDictData(new DictModel(3, memberDo.getResult()));
                                break;
                            case "query-jfy-dict-no-word":
                                if (memberDo.getResult() instanceof Integer && ((Integer) memberDo.getResult()) == 103) {
                                    memberDoAction.model.setDictData(new DictModel(3, memberDo.getResult()));
                                }
                                break;
                            case "query-jfy-dict-error":
                                if (memberDo.getResult() instanceof Integer) {
                                    memberDoAction.model.setDictData(new DictModel(3, memberDo.getResult()));
                                }else {
                                    showAllTips("查询近反义词出错");
                                }
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;

                    // Idiom results use kind 2 and follow the same Integer-or-tip rule as kind 1.
                    case 4: // idiom query
                        switch (memberDo.getResultName()) {
                            case "query-cy-dict-start":
                                showAllTips("正在查询");
                                break;
                            case "query-cy-dict-error":
                                if (memberDo.getResult() instanceof Integer) {
                                    memberDoAction.model.setDictData(new DictModel(2, memberDo.getResult()));
                                }else {
                                    showAllTips("查询成语出错");
                                }
                                break;
                            case "query-cy-dict-ok":
                                showAllTips("查询成语成功");
                                memberDoAction.model.setDictData(new DictModel(2, memberDo.getResult()));
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Real-name check; a String error is shown and sets "check-error", while an
                    // Integer error is posted as the app state value itself.
                    case 10: // real-name check
                        switch (memberDo.getResultName()) {
                            case "do-check-start":
                                showAllTips("正在实名认证");
                                break;
                            case "do-check-ok":
                                showAllTips("实名认证成功");
                                memberDoAction.model.setAppState("check-ok");
                                break;
                            case "do-check-error":
                                if (memberDo.getResult() != null) {
                                    if (memberDo.getResult() instanceof String) {
                                        showAllTips(memberDo.getResult().toString());
                                        memberDoAction.model.setAppState("check-error");
                                    } else if (memberDo.getResult() instanceof Integer) {
                                        memberDoAction.model.setAppState(memberDo.getResult());
                                    }
                                }
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Ticket load; tips come from string resources, and only a String result that
                    // parses into a valid ScanResultBean is used.
                    case 11: // ticket
                        switch (memberDo.getResultName()) {
                            case "do-ticket-start":
                                showAllTips(R.string.tips_on_viceo_load_start);
                                break;
                            case "do-ticket-error":
                                showAllTips(R.string.on_load_ticket_error);
                                break;
                            case "do-ticket-ok":
                                showAllTips(R.string.load_ticket_ok);
                                if (memberDo.getResult() != null) {
                                    if (memberDo.getResult() instanceof String) {
                                        ScanResultBean result = PybGsonHelper.getInstance().formClass(memberDo.getResult().toString(), ScanResultBean.class);
                                        if (result != null && result.checkValue()) {
                                            // Ticket and expiry are set first and then saved by
                                            // updateTicket, so "show_ticket_win" is raised only
                                            // after the stored ticket is current.
                                            PybUserInfoHelper.getInstance(AllActivity.this.getApplicationContext()).setTicket(result.getData().getTicket());
                                            PybUserInfoHelper.getInstance(AllActivity.this.getApplicationContext()).setOutTime(result.getData().getOutTime());
                                            PybUserInfoHelper.getInstance(AllActivity.this.getApplicationContext()).updateTicket();
                                            memberDoAction.model.setAppState("show_ticket_win");
                                        }
                                    }
                                }
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                    // Download stages need no UI here; only the network loss case acts.
                    case 12: // download
                        switch (memberDo.getResultName()) {
                            case "do-down-start":
                                break;
                            case "do-down-ok":
                                break;
                            case "do-down-error":
                                break;
                            case "noNet":
                                memberDoAction.model.setAppState("no_net");
                                break;
                        }
                        break;
                }
            }
        });
    }
    /**
     * One shared runnable that runs the login check; showBuyAlert submits it after queuing a
     * Command, and the check reply returns as doType 2 carrying that command.
     */
    protected Runnable doCheckLogin = new Runnable() {
        @Override
        public void run() {
            memberDoAction.doCheckLogin();
        }
    };

    /**
     * Runs a queued Command once the login check allows it; most commands read one "key" entry
     * from the map, and level (1 login, 2 ck-name, 3 vip) controls which requests go through.
     */
    private void doCommand(@NonNull Command command, int level) {
        switch (command.getCommand()) {
            case "do-video-play":
                // The map must hold exactly one entry; with no map or a different size nothing
                // runs.
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String key = (String) command.getMap().get("key");
                    if (key.length() > 0) {
                        // Level 1 plays only key "a", offers the ck-name alert for "o" or "e" and
                        // the no-VIP alert for other keys; level 2 plays "a", "o" and "e"; level 3
                        // plays any non-empty key.
                        switch (level) {
                            case 1:
                                if (key.equals("a")) {
                                    threadPool.submitRunnable(() -> memberDoAction.doVideo(key));
                                } else if (key.equals("o") || key.equals("e")) {
                                    new PybAlertHelper(this).showCkNameTipsAlert(choice->{
                                        // "not" is set first to clear any earlier state; choice 1
                                        // then replaces it with "show-check-name", and choice 2
                                        // opens the goods list and sets "not" again.
                                        memberDoAction.model.setAppState("not");
                                        if(choice == 1){
                                            memberDoAction.model.setAppState("show-check-name");
                                        }else if(choice == 2){
                                            showGoods();
                                            memberDoAction.model.setAppState("not");
                                        }
                                    });
                                } else {
                                    new PybAlertHelper(this).showNoVipTipsAlert(choice->{
                                        memberDoAction.model.setAppState("not");
                                        if(choice == 1){
                                            showGoods();
                                        }
                                    });
                                }
                                break;
                            case 2:
                                if (key.equals("a") || key.equals("o") || key.equals("e")) {
                                    threadPool.submitRunnable(() -> memberDoAction.doVideo(key));
                                } else {
                                    new PybAlertHelper(this).showNoVipTipsAlert(choice->{
                                        memberDoAction.model.setAppState("not");
                                        if(choice == 1){
                                            showGoods();
                                        }
                                    });
                                }
                                break;
                            case 3:
                                threadPool.submitRunnable(() -> memberDoAction.doVideo(key));
                                break;
                        }

                    }
                }
                break;
            // The order list is fetched only at level 3; at other levels the command is dropped.
            case "do-me-order":
                switch (level) {
                    case 3:
                        threadPool.submitRunnable(() -> memberDoAction.doQueryAll());
                        break;
                }
                break;
            case "do-check":
                if (command.getMap() != null && command.getMap().size() == 1) {
                    // The single entry is a CardModel whose name and id go to the check call; a
                    // null value ends doCommand at once.
                    CardModel cardModel = (CardModel) command.getMap().get("key");
                    if (cardModel == null) return;
                    threadPool.submitRunnable(() -> memberDoAction.doCheck(cardModel.getName(), cardModel.getId()));
                }
                break;
            case "do-logout":
                Log.e("jjj","go to do logout");
                // In this alert action 1 cancels and sets "off-cancel", and any other action runs
                // doLogOff, the opposite of the logout alert below.
                new PybAlertHelper(this).showCancellationOkAlert(action->{
                    if(action == 1){
                        memberDoAction.model.setAppState("off-cancel");
                    }else {
                        threadPool.submitRunnable(() -> memberDoAction.doLogOff());
                    }

                });

                break;
            case "do-out":
                Log.e("MYTAG", "do out");
                // Logout runs only for action 1; any other action closes the alert with no state
                // change.
                new PybAlertHelper(this).showOutLoginTipsAlert(action->{
                    if(action == 1){
                        threadPool.submitRunnable(() -> memberDoAction.doOut());
                    }
                });

                break;
            case "do-query-jfy-dict":
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String word = (String) command.getMap().get("key");
                    // Near/opposite word lookups need at least two chars; shorter words are
                    // silently skipped.
                    if (word.length() >= 2) {
                        threadPool.submitRunnable(() -> memberDoAction.doQueryNbWord(word));
                    }
                }
                break;
            case "do-query-dict":
                //查询字典
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String word = (String) command.getMap().get("key");
                    String dw = "";
                    // Below level 3 a longer word is cut to its first char: "abc" at level 1
                    // becomes "a", while at level 3 the full "abc" is looked up; a one-char word
                    // is sent as it is.
                    if (word.length() > 1 && level != 3) {
                        dw = String.valueOf(word.toCharArray()[0]);
                    } else {
                        dw = word;
                    }
                    // The copy is final so the lambda can capture it, since dw is reassigned
                    // above.
                    final String finalDw = dw;
                    threadPool.submitRunnable(() -> memberDoAction.doQueryDict(finalDw));
                }
                break;
            case "do-query-cy-dict":
                if (command.getMap() != null && command.getMap().size() == 1) {
                    String word = (String) command.getMap().get("key");
                    // Idiom lookups need at least four chars.
                    if (word.length() >= 4) {
                        threadPool.submitRunnable(() -> memberDoAction.doQueryCyDict(word));
                    }
                }
                break;
            case "do-buy":
                //购买操作
                if (command.getMap() != null && command.getMap().size() == 2) {
                    int mode = (int) command.getMap().get("mode");
                    int goods = (int) command.getMap().get("goods");
                    threadPool.submitRunnable(() -> memberDoAction.doBuy(mode, goods));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The pool is cleared first so no pending task posts results after the receivers are
        // unregistered.
        super.onDestroy();
        threadPool.clearRunnable();
        netReceiver.unRegister();
        buyReceiver.unRegister();
    }

    /**
     * A resource id of 0 is treated as "no tip".
     */
    public void showAllTips(int stringId) {
        if (allStateTipsView == null) return;
        if(stringId == 0)return;
        allStateTipsView.update(getString(stringId));
    }

    public void showAllTips(String tips) {
        if (allStateTipsView == null) return;
        // Text that checkStringIsNull rejects leaves the current tip unchanged.
        if(ShadowTxt.checkStringIsNull(tips))return;
        allStateTipsView.update(tips);
    }
    /**
     * The goods alert reports the chosen plan index; only an index above -1 opens the order alert.
     */
    public final void showGoods(){
        new PybAlertHelper(this).showGoodsTipsAlert(index->{
            if(index >-1){
                showBuyAlert(index);
            }
        });
    }

    /**
     * Builds the order alert for one plan; the index must be valid for both the Goods list and the
     * ds array of five values, so it runs from 0 to 4.
     */
    public void showBuyAlert(int index) {
        Goods goods = new Goods();
        Goods.VipPlan g = (Goods.VipPlan) goods.getGs().get(index);
        // ds gives years per plan for the duration text: index 2 gives 3 * 365 = 1095 days, index
        // 1 gives 1825, and index 0 uses the fixed lifetime text instead.
        int[] ds = new int[]{0, 5, 3, 2, 1};
        new PybAlertHelper(this).showOrderTipsAlert((action,selected)->{
            if (action == 1) {
                // Payment method 1 needs the wx app; when it is missing "no_wechat" is set and no
                // command is queued.
                if (selected == 1) {
                    if (!PybWxHelper.getInstance().wx(this).checkWXInstalled()) {
                        memberDoAction.model.setAppState("no_wechat");
                        return;
                    }
                }
                // The command is queued before doCheckLogin is submitted, since the check reply
                // reads it back through getDoCommand; the purchase thus runs only after the login
                // check passes.
                threadPool.submitRunnable(() -> {
                    Command c = new Command("do-buy");
                    c.putMap("mode", selected);
                    c.putMap("goods", g.getId());
                    memberDoAction.putDoCommand(c);
                    threadPool.submitRunnable(doCheckLogin);
                });
            } else {
                // Any action other than 1 sets "cancel-buy".
                memberDoAction.model.setAppState("cancel-buy");
            }
        },g.getName(),String.format(getString(R.string.order_price_format),g.getPrice()),index==0?"终身使用免费升级":String.format(getString(R.string.alert_order_day_format),Integer.valueOf(ds[index]*365)));
    }

    /**
     * Starts a login: with no connection (result 0) it sets "no_net"; otherwise the wx auth
     * request is sent when that app is installed, and if not a stored ticket is reused or a new
     * one requested.
     */
    public void memberLogon() {
        int c = sys.isWifiOrLteConnected(getApplicationContext());
        if (c == 0) {
            memberDoAction.model.setAppState("no_net");
            return;
        }
        if (PybWxHelper.getInstance().wx(this).checkWXInstalled()) {
            PybWxHelper.getInstance().sendAuthReqOfTakeCode();
        } else {
            if (PybUserInfoHelper.getInstance(this.getApplicationContext()).checkTicket()) {
                memberDoAction.model.setAppState("show_ticket_win");
            } else {
                // doTicket is called on the calling thread, not through the pool; its progress
                // returns as doType 11.
                memberDoAction.doTicket();
            }

        }
    }

    /**
     * payV2 waits for the payment to finish, so it runs on the pool; the false argument is passed
     * to the SDK as given.
     */
    public void startZfbPayThread(String order) {
        threadPool.submitRunnable(() -> {
            PayTask alipay = new PayTask(this);
            //调用SDK支付
            Map<String, String> result = alipay.payV2(order, false);
            // A null map posts nothing; otherwise the PayResult object itself becomes the app
            // state, for a screen to pass to checkZfbPayResult.
            if (result != null) {
                PayResult payResult = PayResult.initPayResult(result);
                memberDoAction.model.setAppState(payResult);
            }
        });
    }
    /**
     * Maps a PayResult to an app state; null and unknown failures end as "zfb_pay_not".
     */
    public void checkZfbPayResult(PayResult result){
        if(result == null){
            memberDoAction.model.setAppState("zfb_pay_not");
            return;
        }
        // In the checkOk branch the resultStatus strings are split into two groups, and each must
        // pass the checkZFBSign signature check before a success state is set.
        if(result.checkOk()){
            //查询支付宝支付结果
            if (TextUtils.equals(result.getResultStatus(), "9000") &&
                    TextUtils.equals(result.getResult().getAlipayTradeAppPayResponse().getCode(), "10000")) {
                //判断返回数据是否可用
                boolean signSucceed = Api.ApiZfbRsaHelper.getInstance(this).checkZFBSign(result.getResult().getSign(), result.getSignStr());
                // A failed signature sets "on_zfb_pay_data_error" instead of success; a status
                // matching neither group in this branch leaves the state unchanged.
                if (signSucceed) {
                    memberDoAction.model.setAppState("zfb_pay_ok");
                } else {
                    memberDoAction.model.setAppState("on_zfb_pay_data_error");
                }
            }else if (TextUtils.equals(result.getResultStatus(), "8000") || TextUtils.equals(result.getResultStatus(), "6004")) {
                //判断返回数据是否可用
                boolean signSucceed = Api.ApiZfbRsaHelper.getInstance(this).checkZFBSign(result.getResult().getSign(), result.getSignStr());
                // Status "8000" or "6004" with a good signature sets "on_pay_wait_check", leaving
                // the final answer to a later order query.
                if (signSucceed) {
                    memberDoAction.model.setAppState("on_pay_wait_check");
                } else {
                    memberDoAction.model.setAppState("on_zfb_pay_data_error");
                }
            }
        }else {
            // When checkOk fails, checkState decides whether the status is read: "6001" and "6002"
            // get their own states, while any other status, or a failed checkState, sets
            // "zfb_pay_not".
            if(result.checkState()){
                if (TextUtils.equals(result.getResultStatus(), "6001")) {
                    memberDoAction.model.setAppState("cancel_zfb_pay");
                }else if (TextUtils.equals(result.getResultStatus(), "6002")) {
                    memberDoAction.model.setAppState("zfb_pay_on_net_error");
                }else {
                    memberDoAction.model.setAppState("zfb_pay_not");
                }
            }else {
                memberDoAction.model.setAppState("zfb_pay_not");
            }

        }
    }
    /**
     * Hands the Alipay order on by broadcast: resultCode 300 with the order JSON is the value the
     * buy receiver observer turns into startZfbPayThread.
     */
    public void zfbTuneUpPay(@NonNull OrderResultBean payDoResult) {
        Intent intent = new Intent();
        intent.putExtra("resultCode", 300);
        intent.putExtra("order", payDoResult.getOrderJson());
        intent.setAction("com.zensavan.buy_state");
        // setPackage limits delivery to this app's own package.
        intent.setPackage(getPackageName());
        // The order uuid and id are saved with updateOrder before the broadcast, so they are
        // stored before payment starts.
        PybUserInfoHelper.getInstance(this.getApplicationContext()).setUuid(payDoResult.getUuid());
        PybUserInfoHelper.getInstance(this.getApplicationContext()).setOrder(payDoResult.getOrderId());
        PybUserInfoHelper.getInstance(this.getApplicationContext()).updateOrder();
        sendBroadcast(intent);
    }

    /**
     * Sends the five order fields through the wx helper; a return of 1 saves the order and sets
     * "wait_for_wechat_pay", and any other value sets "on_wechat_pay_fail" and saves nothing.
     */
    public void wechatTuneUpPay(@NonNull OrderResultBean payDoResult) {
        PybWxHelper wxHelper = PybWxHelper.getInstance().init(this);
        int cp = wxHelper.sendPayReq(payDoResult.getBean().getPartnerId(), payDoResult.getBean().getPrepayId(), payDoResult.getBean().getNonceStr(), payDoResult.getBean().getTimeStamp(), payDoResult.getBean().getSign());
        if(cp == 1){
            PybUserInfoHelper.getInstance(this.getApplicationContext()).setUuid(payDoResult.getUuid());
            PybUserInfoHelper.getInstance(this.getApplicationContext()).setOrder(payDoResult.getOrderId());
            PybUserInfoHelper.getInstance(this.getApplicationContext()).updateOrder();
            memberDoAction.model.setAppState("wait_for_wechat_pay");
        }else {
            memberDoAction.model.setAppState("on_wechat_pay_fail");
        }

    }

    /**
     * Shows the given message in the count alert; choice 1 opens the goods list, leading to the
     * same purchase flow as showGoods.
     */
    public void onCountOutAskBuyVipTips(String msg){
        new PybAlertHelper(this).showCxTipsAlert(msg,choice->{
            if(choice == 1){
                showGoods();
            }
        });
    }

}
