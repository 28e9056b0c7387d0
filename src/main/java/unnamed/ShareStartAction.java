package unnamed;

import android.app.Activity;
import android.view.View;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.alert.ShareHelper;

/**
 * Sends the share from the share popup: kind 0 to a WeChat chat (scene 1), kind 1 to WeChat
 * moments (scene 0), with the shared view's picture and the title and text of shareJson.
 */
public final class ShareStartAction implements Runnable {

    public final Activity activity;
    public final View shareView;
    public final Json shareJson;
    public final int kind;

    public ShareStartAction(Activity activity, View shareView, Json shareJson, int kind) {
        this.activity = activity;
        this.shareView = shareView;
        this.shareJson = shareJson;
        this.kind = kind;
    }

    @Override
    public void run() {
        ShareHelper.postMessage(activity, shareView, shareJson, kind == 0 ? 1 : 0);
    }
}
