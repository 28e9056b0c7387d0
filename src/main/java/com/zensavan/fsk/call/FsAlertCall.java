/*
 * Turns a dialog's show, cancel, dismiss and key callbacks into calls to two abstract
 * onAlertStateChange methods. The last reported state is kept in a public field, so a repeated
 * show, cancel or dismiss is reported only once.
 */
package com.zensavan.fsk.call;

import android.content.DialogInterface;
import android.view.KeyEvent;

@SuppressWarnings("unused")
public abstract class FsAlertCall implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener,
        DialogInterface.OnKeyListener {
    public enum State {
        show,
        cancel,
        onKey,
        dismiss
    }

    /**
     * Null until the first show, cancel or dismiss callback, so key events that arrive earlier
     * report a null state.
     */
    public State state = null;

    @Override
    public void onCancel(DialogInterface dialog) {
        if (state != State.cancel) {
            state = State.cancel;
            onAlertStateChange(State.cancel);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (state != State.dismiss) {
            state = State.dismiss;
            onAlertStateChange(State.dismiss);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        onAlertStateChange(state, keyCode, event);
        // Returning false leaves the key event unconsumed, so the dialog still handles it as
        // usual.
        return false;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (state != State.show) {
            state = State.show;
            onAlertStateChange(State.show);
        }
    }

    public abstract void onAlertStateChange(State thisState, int keyCode, KeyEvent keyEvent);

    public abstract void onAlertStateChange(State thisState);
}
