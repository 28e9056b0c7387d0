/*
 * Shows one pinyin letter beside two lines about it, on its own background drawable. The
 * constructor only lays out three empty texts. show fills them from the letter, asking PybPyHelper
 * for the letter's kind name and for a character that reads the same, which is passed as the
 * format argument of a string resource.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.ui.py.PybPyHelper;
import com.velroren.pyb.view.BaoTextView;

/**
 * The letter being studied: the letter in large type, what kind of letter it is (声母, 单韵母, ...)
 * and a character that reads the same. LetterSound.play changes it.
 */
public final class LetterHolder extends FsConsBoxLay {

    public final BaoTextView letterView;
    public final BaoTextView nameView;
    public final BaoTextView hanziView;

    public LetterHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_study_letter_yin_jie_bg);

        letterView = new BaoTextView(context);
        letterView.initText(72, OkColor.black, "", true, Gravity.CENTER);
        nameView = new BaoTextView(context);
        nameView.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        hanziView = new BaoTextView(context);
        hanziView.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);

        int side = dms.getWidthOfValue(30);
        int gap = dms.getErectOfValue(10);
        // The big letter takes a fixed 260 width units at the start and the card's full height, so
        // the two lines beside it begin at the same place whatever the letter.
        new Lay(dms.getWidthOfValue(260), -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atBottom(0, gap)
                .ofViewToRoot(letterView, this);
        // nameView and hanziView are chained top to bottom to the right of the letter; width 0
        // lets each fill the space up to the end margin.
        new Lay(0, -2)
                .atStart(-letterView.getId(), side)
                .atTop(0, gap)
                .atEnd(0, side)
                .atBottom(-hanziView.getId(), 0)
                .ofViewToRoot(nameView, this);
        new Lay(0, -2)
                .atStart(-letterView.getId(), side)
                .atTop(-nameView.getId(), gap)
                .atEnd(0, side)
                .atBottom(0, gap)
                .ofViewToRoot(hanziView, this);
    }

    /**
     * Shows letter with its kind and, when one is known, the character that reads the same.
     */
    public final void show(String letter) {
        letterView.setText(letter);
        nameView.setText(PybPyHelper.getInstance().takePyName(letter, getResources()));
        String hanzi = PybPyHelper.getInstance().takeYinToHz(letter);
        // An empty lookup leaves the line blank instead of formatting the resource with an empty
        // character.
        hanziView.setText(hanzi.isEmpty() ? "" : String.format(getResources().getString(R.string.study_zm_to_hz1), hanzi));
    }
}
