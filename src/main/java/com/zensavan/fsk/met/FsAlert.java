/*
 * Base for dialogs that show a caller's view in an AlertDialog and report show, cancel, dismiss
 * and key events to subclasses through onAlertStateChange. showAlert takes the weakly held
 * activity and asks FsGet.isCheck on its application context. Only if that check passes does
 * showDialog build the dialog, with this object as all four listeners. The state field keeps the
 * last reported state, so a repeated show, cancel or dismiss is reported once. Key events are
 * forwarded with the current state and never consumed. dis dismisses the dialog and drops it.
 */
package com.zensavan.fsk.met;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zensavan.fsk.call.FsAlertCall;

import java.lang.ref.WeakReference;

public abstract class FsAlert implements
        DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener,
        DialogInterface.OnKeyListener {
    public final WeakReference<Activity> activityRef;
    public FsAlertCall.State state = null;
    public AlertDialog dialog;
    public boolean back;
    public boolean cancelable;

    public FsAlert(Activity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    public final void showDialog(Activity activity, View view, int rid, boolean isCancelable) {
        cancelable = isCancelable;
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(isCancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.setOnKeyListener(this);

        // rid is used as both the left and right padding around the view, with zero top and bottom
        // padding.
        dialog.setView(view, rid, 0, rid, 0);
        // The dialog is built and wired even when the activity is finishing, but it is shown only
        // when the activity is not finishing, so no window is opened on a dying activity.
        if (!activity.isFinishing()) {
            dialog.show();
            Window win = dialog.getWindow();
            if (win != null) {
                // The window exists once show has run; a transparent background leaves the
                // supplied view to draw its own frame.
                win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    public final void dis() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isCancel() {
        return !cancelable;
    }

    public abstract void onAlertStateChange(FsAlertCall.State stateaChange);

    public abstract void onAlertStateChange(FsAlertCall.State stateaChange, int keyCode, KeyEvent event);

    /**
     * This overload always passes false, so the dialog it shows cannot be cancelled.
     */
    public void showAlert(View alert, int rid) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        if (FsGet.isCheck(activity.getApplicationContext())) showDialog(activity, alert, rid, false);
    }

    public void showAlert(View alert, int rid, boolean isCancelable) {
        Activity activity = activityRef.get();
        if (activity == null) return;
        if (FsGet.isCheck(activity.getApplicationContext())) {
            showDialog(activity, alert, rid, isCancelable);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (state != FsAlertCall.State.cancel) {
            state = FsAlertCall.State.cancel;
            onAlertStateChange(state);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Android follows onCancel with onDismiss, so a cancelled dialog reports cancel and then
        // dismiss.
        if (state != FsAlertCall.State.dismiss) {
            state = FsAlertCall.State.dismiss;
            onAlertStateChange(state);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        onAlertStateChange(state, keyCode, event);
        // Returning false leaves the key to the dialog's default handling, so back still cancels a
        // cancelable dialog.
        return false;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (state != FsAlertCall.State.show) {
            state = FsAlertCall.State.show;
            onAlertStateChange(state);
        }
    }

    public enum State {
        show, cancel, onKey, dismiss
    }
}
