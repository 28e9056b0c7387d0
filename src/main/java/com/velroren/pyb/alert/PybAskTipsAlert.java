/*
 * Shows one of two modal forms over the Activity held by this helper: SysAdAskFrom with outBut,
 * buyBut and lookBut, or SysAdAskFromNoAd with only outBut and buyBut. Each show method builds the
 * form and fills its title and description. It wires each button to call alertDismiss and then the
 * caller's callback, with 0 for outBut, 1 for buyBut or 2 for lookBut. If the Activity has been
 * garbage-collected, nothing is shown and the callback is never called.
 */
package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.velroren.pyb.R;
import com.velroren.pyb.view.AllTipsButView;
import com.velroren.pyb.view.PybTextView;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import com.velroren.pyb.call.AlertCallback;

public final class PybAskTipsAlert extends ShadowAppAlertHelper {

    /**
     * A WeakReference does not by itself keep the Activity reachable, so each show method must
     * check get() for null.
     */
    private final WeakReference<Activity> activityRef;

    public PybAskTipsAlert(@NonNull Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * alertCallback must be non-null, since every button calls it without a check. The form is
     * built on the application context, not the Activity.
     */
    public void showAskAdAlert(String title, String des, AlertCallback  alertCallback) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            final SysAdAskFrom sysAdAskFrom = new SysAdAskFrom(activity.getApplicationContext());
            sysAdAskFrom.updateTips(title, des);
            sysAdAskFrom.outBut.setOnClickListener(v -> {
                // Dismissing comes first, so the callback runs only after alertDismiss returns.
                alertDismiss();
                alertCallback.onCallBack(0);
            });
            sysAdAskFrom.buyBut.setOnClickListener(v -> {
                alertDismiss();
                alertCallback.onCallBack(1);
            });
            sysAdAskFrom.lookBut.setOnClickListener(v -> {
                alertDismiss();
                alertCallback.onCallBack(2);
            });
            // The same two takeAllOffset values, from 1036 and 545, are used in
            // showAskAdAlertOfNoAd, so both forms are shown with matching arguments.
            showShadowAlert(sysAdAskFrom, sysAdAskFrom.takeAllOffset(1036), sysAdAskFrom.takeAllOffset(545));
        }
    }

    /**
     * Same flow as showAskAdAlert but without lookBut, so the callback only ever gets 0 or 1.
     */
    public void showAskAdAlertOfNoAd(String title, String des, AlertCallback  alertCallback) {
        final Activity activity = activityRef.get();
        if (activity != null) {
            final SysAdAskFromNoAd sysAdAskFromNoAd = new SysAdAskFromNoAd(activity.getApplicationContext());
            sysAdAskFromNoAd.updateTips(title, des);
            sysAdAskFromNoAd.outBut.setOnClickListener(v -> {
                alertDismiss();
                alertCallback.onCallBack(0);
            });
            sysAdAskFromNoAd.buyBut.setOnClickListener(v -> {
                alertDismiss();
                alertCallback.onCallBack(1);
            });

            showShadowAlert(sysAdAskFromNoAd, sysAdAskFromNoAd.takeAllOffset(1036), sysAdAskFromNoAd.takeAllOffset(545));
        }
    }


    public class SysAdAskFrom extends ShadowLayout {
        private final PybTextView titleView;
        private final PybTextView decView;
        private final AllTipsButView outBut;
        private final AllTipsButView lookBut;
        private final AllTipsButView buyBut;
        public SysAdAskFrom(Context context) {
            super(context);
            // ViewGroups skip onDraw by default, and this turns drawing on for the form.
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from);
            titleView = new PybTextView(context, 12f);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            decView = new PybTextView(context, 10f);

            outBut = new AllTipsButView(context, R.raw.com_velroren_mg_sys_tips_exit_but);
            buyBut = new AllTipsButView(context, R.raw.com_velroren_mg_sys_tips_buy_but);

            lookBut = new AllTipsButView(context, R.raw.com_velroren_mg_sys_tips_look_video_but);

            final int top_s = takeAllErectOffset(124);
            final int lr = takeAllOffset(70);
            addLayView(titleView, 0, -2, 0, 0, 0, -1, new Rect(lr, top_s, lr, 0));



            final int mar = takeAllErectOffset(5);
            final int h = takeAllErectOffset(45);
            final int w = takeAllOffset(56);
            final int p = takeAllOffset(40);
            // outBut and lookBut get an outer margin of w, from 56, on their own sides and a
            // bottom margin of h. buyBut's placement refers to both their ids and has margin p,
            // from 40, on each side.
            addLayView(outBut, 268, 98, 0, -1, -1, 0, new Rect(w, 0, 0, h));
            addLayView(lookBut,268, 98, -1, -1, 0, 0, new Rect(0, 0, w, h));
            addLayView(buyBut, 268, 98, -outBut.getId(), -1, -lookBut.getId(), 0, new Rect(p, 0, p, h));
            // decView is added last. Its placement refers to the ids of titleView and outBut, with
            // mar in the Rect's top and bottom.
            addLayView(decView, 0, -2, 0, -titleView.getId(), 0, -outBut.getId(), new Rect(takeAllOffset(70), mar, takeAllOffset(70), mar));
        }

        /**
         * Private to this inner class, yet Java lets the enclosing PybAskTipsAlert call it.
         */
        private void updateTips(final String title, final String des) {
            titleView.setText(title);
            decView.setText(des);
        }

    }

    public class SysAdAskFromNoAd extends ShadowLayout {
        private final PybTextView titleView;
        private final PybTextView decView;
        private final AllTipsButView outBut;
        private final AllTipsButView buyBut;
        public SysAdAskFromNoAd(Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from);
            titleView = new PybTextView(context, 12f);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            decView = new PybTextView(context, 10f);

            outBut = new AllTipsButView(context, R.raw.com_velroren_mg_sys_tips_exit_but);
            buyBut = new AllTipsButView(context, R.raw.com_velroren_mg_sys_tips_buy_but);


            final int top_s = takeAllErectOffset(124);
            final int lr = takeAllOffset(70);
            addLayView(titleView, 0, -2, 0, 0, 0, -1, new Rect(lr, top_s, lr, 0));

            final int mar = takeAllErectOffset(5);
            final int h = takeAllErectOffset(45);
            // With no middle button, w is larger, from 190 rather than 56, and sets the outer
            // margins of the two remaining buttons.
            final int w = takeAllOffset(190);

            addLayView(outBut, 268, 98, 0, -1, -1, 0, new Rect(w, 0, 0, h));
            addLayView(buyBut, 268, 98, -1, -1, 0, 0, new Rect(0, 0, w, h));

            addLayView(decView, 0, -2, 0, -titleView.getId(), 0, -outBut.getId(), new Rect(takeAllOffset(70), mar, takeAllOffset(70), mar));
        }

        private void updateTips(final String title, final String des) {
            titleView.setText(title);
            decView.setText(des);
        }

    }

}
