package unnamed;

import com.velroren.pyb.R;
import com.velroren.pyb.ui.game.ZooPop;

/**
 * Ends of the zoo game's teacher walks. Kind 0, walked in: the teacher explains and the first
 * question is asked (ZOO_NEXT). Kind 1, walked out: the teacher stands.
 */
public final class AnimEnd implements Runnable {
    public final ZoomTopView topView;
    public final int kind;

    public AnimEnd(ZoomTopView topView, int kind) {
        this.topView = topView;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            topView.gifView.loadIdAndPlay(R.raw.com_velroren_bao_meng_explain);
            BaoHelper.postGo(ZooPop.ZOO_NEXT, ZoomLay.model.getBao());
        } else {
            topView.gifView.loadIdAndPlay(R.raw.com_velroren_bao_meng_stand);
        }
    }
}
