/*
 * Abstract WebView base whose only added behaviour is assigning a generated view id when
 * sys.checkContextInfo accepts the context.
 */
package com.zensavan.fiveshadowsdk.absview;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.sys;

public abstract class ShadowWebView extends WebView {
  public ShadowWebView( @NonNull Context context) {
    super(context);
    if(sys.checkContextInfo(context)){
      setId(generateViewId());
    }
  }
}
