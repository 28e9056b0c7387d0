package unnamed;

import com.qq.e.comm.managers.GDTAdSdk;
import com.velroren.pyb.ui.load.LoadActivity;

/**
 * Ad SDK start answer on the debug path of LoadActivity.initApp: a started SDK requests the splash
 * ad, a failed start runs the launch countdown at once.
 */
public final class DebugAdSdkStartCallback implements GDTAdSdk.OnStartListener {

    public final LoadActivity activity;

    public DebugAdSdkStartCallback(LoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartSuccess() {
        LoadActivity.loadSplashAd(activity);
    }

    @Override
    public void onStartFailed(Exception e) {
        activity.startTimer();
    }
}
