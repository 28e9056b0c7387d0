/*
 * Shows one of several fixed web pages, chosen by the "pageIndex" extra, in a WebView built in
 * code and added to the root layout. onStart picks and loads the URL, storing it so the page can
 * ask to reload itself through the "goto" JavaScript bridge. After a 100 ms delay the view is
 * pushed below the root's first child by giving it a top margin. onDestroy detaches the bridge and
 * destroys the view before the activity goes away.
 */
package com.velroren.pyb.win;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.win.ShadowAppCompatActivity;
import com.velroren.pyb.R;
import com.velroren.pyb.databinding.ActivityWebBinding;
import com.velroren.pyb.view.AllWebView;

import com.velroren.pyb.call.PageCallback;
import com.velroren.pyb.call.ThemeColors;

public class WebActivity extends ShadowAppCompatActivity implements PageCallback {

    private ActivityWebBinding binding;

    /**
     * Created in onCreate, loaded in onStart and destroyed in onDestroy, so it is only valid in
     * between.
     */
    private AllWebView webView;
    /**
     * The URL last loaded by onStart; RefreshScript reloads this value.
     */
    private String myUrl;

    public String getMyUrl() {
        return myUrl;
    }

    public void setMyUrl(String url) {
        myUrl = url;
    }

    private Context context;

    /**
     * Values 0–4 select a page; any other value loads the same page as 0.
     */
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.WEB_NAVIGATION_BAR_COLOR);
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        context = getApplicationContext();
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
//         上左
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener((view) -> finish());


        // Built with the application context, not the activity.
        webView = new AllWebView(context);
        // Exposes RefreshScript to page scripts as the object "goto", so a page can call
        // goto.refresh().
        webView.addJavascriptInterface(new RefreshScript(), "goto");
        // Disables the cache, so each load fetches the page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);          //设置是否支持缩放，默认为true
        webView.getSettings().setBuiltInZoomControls(true);  //启用内置缩放控件
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setDisplayZoomControls(false);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        webView.setOnLongClickListener((view) -> true);

        CoordinatorLayout.LayoutParams webParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT
                , CoordinatorLayout.LayoutParams.WRAP_CONTENT);

        binding.getRoot().addView(webView, webParams);


    }


    /**
     * JavaScript interface methods run on a WebView background thread, while the view may only be
     * touched on the UI thread; hence the runOnUiThread hop.
     */
    public class RefreshScript {
        @JavascriptInterface
        public void refresh() {

            runOnUiThread(() -> {
                if (webView != null) {
                    webView.clearCache(true);
                    webView.loadUrl(getMyUrl());
                }
            });


        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on back and still passes the key to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The bridge is removed and the view detached from its parent before destroy(), and
            // all of this happens before super.onDestroy().
            webView.removeJavascriptInterface("goto");
            binding.getRoot().removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The 100 ms delay lets layout finish; the web view's top margin becomes the bottom of the
        // first child's visible rect, so a bottom of 168 gives a 168 px margin.
        binding.getRoot().postDelayed(() -> {
            Rect rect = new Rect();
            binding.getRoot().getChildAt(0).getLocalVisibleRect(rect);
            CoordinatorLayout.LayoutParams webParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT
                    , CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            webParams.topMargin = rect.bottom;
            webView.setLayoutParams(webParams);
        }, 100);

        String fUrl;
        switch (pageIndex) {
            case 0:
                fUrl = "https://help.app.example/help/index.html";
                break;
            case 1:
                fUrl = "https://help.app.example/help/agr/index.html";
                break;
            case 2:
                fUrl = "https://help.app.example/help/policy/index.html";
                break;
            case 3:
                fUrl = "https://beian.miit.gov.cn/";
                break;
            case 4:
                fUrl = "https://help.app.example/help/policy/vip.html";
                break;
            default:
                fUrl = "https://help.app.example/help/index.html";
                break;
        }
        // Stored before loading, so a later refresh reloads the same page.
        setMyUrl(fUrl);
        webView.loadUrl(fUrl);


    }


}
