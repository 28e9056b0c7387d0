/*
 * Opens the older personal centre straight from an intent with an infoIndex extra, for a member
 * whom setUp signs in on a home that it then destroys. The helper info(index) builds and sets up
 * the activity, then idles a second so the page finishes loading before anything is checked. The
 * tests check each page's title and content, buying VIP with WeChat Pay and cancelling, which
 * leaves an unpaid order, and the real-name form's ID check. Each page is paused, stopped and
 * destroyed before the next one opens.
 */
package com.velroren.pyb.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The older personal centre (win.InfoActivity), opened by the host with its infoIndex as the
 * launcher's start extras do, for a member signed in on the older home: each page, buying VIP with
 * WeChat Pay (cancelled, its answer handed back as a new intent) and the order it leaves, the
 * real-name check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // the launcher's phone
public class OlderInfoTest {
    /**
     * The app and local server of one test.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = Older.start();
        ActivityController<MainActivity> home = Older.home();
        Older.signIn(run, home);
        // Home is destroyed once signed in, so only the personal centre runs; the sign-in stays
        // with the member's data.
        home.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Builds the page for this index; the one-second idle lets its loading settle.
     */
    private ActivityController<InfoActivity> info(int index) {
        Intent start = new Intent(run.app, InfoActivity.class).putExtra("infoIndex", index);
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class, start).setup();
        AppRun.idle(Duration.ofSeconds(1));
        return info;
    }

    @Test
    public void eachIndexOpensItsPage() {
        // One stored dictionary record makes index 1 show a count of 1; selectDict confirms it is
        // found under its key.
        new DataCacheTable(run.app).addDict("好", "", 1);
        assertTrue("found by its key", new DataCacheTable(run.app).selectDict("好"));
        String[] titles = run.app.getResources().getStringArray(R.array.info_title_list);
        // One marker per index: text on the page, text in an alert over it, or the ending of the
        // URL a WebView loaded. The title array must not be longer than these seven.
        String[] shown = {"暂无订单", "查询记录（共1条）", "docs.example/help/index.html", "docs.example/help/agr/index.html",
                "立即购买", "提交认证", "file:///android_asset/help/policy/index.html"};
        for (int i = 0; i < titles.length; i++) {
            ActivityController<InfoActivity> info = info(i);
            View root = info.get().getWindow().getDecorView();
            assertTrue(titles[i], AppRun.shows(root, titles[i]));
            WebView web = AppRun.find(root, WebView.class);
            String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
            // Without a WebView the marker may be on the page or in a shown dialog; with one, the
            // last loaded URL must end with it.
            assertTrue(shown[i], web == null ? AppRun.shows(root, shown[i])
                    || AppRun.dialogShown() && AppRun.shows(Older.dialog(), shown[i]) : url.endsWith(shown[i]));
            info.pause().stop().destroy();
        }
        // the back arrow closes the page
        InfoActivity help = info(2).get();
        Toolbar bar = AppRun.find(help.getWindow().getDecorView(), Toolbar.class);
        // Every ImageButton in the toolbar is clicked; the back arrow is one of them.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void weChatPayCancelledReturnsToThePageAndLeavesAnUnpaidOrder() {
        ActivityController<InfoActivity> buy = info(4);
        AppRun.tap(buy.get().getWindow().getDecorView(), "立即购买");
        AppRun.idle(Duration.ofMillis(500));
        View order = Older.dialog();
        AppRun.tap(order, "我已阅读并同意《VIP会员服务协议》");
        AppRun.tap(order, "确认支付");
        AppRun.await("WeChat Pay asked", () -> shadowOf(run.app).peekNextStartedActivity());
        SignIn.weChatAnswers(run, buy);
        // WeChat's answer comes back to this page as a new intent
        Intent back = AppRun.await("the answer handed on", () -> shadowOf(run.app).getNextStartedActivity());
        assertEquals(InfoActivity.class.getName(), back.getComponent().getClassName());
        buy.newIntent(back);
        AppRun.awaitTrue("the cancel's tip", () -> AppRun.dialogShown() && AppRun.shows(Older.dialog(), "您取消了微信支付"));
        // Once the tip has shown, back finishes the page instead of being held.
        buy.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("back is taken again", buy.get().isFinishing());
        assertFalse(PybUserInfoHelper.getInstance(run.app).checkVip());
        buy.pause().stop().destroy();

        // The orders page, index 0, now lists the unpaid order.
        View orders = info(0).get().getWindow().getDecorView();
        AppRun.awaitTrue("the order", () -> AppRun.shows(orders, "共有1个订单"));
    }

    @Test
    public void realNameCheckRefusesAMalformedIdThenSucceeds() {
        ActivityController<InfoActivity> check = info(5);
        View root = check.get().getWindow().getDecorView();
        Older.all(root, EditText.class).get(0).setText("李四");
        EditText id = Older.all(root, EditText.class).get(1);
        // A real down and up touch is sent, not requestFocus, so the tap's own focus handling is
        // tested.
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) id.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 1, 1, 0));
        assertTrue("a finger's tap focuses the ID field", id.isFocused());
        // The 17-digit number is refused and the page stays open with its message.
        id.setText("11010519491231002"); // 17 digits
        AppRun.tap(root, "提交认证");
        assertTrue(AppRun.shows(root, "请输入正确的18位身份证号"));
        id.setText("11010519491231002X");
        AppRun.tap(root, "提交认证");
        AppRun.awaitTrue("the check", () -> check.get().isFinishing());
        // Success finishes the page with result code 60 and code 2000 in the result intent, and
        // marks the member as name-checked.
        assertEquals(60, shadowOf(check.get()).getResultCode());
        assertEquals(2000, shadowOf(check.get()).getResultIntent().getIntExtra("code", 0));
        assertTrue(PybUserInfoHelper.getInstance(run.app).isCkName());
    }

    @Test
    public void realNameCheckTakesALowercaseCheckCharacter() {
        ActivityController<InfoActivity> check = info(5);
        View root = check.get().getWindow().getDecorView();
        Older.all(root, EditText.class).get(0).setText("李四");
        // The 18th character, a lowercase x, is taken just as an uppercase one is.
        Older.all(root, EditText.class).get(1).setText("11010519491231002x");
        AppRun.tap(root, "提交认证");
        AppRun.awaitTrue("the check", () -> check.get().isFinishing());
        assertTrue(PybUserInfoHelper.getInstance(run.app).isCkName());
    }
}
