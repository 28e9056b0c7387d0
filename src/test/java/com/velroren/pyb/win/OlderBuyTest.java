package com.velroren.pyb.win;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * VIP purchase from the older home: the goods alert, the order alert, unifiedorder, the payment
 * (WeChat Pay or Alipay, cancelled by the stand-ins), queryorder when WeChat reports it made; the
 * order stays unpaid and the member without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBuyTest {
    private AppRun run;
    private ActivityController<MainActivity> home;
    private View root;

    @Before
    public void setUp() throws Exception {
        run = Older.start();
        home = Older.home();
        Older.signIn(run, home);
        root = home.get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aPlanPaidWithWeChatPayStaysUnpaidWhenCancelled() {
        AppRun.tap(root, "购买VIP");
        AppRun.idle(Duration.ofMillis(500));
        AppRun.find(Older.dialog(), PybAlertHelper.GoodsListView.class).exitBut.performClick(); // closed: no plan
        AppRun.idle(Duration.ofMillis(500));
        assertFalse(AppRun.dialogShown());
        View order = order();
        assertTrue(AppRun.shows(order, "两年VIP会员"));
        AppRun.tap(order, "确认支付"); // the agreement not ticked: the alert stays
        AppRun.idle(Duration.ofMillis(500));
        assertTrue(order.isShown());
        pay(order, "微信支付");
        AppRun.awaitTrue("the cancel's tip", () -> AppRun.shows(root, "您取消了支付"));
        assertFalse(PybUserInfoHelper.getInstance(run.app).checkVip());
        assertTrue(AppRun.shows(root, "购买VIP"));
        assertFalse(AppRun.shows(root, "我的订单")); // the VIP's order list stays closed
    }

    @Test
    public void aPaymentWeChatReportsMadeIsQueriedAndFoundUnpaid() {
        WeChat.payAnswer = BaseResp.ErrCode.ERR_OK;
        pay(order(), "微信支付");
        AppRun.awaitTrue("the query's answer", () -> AppRun.shows(root, "订单尚未支付"));
        assertFalse(PybUserInfoHelper.getInstance(run.app).checkVip());
    }

    @Test
    public void alipayCancelledLeavesTheMemberUnpaid() {
        View order = order();
        AppRun.tap(order, "支付宝");
        AppRun.tap(order, "我已阅读并同意《VIP会员服务协议》");
        AppRun.tap(order, "确认支付");
        AppRun.awaitTrue("the cancel's tip", () -> AppRun.shows(root, "您取消了支付宝支付"));
        assertFalse(PybUserInfoHelper.getInstance(run.app).checkVip());
    }

    /** The goods alert's second plan (二年, goods 10004) and its buy button: the order alert. */
    private View order() {
        AppRun.tap(root, "购买VIP");
        AppRun.idle(Duration.ofMillis(500));
        ViewGroup plans = AppRun.find(Older.dialog(), PybAlertHelper.GoodsListView.GoodsPriceView.class);
        ((ViewGroup) plans.getChildAt(5)).getChildAt(0).performClick(); // each plan: label, price, box
        AppRun.find(Older.dialog(), PybAlertHelper.GoodsListView.class).buyButView.performClick();
        AppRun.idle(Duration.ofMillis(500));
        return Older.dialog();
    }

    /** The agreement ticked and the payment confirmed; WeChat answers the payment. */
    private void pay(View order, String way) {
        AppRun.tap(order, way);
        AppRun.tap(order, "我已阅读并同意《VIP会员服务协议》");
        AppRun.tap(order, "确认支付");
        AppRun.await("WeChat Pay asked", () -> shadowOf(run.app).peekNextStartedActivity());
        SignIn.weChatAnswers(run, home);
    }
}
