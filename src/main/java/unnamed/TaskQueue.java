package unnamed;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.velroren.pyb.ui.load.LoadActivity;

/**
 * The splash ad's listener (kind 17, LoadActivity.loadSplashAd): a loaded ad is shown over the
 * launch screen and its end moves on; no ad runs the launch countdown instead.
 */
public final class TaskQueue implements SplashADListener {

    public final LoadActivity activity;
    public final int kind;

    public TaskQueue(LoadActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onADDismissed() {
        activity.navigateNext();
    }

    @Override
    public void onNoAD(AdError adError) {
        activity.startTimer();
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        activity.splashAd.showAd(activity.loadHolder);
    }
}
