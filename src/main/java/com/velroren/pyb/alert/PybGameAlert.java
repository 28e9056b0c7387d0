/*
 * Builds and shows the game's popup alerts on top of ShadowAppAlertHelper: a load-tips box, three
 * variants of a clock-out prompt with two or three buttons, and a system tips dialog. Each popup
 * view is created once in the constructor from the application context and reused on every show.
 * Each show method detaches the view from any earlier parent, rebinds its buttons so a tap
 * dismisses the alert and then runs the caller's Runnable, and passes the view with its converted
 * width and height to showShadowAlert. The Activity is held weakly, and a show call does nothing
 * once it is gone.
 */
package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.velroren.pyb.R;
import com.velroren.pyb.game.GameLoadAlertVew;


import java.lang.ref.WeakReference;

public final class PybGameAlert extends ShadowAppAlertHelper {
    private final ClockOutViewOfNoAd noadClock;
    private final ClockOutView clock;
    private final ClockVipOutView vipOutView;
    private final GameLoadAlertVew alertVew;
    private final SysTipsView sysTipsView;
    /**
     * Weak so this helper does not keep the Activity alive; every show method reads it and returns
     * without showing if it has been cleared.
     */
    private final WeakReference<Activity> activityRef;

    public PybGameAlert(@NonNull Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        // Built from the application context, not the Activity, and kept for the helper's
        // lifetime, so the same view instance is shown again on each call.
        noadClock = new ClockOutViewOfNoAd(activity.getApplicationContext());
        clock = new ClockOutView(activity.getApplicationContext());
        vipOutView = new ClockVipOutView(activity.getApplicationContext());
        alertVew = new GameLoadAlertVew(activity.getApplicationContext());
        sysTipsView = new SysTipsView(activity.getApplicationContext());
    }

    /**
     * Resets the text with a time of 0 and does not dismiss an alert already on screen first,
     * unlike the clock-out methods.
     */
    public void showLoadAlert(String text) {
        alertVew.updateLoadTips(text, 0);
        Activity activity = activityRef.get();
        if (activity!=null){
            ViewGroup vg = (ViewGroup) alertVew.getParent();
            if (vg!=null){
                // This clears every child of the old parent, not only alertVew, so the view can be
                // re-added without Android's "child already has a parent" IllegalStateException.
                vg.removeAllViews();
            }
            // Both width (939) and height (206) go through takeAllOffset here, while the other
            // popups convert their height with takeAllErectOffset.
            showShadowAlert(alertVew, alertVew.takeAllOffset(939), alertVew.takeAllOffset(206));
        }
    }

    /**
     * Same as calling the two-argument form with time 0; returns this so calls can be chained.
     */
    public PybGameAlert updateLoadTips(String text) {
        alertVew.updateLoadTips(text, 0);
        return PybGameAlert.this;
    }

    public PybGameAlert updateLoadTips(String text, int time) {
        alertVew.updateLoadTips(text, time);
        return PybGameAlert.this;
    }

    public void closeDismiss() {
        alertDismiss();
    }

    public void atToTimeClose(long time) {
        // Posted on alertVew's handler, so after time milliseconds it dismisses whichever alert is
        // showing then; no method here removes the posted callback.
        alertVew.postDelayed(this::alertDismiss,time);
    }
    public void atToTimeCloseOfRun(long time, Runnable call) {
        alertVew.postDelayed(()->{
            // The caller's Runnable runs before the dismiss, so it still sees the alert on screen.
            call.run();
            alertDismiss();
        },time);
    }

    public void showClockOut(Runnable closeAd, Runnable buyRun, Runnable lookAd) {
        // Dismisses any current alert first, so at most one of these prompts is shown; showSysTips
        // does not do this.
        alertDismiss();
        Activity activity = activityRef.get();
        if (activity!=null){
            ViewGroup vg = (ViewGroup) clock.getParent();
            if (vg!=null){
                // Removes only this view from a parent it may still hold from an earlier show,
                // because adding a view that already has a parent throws.
                vg.removeView(clock);
            }
            // Listeners are replaced on each call, so only the latest Runnables fire; dismissing
            // before running lets the callback open another alert.
            clock.restartBut.setOnClickListener(v->{
                alertDismiss();
                closeAd.run();
            });
            clock.buyBut.setOnClickListener(v->{
                alertDismiss();
                buyRun.run();
            });
            clock.lookVideoBut.setOnClickListener(v->{
                alertDismiss();
                lookAd.run();
            });
            // Design size 980 by 700, width converted with takeAllOffset and height with
            // takeAllErectOffset.
            showShadowAlert(clock, clock.takeAllOffset(980), clock.takeAllErectOffset(700));
        }
    }
    public void showVipClockOut(Runnable closeAd, Runnable lookAd) {
        alertDismiss();
        Activity activity = activityRef.get();
        if (activity!=null){
            ViewGroup vg = (ViewGroup) vipOutView.getParent();
            if (vg!=null){
                vg.removeView(vipOutView);
            }
            vipOutView.restartBut.setOnClickListener(v->{
                alertDismiss();
                closeAd.run();
            });

            vipOutView.lookVideoBut.setOnClickListener(v->{
                alertDismiss();
                lookAd.run();
            });
            showShadowAlert(vipOutView, vipOutView.takeAllOffset(980), vipOutView.takeAllErectOffset(700));
        }
    }

