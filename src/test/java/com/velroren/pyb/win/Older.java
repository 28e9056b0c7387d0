package com.velroren.pyb.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.view.MainHeaderView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The older screens as a person walks them: the home (win.MainActivity) as the older start opens
 * it, a member signing in on its header through WeChat, the screens it opens and their results
 * back; the older singletons emptied as in a new process (their fields are private).
 */
final class Older {

    private Older() {
    }

    /** A new launch of the older screens: the older singletons empty, frames with the clock. */
    static AppRun start() throws Exception {
        AppRun run = AppRun.start();
        fresh();
        ShadowChoreographer.setPaused(true);
        return run;
    }

    static void fresh() throws ReflectiveOperationException {
        empty(com.velroren.pyb.gson.PybImageHelper.class, "helper");
        empty(com.velroren.pyb.gson.PybUserInfoHelper.class, "helper");
        empty(com.velroren.pyb.gson.PybWxHelper.class, "pybWxHelper");
        empty(com.velroren.pyb.net.IconDown.class, "iconDown");
        empty(com.velroren.pyb.gson.PybSysSettingHelper.class, "sysSettingHelper");
    }

    private static void empty(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.idle(Duration.ofSeconds(1));
        return home;
    }

    /** The agreement box ticked, the header's WeChat button tapped, WeChat's answer taken. */
    static void signIn(AppRun run, ActivityController<MainActivity> home) {
        View header = home.get().getWindow().getDecorView();
        MainHeaderView.HeaderView.UserCheckBox box = AppRun.find(header, MainHeaderView.HeaderView.UserCheckBox.class);
        if (!box.isChecked()) box.performClick();
        AppRun.find(header, MainHeaderView.HeaderView.WxLoginView.class).performClick();
        AppRun.idle(Duration.ofMillis(500));
        SignIn.weChatAnswers(run, home);
        AppRun.awaitTrue("the member", () -> AppRun.shows(header, "欢迎您:"));
    }

    /** The screen from started last, shown over it (from stops). */
    static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> type) {
        Intent next = AppRun.await("a started screen", () -> shadowOf(from.get()).getNextStartedActivity());
        assertEquals(type.getName(), next.getComponent().getClassName());
        from.pause().stop();
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        AppRun.idle(Duration.ofMillis(500));
        return c;
    }

    /** The finished screen ends and the one under it comes back with its result. */
    static void back(ActivityController<? extends Activity> to, ActivityController<? extends Activity> screen) {
        screen.pause();
        to.restart();
        shadowOf(to.get()).receiveResult(screen.getIntent(), shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        to.resume();
        screen.stop().destroy();
        AppRun.idle(Duration.ofMillis(500));
    }

    /** The shown views of this type under root, in order. */
    static <T> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (!root.isShown()) return out;
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The top dialog's window. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d.getWindow().getDecorView();
    }
}
