/*
 * Abstract helper that builds an androidx AlertDialog from an activity and shows a ShadowLayout as
 * the dialog's whole content. A show call creates a fresh dialog from the shared builder, applies
 * the stored cancelable flag and the optional callback, shows it, and then resizes and positions
 * its window. The latest dialog is kept in one field, so alertDismiss only reaches the most recent
 * one. If the constructor rejects the activity, the builder stays null and every show method does
 * nothing.
 */
package com.zensavan.fiveshadowsdk.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.appcompat.app.AlertDialog;

import com.zensavan.fiveshadowsdk.R;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.sys;

import androidx.annotation.NonNull;

public abstract class ShadowAlertHelper {
  protected final Context context;
  private AlertDialog.Builder builder;
  private AlertDialog alertDialog;
  private ShadowAlertCallback shadowAlertCallback;
  private boolean cancelable;
  public ShadowAlertHelper(@NonNull Activity activity){
    // Only an accepted activity gets a builder; the dialog needs the activity itself, while the
    // kept context is the application context.
    if(sys.checkContextInfo(activity)){
      context = activity.getApplicationContext();
      builder = new AlertDialog.Builder(activity);
    }else{
      context = null;
      builder = null;
      alertDialog = null;
    }
  }
  public final void alertDismiss() {
    // Clearing the field after dismissing makes a second call a no-op instead of dismissing the
    // same dialog twice.
    if(alertDialog!=null){
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  /**
   * The flag is kept and applied to each dialog a show method creates. By default dialogs are not
   * cancelable.
   */
  public ShadowAlertHelper setOnFocusClose(boolean action) {
    cancelable = action;
    if(builder!=null) {
      builder.setCancelable(action);
    }
    return this;
  }

  public void setShadowAlertCallback(ShadowAlertCallback shadowAlertCallback) {
    this.shadowAlertCallback = shadowAlertCallback;
  }
  public void showShadowAlert(ShadowLayout tmpElement){
    if(builder!=null){
      // A new dialog is created on each call; if an earlier one is still open, its reference is
      // overwritten and alertDismiss can no longer close it.
      alertDialog = builder.create();
      alertDialog.setCancelable(cancelable);
      // One callback object serves as all four listeners, so it sees show, cancel, dismiss and key
      // events from this dialog.
      if(shadowAlertCallback!=null) {
        alertDialog.setOnShowListener(shadowAlertCallback);
        alertDialog.setOnDismissListener(shadowAlertCallback);
        alertDialog.setOnCancelListener(shadowAlertCallback);
        alertDialog.setOnKeyListener(shadowAlertCallback);
      }
      alertDialog.show();
      Window window = alertDialog.getWindow();
      int width;
      // The content is set after show(), so the builder's own layout, installed when the dialog is
      // first shown, does not replace tmpElement.
      window.setContentView(tmpElement);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      //获取显示屏
      WindowManager wm = window.getWindowManager();
      // From Android R, the width comes from the current window bounds; older versions read the
      // display's real metrics, which include system bar areas.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowMetrics metrics = wm.getCurrentWindowMetrics();
        width = metrics.getBounds().right - metrics.getBounds().left;
      }else{
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
      }
      layoutParams.gravity = Gravity.CENTER;
      // The width is 95 percent of the screen, truncated: a 1080 px wide screen gives (int)(1080 ×
      // 0.95) = 1026 px.
      layoutParams.width = (int) (width * 0.95f);
      //高度根据弹出框内控件的多少有所改变
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
      // The transparent background replaces the window's default background, so only tmpElement's
      // own drawing is visible.
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }
  public void showShadowAlert(ShadowLayout tmpElement,float w,float h){
    if(builder!=null){
      alertDialog = builder.create();
      alertDialog.setCancelable(cancelable);
      if(shadowAlertCallback!=null) {
        alertDialog.setOnShowListener(shadowAlertCallback);
        alertDialog.setOnDismissListener(shadowAlertCallback);
        alertDialog.setOnCancelListener(shadowAlertCallback);
        alertDialog.setOnKeyListener(shadowAlertCallback);
      }
      alertDialog.show();
      int width;
      int height;
      Window window = alertDialog.getWindow();

      WindowManager.LayoutParams layoutParams = window.getAttributes();
      //获取显示屏
      WindowManager wm = window.getWindowManager();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowMetrics metrics = wm.getCurrentWindowMetrics();
        width = metrics.getBounds().right - metrics.getBounds().left;
        height = metrics.getBounds().bottom - metrics.getBounds().top;
      }else{
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
      }
      layoutParams.gravity = Gravity.CENTER;
      // w and h are fractions of the screen size: on a 1080 × 2400 screen, w 0.8 and h 0.5 give
      // 864 × 1200 px.
      layoutParams.width = (int) (width * w);
      layoutParams.height = (int) (height*h);
      window.setAttributes(layoutParams);
      // Here the content is attached after the window attributes, with layout params equal to the
      // computed window size, so the ShadowLayout fills exactly that area.
      window.setContentView(tmpElement,new ViewGroup.LayoutParams(layoutParams.width,layoutParams.height));
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }
  public void showShadowAlert(ShadowLayout tmpElement,int gravity){
    if(builder!=null){
      alertDialog = builder.create();
      alertDialog.setCancelable(cancelable);
      if(shadowAlertCallback!=null) {
        alertDialog.setOnShowListener(shadowAlertCallback);
        alertDialog.setOnDismissListener(shadowAlertCallback);
        alertDialog.setOnCancelListener(shadowAlertCallback);
        alertDialog.setOnKeyListener(shadowAlertCallback);
      }
      alertDialog.show();
      Window window = alertDialog.getWindow();
      int width;
      window.setContentView(tmpElement);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      //获取显示屏
      WindowManager wm = window.getWindowManager();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowMetrics metrics = wm.getCurrentWindowMetrics();
        width = metrics.getBounds().right - metrics.getBounds().left;
      }else{
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
      }
      // The caller's gravity (for example Gravity.BOTTOM) replaces CENTER; width and height follow
      // the same 95 percent and wrap-content rule as the centred variant.
      layoutParams.gravity = gravity;
      layoutParams.width = (int) (width * 0.95f);
      //高度根据弹出框内控件的多少有所改变
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }
}
