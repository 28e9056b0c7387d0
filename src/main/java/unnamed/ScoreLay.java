/*
 * Builds the score row once: for each of the three marks, an icon and then its count text, laid
 * out from the start in one loop. Each count starts at "0" and is changed later through the public
 * fields.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The drill's score: right, wrong and timed-out answers, each a mark and its count.
 */
public final class ScoreLay extends FsConsBoxLay {

    public final BaoTextView okText;
    public final BaoTextView errText;
    public final BaoTextView timeoutText;

    public ScoreLay(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_ks_times_bg);
        okText = count(context);
        errText = count(context);
        timeoutText = count(context);
        int[] marks = {R.mipmap.correct, R.mipmap.error, R.mipmap.clock};
        BaoTextView[] counts = {okText, errText, timeoutText};
        int side = dms.getWidthOfValue(56);
        // start holds the id of the previous count text; 0 means there is none yet.
        int start = 0;
        for (int i = 0; i < marks.length; i++) {
            BaoImageView mark = new BaoImageView(context);
            mark.setImageResource(marks[i]);
            // On the first pass start is 0, so the correct mark links to the parent with a 20
            // inset. Later passes link after the previous count: the error mark sits 40 after
            // okText and the clock mark 40 after errText. Top and bottom links centre each view in
            // the row's height.
            new Lay(side, side).atStart(start == 0 ? 0 : -start, dms.getWidthOfValue(i == 0 ? 20 : 40)).atTop(0, 0).atBottom(0, 0)
                    .ofViewToRoot(mark, this);
            new Lay(-2, -2).atStart(-mark.getId(), dms.getWidthOfValue(10)).atTop(0, 0).atBottom(0, 0).ofViewToRoot(counts[i], this);
            start = counts[i].getId();
        }
    }

    public static BaoTextView count(Context context) {
        BaoTextView text = new BaoTextView(context);
        text.initText(20, OkColor.black, "0", true, Gravity.CENTER);
        return text;
    }
}
