/*
 * Builds the idiom search layout: an edit box along the bottom and a SearchTabView beside it at
 * the end. The edit box handles editor actions through EditorActionListener of kind 1. The result
 * view's animator runs a DispatchTask of kind 11, with this layout and the context, through an
 * FsAnimatorCall5 listener. All placement is fixed in the constructor, and both views are public
 * fields.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.view.BaoEditView;

/**
 * 成语查询布局
 */
public final class IdiomSearchLay extends FsConsBoxLay {

    public final BaoEditView searchEdit;
    public final SearchTabView resultView;

    public IdiomSearchLay(Context context) {
        super(context);

        searchEdit = new BaoEditView(context);

        searchEdit.setBackgroundResource(R.drawable.com_velroren_input_edit_bg);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        searchEdit.lineAndHintAndCountAndChina(R.string.com_velroren_pyb_idiom_search_hint, 100);
        searchEdit.setHintTextColor(-7829368);
        // Kind 1 selects the behavior EditorActionListener runs for this layout.
        searchEdit.setOnEditorActionListener(new EditorActionListener(this, 1));

        resultView = new SearchTabView(context);
        // The listener is added to resultView's animator, so the DispatchTask runs from that
        // animation's callbacks as FsAnimatorCall5 routes them.
        FsAnimatorCall5 searchTab = new FsAnimatorCall5(null, new DispatchTask(this, context, 11));
        resultView.animator.addListener(searchTab);


        // The edit box is bound between the parent start and the result view, with
        // dms.getWidthOfValue(30) margins, and sits dms.getErectOfValue(30) above the parent
        // bottom.
        new Lay(0, -2)
                .atStart(0, dms.getWidthOfValue(30))
                .atEnd(-resultView.getId(), dms.getWidthOfValue(30))
                .atBottom(0, dms.getErectOfValue(30))
                .ofViewToRoot(searchEdit, this);

        // The result view shares the edit box's top and bottom and keeps a dms.getWidthOfValue(30)
        // margin from the parent end.
        new Lay(dms.getWidthOfValue(128))
                .atStart(-searchEdit.getId(), 0)
                .atTop(searchEdit.getId(), 0)
                .atBottom(searchEdit.getId(), 0)
                .atEnd(0, dms.getWidthOfValue(30))
                .ofViewToRoot(resultView, this);
    }


}
