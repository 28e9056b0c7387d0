package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * BaoWebView's chrome client: a page whose title tells of a load failure is replaced by the bundled
 * policy page, as PolicyWebViewClient does for load errors.
 */
public final class BaoWebChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null && (title.contains("网页无法打开") || title.contains("找不到网页") || title.contains("Error"))) {
            view.loadUrl("about:blank");
            view.loadUrl("file:///android_asset/policy/index.html");
        }
    }
}
