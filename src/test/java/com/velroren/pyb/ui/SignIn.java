package com.velroren.pyb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.LoginPage;

/**
 * A person signing in on the login screen, as the app's start leads there: the agreement box is
 * ticked, the WeChat button tapped; the WeChat SDK asks the WeChat app, whose part the host's
 * stand-in (host.WeChat) plays; its answer opens the app's WXEntryActivity, which hands it on.
 */
public final class SignIn {

    private SignIn() {
    }

    /** The login screen as the start opens it (LoadActivity's action "load"). */
    public static ActivityController<LoginActivity> loginScreen(AppRun run) {
        Intent intent = new Intent(run.app, LoginActivity.class).setAction("load");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        AppRun.idle(Duration.ofSeconds(1));
        return login;
    }

    public static LoginPage page(LoginActivity login) {
        return AppRun.find(login.getWindow().getDecorView(), LoginPage.class);
    }

    /** Taps the WeChat button and lets its animation run (the login starts as it ends). */
    public static void tapWeChat(LoginActivity login) {
        page(login).imageView.performClick();
        AppRun.idle(Duration.ofMillis(800));
    }

    /**
     * WeChat answers the request the app sent it (the next start, which must go to WeChat) and the
     * app's entry activity takes the answer, as Android starts it. WeChat covers the screen that
     * asked (it stops), which comes back as the entry activity finishes, before that one is
     * destroyed.
     */
    public static void weChatAnswers(AppRun run, ActivityController<? extends android.app.Activity> asking) {
        Intent request = shadowOf(run.app).getNextStartedActivity();
        assertNotNull("the app asked WeChat nothing", request);
        asking.pause().stop();
        assertTrue("not a request to WeChat: " + request, WeChat.isFor(request));
        assertTrue(WeChat.answer(run.app, request));
        Intent answer = shadowOf(run.app).getNextStartedActivity();
        assertNotNull("WeChat's answer started nothing", answer);
        assertEquals(run.app.getPackageName(), answer.getComponent().getPackageName());
        ActivityController<? extends android.app.Activity> entry;
        try {
            entry = Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), answer).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // it finishes once it has handed the answer on; Android then ends it
        assertTrue(entry.get().isFinishing());
        entry.pause();
        asking.restart().resume();
        entry.stop().destroy();
        AppRun.idle(Duration.ofMillis(200));
    }

    /**
     * The member of this WeChat code signs in from the start's login screen and reaches home.
     */
    public static ActivityController<MainActivity> toHome(AppRun run, String code) {
        WeChat.code = code;
        ActivityController<LoginActivity> login = loginScreen(run);
        page(login.get()).checkView.performClick();
        tapWeChat(login.get());
        weChatAnswers(run, login);
        Intent home = AppRun.await("the home screen", () -> shadowOf(run.app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        AppRun.idle(Duration.ofSeconds(1));
        return main;
    }
}
