/*
 * Lays out a titled text block as a RecyclerView row: a title with its own background above an
 * info text, both inset by the same side margin. Both texts start empty and are public, so whoever
 * fills the row sets them directly.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * One section of an idiom entry: a bold title line (基本释义, 例句, ...) above its text. Rows of
 * InfoListAdapter and the six info rows of CyDetailColumn.
 */
public final class ItemView extends FsConsBoxLay {

    public final BaoTextView title;
    public final BaoTextView info;

    public ItemView(Context context) {
        super(context);
        // RecyclerView.LayoutParams with full width and wrapped height let this view be used
        // directly as a list item.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        title = new BaoTextView(context);
        title.setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_title_bg);
        title.initText(18, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        info = new BaoTextView(context);
        info.initText(16, OkColor.black, "", false, Gravity.START | Gravity.TOP);

        // gap, 10 height units, opens the row above the title, separates the title from the info
        // and closes the row below it; side, 20 width units, insets both texts.
        int gap = dms.getErectOfValue(10);
        int side = dms.getWidthOfValue(20);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atEnd(0, side)
                .atBottom(-info.getId(), 0)
                .ofViewToRoot(title, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(-title.getId(), gap)
                .atEnd(0, side)
                .atBottom(0, gap)
                .ofViewToRoot(info, this);
    }
}
