package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Head of an idiom entry: the idiom in large type with its pinyin below and a speaker (a gif view)
 * at the end. The owner fills the texts, loads the speaker gif and sets its click listener; the
 * animator (a press bounce on the speaker) is started by that listener.
 */
public final class IdiomInfoView extends FsConsBoxLay {

    public final BaoTextView nameView;
    public final BaoTextView pinyinView;
    public final BaoGifView audioView;
    public final ObjectAnimator animator;

    public IdiomInfoView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_title_bg);

        nameView = new BaoTextView(context);
        nameView.initText(30, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        pinyinView = new BaoTextView(context);
        pinyinView.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        audioView = new BaoGifView(context);

        int side = dms.getWidthOfValue(20);
        int gap = dms.getErectOfValue(10);
        int audioSize = dms.getWidthOfValue(72);
        new Lay(audioSize)
                .atEnd(0, side)
                .atTop(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(audioView, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atEnd(-audioView.getId(), side)
                .atBottom(-pinyinView.getId(), 0)
                .ofViewToRoot(nameView, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(-nameView.getId(), gap)
                .atEnd(-audioView.getId(), side)
                .atBottom(0, gap)
                .ofViewToRoot(pinyinView, this);

        animator = new PybAnm()
                .atScaleXY(0.8f, 1f)
                .initHolderArray().toAnimator(audioView, 300);
    }
}
