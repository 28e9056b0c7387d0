/*
 * Tests the settings screen for a member signed in by SignIn.toHome in setUp, which keeps the
 * AppRun and the home screen in fields that tearDown stops. Each test opens settings with the home
 * header's settings button. Rows are found by their title text through row, which takes the
 * title's parent SettingAdapter.Row; tap clicks that row and idles 300 ms. The result code the
 * settings screen sets is read from its shadow and handed to the home screen with receiveResult.
 * The login screen that follows is built from the intent the home screen started.
 */
package com.velroren.pyb.ui.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCancelUserTable;
import com.velroren.pyb.tools.PybSysSettingHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.ui.login.LoginActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.SettingAdapter;

/**
 * The settings screen, opened from the home screen of a signed-in member: the two switches, the
 * pages, About, the update check, account deletion (with the wait that DataCancelUserTable sets)
 * and logout, after which the login screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi") // the phone of the start, with room for every row
public class SysSettingActivityTest {
    private AppRun run;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        main = SignIn.toHome(run, "settings-test").get();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void switchesPersistAndRowsOpenTheirPages() {
        SysSettingActivity settings = open();
        PybSysSettingHelper stored = PybSysSettingHelper.getInstance(run.app);
        // Reads both switches before tapping, so the checks hold whichever way they started.
        boolean drill = stored.isDrillPattern(), audio = stored.isGameAudioSwitch();
        tap(settings, "练习模式");
        tap(settings, "游戏背景音乐");
        // what the next start reads
        PybSysSettingHelper.instance = null;
        assertEquals(!drill, PybSysSettingHelper.getInstance(run.app).isDrillPattern());
        assertEquals(!audio, PybSysSettingHelper.getInstance(run.app).isGameAudioSwitch());
        // A second settings screen must show both toggles in their stored state.
        SysSettingActivity again = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        AppRun.idle(Duration.ofMillis(300));
        assertEquals(!drill, row(again, "练习模式").toggle.isChecked());
        assertEquals(!audio, row(again, "游戏背景音乐").toggle.isChecked());

        String[][] pages = {{"帮助中心", "https://app.example/help/index.html"},
                {"用户协议", "https://app.example/help/agr/index.html"},
                {"隐私政策", "https://app.example/help/policy/index.html"},
                {"会员服务协议", "https://app.example/help/policy/vip.html"}};
        // Each row must open a WebActivity whose WebView last loaded that row's address; the title
        // is the failure message.
        for (String[] page : pages) {
            tap(settings, page[0]);
            WebActivity web = run.open(settings, WebActivity.class);
            WebView view = AppRun.find(web.getWindow().getDecorView(), WebView.class);
            assertEquals(page[0], page[1], shadowOf(view).getLastLoadedUrl());
        }

        tap(settings, "关于我们");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.shows(about.getWindow().getDecorView(), "关于拼音宝"));
        assertTrue(AppRun.shows(about.getWindow().getDecorView(), "2.1.3.0526"));
        AppRun.withText(about.getWindow().getDecorView(), "关闭").performClick();
        AppRun.idle(Duration.ofMillis(300));
        assertFalse(about.isShowing());

        // no newer version is offered here
        tap(settings, "检查更新");
        // The update check answers with a toast; the test waits until the latest toast carries the
        // no-update text.
        AppRun.awaitTrue("the update check's tip", () ->
                run.app.getString(R.string.com_velroren_bao_app_no_update).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingTheAccountSignsOutAndIsLimitedByTheLastDeletion() {
        SysSettingActivity settings = open();
        List<Result<?>> results = new ArrayList<>();
        // Records every result the settings API emits, so the deletion's answer can be picked out
        // of them.
        settings.api.sysApi.apiModel.getApis().observeForever(results::add);
        tap(settings, "注销账号");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.shows(ask, run.app.getString(R.string.com_velroren_bao_user_log_body)));
        AppRun.withText(ask, "确认注销").performClick();
        // Waits for a body result of the gotoDel call whose body contains errorCode 100.
        AppRun.awaitTrue("the deletion's answer", () -> results.stream().anyMatch(r -> r instanceof Result.Body
                && ((Result.Body) r).getCode() == ApiBase.gotoDel && ((Result.Body) r).getBody().contains("\"errorCode\":100")));
        AppRun.awaitTrue("the signed-out row", () -> AppRun.shows(settings.getWindow().getDecorView(), "当前未登录"));
        AppRun.awaitTrue("the wait dialog closes", () -> !AppRun.dialogShown());
        // the result the home screen gets when the screen ends: the member is gone
        assertEquals(11, shadowOf(settings).getResultCode());

        // a deletion just before (as the older screens record it): only a notice of the wait
        DataCancelUserTable.getInstance(run.app).updateCountAndDoTime();
        // Signs in another member while the deletion record written by updateCountAndDoTime is
        // still in place.
        SignIn.toHome(run, "settings-test-2");
        SysSettingActivity later = Robolectric.buildActivity(SysSettingActivity.class).setup().get();
        AppRun.idle(Duration.ofMillis(300));
        tap(later, "注销账号");
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.shows(notice, run.app.getString(R.string.com_velroren_bao_user_log_out_time_title)));
        // On failure, the message lists every text the notice shows.
        assertTrue(AppRun.texts(notice).toString(), AppRun.shows(notice, "2天23小时"));
    }

    @Test
    public void logoutBringsBackTheLoginScreen() {
        SysSettingActivity settings = open();
        tap(settings, "退出登录");
        // Logout asks twice: 确定 in the first dialog, then 确认退出 in the one that follows it.
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppRun.idle(Duration.ofMillis(300));
        AppRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退出").performClick();
        run.awaitAlert(R.string.com_velroren_pyb_out_ok);
        AppRun.awaitTrue("the signed-out row", () -> AppRun.shows(settings.getWindow().getDecorView(), "当前未登录"));
        assertFalse(Api.ApiUserInfoHelper.getInstance(run.app).checkMemberInfo());
        // Logout leaves result code 2, while account deletion leaves 11.
        assertEquals(2, shadowOf(settings).getResultCode());
        backHome(settings);
        // The home screen answers the logout result by starting the login screen with action main.
        Intent login = AppRun.await("the login screen", () -> shadowOf(run.app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getAction());

        // signing in again there brings the member back home
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, login).setup();
        AppRun.idle(Duration.ofMillis(500));
        // checkView is clicked before the WeChat button is tapped.
        SignIn.page(screen.get()).checkView.performClick();
        SignIn.tapWeChat(screen.get());
        SignIn.weChatAnswers(run, screen);
        AppRun.awaitTrue("the login screen's end", () -> screen.get().isFinishing());
        // The login screen ends with result 1, which is then given to the home screen as the
        // answer to the login intent.
        assertEquals(1, shadowOf(screen.get()).getResultCode());
        shadowOf(main).receiveResult(login, 1, null);
        AppRun.idle(Duration.ofMillis(500));
        assertTrue(Api.ApiUserInfoHelper.getInstance(run.app).checkMemberInfo());
        // Back home, the screen shows the signed-in member's nickname.
        assertTrue(AppRun.shows(main.getWindow().getDecorView(), Api.ApiUserInfoHelper.getInstance(run.app).getNink()));
    }

    /** The settings screen, opened with the home screen's header button. */
    private SysSettingActivity open() {
        main.homeViewModel.header.settingsButton.performClick();
        AppRun.idle(Duration.ofMillis(500));
        return run.open(main, SysSettingActivity.class);
    }

    private static SettingAdapter.Row row(SysSettingActivity settings, String title) {
        // A title's text view sits directly inside its Row; the cast fails if the title belongs to
        // something else.
        SettingAdapter.Row row = (SettingAdapter.Row) AppRun.withText(settings.getWindow().getDecorView(), title).getParent();
        assertNotNull(row);
        return row;
    }

    private static void tap(SysSettingActivity settings, String title) {
        row(settings, title).performClick();
        AppRun.idle(Duration.ofMillis(300));
    }

    /** Back from settings: the screen ends and the home screen gets its result. */
    private void backHome(SysSettingActivity settings) {
        // Waits until no dialog is showing, so the back key goes to the screen and not to a
        // dialog.
        AppRun.awaitTrue("no dialog left", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // A back press is sent as a key-down event followed by a key-up event.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(Duration.ofMillis(300));
        assertTrue(settings.isFinishing());
        // Hands the settings screen's result code to the home screen as if the activity had
        // returned it.
        shadowOf(main).receiveResult(new Intent(settings, SysSettingActivity.class), shadowOf(settings).getResultCode(), null);
        AppRun.idle(Duration.ofMillis(500));
    }
}
