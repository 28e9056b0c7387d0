/*
 * A padded box holding one text line that lists letters: record adds a letter to the set and
 * rewrites the text with every letter joined by two spaces, so the line always matches the set.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.api.Lay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

import java.util.LinkedHashSet;

/**
 * The letters studied on this visit of the study screen, in the order first studied.
 */
public final class StudyRecordHolder extends FsConsBoxLay {

    /**
     * Insertion-ordered and duplicate-free: recording a, o, a shows "a  o".
     */
    public final LinkedHashSet<String> letters = new LinkedHashSet<>();
    public final BaoTextView textView;

    public StudyRecordHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_study_letter_list_bg);
        textView = new BaoTextView(context);
        textView.initText(16, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        // The same inset is used on start and end; top and bottom use the height scale instead.
        int side = dms.getWidthOfValue(20);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, dms.getErectOfValue(10))
                .atEnd(0, side)
                .atBottom(0, dms.getErectOfValue(10))
                .ofViewToRoot(textView, this);
    }

    /**
     * Adds letter (once) and shows the list, e.g. "a  o  e".
     */
    public static void record(StudyRecordHolder holder, String letter) {
        // A null or empty letter changes nothing, including the text.
        if (letter == null || letter.isEmpty()) return;
        holder.letters.add(letter);
        holder.textView.setText(String.join("  ", holder.letters));
    }
}
