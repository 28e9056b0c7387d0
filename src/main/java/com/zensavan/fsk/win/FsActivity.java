/*
 * Base activity whose full overloads set up the window for full-screen or edge-to-edge display and
 * then call setContentView, so a subclass calls one of them in place of setContentView. Overloads
 * taking isRequestFeature drop the title bar and hide the status bar, enable EdgeToEdge only from
 * API 35, and colour both system bars with the given colours or with transparent. The shortest
 * overloads only enable EdgeToEdge, on every API level. Overloads with direction also set the
 * requested orientation.
 */
package com.zensavan.fsk.win;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import unnamed.WindowInsetsHelper;

public abstract class FsActivity extends AppCompatActivity {

  /**
   *  全面屏
   * */
  public void full(AppCompatActivity temp , View view , boolean isRequestFeature , int color , int navigationColor , int direction){
    // 必须在setContenViews之前
    if (isRequestFeature) {
      // The feature request, orientation and content view apply to this activity, while the window
      // calls apply to temp, so the two line up only when temp is this activity.
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
      // Below API 30 the status bar is hidden through the legacy fullscreen system UI flag; from
      // 30 the work is handed to WindowInsetsHelper.hideStatusBar.
      if (Build.VERSION.SDK_INT < 30) {
        temp.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
      else {
        WindowInsetsHelper.hideStatusBar(temp.getWindow());
      }
    }

    if(Build.VERSION.SDK_INT >= 35){
      EdgeToEdge.enable(temp);
    }
    temp.getWindow().setStatusBarColor(color);
    temp.getWindow().setNavigationBarColor(navigationColor);
    // direction goes straight to setRequestedOrientation, so it takes the ActivityInfo screen
    // orientation constants.
    setRequestedOrientation(direction);
    setContentView(view);
  }
  public void full(AppCompatActivity temp ,View view , int direction){
    EdgeToEdge.enable(temp);
    setRequestedOrientation(direction);
    setContentView(view);
  }
  public void full(AppCompatActivity temp , View view , boolean isRequestFeature , int direction){
    // 必须在setContenViews之前
    if (isRequestFeature) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
      if (Build.VERSION.SDK_INT < 30) {
        temp.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
      else {
        WindowInsetsHelper.hideStatusBar(temp.getWindow());
      }
    }

    if(Build.VERSION.SDK_INT >= 35){
      EdgeToEdge.enable(temp);
    }
    temp.getWindow().setStatusBarColor(Color.TRANSPARENT);
    temp.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    setRequestedOrientation(direction);
    setContentView(view);
  }
  /**
   * Same steps as the first overload, but the requested orientation is left unchanged.
   */
  public void full(AppCompatActivity temp , View view , boolean isRequestFeature , int color , int naviColor ){
    // 必须在setContenViews之前
    if(isRequestFeature) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
      if(Build.VERSION.SDK_INT < 30){
        temp.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
      else {
        WindowInsetsHelper.hideStatusBar(temp.getWindow());
      }
    }

    if(Build.VERSION.SDK_INT >= 35){
      EdgeToEdge.enable(temp);
    }
    temp.getWindow().setStatusBarColor(color);
    temp.getWindow().setNavigationBarColor(naviColor);
    setContentView(view);
  }

  public void full(AppCompatActivity temp ,View view ){
    EdgeToEdge.enable(temp);
    setContentView(view);
  }
  public void full(AppCompatActivity temp ,View view , boolean isRequestFeature){
    // 必须在setContenViews之前
    if (isRequestFeature) {
      supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
      if (Build.VERSION.SDK_INT < 30) {
        temp.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
      else {
        WindowInsetsHelper.hideStatusBar(temp.getWindow());
      }
    }

    if(Build.VERSION.SDK_INT >= 35){
      EdgeToEdge.enable(temp);
    }
    temp.getWindow().setStatusBarColor(Color.TRANSPARENT);
    temp.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    setContentView(view);
  }


}
