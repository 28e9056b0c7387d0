package unnamed;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.velroren.pyb.ui.game.PenIdiomGameActivity;

/**
 * The idiom game's quit question (kind 0 from the back key, kind 1 from the header's back
 * button). The alert posts -1 for "继续游戏" and 1 for "退出": every answer closes the alert, and 1
 * leaves the game (share popup closed, token refresh stopped, screen finished).
 */
public final class QuitAlertObserver implements Observer<Object> {
    public final PenIdiomGameActivity activity;
    public final AiAlert alert;
    public final int kind;

    public QuitAlertObserver(PenIdiomGameActivity activity, AiAlert alert, int kind) {
        this.activity = activity;
        this.alert = alert;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (!(value instanceof Integer)) return;
        alert.dis();
        if ((Integer) value == 1) {
            if (activity.sharePop.isShowing()) activity.sharePop.dis();
            activity.api.unRegisterRefreshToken();
            activity.finish();
        }
    }
}
