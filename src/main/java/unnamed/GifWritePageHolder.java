package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.FsPlayHelper;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.ui.py.PybPyHelper;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

/**
 * "写一写" part of the study screen: a label, a speaker gif and how the letter is written in the
 * four-line grid. A tap anywhere on it plays soundId through soundPool (ClickDispatcher kind 19);
 * the player's state starts and stops the gif (ResultRouter kind 10).
 */
public final class GifWritePageHolder extends FsConsBoxLay {

    public final BaoTextView titleView;
    public final BaoGifView gifView;
    public final BaoTextView textView;
    public final FsPlayHelper soundPool;
    public int soundId;

    public GifWritePageHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_study_letter_write_bg);
        soundPool = new FsPlayHelper(context);

        titleView = new BaoTextView(context);
        titleView.setBackgroundResource(R.drawable.com_velroren_pyb_study_letter_write_label_bg);
        titleView.initText(18, OkColor.white, R.string.com_velroren_pyb_study_py_write_title, true, Gravity.CENTER);
        gifView = new BaoGifView(context);
        gifView.loadIdAndStop(R.raw.com_velroren_audio);
        textView = new BaoTextView(context);
        textView.initText(16, OkColor.black, "", false, Gravity.START | Gravity.TOP);
        setOnClickListener(new ClickDispatcher(this, 19));

        int side = dms.getWidthOfValue(20);
        int gap = dms.getErectOfValue(10);
        new Lay(-2, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .ofViewToRoot(titleView, this);
        new Lay(dms.getWidthOfValue(64))
                .atEnd(0, side)
                .atTop(0, gap)
                .ofViewToRoot(gifView, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(-gifView.getId(), gap)
                .atEnd(0, side)
                .atBottom(0, gap)
                .ofViewToRoot(textView, this);
    }

    /**
     * Shows how letter is written; a letter without a stroke hint shows the letter itself.
     */
    public final void showLetter(String letter) {
        soundId = OkPlayZm.getInstance().takePyId(letter);
        textView.setText(PybPyHelper.getInstance().takeXgs(letter, letter));
    }
}
