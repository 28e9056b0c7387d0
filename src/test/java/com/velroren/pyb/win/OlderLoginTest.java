package com.velroren.pyb.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.view.MainHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The older home's login: with WeChat (the host's stand-in answers an auth code) → loginv3 → the
 * header shows the member with the avatar the server gives; without WeChat the ticket from
 * pyb/scan opens the QR screen, whose code from the other phone signs the same member in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = Older.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void weChatLoginShowsTheMemberWithTheAvatar() {
        ActivityController<MainActivity> home = Older.home();
        View header = home.get().getWindow().getDecorView();
        Older.signIn(run, home);
        assertTrue(AppRun.shows(header, "欢迎您:" + PybUserInfoHelper.getInstance(run.app).getNink()));
        assertTrue(AppRun.shows(header, "购买VIP"));
        AppRun.awaitTrue("the member's avatar", () -> PybImageHelper.getInstance(run.app).checkIcon());
    }

    @Test
    public void withoutWeChatTheQrCodeOfAnotherPhoneSignsIn() {
        WeChat.uninstall(run.app);
        WeChat.code = "wechat-user-1"; // the person on the other phone
        ActivityController<MainActivity> home = Older.home();
        View header = home.get().getWindow().getDecorView();
        AppRun.find(header, MainHeaderView.HeaderView.UserCheckBox.class).performClick();
        AppRun.find(header, MainHeaderView.HeaderView.WxLoginView.class).performClick();
        ActivityController<ScanActivity> scan = Older.open(home, ScanActivity.class);
        View qr = scan.get().getWindow().getDecorView();
        AppRun.awaitTrue("the QR code", () -> AppRun.shows(qr, "请使用微信扫描二维码登录"));
        scan.pause().stop().restart().start().resume(); // another app in front, then this one again
        assertFalse("the QR code stays", scan.get().isFinishing());
        AppRun.awaitTrue("the scan", () -> AppRun.shows(qr, "已扫描"));
        AppRun.awaitTrue("the confirmation", () -> scan.get().isFinishing());
        Older.back(home, scan);
        AppRun.awaitTrue("the member", () -> AppRun.shows(header, "欢迎您:"));
        // the member of that WeChat user, as its code signs in
        assertEquals("拼音宝用户LcHH", PybUserInfoHelper.getInstance(run.app).getNink());
    }
}
