package unnamed;

import android.content.Context;

import com.velroren.pyb.view.BaoWebView;

/**
 * The help page of the character dictionary (assets policy/dict.html). As a BaoWebView it keeps
 * links inside the view, so back steps through its history (DictQueryActivity.onKeyUp).
 */
public final class DictWebView extends BaoWebView {

    public DictWebView(Context context) {
        super(context);
    }
}
