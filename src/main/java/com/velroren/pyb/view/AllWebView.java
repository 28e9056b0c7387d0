/*
 * Web view for static pages, with cache and JavaScript turned off and pinch zoom allowed but no
 * on-screen zoom buttons. Three cases replace the page with a bundled local policy page: a title
 * containing an error phrase, a failed main-frame load, or a 404 or 500 on a URL ending in .html.
 * Detaching from the window blanks the content and clears cache, history and form data.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowWebView;

import com.velroren.pyb.call.ThemeColors;

public class AllWebView extends ShadowWebView {

    public AllWebView(@NonNull Context context) {
        super(context);
        setBackgroundColor(ThemeColors.BACKGROUND_COLOR);
        WebSettings settings = getSettings();
        // Each load bypasses cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Built-in zoom enables pinch gestures, while turning display controls off hides the zoom
        // buttons.
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Substring matches are case-sensitive, so "Error" triggers the fallback but
                // "error" does not.
                if (title.contains("网页无法打开") || title.contains("找不到网页") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    view.loadUrl("file:///android_asset/policy/index.html");
                }
            }

        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                try {
                    // Only main-frame failures swap the page; failed images, scripts or subframes
                    // are ignored.
                    if (request.isForMainFrame()) {
                        view.loadUrl("about:blank");
                        view.loadUrl("file:///android_asset/policy/index.html");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                try {
                    int code = errorResponse.getStatusCode();
                    if (request != null) {
                        // For example, a 404 on a .png or a 503 on a .html leaves the page alone,
                        // and so does a .html URL followed by a query string.
                        if (request.getUrl().toString().endsWith(".html")) {
                            if (code == 404 || code == 500) {
                                view.loadUrl("about:blank");
                                view.loadUrl("file:///android_asset/policy/index.html");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empty HTML replaces the current page before the cache, history and form data are
        // cleared.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        this.clearCache(true);
        this.clearHistory();
        this.clearFormData();
    }

    public void updateUrl(String url) {
        loadUrl(url);
    }
}
