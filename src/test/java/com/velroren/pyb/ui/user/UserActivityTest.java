package com.velroren.pyb.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velroren.pyb.R;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.ui.main.MainActivity;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiBase;
import com.zensavan.fsk.result.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BuyPanel;
import unnamed.PayOptionView;
import unnamed.UserItemView;

/**
 * The VIP purchase screen, opened from the home screen's member row: the plans, WeChat Pay or
 * Alipay, the order (pyb/unifiedorderv2), the pay call to the billing stand-ins, which never take
 * money, and the order query (pyb/queryorder), which finds the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class UserActivityTest {
    private AppRun run;
    private ActivityController<MainActivity> home;
    private ActivityController<UserActivity> screen;
    private UserActivity buy;
    private BuyPanel panel;
    private final List<Result<?>> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        home = SignIn.toHome(run, "buy-test");
        // the home screen has come back once already (as from WeChat after a share)
        home.pause().stop().restart().resume();
        AppRun.idle(Duration.ofMillis(500));
        MainActivity main = home.get();
        AppRun.find(main.getWindow().getDecorView(), UserItemView.class).performClick();
        AppRun.idle(Duration.ofMillis(500));
        Intent started = shadowOf(run.app).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(UserActivity.class, started).setup();
        AppRun.idle(Duration.ofMillis(500));
        buy = screen.get();
        panel = AppRun.find(buy.getWindow().getDecorView(), BuyPanel.class);
        buy.api.sysApi.apiModel.getApis().observeForever(results::add);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aWeChatPaymentIsCancelledAndTheOrderDropped() {
        View root = buy.getWindow().getDecorView();
        for (String plan : new String[]{"一年VIP会员", "三年VIP会员", "五年VIP会员", "终身VIP会员"}) {
            assertTrue(plan, AppRun.shows(root, plan));
        }
        assertTrue(AppRun.shows(root, "实付：¥69.80元"));
        // without the tick the code asks first; its button goes on with the box ticked
        panel.actionButton.performClick();
        AppRun.idle(Duration.ofMillis(300));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.shows(ask, run.app.getString(R.string.com_velroren_bao_buy_alert_content)));
        AppRun.withText(ask, run.app.getString(R.string.com_velroren_bao_buy_alert_but)).performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertTrue(panel.checkView.isChecked());

        awaitOrder(1);
        SignIn.weChatAnswers(run, screen);
        run.awaitAlert(R.string.com_velroren_pyb_cancel_pay);
        // back from WeChat, the screen asks for no second payment
        assertNull(shadowOf(run.app).getNextStartedActivity());
        Api.ApiUserInfoHelper user = Api.ApiUserInfoHelper.getInstance(run.app);
        assertFalse(user.checkOrder());
        assertEquals(0, user.getType());
    }

    @Test
    public void anAlipayPaymentIsCancelled() {
        payWith(2);
        panel.checkView.performClick();
        panel.actionButton.performClick();
        awaitOrder(2);
        run.awaitAlert(R.string.com_velroren_pyb_cancel_pay);
        assertFalse(Api.ApiUserInfoHelper.getInstance(run.app).checkOrder());

        // left by the back key: the home's token refresh then goes out once, from the home alone
        buy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        buy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        results.clear();
        home.pause().resume();
        AppRun.idle(Duration.ofSeconds(1));
        assertTrue(results.toString(), results.isEmpty());
    }

    /** Even when WeChat reports the payment made, the server's answer decides: still unpaid. */
    @Test
    public void theOrderQueryFindsTheOrderUnpaid() {
        WeChat.payAnswer = BaseResp.ErrCode.ERR_OK;
        panel.checkView.performClick();
        panel.actionButton.performClick();
        awaitOrder(1);
        SignIn.weChatAnswers(run, screen);
        AppRun.awaitTrue("the order query's answer", () -> results.stream().anyMatch(r -> r instanceof Result.Body
                && ((Result.Body) r).getCode() == ApiBase.gotoCheckOrder));
        AppRun.awaitTrue("the unpaid notice", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppRun.shows(d.getWindow().getDecorView(), "订单尚未支付")));
        assertEquals(0, Api.ApiUserInfoHelper.getInstance(run.app).getType());
        assertFalse(buy.isFinishing());
    }

    /** Picks WeChat Pay (1) or Alipay (2) with its box in the checkout list. */
    private void payWith(int payType) {
        RecyclerView list = AppRun.find(panel, RecyclerView.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.idle(Duration.ofMillis(300));
        PayOptionView option = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof PayOptionView && ((PayOptionView) row).payType == payType) option = (PayOptionView) row;
        }
        assertNotNull("no pay option " + payType, option);
        option.check.performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertEquals(payType, buy.state);
    }

    /** The order the server made, of the chosen way of payment. */
    private void awaitOrder(int payType) {
        Result.Body order = (Result.Body) AppRun.await("the order", () -> results.stream().filter(r -> r instanceof Result.Body
                && ((Result.Body) r).getCode() == ApiBase.gotoBuy).findFirst().orElse(null));
        assertTrue(order.getBody(), order.getBody().contains("\"model\":" + payType));
        AppRun.idle(Duration.ofMillis(300));
    }
}
