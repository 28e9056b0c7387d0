/*
 * Lays out four square answer slots, each on its own raw image, in a two-by-two grid, all hidden
 * at first. showAnswers is the only method here that shows them, and it writes each slot's value
 * and label together, so the two stay equal.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;

/**
 * The zoo game's lower half: four answer slots in two rows, hidden until a question has been
 * played.
 */
public final class ZoomBottomView extends FsConsBoxLay {

    public final AnswerSlot slotA, slotB, slotC, slotD;

    public ZoomBottomView(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_zoo_bg);

        slotA = new AnswerSlot(context, R.raw.com_velroren_zoo_hou_zi);
        slotB = new AnswerSlot(context, R.raw.com_velroren_zoo_xong_mao);
        slotC = new AnswerSlot(context, R.raw.com_velroren_zoo_lao_hu);
        slotD = new AnswerSlot(context, R.raw.com_velroren_zoo_xiao_lu);

        // The slot side is scaled by width; the gap, scaled by height, sits above each row.
        int size = dms.getWidthOfValue(400);
        int gap = dms.getErectOfValue(60);
        // Each row is a spread horizontal chain: slotA's end links to slotB's start and slotB's
        // start back to slotA's end, so the free width is shared out around the two slots.
        new Lay(size, size).atStart(0, 0).atTop(0, gap).atEnd(-slotB.getId(), 0).atHorizontalChainOfSpread().ofViewToRoot(slotA, this);
        new Lay(size, size).atStart(-slotA.getId(), 0).atTop(slotA.getId(), 0).atEnd(0, 0).ofViewToRoot(slotB, this);
        // The second row sits one gap below slotA, and slotB and slotD copy the top of their row's
        // first slot.
        new Lay(size, size).atStart(0, 0).atTop(-slotA.getId(), gap).atEnd(-slotD.getId(), 0).atHorizontalChainOfSpread().ofViewToRoot(slotC, this);
        new Lay(size, size).atStart(-slotC.getId(), 0).atTop(slotC.getId(), 0).atEnd(0, 0).ofViewToRoot(slotD, this);

        for (AnswerSlot slot : new AnswerSlot[]{slotA, slotB, slotC, slotD}) slot.setVisibility(View.GONE);
    }

    /**
     * Puts the question's four choices on the slots and shows them.
     */
    public void showAnswers(String[] ans) {
        AnswerSlot[] slots = {slotA, slotB, slotC, slotD};
        for (int i = 0; i < slots.length; i++) {
            // A null array, or one shorter than four, leaves the missing slots with "": for
            // {"a","b","c"} three slots show and slotD hides. Entries past the fourth are ignored.
            String value = ans != null && i < ans.length ? ans[i] : "";
            slots[i].value = value;
            slots[i].label.setText(value);
            // An empty choice hides its slot, so a slot filled by an earlier question does not
            // stay on screen.
            slots[i].setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
