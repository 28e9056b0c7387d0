/*
 * Builds one payment row of icon, name and check box; the constructor leaves the icon, the label
 * text and payType unset. A tap on the box goes to ClickDispatcher with the whole row, so the
 * dispatcher can read payType from it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoCheckView;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Checkout row type 3: a payment way (payType 1 WeChat Pay, 2 Alipay) with its icon, name and
 * check box; a tap on the box tells the purchase screen (ClickDispatcher kind 24).
 */
public final class PayOptionView extends FsConsBoxLay {

    public final BaoImageView icon;
    public final BaoTextView label;
    public final BaoCheckView check;
    /**
     * Stays 0 until it is set from outside; only 1 and 2 name payment ways.
     */
    public int payType;

    public PayOptionView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        icon = new BaoImageView(context);
        label = new BaoTextView(context);
        label.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        check = new BaoCheckView(context);
        check.initBox(14, OkColor.black, "", false, Gravity.CENTER);
        int gap = dms.getWidthOfValue(30);
        int side = dms.getWidthOfValue(80);
        // gap is 30 width units: the icon, an 80-unit square, keeps gap from the start and half of
        // it, 15 units, above and below.
        new Lay(side, side).atStart(0, gap).atTop(0, gap / 2).atBottom(0, gap / 2).ofViewToRoot(icon, this);
        // Width 0 lets the name fill the space between the icon and the box, keeping gap from
        // each.
        new Lay(0, -2).atStart(-icon.getId(), gap).atTop(0, 0).atEnd(-check.getId(), gap).atBottom(0, 0).ofViewToRoot(label, this);
        new Lay(-2).atTop(0, 0).atEnd(0, gap).atBottom(0, 0).ofViewToRoot(check, this);
        check.setOnClickListener(new ClickDispatcher(this, 24));
    }
}
