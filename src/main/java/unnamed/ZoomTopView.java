package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.ui.game.ZooPop;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The zoo game's upper half: the teacher (gifView), who walks in when a round starts (enterAnim)
 * and out when it stops (exitAnim), and the play bar, shown while a round runs; tapping it plays
 * the question again. answer is the pinyin asked in the current question.
 */
public final class ZoomTopView extends FsConsBoxLay {

    public final BaoGifView gifView;
    public final BaoTextView playBar;
    public final AnimatorSet enterAnim;
    public final AnimatorSet exitAnim;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public String answer;

    public ZoomTopView(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_zoo_header_bg);

        gifView = new BaoGifView(context);
        gifView.loadIdAndPlay(R.raw.com_velroren_bao_meng_stand);
        playBar = new BaoTextView(context);
        playBar.initText(18, OkColor.black, R.string.com_velroren_pyb_zoo_play_again, true, Gravity.CENTER);
        playBar.setVisibility(View.GONE);
        playBar.setOnClickListener(view -> BaoCodeHelper.sendCode(ZooPop.ZOO_PLAY_ASK, ZoomLay.model.getBao()));

        int size = dms.getErectOfValue(340);
        new Lay(size, size).atStart(0, dms.getLeft()).atBottom(0, 0).ofViewToRoot(gifView, this);
        new Lay(-2, -2).atEnd(0, dms.getRight()).atTop(0, 0).atBottom(0, 0).ofViewToRoot(playBar, this);

        int walk = dms.getWidthOfValue(600);
        ObjectAnimator walkIn = new PybAnm().atTranslationX(-walk, 0f).initHolderArray().toAnimator(gifView, 3000);
        ObjectAnimator walkOut = new PybAnm().atTranslationX(0f, -walk).initHolderArray().toAnimator(gifView, 1000);
        enterAnim = new AnimatorSet();
        enterAnim.play(walkIn);
        exitAnim = new AnimatorSet();
        exitAnim.play(walkOut);
    }
}
