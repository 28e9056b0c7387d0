package unnamed;

import com.zensavan.fsk.met.FsPrintTools;

/**
 * A background check picked by kind; target is cast per kind. Kind 7 (FsPrintTools.onFinish)
 * follows the print job until it ends.
 */
public final class HealthCheckTask implements Runnable {
    public final Object target;
    public final int kind;

    public HealthCheckTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                ((FsPrintTools) target).monitorJob();
                break;
            case 10: {
                // The launch countdown (LoadModel), once a second: one less, until it goes below
                // zero and stops; the first tick may come before the start value is set.
                com.velroren.pyb.model.LoadModel model = (com.velroren.pyb.model.LoadModel) target;
                Integer left = model.outTimes.getValue();
                if (left != null) {
                    model.outTimes.postValue(left - 1);
                    if (left - 1 < 0) model.cancel();
                }
                break;
            }
            case 25: {
                // The purchase screen's "no device" ask was declined: the screen closes.
                com.velroren.pyb.ui.user.UserActivity activity = (com.velroren.pyb.ui.user.UserActivity) target;
                activity.api.unRegister();
                activity.finish();
                break;
            }
            case 9:
                // The drill's question ran out of time and its clock mark was shown: the drill
                // counts it (Go 5) and moves to the next question.
                ((AnswerPageHolder) target).next(5, "", com.velroren.pyb.R.mipmap.clock);
                break;
            case 28:
                // The zoo game's right-answer animation has run: its popup closes.
                ((com.velroren.pyb.ui.game.ZooPop) target).dis();
                break;
            default:
                throw new IllegalArgumentException("HealthCheckTask kind " + this.kind);
        }
    }
}
