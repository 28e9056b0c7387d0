package unnamed;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.velroren.pyb.tools.take;

/**
 * Answer of the "no device" ask that carries a cancel action: ok (1) signs in again, any other
 * button runs the cancel action when there is one. Both close the alert.
 */
public final class NoEquipmentObserver implements Observer<Object> {

    public final int kind;
    public final Runnable cancelAction;
    public final AiAlert alert;
    public final FsActivityResultHelper resultHelper;
    public final Activity activity;

    public NoEquipmentObserver(int kind, Runnable cancelAction, AiAlert alert, FsActivityResultHelper resultHelper, Activity activity) {
        this.kind = kind;
        this.cancelAction = cancelAction;
        this.alert = alert;
        this.resultHelper = resultHelper;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof Integer) {
            alert.dis();
            if ((Integer) value == 1) {
                take.showLogin(resultHelper, activity);
            } else if (cancelAction != null) {
                cancelAction.run();
            }
        }
    }
}
