package unnamed;

import com.zensavan.fsk.api.Api;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.ui.main.MainActivity;


/**
 * Home screen tasks run on the api pool. Kind 0 (every 30 s while an order is open) asks the
 * server for the member's orders; kind 1 (after each home refresh) downloads the member's WeChat
 * icon once, when it is not stored yet.
 */
public final class RefreshTask implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public RefreshTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.api.doQueryAll();
            return;
        }
        PybImageHelper images = PybImageHelper.getInstance(activity.getApplicationContext());
        String icon = Api.ApiUserInfoHelper.getInstance(activity.getApplicationContext()).getIcon();
        String name = images.takeIconFile();
        if (name != null && icon != null && !icon.isEmpty() && !images.checkFile(name)) {
            com.velroren.pyb.ui.main.PybDown.getInstance().setFile(images.getFile(name)).downIcon(icon);
        }
    }
}
