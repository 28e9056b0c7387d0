/*
 * Drives the older home activity under Robolectric against a local server and checks its tool
 * grid, the dictionary history, sharing through WeChat, a VIP's orders and the checks a start
 * runs. Each test gets a fresh AppRun from Older.start, and tearDown stops whichever run is
 * current. Most tests sign in through Older.signIn on the home controller before tapping. The
 * history test first taps while signed out to reach the sign-in alert. Navigation is checked
 * through Robolectric's record of started activities and their extras: toolIndex, key and the
 * request code.
 */
package com.velroren.pyb.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.zensavan.fiveshadowsdk.tools.ShadowIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import unnamed.SharePopLayout;

/**
 * The older home (win.MainActivity): its tool grid and the result the tools screen returns
 * (REQUEST_CODE 3333), the dictionary history (look, delete after asking), share through WeChat,
 * and the login and update checks that a start on Wi-Fi runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // the launcher's phone, where the history's row fits its list
public class OlderHomeTest {
    /**
     * The app and server of one test; the VIP test replaces it, so tearDown stops the one in use
     * at the end.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = Older.start();
    }

    @After
    public void tearDown() {
        run.stop();
        // System properties outlive the test, so the update offer's two values are cleared
        // whatever the test's outcome.
        System.clearProperty("pyb.update.version");
        System.clearProperty("pyb.update.apk");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the shared picture
    public void arithmeticAndATileOpenTheirScreensAndHomeStillHearsWeChatAfter() {
        ActivityController<MainActivity> home = Older.home();
        Older.signIn(run, home);
        View root = home.get().getWindow().getDecorView();
        // Either text opens the arithmetic screen, whichever one the button shows at this moment.
        AppRun.tap(root, AppRun.shows(root, "口算练习") ? "口算练习" : "×÷"); // the button's text turns
        AppRun.idle(Duration.ofMillis(300));
        // getNextStartedActivity takes the intent off the queue, so the next started activity is
        // the tool's.
        assertEquals(KouSunActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        GridView grid = AppRun.find(root, GridView.class);
        // The clicked position, 6, comes back as the tools screen's toolIndex below.
        grid.performItemClick(grid.getChildAt(6), 6, 6); // 成语词典
        AppRun.idle(Duration.ofMillis(300));
        ActivityController<ToolsActivity> tools = Older.open(home, ToolsActivity.class);
        assertEquals(6, tools.getIntent().getIntExtra("toolIndex", -1));
        assertTrue(AppRun.shows(tools.get().getWindow().getDecorView(), "成语"));
        tools.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Older.back(home, tools);

        // the receiver of WeChat's answers, off while the tool covered home, is on again (3333)
        home.get().findViewById(R.id.action_shape).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // The share button shows a popup window; its content view is a SharePopLayout, whose
        // WeChat target is tapped.
        SharePopLayout pop = (SharePopLayout) shadowOf(run.app).getLatestPopupWindow().getContentView();
        ((View) pop.wechatView.getTarget()).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // The note can only appear if home took WeChat's answer, that is, if its receiver is on
        // again after the tool.
        SignIn.weChatAnswers(run, home);
        AppRun.awaitTrue("the share's note", () -> AppRun.shows(root, "分享成功"));
    }

    @Test
    public void historyLooksUpItsEntryAndDeletesOnlyWhenAsked() {
        // One history entry is stored before home is built, so its list opens with a single
        // record.
        new DataCacheTable(run.app).addDict("好", "", 1);
        ActivityController<MainActivity> home = Older.home();
        View root = home.get().getWindow().getDecorView();
        AppRun.idle(Duration.ofSeconds(2)); // the list takes its height
        AppRun.tap(root, "查阅"); // signed out: first the sign-in alert, its agreement under its message
        AppRun.idle(Duration.ofMillis(500));
        View ask = Older.dialog();
        TextView message = AppRun.withText(ask, "登录后可以保存学习记录");
        int[] at = new int[2], box = new int[2];
        message.getLocationOnScreen(at);
        AppRun.find(ask, PybAlertHelper.AskUserToLoginFrom.UserCheckBox.class).getLocationOnScreen(box);
        // The box's top must lie at or below the message's bottom edge, both in screen
        // coordinates.
        assertTrue(box[1] >= at[1] + message.getHeight());
        // Cancelling closes the alert without signing in; the look-up is tapped again once signed
        // in.
        AppRun.tap(ask, "取消");
        Older.signIn(run, home);
        AppRun.tap(root, "查阅");
        AppRun.idle(Duration.ofMillis(300));
        // Looking up opens ToolsActivity at index 5 with the entry as its key and request code
        // 3333.
        Intent look = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(5, look.getIntExtra("toolIndex", -1));
        assertEquals("好", look.getStringExtra("key"));
        assertEquals(3333, look.getIntExtra(ShadowIntent.REQUEST_CODE, 0));

        AppRun.tap(root, "删除");
        AppRun.idle(Duration.ofMillis(300));
        // Cancelling the confirmation keeps the entry: after 1.5 s the count is still 1.
        AppRun.tap(Older.dialog(), "取消");
        AppRun.idle(Duration.ofMillis(1500));
        assertTrue(AppRun.shows(root, "查询记录（共1条）"));
        AppRun.tap(root, "删除");
        AppRun.idle(Duration.ofMillis(300));
        AppRun.tap(Older.dialog(), "删除");
        // Confirming deletes it; the count is polled rather than read at once.
        AppRun.awaitTrue("the record deleted", () -> AppRun.shows(root, "查询记录（共0条）"));
    }

    @Test
    public void aVipMembersOrdersOpenTheToolsAtTheirIndex() throws Exception {
        // The setUp run is replaced by one started with this code, and WeChat.code is set to
        // match, so the sign-in makes a VIP.
        run.stop();
        run = AppRun.start("vip-home"); // the server knows this WeChat user as a lifetime VIP
        WeChat.code = "vip-home";
        ActivityController<MainActivity> home = Older.home();
        Older.signIn(run, home);
        assertTrue(PybUserInfoHelper.getInstance(run.app).checkVip());
        View root = home.get().getWindow().getDecorView();
        // A VIP's home has no buy button; it offers the orders instead.
        assertFalse(AppRun.shows(root, "购买VIP"));
        AppRun.tap(root, "我的订单");
        ActivityController<ToolsActivity> orders = Older.open(home, ToolsActivity.class);
        assertEquals(8, orders.getIntent().getIntExtra("toolIndex", -1));
        // Orders open at index 8 with request code 6666, apart from the history look-up's 3333.
        assertEquals(6666, orders.getIntent().getIntExtra(ShadowIntent.REQUEST_CODE, 0));
    }

    @Test
    public void theLoginCheckOnALostNetworkSaysSo() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup(); // on Wi-Fi
        ConnectivityManager cm = run.app.getSystemService(ConnectivityManager.class);
        // Empty capabilities replace the Wi-Fi ones on the active network after home has started.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance()); // then lost
        AppRun.awaitTrue("the note", () -> AppRun.shows(home.get().getWindow().getDecorView(), "网络已断开"));
    }

    @Test
    public void aStartOnWifiChecksTheLoginAndOffersAnUpdate() {
        // The first home signs in, and its token is kept so a second start can be seen to refresh
        // it.
        Older.signIn(run, Older.home());
        String token = PybUserInfoHelper.getInstance(run.app).getToken();
        System.setProperty("pyb.update.version", "62");
        // Both values are set before the second home starts, so its check finds version 62 and a
        // file on the local server.
        System.setProperty("pyb.update.apk", run.server.getBaseUrl() + "icon.png"); // any file
        Older.home();
        AppRun.awaitTrue("a refreshed token", () -> !token.equals(PybUserInfoHelper.getInstance(run.app).getToken()));
        AppRun.awaitTrue("the update offer", () -> AppRun.dialogShown() && AppRun.shows(Older.dialog(), "发现新版本"));
    }
}
