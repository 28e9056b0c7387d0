/*
 * Lays out the game's selection row: a clock text pinned to the end and four character slots
 * chained from the start. add fills the slots left to right, getWord joins what was added, and
 * clear resets both the list and the slot texts. The size of chars is always the index of the next
 * free slot, so chars and slots must only change together through these methods.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * The idiom game's selection row: four slots that take the tapped characters in order, and the
 * seconds left on the level clock at the end.
 */
public final class SelectCounter extends FsConsBoxLay {

    public final BaoTextView[] slots = new BaoTextView[4];
    public final BaoTextView timeText;
    /**
     * Holds at most four entries, and chars.get(i) is what slots[i] shows.
     */
    public final ArrayList<String> chars = new ArrayList<>();

    public SelectCounter(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_pyb_game_top_box);

        timeText = new BaoTextView(context);
        timeText.initText(20, OkColor.red, "", true, Gravity.CENTER);
        new Lay(dms.getWidthOfValue(160), 0).atTop(0, 0).atBottom(0, 0).atEnd(0, dms.getWidthOfValue(20)).ofViewToRoot(timeText, this);

        int side = dms.getWidthOfValue(150);
        // The id of the slot just placed, 0 before the first. The first slot is anchored to the
        // parent with a 30 margin; each later one uses the previous slot's id negated, the form
        // these files use to place a view after another, with a 15 margin.
        int previous = 0;
        for (int i = 0; i < slots.length; i++) {
            BaoTextView slot = new BaoTextView(context);
            slot.initText(28, OkColor.black, "", true, Gravity.CENTER);
            slot.initBackground(R.raw.com_velroren_pyb_game_box);
            new Lay(side, side).atStart(previous == 0 ? 0 : -previous, dms.getWidthOfValue(i == 0 ? 30 : 15))
                    .atTop(0, 0).atBottom(0, 0).ofViewToRoot(slot, this);
            previous = slot.getId();
            slots[i] = slot;
        }
    }

    /**
     * Shows the seconds left; a negative count shows 0.
     */
    public static void setTime(SelectCounter counter, int seconds) {
        // A count of -3 shows 0.
        counter.timeText.setText(counter.getResources().getString(R.string.com_velroren_pyb_game_time_label, Math.max(0, seconds)));
    }

    public void add(String c) {
        // Once four characters are in, further calls are dropped without any change.
        if (isFull()) return;
        // The current size is the index of the free slot, so the text is set before the character
        // is added.
        slots[chars.size()].setText(c);
        chars.add(c);
    }

    public boolean isFull() {
        return chars.size() == slots.length;
    }

    public String getWord() {
        StringBuilder builder = new StringBuilder();
        for (String c : chars) builder.append(c);
        return builder.toString();
    }

    public void clear() {
        chars.clear();
        for (BaoTextView slot : slots) slot.setText("");
    }
}
