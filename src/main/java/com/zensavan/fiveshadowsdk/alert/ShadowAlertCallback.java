/*
 * Abstract dialog listener that funnels show, cancel, dismiss and key events into the two
 * onAlertStateChange callbacks. It remembers the last reported state and skips a repeat of the
 * same state, so a transition is reported once. Key events carry that remembered state, which is
 * null before the first show.
 */
package com.zensavan.fiveshadowsdk.alert;

import android.content.DialogInterface;
import android.view.KeyEvent;

public abstract class ShadowAlertCallback implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener,DialogInterface.OnCancelListener,DialogInterface.OnKeyListener {
  private State curState = null;
  public abstract void onAlertStateChange(State state);
  public abstract void onAlertStateChange(State state, int keyCode, KeyEvent event);
  public enum State{
    show,
    cancel,
    onKey,
    dismiss
  }
  @Override
  public void onCancel(DialogInterface dialog) {
    if(curState!=State.cancel) {
      curState = State.cancel;
      onAlertStateChange(curState);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if(curState!=State.dismiss) {
      curState = State.dismiss;
      onAlertStateChange(curState);
    }
  }

  @Override
  public void onShow(DialogInterface dialog) {
    if(curState!=State.show) {
      curState = State.show;
      onAlertStateChange(curState);
    }
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    onAlertStateChange(curState,keyCode, event);
    // Returning false leaves the key unconsumed, so the dialog still handles Back and other keys
    // itself.
    return false;
  }
}
