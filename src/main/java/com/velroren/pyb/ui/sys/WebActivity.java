/*
 * Shows a web page: it installs a WebPage, routes that page's model to a ResultRouter and loads
 * the intent's "url" extra, or a fixed default address when ShadowTxt.checkStringIsNull rejects
 * that extra.
 */
package com.velroren.pyb.ui.sys;

import android.os.Bundle;

import com.zensavan.fsk.win.FsActivity;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.call.OkText;

import unnamed.ResultRouter;
import unnamed.WebPage;

public final class WebActivity extends FsActivity implements OkText {

    public static final int
            initialCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebPage webPage = new WebPage(getApplicationContext());
        full(WebActivity.this, webPage, true, 1);

        // Observing with this activity as lifecycle owner removes the router on its own when the
        // activity is destroyed, so unlike the other screens no onDestroy is needed.
        WebPage.model.getBao().observe(
                this, new ResultRouter(this, 14));

        String url = getIntent().getStringExtra("url");
        if (ShadowTxt.checkStringIsNull(url)) url = "https://app.example/";

        webPage.webView.loadUrl(url);
    }
}
