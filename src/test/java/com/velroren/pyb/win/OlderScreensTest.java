/*
 * Builds the older screens under Robolectric and checks how they open. One test builds the start
 * screen, finds its consent dialog, shows that confirming before the box is ticked leaves the
 * dialog up, then ticks, confirms and follows the intent it starts to a home that shows the
 * signed-out header. The other test builds each listed screen in turn and checks that it neither
 * finishes nor stays empty. Each test starts its own app run and pauses the choreographer first,
 * so frames move only as AppRun.idle moves the clock, and stops the run afterwards.
 */
package com.velroren.pyb.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.velroren.pyb.alert.PybMgAlert;
import com.velroren.pyb.ui.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's start (win.LoadActivity, opened by explicit intent) leads through its
 * consent form and countdown to win.MainActivity; each older screen opens as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // frames come with the clock, as on a screen: the older screens' endless animations
        // (ShadowObjectAnimator) would hold up a clock that runs frame after frame on its own
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void olderStartAsksConsentThenReachesHome() {
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        AppRun.idle(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no consent form", dialog);
        View form = dialog.getWindow().getDecorView();
        // The buttons come in the depth-first order that all walks, so index 1 is the second
        // button of the form; if the layout reorders them, the clicks below hit another button.
        List<PybMgAlert.LicenseView.But> buttons = all(form, PybMgAlert.LicenseView.But.class, new ArrayList<>());
        // 同意 without the box ticked keeps the form up
        buttons.get(1).performClick();
        AppRun.idle(Duration.ofSeconds(2)); // its shake, with a hint in the box's place
        assertTrue(dialog.isShowing());

        AppRun.tap(form, "我已阅读并同意《用户隐私政策》和《用户许可协议》的相关条款");
        buttons.get(1).performClick();
        // The five seconds of clock must outlast the countdown that follows consent, or no next
        // activity is recorded yet.
        AppRun.idle(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        // getNextStartedActivity takes the oldest recorded start off the shadow's queue, so this
        // is the first activity started since setUp.
        Intent next = shadowOf(run.app).getNextStartedActivity();
        assertNotNull("nothing started after the countdown", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(load.get().isFinishing());

        // The home is built with the captured intent, so it gets whatever extras the start screen
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppRun.idle(Duration.ofSeconds(1));
        View home = main.getWindow().getDecorView();
        assertTrue(AppRun.shows(home, "未登录"));
        assertTrue(AppRun.shows(home, "拼音基础"));
    }

    @Test
    public void eachOlderScreenOpens() {
        Class<?>[] screens = {MainActivity.class, SettingActivity.class, ToolsActivity.class, InfoActivity.class,
                WebActivity.class, KouSunActivity.class, SuAnShuActivity.class, SsOutSubjectActivity.class,
                GameActivity.class, ZooActivity.class};
        for (Class<?> screen : screens) {
            // The array holds Class<?>, so the cast is unchecked; each entry must be an Activity
            // subclass, or buildActivity fails.
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            // This lets work that setup posted run, so a screen that finishes itself then fails
            // the next check under its simple name.
            AppRun.idle(Duration.ofMillis(300));
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            assertTrue(screen.getSimpleName(), ((ViewGroup) activity.getWindow().getDecorView()).getChildCount() > 0);
        }
    }

    /**
     * A pre-order walk: the root is tested before its children, and children in index order.
     * Matches are appended to out, and the same list is returned. A null root matches nothing and
     * returns out unchanged.
     */
    private static <T> List<T> all(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }
}
