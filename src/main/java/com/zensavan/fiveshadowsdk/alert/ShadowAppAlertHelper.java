/*
 * Abstract helper that shows a ShadowLayout as the content of a framework android.app.AlertDialog.
 * Every show call creates a new dialog from one builder, applies the stored cancelable flag and
 * the optional ShadowAlertCallback, shows it, and then sets the window's gravity, size and
 * transparent background. Sizes are 95 percent of screen width with wrap-content height, fractions
 * of the screen, or exact pixel values, depending on the overload. Only the most recent dialog is
 * kept, and alertDismiss acts on that one.
 */
package com.zensavan.fiveshadowsdk.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.zensavan.fiveshadowsdk.R;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class ShadowAppAlertHelper {
  /**
   * The activity is held through a WeakReference and exposed to subclasses; nothing here reads it.
   */
  protected final WeakReference<Activity> weakReference;
  private AlertDialog.Builder builder;
  private AlertDialog alertDialog;
  private ShadowAlertCallback shadowAlertCallback;
  /**
   * Dialogs are not cancelable until setOnFocusClose(true) is called.
   */
  private boolean cancelable = false;
  public ShadowAppAlertHelper(@NonNull Activity activity){
    weakReference = new WeakReference<>(activity);
    // Unlike the androidx helper, the builder is always created, so the builder null checks in the
    // show methods always pass.
    builder = new AlertDialog.Builder(activity);
  }
  public final void alertDismiss() {
    if(alertDialog!=null){
      alertDialog.dismiss();
      // Nulling the field after dismissing makes repeated calls harmless and lets the next show
      // method store its own dialog.
      alertDialog = null;
    }
  }

  /**
   * The flag is set on the builder and kept, and each show method applies it to the dialog it
   * creates.
   */
  public ShadowAppAlertHelper setOnFocusClose(boolean action) {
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
      // Each call replaces the stored dialog; an earlier dialog that was not dismissed stays open
      // and is no longer reachable through alertDismiss.
      alertDialog = builder.create();
      // cancelable is applied to the dialog as well, so each new dialog follows the flag set
      // through setOnFocusClose.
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
      // The content is replaced after show(), once the dialog has installed its default layout, so
      // tmpElement is not overwritten by it.
      window.setContentView(tmpElement);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      //获取显示屏
      WindowManager wm = window.getWindowManager();
      // On Android R and later the width is taken from the current window bounds (right minus
      // left); earlier versions use the real display metrics.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowMetrics metrics = wm.getCurrentWindowMetrics();
        width = metrics.getBounds().right - metrics.getBounds().left;
      }else{
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
      }
      layoutParams.gravity = Gravity.CENTER;
      // The width is truncated from 95 percent of the screen: 720 px gives 684 px, and the height
      // wraps the content.
      layoutParams.width = (int) (width * 0.95f);
      //高度根据弹出框内控件的多少有所改变
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
      // The transparent colour resource replaces the window's default background, leaving only the
      // ShadowLayout visible.
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }

  public void showShadowAlert(ShadowLayout tmpElement, float w, float h){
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
      // Fractions are applied to full screen dimensions and truncated: w 0.9 and h 0.4 on 1080 ×
      // 2340 give 972 × 936 px.
      layoutParams.width = (int) (width * w);
      layoutParams.height = (int) (height*h);
      window.setAttributes(layoutParams);
      // The content view gets the same width and height as the window, so the ShadowLayout is laid
      // out at exactly the computed size.
      window.setContentView(tmpElement,new ViewGroup.LayoutParams(layoutParams.width,layoutParams.height));
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }

  public void showShadowAlert(ShadowLayout tmpElement,int dw,int dh){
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
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.gravity = Gravity.CENTER;
      // dw and dh are used as given, with no screen lookup; they are copied both to the window
      // attributes and to the content's layout params.
      layoutParams.width = dw;
      layoutParams.height = dh;
      window.setAttributes(layoutParams);
      window.setContentView(tmpElement,new ViewGroup.LayoutParams(layoutParams.width,layoutParams.height));
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }
  public void showShadowAlert(ShadowLayout tmpElement,int dw,int dh,int gravity){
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
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // The caller's gravity decides where the fixed-size window sits, instead of the centre used
      // by the three-argument overload.
      layoutParams.gravity = gravity;
      layoutParams.width = dw;
      layoutParams.height = dh;
      window.setAttributes(layoutParams);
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
      // Same 95 percent width and wrap-content height as the single-argument overload; only the
      // placement comes from the caller's gravity.
      layoutParams.gravity = gravity;
      layoutParams.width = (int) (width * 0.95f);
      //高度根据弹出框内控件的多少有所改变
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(layoutParams);
      window.setBackgroundDrawableResource(R.color.transparent);
    }
  }

}
