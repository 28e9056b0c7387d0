/*
 * Builds the explanation popup's content: the close icon in the top end corner, the title across
 * the page under it, and the list in a 960×1200 design-unit box under the title, with the same gap
 * above and below. The title starts empty, and titleFormat is loaded but not applied here.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Explanation page of one character (ToolPop.showDictInfoAlert): close icon, title “X”的释义 and
 * the explanation list (items {z, jj, xj}).
 */
public final class DictInfoPage extends FsConsBoxLay {

    public final BaoImageView closeView;
    public final String titleFormat;
    public final BaoTextView titleView;
    public final ZiExampleAdapter listAdapter;

    public DictInfoPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_dict_info_bg);

        closeView = new BaoImageView(context);
        closeView.setImageResource(R.mipmap.alert_close_but);

        titleFormat = getResources().getString(R.string.com_velroren_pyb_dict_sy_format);
        titleView = new BaoTextView(context);
        titleView.initText(24, OkColor.black, "", true, Gravity.CENTER);

        BaoRecyclerView list = new BaoRecyclerView(context);
        listAdapter = new ZiExampleAdapter();

        int isz = dms.getWidthOfValue(64);
        int gap = dms.getErectOfValue(20);
        int width = dms.getWidthOfValue(960);
        new Lay(isz)
                .atEnd(0, dms.getWidthOfValue(20))
                .atTop(0, gap)
                .ofViewToRoot(closeView, this);
        // A width of 0 with both start and end pinned to the page stretches the title across it;
        // -2 lets its height wrap the text.
        new Lay(0, -2)
                .atStart(0, 0)
                .atTop(-closeView.getId(), 0)
                .atEnd(0, 0)
                .ofViewToRoot(titleView, this);
        new Lay(width, dms.getErectOfValue(1200))
                .atStart(0, 0)
                .atTop(-titleView.getId(), gap)
                .atEnd(0, 0)
                .atBottom(0, gap)
                .ofViewToRoot(list, this);

        // A span count of 1 turns the grid into a plain single-column vertical list.
        list.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        list.setItemSpaces(30);
        list.setAdapter(listAdapter);
    }
}
