/*
 * Drives the older settings screen the way the home opens it. Before each test, setUp starts the
 * run, builds the home and signs a member in, so every test starts signed in; homeRoot is read
 * only after that sign-in. settings taps the home's settings action and takes the SettingActivity
 * that this starts. The tests cover the help and policy pages with their pageIndex and URL, the
 * about dialog, the update check and a switch that outlives the process, logout cancelled and then
 * confirmed, deletion confirmed twice and then refused for a second account, and the real-name
 * check refusing a short name and a bad ID number.
 */
package com.velroren.pyb.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.view.MainHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The older settings (win.SettingActivity) as the home opens them: the web pages by pageIndex
 * (win.WebActivity), about, the update check, a switch; logout and account deletion with their
 * results back to home (REQUEST_CODE 998) and deletion's waiting time; the real-name check
 * (toolIndex 1, REQUEST_CODE 5555) with its refusals of malformed entries.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingTest {
    private AppRun run;
    private ActivityController<MainActivity> home;
    private View homeRoot;

    @Before
    public void setUp() throws Exception {
        run = Older.start();
        home = Older.home();
        Older.signIn(run, home);
        homeRoot = home.get().getWindow().getDecorView();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Each call taps the action again and returns a new SettingActivity; it does not reuse one
     * opened earlier.
     */
    private ActivityController<SettingActivity> settings() {
        home.get().findViewById(R.id.action_settings).performClick();
        return Older.open(home, SettingActivity.class);
    }

    @Test
    public void pagesAboutUpdateAndASwitch() throws Exception {
        ActivityController<SettingActivity> set = settings();
        View root = set.get().getWindow().getDecorView();
        String[] pages = {"使用帮助", "用户协议", "隐私政策"};
        String[] urls = {"help/index.html", "help/agr/index.html", "help/policy/index.html"};
        // i is also the expected pageIndex, so pages and urls must stay in step: i = 2 taps 隐私政策
        // and expects pageIndex 2 and a URL ending help/policy/index.html.
        for (int i = 0; i < pages.length; i++) {
            AppRun.tap(root, pages[i]);
            ActivityController<WebActivity> web = Older.open(set, WebActivity.class);
            assertEquals(i, web.getIntent().getIntExtra("pageIndex", -1));
            // Only the end of the URL is compared, so any base the page is loaded from passes.
            String url = shadowOf(AppRun.find(web.get().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(urls[i]));
            // Back on the settings screen before the next row, because the next tap searches the
            // settings root.
            Older.back(set, web);
        }
        AppRun.tap(root, "关于我们");
        AppRun.idle(Duration.ofMillis(300));
        AppRun.tap(Older.dialog(), "知道了");
        AppRun.idle(Duration.ofMillis(300));
        // No dialog left showing proves that 知道了 closed the about dialog.
        assertFalse(AppRun.dialogShown());
        AppRun.tap(root, "检查更新");
        AppRun.awaitTrue("the update check's answer", () -> AppRun.shows(root, "当前已是最新版本"));

        // The switch is looked up in the label's parent, so the label and its switch must share a
        // parent.
        AppRun.find((View) AppRun.withText(root, "练习模式").getParent(), CompoundButton.class).performClick();
        set.pause().stop().destroy(); // saved as the screen ends
        Older.fresh(); // a new process reads it
        // Read after fresh, so the value has to come from what was saved, not from memory.
        assertTrue(PybSysSettingHelper.getInstance(run.app).isDrillPattern());
    }

    @Test
    public void logoutReturnsHomeSignedOut() {
        ActivityController<SettingActivity> set = settings();
        AppRun.tap(set.get().getWindow().getDecorView(), "退出登录（会员）");
        AppRun.idle(Duration.ofMillis(500));
        AppRun.tap(Older.dialog(), "取消"); // kept signed in
        AppRun.idle(Duration.ofMillis(300));
        // The member is still stored after 取消.
        assertTrue(PybUserInfoHelper.getInstance(run.app).checkMemberInfo());
        set.pause().resume(); // a repeated row tap counts after the screen comes back
        AppRun.idle(Duration.ofMillis(300));
        AppRun.tap(set.get().getWindow().getDecorView(), "退出登录（会员）");
        AppRun.idle(Duration.ofMillis(500));
        List<TextView> named = Older.all(Older.dialog(), TextView.class);
        // Only views whose text is exactly 退出登录 are kept; taking the last one relies on the button
        // coming after the title in tree order.
        named.removeIf(t -> !t.getText().toString().equals("退出登录"));
        named.get(named.size() - 1).performClick(); // the button (the title says the same)
        // The settings screen shows 未登录 itself before it is left.
        AppRun.awaitTrue("the logout", () -> AppRun.shows(set.get().getWindow().getDecorView(), "未登录"));
        set.get().finish();
        Older.back(home, set);
        AppRun.awaitTrue("home signed out", () -> AppRun.shows(homeRoot, "未登录"));
    }

    @Test
    public void accountDeletionAsksTwiceThenTheNextWaits() {
        ActivityController<SettingActivity> set = settings();
        View root = set.get().getWindow().getDecorView();
        AppRun.tap(root, "注销帐户");
        AppRun.idle(Duration.ofMillis(500));
        AppRun.tap(Older.dialog(), "确认注销");
        AppRun.idle(Duration.ofMillis(500));
        // The second question comes in a new dialog, so it is awaited by its own 我再想想 button
        // before the second 确认注销.
        AppRun.awaitTrue("the second question", () -> AppRun.shows(Older.dialog(), "我再想想"));
        AppRun.tap(Older.dialog(), "确认注销");
        AppRun.awaitTrue("the deletion", () -> AppRun.shows(root, "己注销"));
        set.get().finish();
        Older.back(home, set);
        AppRun.awaitTrue("home signed out", () -> AppRun.shows(homeRoot, "未登录"));

        // The wait counts down from three days, so a moment after the deletion less than 72 hours
        // remain, which shows as 2天23小时.
        Older.signIn(run, home); // a new account: deleting it waits (one deletion: 3 days)
        ActivityController<SettingActivity> again = settings();
        AppRun.tap(again.get().getWindow().getDecorView(), "注销帐户");
        AppRun.idle(Duration.ofMillis(300));
        assertTrue(AppRun.shows(Older.dialog(), "注销操作太频繁，请2天23小时后再试"));
    }

    @Test
    public void realNameCheckRefusesMalformedEntries() {
        AppRun.find(homeRoot, MainHeaderView.HeaderView.UserCheckNameView.class).performClick();
        ActivityController<SettingActivity> left = Older.open(home, SettingActivity.class);
        // The check screen is opened once and left by back, so the assertion below needs the
        // header button clickable again.
        left.get().onBackPressed(); // left without a check: the button is live again
        Older.back(home, left);
        assertTrue(AppRun.find(homeRoot, MainHeaderView.HeaderView.UserCheckNameView.class).isClickable());
        AppRun.find(homeRoot, MainHeaderView.HeaderView.UserCheckNameView.class).performClick();
        ActivityController<SettingActivity> check = Older.open(home, SettingActivity.class);
        // toolIndex 1 is the mode the header's button asks for.
        assertEquals(1, check.getIntent().getIntExtra("toolIndex", -1));
        View root = check.get().getWindow().getDecorView();
        // Both fields come in tree order: the first is the name, the second the ID number.
        EditText name = Older.all(root, EditText.class).get(0), id = Older.all(root, EditText.class).get(1);
        name.setText("张a"); // one ideograph is kept: too short
        AppRun.tap(root, "提交认证");
        assertTrue(AppRun.shows(root, "请输入真实姓名"));
        name.setText("张三");
        id.setText("110105194912310021"); // its check digit is wrong
        AppRun.tap(root, "提交认证");
        assertTrue(AppRun.shows(root, "请输入正确的18位身份证号"));
        // The same digits with X as the check digit are accepted.
        id.setText("11010519491231002X");
        AppRun.tap(root, "提交认证");
        // An accepted check finishes the screen. The home then holds the checked state and its
        // header button is no longer clickable.
        AppRun.awaitTrue("the check", () -> check.get().isFinishing());
        Older.back(home, check);
        assertTrue(PybUserInfoHelper.getInstance(run.app).isCkName());
        assertFalse(AppRun.find(homeRoot, MainHeaderView.HeaderView.UserCheckNameView.class).isClickable());
    }
}
