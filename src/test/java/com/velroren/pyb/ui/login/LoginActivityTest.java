/*
 * Drives the login screen in Robolectric through four flows: a WeChat sign-in that reaches the
 * home screen, a tap refused because the agreement box is unticked, a device without WeChat that
 * falls back to the ticket call, and a code the server rejects. In each flow the test ticks the
 * box, taps the WeChat button and, where WeChat is asked, hands its answer back through
 * SignIn.weChatAnswers. The outcome is then checked on three things: the started-activity queue,
 * the stored member info and whether the login activity is finishing. A fresh AppRun is started
 * before each test and stopped after it.
 */
package com.velroren.pyb.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velroren.pyb.R;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.sys.WebActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.LoginPage;

/**
 * The login screen as the start opens it: WeChat sign-in through the WeChat SDK and the stand-in
 * WeChat app up to the home screen; the agreement's refusal and links; the ticket path when WeChat
 * is not installed; a login the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The running app for one test, created in setUp and stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void weChatLoginStoresTheMemberAndOpensHome() {
        // The code this sign-in hands to the server; the last test sets an empty one to get a
        // refusal instead.
        WeChat.code = "login-test";
        ActivityController<LoginActivity> screen = SignIn.loginScreen(run);
        LoginActivity login = screen.get();
        // back does nothing here
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full press is sent, down and then up, so whichever half the screen handles is covered;
        // the screen must still not be finishing.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(login.isFinishing());

        // The agreement box is ticked first, because without the tick the WeChat tap is refused,
        // as the second test shows.
        SignIn.page(login).checkView.performClick();
        SignIn.tapWeChat(login);
        // peek reads the WeChat request without removing it from the queue of started activities.
        Intent request = shadowOf(run.app).peekNextStartedActivity();
        assertNotNull("WeChat was not asked", request);
        // The request's extras are rebuilt into a SendAuth.Req so the scope it asked for can be
        // read; it must begin with snsapi_userinfo.
        SendAuth.Req auth = new SendAuth.Req(request.getExtras());
        assertTrue(auth.scope, auth.scope.startsWith("snsapi_userinfo"));
        SignIn.weChatAnswers(run, screen);

        // Waits for the next started activity, which must be the home screen.
        Intent home = AppRun.await("the home screen", () -> shadowOf(run.app).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The login reports result code 1 as it finishes after a successful sign-in.
        assertEquals(1, shadowOf(login).getResultCode());
        Api.ApiUserInfoHelper user = Api.ApiUserInfoHelper.getInstance(run.app);
        assertTrue(user.checkMemberInfo());
        // The home screen is built from the same intent the login started, then given a second to
        // fill in its user row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        AppRun.idle(Duration.ofSeconds(1));
        // the server's nickname of this WeChat user, on the home screen's user row
        assertTrue(user.getNink(), user.getNink().startsWith("拼音宝用户"));
        assertNotNull(AppRun.withText(main.getWindow().getDecorView(), user.getNink()));
    }

    @Test
    public void withoutTheTickNoLoginAndTheLinksOpenTheirPages() {
        LoginActivity login = SignIn.loginScreen(run).get();
        LoginPage page = SignIn.page(login);
        // Collects the box's text at each start of the shake animation, so a single entry equal to
        // the tip proves one shake that showed the tip.
        List<String> shaking = new ArrayList<>();
        page.loopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                shaking.add(page.checkView.getText().toString());
            }
        });
        SignIn.tapWeChat(login);
        // the refusal: the box shakes with the tip in place of its text, and WeChat is not asked
        assertEquals(List.of(run.app.getString(R.string.com_velroren_pyb_login_check_tips)), shaking);
        assertNull(shadowOf(run.app).getNextStartedActivity());
        // Two seconds later the box must show its agreement text again in place of the tip.
        AppRun.idle(Duration.ofSeconds(2));
        assertTrue(page.checkView.getText().toString().contains("《用户协议》"));

        // The expected page for each link, matched by index to the spans found in the box's text.
        String[] pages = {"https://app.example/help/agr/index.html", "https://app.example/help/policy/index.html"};
        Spanned text = (Spanned) page.checkView.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < links.length; i++) {
            // Each link is tapped through its span, then the WebActivity it started is opened and
            // its WebView's last loaded URL is compared.
            links[i].onClick(page.checkView);
            AppRun.idle(Duration.ofMillis(100));
            WebActivity web = run.open(login, WebActivity.class);
            WebView view = AppRun.find(web.getWindow().getDecorView(), WebView.class);
            assertEquals(pages[i], shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void withoutWeChatTheAppAsksForATicket() {
        // WeChat is removed before the screen is built, so the screen finds it missing from the
        // start.
        WeChat.uninstall(run.app);
        LoginActivity login = SignIn.loginScreen(run).get();
        List<Result<?>> results = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every Result the API model posts is
        // collected for the rest of the test.
        login.api.sysApi.apiModel.getApis().observeForever(results::add);
        SignIn.page(login).checkView.performClick();
        SignIn.tapWeChat(login);

        // Passes once any collected result is a successful Body whose code is gotoTicket.
        AppRun.awaitTrue("the ticket's answer", () -> results.stream().anyMatch(r ->
                r instanceof Result.Body && ((Result.Body) r).getCode() == ApiBase.gotoTicket && ((Result.Body) r).isOk()));
        // No started activity means the WeChat app was never asked.
        assertNull("WeChat was asked", shadowOf(run.app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aLoginTheServerRefusesStoresNoMember() {
        // a code the server does not take (it refuses an empty one)
        WeChat.code = "";
        ActivityController<LoginActivity> screen = SignIn.loginScreen(run);
        LoginActivity login = screen.get();
        SignIn.page(login).checkView.performClick();
        SignIn.tapWeChat(login);
        // WeChat answers with the empty code, which the server then refuses.
        SignIn.weChatAnswers(run, screen);

        // The refusal shows as an alert with the user-info expiry message.
        run.awaitAlert(R.string.com_velroren_pyb_login_user_info_exp);
        // After the refusal no member is stored, the login stays open and no screen is started.
        assertFalse(Api.ApiUserInfoHelper.getInstance(run.app).checkMemberInfo());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(run.app).getNextStartedActivity());
    }
}
