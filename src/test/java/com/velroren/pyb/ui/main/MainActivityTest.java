/*
 * Drives the home screen in Robolectric after a WeChat sign-in through SignIn.toHome. The home
 * tests check the member's row, the screen each row button opens, the share popup and the quit
 * dialog. The membership tests start the app with an expiry time and check the renewal alert's
 * window, and one test serves a newer APK from a local HTTP server to drive the update offer, the
 * download and the install request. After each tap, opened() reads what the tap produced, either
 * from the started-activity queue or from the record popup, and back() sends a full back press.
 * Each test starts its own AppRun, some tests more than once, and tearDown stops the last one.
 */
package com.velroren.pyb.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.pyb.R;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.ui.data.UserPinYinDataActivity;
import com.velroren.pyb.ui.data.UserWordsActivity;
import com.velroren.pyb.ui.game.PenIdiomGameActivity;
import com.velroren.pyb.ui.game.ZoomGameActivity;
import com.velroren.pyb.ui.py.PinYinBaseActivity;
import com.velroren.pyb.ui.py.PinYinStudyActivity;
import com.velroren.pyb.ui.py.PinYinTestActivity;
import com.velroren.pyb.ui.sum.KouOutSubjectPrintActivity;
import com.velroren.pyb.ui.sum.KouSumDrillActivity;
import com.velroren.pyb.ui.sys.SysSettingActivity;
import com.velroren.pyb.ui.tool.DictQueryActivity;
import com.velroren.pyb.ui.tool.IdiomDictSearchActivity;
import com.velroren.pyb.ui.tool.PinYinSearchActivity;
import com.velroren.pyb.ui.tool.ToolPop;
import com.velroren.pyb.ui.tool.WordDictSearchActivity;
import com.velroren.pyb.ui.user.UserActivity;
import com.zensavan.fsk.api.Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnimHolder;
import unnamed.BoundLayout;
import unnamed.RecordPage;
import unnamed.SharePopLayout;
import unnamed.SmallTwoButtonItemView;
import unnamed.ThreeButtonItemView;
import unnamed.TitleItemView;
import unnamed.TwoButtonItemView;
import unnamed.UserItemView;

