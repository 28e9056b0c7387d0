package unnamed;

import android.view.View;

import com.velroren.pyb.ui.game.GameAlert;

/**
 * The time-out dialog's middle button: it closes the dialog and posts 777 (the VIP pen) for a
 * member, 888 (the VIP purchase) otherwise.
 */
public final class TimeoutClickListener implements View.OnClickListener {
    public final GameAlert alert;
    public final boolean killed;

    public TimeoutClickListener(GameAlert alert, boolean killed) {
        this.alert = alert;
        this.killed = killed;
    }

    @Override
    public void onClick(View view) {
        alert.dis();
        GameAlert.model.getAlerts().postValue(killed ? 777 : 888);
    }
}
