package unnamed;

import android.view.View;

import com.velroren.pyb.ui.game.GameAlert;

/**
 * The buttons of the idiom game's dialogs. Each closes the dialog and posts its answer to
 * GameAlert.model: code 0 (time out, play again) posts 1, code 1 (time out, reward video) posts
 * 999, code 2 (last level passed) posts 3.
 */
public final class AlertButtonListener implements View.OnClickListener {
    public final GameAlert alert;
    public final int code;

    public AlertButtonListener(GameAlert alert, int code) {
        this.alert = alert;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        alert.dis();
        switch (code) {
            case 0:
                GameAlert.model.getAlerts().postValue(1);
                break;
            case 1:
                GameAlert.model.getAlerts().postValue(999);
                break;
            default:
                GameAlert.model.getAlerts().postValue(3);
                break;
        }
    }
}
