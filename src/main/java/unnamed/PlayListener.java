package unnamed;

import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.ui.game.PybZooOutSubjectHelper;
import com.velroren.pyb.ui.game.ZoomGameActivity;

/**
 * Kind 0: runs once the zoo game's question has been played three times (on a player thread):
 * unless the players were cleared meanwhile, the round play ends, so the same question can be
 * played again, and the four choices show.
 */
public final class PlayListener implements Runnable {
    public final ZoomGameActivity activity;
    public final int kind;

    public PlayListener(ZoomGameActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        PybPlayHelper helper = PybPlayHelper.getInstance(activity.getApplicationContext());
        if (helper.isReset.get()) return;
        helper.roundRunning.set(false);
        helper.currentRound.set(0);
        activity.runOnUiThread(() -> activity.zooHolder.bottomView.showAnswers(PybZooOutSubjectHelper.getInstance().getAns()));
    }
}