/**
 * The home screen after a WeChat sign-in: the member's row, every button's screen, the record
 * popup, the token refresh on resume, sharing through WeChat, the quit question, and the VIP expiry
 * alert with its window of 0 to 15 days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the share's thumbnail is drawn from the screen
public class MainActivityTest {
    /**
     * Milliseconds in a day. Expiry times below are now plus N days plus half a day, which keeps
     * the time left above N whole days while the test runs.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Set inside each test rather than before it, because some tests start the app with an expiry
     * time and a sign-in code.
     */
    private AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi") // the launcher's phone, where the record popup must fit
    public void homeShowsTheMemberAndEachButtonOpensItsScreen() throws Exception {
        run = AppRun.start();
        ActivityController<MainActivity> home = SignIn.toHome(run, "home-test");
        MainActivity main = home.get();
        View root = main.getWindow().getDecorView();
        Api.ApiUserInfoHelper user = Api.ApiUserInfoHelper.getInstance(run.app);
        UserItemView row = AppRun.find(root, UserItemView.class);
        // The row must show both the nickname and the ordinary-member label.
        assertTrue(AppRun.shows(row, user.getNink()));
        assertTrue(AppRun.shows(row, "普通用户"));

        // the token is refreshed on every resume
        String token = user.getToken();
        // Pausing and resuming triggers the refresh; awaitTrue then polls until the stored token
        // differs from the one read before.
        home.pause().resume();
        AppRun.awaitTrue("a new token", () -> !token.equals(user.getToken()));
        assertTrue(user.checkMemberInfo());

        // Records what each tap opened, in tap order: a screen class, "record" for the record
        // popup, or "nothing".
        List<Object> opened = new ArrayList<>();
        for (Class<? extends ViewGroup> type : List.of(TitleItemView.class, BoundLayout.class, TwoButtonItemView.class,
                SmallTwoButtonItemView.class, ThreeButtonItemView.class)) {
            // The number of buttons is taken once; the row is then looked up again for every tap,
            // and button i is its i-th non-text child.
            int count = buttons(AppRun.find(root, type)).size();
            for (int i = 0; i < count; i++) {
                buttons(AppRun.find(root, type)).get(i).performClick();
                opened.add(opened(main));
            }
        }
        AppRun.find(root, UserItemView.class).performClick();
        opened.add(opened(main));
        // Fifteen taps in row order; the string "record" marks the tap that shows the record popup
        // instead of starting a screen.
        assertEquals(List.of(PinYinBaseActivity.class, PinYinTestActivity.class, PinYinStudyActivity.class,
                PinYinSearchActivity.class, DictQueryActivity.class, IdiomDictSearchActivity.class, WordDictSearchActivity.class,
                PenIdiomGameActivity.class, ZoomGameActivity.class,
                KouSumDrillActivity.class, KouOutSubjectPrintActivity.class,
                UserWordsActivity.class, "record", UserPinYinDataActivity.class,
                UserActivity.class), opened);
        // the header: share (its popup) and settings
        main.homeViewModel.header.shareButton.performClick();
        AppRun.idle(Duration.ofMillis(500));
        assertTrue(main.sharePop.isShowing());
        // The share popup is closed so that the settings tap reaches the header.
        main.sharePop.dis();
        main.homeViewModel.header.settingsButton.performClick();
        assertEquals(SysSettingActivity.class, opened(main));
    }

    @Test
    public void sharingGoesThroughWeChatAndBackAsksBeforeQuitting() throws Exception {
        run = AppRun.start();
        ActivityController<MainActivity> home = SignIn.toHome(run, "share-test");
        MainActivity main = home.get();
        main.homeViewModel.header.shareButton.performClick();
        AppRun.idle(Duration.ofMillis(500));
        SharePopLayout pop = (SharePopLayout) main.sharePop.getContentView();
        ((View) pop.wechatView.getTarget()).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // WeChat's answer to the share request, delivered to the home screen.
        SignIn.weChatAnswers(run, home);
        // The success toast must appear, and after it the share popup must be closed.
        AppRun.awaitTrue("the share's toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.sharePop.isShowing());

        // The first back press only asks: the cancel button keeps the app open, and a second press
        // followed by the quit button finishes it.
        back(main);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.shows(ask.getWindow().getDecorView(), run.app.getString(R.string.com_velroren_pyb_quit_alert_body)));
        AppRun.withText(ask.getWindow().getDecorView(), "取消").performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        back(main);
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMembershipEndingSoonAsksToRenew() throws Exception {
        // The app starts with the member's expiry set ten and a half days ahead and signs in with
        // the matching code.
        run = AppRun.start(System.currentTimeMillis() + 10 * DAY + DAY / 2, "vip-soon");
        MainActivity main = SignIn.toHome(run, "vip-soon").get();
        View alert = vipAlert();
        assertNotNull("no VIP expiry alert", alert);
        assertTrue(AppRun.shows(alert, "还有10天到期"));
        // the member's row counts the time left down
        UserItemView row = AppRun.find(main.getWindow().getDecorView(), UserItemView.class);
        // The row's time text must begin with "10天 " including the trailing space.
        AppRun.awaitTrue("the days left", () -> row.timeView.getText().toString().startsWith("10天 "));
        AppRun.withText(alert, run.app.getString(R.string.com_velroren_bao_at_vip_out_time_buy_but)).performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertEquals(UserActivity.class, opened(main));
    }

    /** The window: 15 days left asks, 16 days left and a lifetime membership do not. */
    @Test
    public void theRenewalAlertShowsFrom15DaysLeft() throws Exception {
        run = AppRun.start(System.currentTimeMillis() + 15 * DAY + DAY / 2, "vip-15");
        SignIn.toHome(run, "vip-15");
        assertNotNull(vipAlert());
        // The dismissal is posted on the alert's view so it runs on the main looper; the idle lets
        // it run before this app is stopped.
        vipAlert().post(() -> ShadowDialog.getShownDialogs().forEach(Dialog::dismiss));
        AppRun.idle(Duration.ofMillis(100));
        run.stop();

        run = AppRun.start(System.currentTimeMillis() + 16 * DAY + DAY / 2, "vip-16");
        SignIn.toHome(run, "vip-16");
        assertNull(vipAlert());
        run.stop();

        // With no expiry given, the member's type is 1, which gets no alert.
        run = AppRun.start("vip-life");
        SignIn.toHome(run, "vip-life");
        assertEquals(1, Api.ApiUserInfoHelper.getInstance(run.app).getType());
        assertNull(vipAlert());
    }

    /**
     * The update check (the Xiaomi stand-in, its settings naming a newer APK served on this
     * machine): the offer, the app's own download, and the installer asked to install the file.
     */
    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // 64 KiB of bytes from a fixed seed, so the downloaded file can be compared byte for byte.
        byte[] apk = new byte[64 * 1024];
        new java.util.Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port on the loopback address, and a backlog of 0
        // takes the default.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/pyb-62.apk", ex -> {
            // The declared length equals the array's size, so the body is sent with a fixed
            // length.
            ex.sendResponseHeaders(200, apk.length);
            try (java.io.OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        System.setProperty("pyb.update.version", "62"); // the manifest's versionCode is 61
        // The URL uses the port the server actually bound.
        System.setProperty("pyb.update.apk", "http://127.0.0.1:" + files.getAddress().getPort() + "/pyb-62.apk");
        // The finally clears both properties and stops the server even when a step fails, so later
        // tests see no update.
        try {
            run = AppRun.start();
            MainActivity main = SignIn.toHome(run, "update-test").get();
            AppRun.awaitTrue("the update offer", () -> main.updatePop.isShowing());
            View offer = main.updatePop.getContentView();
            assertTrue(AppRun.shows(offer, "新版本 62"));
            ((AnimHolder) offer).okButton.performClick();
            // The popup must still be showing while the app downloads the file.
            AppRun.awaitTrue("the download", () -> main.updatePop.isShowing());
            Intent install = AppRun.await("the installer", () -> shadowOf(run.app).getNextStartedActivity());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Reads the installer's data URI back through the content resolver; its bytes must
            // equal the ones served.
            try (java.io.InputStream in = run.app.getContentResolver().openInputStream(install.getData())) {
                assertArrayEquals(apk, in.readAllBytes());
            }
        } finally {
            System.clearProperty("pyb.update.version");
            System.clearProperty("pyb.update.apk");
            files.stop(0);
        }
    }

    /** The buttons of a home row (its views other than the title). */
    private static List<View> buttons(ViewGroup row) {
        // Fails at once if the row was not found.
        assertNotNull(row);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // TextView children are taken as the row's titles and skipped; every other child
            // counts as a button.
            if (!(row.getChildAt(i) instanceof TextView)) out.add(row.getChildAt(i));
        }
        return out;
    }

    /** What the tap opened: the screen started, or "record" for the record popup. */
    private Object opened(MainActivity main) {
        AppRun.idle(Duration.ofMillis(500)); // the button's tap animation
        Intent next = shadowOf(run.app).getNextStartedActivity();
        // A started activity wins. Otherwise the record popup is checked, and if neither happened
        // "nothing" is returned, which fails the list comparison.
        if (next != null) {
            try {
                return Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        ToolPop pop = ToolPop.getInstance(run.app);
        if (pop.isShowing()) {
            RecordPage page = (RecordPage) pop.getContentView();
            // The last test's bar must end inside the page, on the screen size the test
            // configures.
            assertTrue("the last test's bar fits", page.testStatsView.getBottom() <= page.getHeight());
            pop.dis();
            return "record";
        }
        return "nothing";
    }

    /**
     * Returns the decor view of the first showing dialog that shows the VIP expiry title, or null
     * when none does.
     */
    private View vipAlert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.getWindow().getDecorView();
            if (d.isShowing() && AppRun.shows(v, run.app.getString(R.string.com_velroren_bao_at_vip_out_time_title))) return v;
        }
        return null;
    }

    /**
     * A full back press, down then up, then 300 ms for the quit dialog to show or the screen to
     * finish.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(Duration.ofMillis(300));
    }
}
