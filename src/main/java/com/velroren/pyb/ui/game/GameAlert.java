/*
 * Shows the game's modal dialogs, the level-timeout alert and the past-maximum-level alert,
 * through FsAlert. The showing flag, kept in step by the state callback, stops a second alert from
 * opening on top of the first. Each show method resolves a weakly held application context, builds
 * its view and gives each button an AlertButtonListener with its own integer code.
 */
package com.velroren.pyb.ui.game;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.zensavan.fsk.api.AlertModel;
import com.zensavan.fsk.call.FsAlertCall;
import com.zensavan.fsk.met.FsAlert;

import java.lang.ref.WeakReference;

import unnamed.AlertButtonListener;
import unnamed.OverAlertView;
import unnamed.TimeoutAlertView;
import unnamed.TimeoutClickListener;

public class GameAlert extends FsAlert {
    /**
     * This field is static and reassigned by every constructor, so observers attached to
     * GameAlert.model follow whichever instance was created most recently.
     */
    public static AlertModel model;
    public boolean showing;
    public final WeakReference<Context> contextRef;

    public GameAlert(@NonNull Activity activity) {
        super(activity);

        contextRef = new WeakReference<>(activity.getApplicationContext());

        model = new AlertModel();

    }

    /**
     * Dismisses the alert only if one is currently open, so it is harmless to call when nothing is
     * shown.
     */
    public final void atWindowDestroy() {
        if (showing) dis();
    }

    @Override
    public void onAlertStateChange(@NonNull FsAlertCall.State state) {
        // Every state other than show counts as hidden.
        showing = state == FsAlertCall.State.show;

    }

    @Override
    public void onAlertStateChange(@NonNull FsAlertCall.State state, int keyCode, @NonNull KeyEvent event) {

        // The back key closes the alert only when isBack() permits it.
        if (!isBack()) return;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dis();
        }
    }

    /**
     * 等级通关超时
     * */
    public final void showOutTimeAlert(boolean killed) {

        // Returns without action while an alert is open or once the context has been collected.
        // When killed is true, no cancel listener is set, so only the content view and the ok
        // button react.
        if (showing) return;

        Context context = contextRef.get();

        if (context == null) return;

        TimeoutAlertView alertView = new TimeoutAlertView(context, killed);

        TimeoutClickListener contextClickListener = new TimeoutClickListener(this, killed);
        alertView.contentView.setOnClickListener(contextClickListener);
        AlertButtonListener okListener = new AlertButtonListener(this, 0);
        alertView.okBut.setOnClickListener(okListener);

        if (!killed) {
            AlertButtonListener cancelListener = new AlertButtonListener(this, 1);
            alertView.cancelBut.setOnClickListener(cancelListener);
        }

        showAlert(alertView, 0);

    }

    /**
     * 超过最大等级
     * */
    public final void showOverAlert() {

        // The same guards apply as for the timeout alert, and only the ok button is wired, with
        // code 2.
        if (showing) return;

        Context context = contextRef.get();

        if (context == null) return;

        OverAlertView alertView = new OverAlertView(context);

        AlertButtonListener okListener = new AlertButtonListener(this, 2);

        alertView.okBut.setOnClickListener(okListener);

        showAlert(alertView, 0);

    }

}
