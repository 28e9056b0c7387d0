/*
 * Each listener observes the shared alert model and ignores any value that is not an Integer. For
 * an Integer it closes its own alert first and then acts on its kind. Kind 1 chains the second
 * question by registering a new kind-2 listener, tied to the activity, before showing the new
 * alert.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.velroren.pyb.R;
import com.velroren.pyb.ui.sys.SysSettingActivity;

/**
 * Answers of the settings screen's asks; any answer closes the ask. Kind 0, account cancellation:
 * 1 ("确认注销") sends the cancellation. Kind 1, log out: -1 ("确定") asks once more (kind 2);
 * kind 2: -1 ("确认退出") logs out.
 */
public final class ConfirmListener implements Observer<Object> {

    public final SysSettingActivity activity;
    public final AiAlert alert;
    public final int kind;

    public ConfirmListener(SysSettingActivity activity, AiAlert alert, int kind) {
        this.activity = activity;
        this.alert = alert;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // Non-Integer values return before dis, so they leave the alert open.
        if (!(value instanceof Integer)) return;
        int code = (Integer) value;
        alert.dis();
        switch (kind) {
            case 0:
                if (code == 1) activity.api.doLogOff();
                break;
            case 1:
                if (code == -1) {
                    AiAlert again = new AiAlert(activity);
                    AiAlert.alertModel.getAlerts().observe(activity, new ConfirmListener(activity, again, 2));
                    again.showAskAlert(R.string.com_velroren_bao_out_two_check_title, R.string.com_velroren_bao_out_two_check_body,
                            R.string.com_velroren_bao_out_check_cel_but, R.string.com_velroren_bao_out_check_ok_but, 1, -1);
                }
                break;
            default:
                if (code == -1) activity.api.doOutLogin();
                break;
        }
    }
}
