package com.velroren.pyb.win;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.view.MainHeaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The older home's login: WeChat (the host's stand-in answers an auth code) → loginv3 → the header
 * shows the member with the avatar the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        Older.fresh();
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void weChatLoginShowsTheMemberWithTheAvatar() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle(Duration.ofSeconds(1));
        View header = home.get().getWindow().getDecorView();
        AppRun.find(header, MainHeaderView.HeaderView.UserCheckBox.class).performClick();
        AppRun.find(header, MainHeaderView.HeaderView.WxLoginView.class).performClick();
        AppRun.idle(Duration.ofMillis(500));
        SignIn.weChatAnswers(run, home);
        AppRun.awaitTrue("the member", () -> AppRun.shows(header, "欢迎您:"));
        assertTrue(AppRun.shows(header, "欢迎您:" + PybUserInfoHelper.getInstance(run.app).getNink()));
        assertTrue(AppRun.shows(header, "购买VIP"));
        AppRun.awaitTrue("the member's avatar", () -> PybImageHelper.getInstance(run.app).checkIcon());
    }
}
