/*
 * Builds a constrained row of a single-line text field and a button, with the field stretching
 * over the space the button leaves. The button's tap goes to ClickDispatcher together with this
 * holder, whose input field is public for reading the typed text.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoEditView;

/**
 * Letter input of the study screen: type a letter (e.g. "ang") and tap the button to study it
 * (ClickDispatcher kind 17 posts it as a letter tap).
 */
public final class InputHolder extends FsConsBoxLay {

    public final BaoEditView input;
    public final BaoButton button;

    public InputHolder(Context context) {
        super(context);
        input = new BaoEditView(context);
        input.setBackgroundResource(R.drawable.com_velroren_input_edit_bg);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Caps the entry at four characters, which still fits the longest finals such as "iang" or
        // "uang".
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setHint(R.string.com_velroren_pyb_py_study_py_list_title);

        button = new BaoButton(context);
        button.setBackgroundResource(R.drawable.com_velroren_pyb_click_but);
        button.initBut(18, OkColor.black, R.string.com_velroren_pyb_query_py_but_title, Gravity.CENTER, false);
        button.setOnClickListener(new ClickDispatcher(this, 17));

        // One side margin of 20 width units is shared: the button keeps it from the end edge, and
        // the field keeps it from the start edge and from the button.
        int side = dms.getWidthOfValue(20);
        new Lay(-2, -2)
                .atEnd(0, side)
                .atTop(0, 0)
                .atBottom(0, 0)
                .ofViewToRoot(button, this);
        // Width 0 lets the field stretch between the start edge and the button, so the button is
        // placed first and its id is then used as the field's end link.
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, 0)
                .atEnd(-button.getId(), side)
                .atBottom(0, 0)
                .ofViewToRoot(input, this);
    }
}
