/*
 * Builds the dictionary query box once, in the constructor: the input field across the top, then
 * the clear and query buttons side by side beneath it. The views are public final fields so other
 * code reaches them directly, and anchorView is the very same object as editView, not a second
 * field.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoEditView;

/**
 * Query box of the character dictionary: the input field (Chinese characters only) with a query
 * button and a clear button below it. DictQueryView wires the buttons; the query itself runs in
 * DispatchTask kind 7, which reads editView and hides the keyboard from anchorView.
 */
public final class QueryBoxView extends FsConsBoxLay {

    public final BaoEditView editView;
    public final BaoButton queryButton;
    public final BaoButton clearButton;
    public final BaoEditView anchorView;

    public QueryBoxView(Context context) {
        super(context);

        editView = new BaoEditView(context);
        editView.setBackgroundResource(R.drawable.com_velroren_input_edit_bg);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        editView.lineAndHintAndCountAndChina(R.string.com_velroren_pyb_dict_hint, 20);
        editView.setHintTextColor(-7829368);
        // Same object as editView, so any code path that uses anchorView acts on the input field
        // itself.
        anchorView = editView;

        queryButton = new BaoButton(context);
        queryButton.setBackgroundResource(R.drawable.com_velroren_pyb_dict_click_but);
        queryButton.initBut(18, OkColor.black, R.string.com_velroren_pyb_query_py_but_title, Gravity.CENTER, false);

        clearButton = new BaoButton(context);
        clearButton.setBackgroundResource(R.drawable.com_velroren_pyb_dict_click_but);
        clearButton.initBut(18, OkColor.black, R.string.com_velroren_pyb_ks_clear_but_title, Gravity.CENTER, false);

        // side is the start and end inset used by all three views and gap the space above each
        // row, both taken from dms.
        int side = dms.getWidthOfValue(30);
        int gap = dms.getErectOfValue(20);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atEnd(0, side)
                .ofViewToRoot(editView, this);
        // clearButton's end links to queryButton and queryButton's start links back to
        // clearButton, so the pair is bound on both sides; the spread chain call is made on
        // clearButton, the first of the pair.
        new Lay(-2, -2)
                .atStart(0, side)
                .atTop(-editView.getId(), gap)
                .atEnd(-queryButton.getId(), side)
                .atHorizontalChainOfSpread()
                .ofViewToRoot(clearButton, this);
        new Lay(-2, -2)
                .atStart(-clearButton.getId(), side)
                .atTop(-editView.getId(), gap)
                .atEnd(0, side)
                .ofViewToRoot(queryButton, this);
    }
}
