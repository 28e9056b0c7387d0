/*
 * A web view set to load without cache, with JavaScript off, pinch zoom without on-screen
 * controls, and DOM storage on, using its own chrome and page clients. When it leaves the window,
 * it blanks its page and wipes cache, history and form data.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.zensavan.fsk.view.FsWeb;

import unnamed.BaoWebChromeClient;
import unnamed.PolicyWebViewClient;

public class BaoWebView extends FsWeb {

    public BaoWebView(@NonNull Context context) {
        super(context);

        WebSettings ws = this.getSettings();
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(false);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setDisplayZoomControls(false);
        ws.setDomStorageEnabled(true);

        this.setWebChromeClient(new BaoWebChromeClient());
        this.setWebViewClient(new PolicyWebViewClient());



    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Loading an empty html page first drops the current page before the stores are cleared.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    public void updateUrl(String u) {
        loadUrl(u);
    }



}