    public void showClockOutOfNoAd(Runnable closeAd, Runnable buyRun) {
        alertDismiss();
        Activity activity = activityRef.get();
        if (activity!=null){
            ViewGroup vg = (ViewGroup) noadClock.getParent();
            if (vg!=null){
                vg.removeView(noadClock);
            }
            noadClock.restartBut.setOnClickListener(v->{
                alertDismiss();
                closeAd.run();
            });
            noadClock.buyBut.setOnClickListener(v->{
                alertDismiss();
                buyRun.run();
            });
            showShadowAlert(noadClock, noadClock.takeAllOffset(980), noadClock.takeAllErectOffset(700));
        }
    }

    /**
     * Does not dismiss first, so it is shown over whatever alert is already open.
     */
    public void showSysTips(Runnable quit, Runnable goon) {
        Activity activity = activityRef.get();
        if (activity!=null){
            ViewGroup vg = (ViewGroup) sysTipsView.getParent();
            if (vg!=null){
                vg.removeView(sysTipsView);
            }
            sysTipsView.quit.setOnClickListener(v->{
                alertDismiss();
                quit.run();
            });
            sysTipsView.okBut.setOnClickListener(v->{
                alertDismiss();
                goon.run();
            });
            showShadowAlert(sysTipsView, sysTipsView.takeAllOffset(978), sysTipsView.takeAllErectOffset(644));


        }
    }


    public class ClockOutView extends ShadowLayout {
        private AlertButView restartBut;
        private AlertButView buyBut;
        private AlertButView lookVideoBut;

        public ClockOutView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert);
            restartBut = new AlertButView(context, 0);
            // rft is the outer side margin, cet the gap beside the middle button and bot the
            // bottom margin shared by all three buttons.
            int rft = takeAllOffset(144);
            int cet = takeAllOffset(10);
            int bot = takeAllErectOffset(54);
            buyBut = new AlertButView(context, 2);
            lookVideoBut = new AlertButView(context, 1);

            addLayView(restartBut, 224, 88, 0, -1, -1, 0, new Rect(rft, 0, 0, bot));
            // The middle button's placement refers to the negated ids of both neighbours, so
            // lookVideoBut must already be constructed here even though it is added afterwards.
            addLayView(buyBut, 224, 88, -restartBut.getId(), -1, -lookVideoBut.getId(), 0, new Rect(cet, 0, cet, bot));
            addLayView(lookVideoBut, 224, 88, -1, -1, 0, 0, new Rect(0, 0, rft, bot));
        }
    }

    public class ClockOutViewOfNoAd extends ShadowLayout {
        private AlertButView restartBut;
        private AlertButView buyBut;

        public ClockOutViewOfNoAd(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_nod);
            restartBut = new AlertButView(context, 0);
            // With only two buttons the side margin grows to 216 so the pair stays centred.
            int rft = takeAllOffset(216);
            takeAllOffset(10);
            int bot = takeAllErectOffset(54);
            buyBut = new AlertButView(context, 2);

            addLayView(restartBut, 224, 88, 0, -1, -1, 0, new Rect(rft, 0, 0, bot));
            addLayView(buyBut, 224, 88, -1, -1, 0, 0, new Rect(0, 0, rft, bot));
        }
    }

    public class ClockVipOutView extends ShadowLayout {
        private AlertButView restartBut;
        private AlertButView lookVideoBut;

        public ClockVipOutView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_vip);
            // Types 3 and 4 give this VIP variant its own pair of button backgrounds.
            restartBut = new AlertButView(context, 3);
            int rft = takeAllOffset(236);
            int bot = takeAllErectOffset(54);
            addLayView(restartBut, 224, 88, 0, -1, -1, 0, new Rect(rft, 0, 0, bot));
            lookVideoBut = new AlertButView(context, 4);

            addLayView(lookVideoBut, 224, 88, -1, -1, 0, 0, new Rect(0, 0, rft, bot));

        }
    }

    public class AlertButView extends ShadowView {
        // type picks the button background; unknown types fall back to the plain button
        public AlertButView(Context context, int type) {
            super(context);
            setWillNotDraw(false);
            switch (type) {
                case 0:
                default:
                    parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_but);
                    break;
                case 1:
                    parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_but_video);
                    break;
                case 2:
                    parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_but_buy);
                    break;
                case 3:
                    parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_but_rep);
                    break;
                case 4:
                    parameter.setBackgroundId(R.raw.com_velroren_game_tips_alert_but_vip);
                    break;
            }

        }
    }

    public class SysTipsView extends ShadowLayout {
        private SysBut quit;
        private SysBut okBut;

        public SysTipsView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_sys_tips_from);
            quit = new SysBut(context);
            // SysBut takes its background from update rather than a type switch, so each button's
            // resource is set right after construction.
            quit.update(R.raw.com_velroren_game_sys_tips_close_but);

            int rft = takeAllOffset(179);
            int bot = takeAllErectOffset(80);

            // quit gets the left margin and okBut the same value as its right margin, mirroring
            // the two buttons about the centre.
            addLayView(quit, 220, 87, 0, -1, -1, 0, new Rect(rft, 0, 0, bot));

            okBut = new SysBut(context);
            okBut.update(R.raw.com_velroren_game_sys_tips_ok_but);

            addLayView(okBut, 220, 87, -1, -1, 0, 0, new Rect(0, 0, rft, bot));
        }

        public class SysBut extends ShadowView {

            public SysBut(Context context) {
                super(context);
                setWillNotDraw(false);
            }

            /**
             * Private but still callable from SysTipsView because Java lets an enclosing class
             * reach a nested class's private members.
             */
            private void update(int id) {
                parameter.setBackgroundId(id);
            }
        }

    }
}
