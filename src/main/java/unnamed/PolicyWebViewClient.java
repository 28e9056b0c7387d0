/*
 * Falls back to the policy page bundled in the app's assets when a main-frame load fails or an
 * .html request returns 404 or 500. SSL errors keep the default WebViewClient handling.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PolicyWebViewClient extends WebViewClient {

    public PolicyWebViewClient() {

    }

    @Override
    public void onReceivedError(WebView w, WebResourceRequest req, WebResourceError re) {
        super.onReceivedError(w, req, re);
        try {
            if (req.isForMainFrame()) {
                // about:blank first clears the failed page before the bundled copy loads; failures
                // of other frames and subresources are left alone.
                w.loadUrl("about:blank");
                w.loadUrl("file:///android_asset/policy/index.html");
            }
        } catch (Exception e) {
            // Any exception is printed and the WebView keeps whatever it was showing.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedHttpError(WebView w, WebResourceRequest req, WebResourceResponse resp) {
        super.onReceivedHttpError(w, req, resp);

        try {
            int code = resp.getStatusCode();

            if (req != null) {
                // Other status codes and non-.html resources keep the server's response.
                if (req.getUrl().toString().endsWith(".html")) {
                    if (code == 404 || code == 500) {
                        w.loadUrl("about:blank");
                        w.loadUrl("file:///android_asset/policy/index.html");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default handling cancels the load
        super.onReceivedSslError(view, handler, error);
    }
}
