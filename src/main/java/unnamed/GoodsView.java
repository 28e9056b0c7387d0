/*
 * A list row whose bold, centered name text sits above a fixed info line; the row's height comes
 * from these two texts and their gaps.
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
 * Checkout row type 1: the goods name. Kind 1 is the purchase screen's large heading.
 */
public final class GoodsView extends FsConsBoxLay {

    public final BaoTextView text;

    public GoodsView(Context context, int kind) {
        super(context);
        // Row params from RecyclerView make the row span the list's width and wrap its content's
        // height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text = new BaoTextView(context);
        // Only kind 1 gets size 26; every other kind gets 20.
        text.initText(kind == 1 ? 26 : 20, OkColor.black, "", true, Gravity.CENTER);
        BaoTextView info = new BaoTextView(context);
        info.initText(14, OkColor.black, R.string.com_velroren_pyb_post_vip_info, false, Gravity.CENTER);
        int gap = dms.getErectOfValue(20);
        new Lay(0, -2).atStart(0, 0).atTop(0, gap).atEnd(0, 0).ofViewToRoot(text, this);
        // The info line sits half a gap under the name (integer division, so an odd gap rounds
        // down), and its bottom margin closes the chain that sets the row's height.
        new Lay(0, -2).atStart(0, 0).atTop(-text.getId(), gap / 2).atEnd(0, 0).atBottom(0, gap).ofViewToRoot(info, this);
    }
}
