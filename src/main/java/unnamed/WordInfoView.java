/*
 * Builds a card of three stacked texts over a raw-resource background: a large bold centred word,
 * a smaller centred line below it, and a body aligned to the top left that takes the remaining
 * height. All three start empty and are filled by whoever holds the public fields.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * The idiom game's word card: the last idiom found, its pinyin and its meaning.
 */
public final class WordInfoView extends FsConsBoxLay {

    public final BaoTextView wordText;
    public final BaoTextView spellText;
    public final BaoTextView contentText;

    public WordInfoView(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_pyb_game_cy_box);

        wordText = new BaoTextView(context);
        wordText.initText(24, OkColor.black, "", true, Gravity.CENTER);
        spellText = new BaoTextView(context);
        spellText.initText(16, OkColor.black, "", false, Gravity.CENTER);
        contentText = new BaoTextView(context);
        contentText.initText(14, OkColor.black, "", false, Gravity.START | Gravity.TOP);

        // One width-scaled margin on both sides keeps all three texts aligned to the same left and
        // right edges.
        int margin = dms.getWidthOfValue(30);
        new Lay(0, -2).atStart(0, margin).atTop(0, dms.getErectOfValue(20)).atEnd(0, margin).ofViewToRoot(wordText, this);
        new Lay(0, -2).atStart(0, margin).atTop(-wordText.getId(), dms.getErectOfValue(5)).atEnd(0, margin).ofViewToRoot(spellText, this);
        // Height 0 with both top and bottom constrained stretches the body from below spellText to
        // 20 scaled units above the card's bottom, so its height follows the card's rather than
        // its text.
        new Lay(0, 0).atStart(0, margin).atTop(-spellText.getId(), dms.getErectOfValue(10)).atEnd(0, margin)
                .atBottom(0, dms.getErectOfValue(20)).ofViewToRoot(contentText, this);
    }
}
