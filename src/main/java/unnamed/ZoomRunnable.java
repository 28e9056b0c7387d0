package unnamed;

import android.content.Context;
import android.view.View;

import com.velroren.pyb.R;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.ui.game.ZoomGameActivity;

/**
 * Zoo game steps on the UI thread. Kind 1, a round starts: the teacher walks in, the play bar
 * shows and the start greeting plays. Kind 2, the round stops: the teacher walks out, the play
 * bar hides and the goodbye plays. Kind 3, an answer was chosen: the four answers hide.
 */
public final class ZoomRunnable implements Runnable {
    public final ZoomGameActivity activity;
    public final int kind;

    public ZoomRunnable(ZoomGameActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ZoomLay lay = activity.zooHolder;
        Context context = activity.getApplicationContext();
        switch (kind) {
            case 1:
                lay.topView.gifView.loadIdAndPlay(R.raw.com_velroren_bao_meng_right_side_walk);
                lay.topView.playBar.setVisibility(View.VISIBLE);
                PybPlayHelper.getInstance(context).play(R.raw.com_velroren_zoo_bao_dan_start);
                break;
            case 2:
                lay.topView.gifView.loadIdAndPlay(R.raw.com_velroren_bao_meng_left_side_walk);
                lay.topView.playBar.setVisibility(View.GONE);
                PybPlayHelper.getInstance(context).play(R.raw.com_velroren_bao_dan_bye);
                break;
            default:
                lay.bottomView.slotA.setVisibility(View.GONE);
                lay.bottomView.slotB.setVisibility(View.GONE);
                lay.bottomView.slotC.setVisibility(View.GONE);
                lay.bottomView.slotD.setVisibility(View.GONE);
                break;
        }
    }
}
