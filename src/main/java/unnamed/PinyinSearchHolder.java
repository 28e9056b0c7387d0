/*
 * Lays out a constraint box with the text field filling the width that the query button leaves
 * free. The button is pinned to the end and aligned to the field's top and bottom. anchorView is
 * the same field under a second name, which the dispatch task uses to hide the keyboard.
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
 * Search box of the pinyin search: Chinese characters in, a query button that runs the search
 * (DispatchTask kind 16, which posts the text and hides the keyboard from anchorView).
 */
public final class PinyinSearchHolder extends FsConsBoxLay {

    public final BaoEditView editView;
    public final BaoEditView anchorView;
    public final BaoButton queryButton;

    public PinyinSearchHolder(Context context) {
        super(context);
        editView = new BaoEditView(context);
        editView.setBackgroundResource(R.drawable.com_velroren_input_edit_bg);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        editView.lineAndHintAndCountAndChina(R.string.com_velroren_pyb_py_search_hint, 20);
        editView.setHintTextColor(-7829368);
        // A second reference to editView, not a second field.
        anchorView = editView;

        queryButton = new BaoButton(context);
        queryButton.setBackgroundResource(R.drawable.com_velroren_pyb_blue_click_but);
        queryButton.initBut(18, OkColor.black, R.string.com_velroren_pyb_query_py_but_title, Gravity.CENTER, false);
        // run() is called directly, so the task runs inside the click on the UI thread.
        queryButton.setOnClickListener(v -> new DispatchTask(this, v.getContext(), 16).run());

        int side = dms.getWidthOfValue(30);
        int gap = dms.getErectOfValue(20);
        // The field's end is tied to the button, so the field takes the leftover width. The
        // button's top and bottom follow the field, and the field's gaps above and below set the
        // box height.
        new Lay(-2, -2)
                .atEnd(0, side)
                .atTop(editView.getId(), 0)
                .atBottom(editView.getId(), 0)
                .ofViewToRoot(queryButton, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atEnd(-queryButton.getId(), side)
                .atBottom(0, gap)
                .ofViewToRoot(editView, this);
    }
}
