/*
 * The constructor builds the screen in one pass. It replaces the static model, wires the header to
 * ClickDispatcher kind 23, fills the adapter from string resources, and binds the agreement text
 * into the check box through apiHost. The layout is chained from the bottom up: the button sits
 * above the navigation bar, the check box above the button, the price line above the check box,
 * and the list is stretched between the header and the price line. The constructor ends by filling
 * the price line with the starting plan; showPrices is the only method here that changes it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.BodyToHtmlSpan;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoCheckView;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The purchase screen (UserActivity): header, the checkout list (goods, plans, VIP features,
 * payment ways), the price line, the agreement box and the pay button. Its results go to
 * baoSource (back through ClickDispatcher kind 23, plan and payment choices); the agreement's link
 * posts to apiHost.
 */
public final class BuyPanel extends FsConsBoxLay {

    /**
     * Reassigned on every construction; UserActivity adds it to its main model.
     */
    public static BaoModel baoSource;

    public final BaoHeaderView checkGroup;
    public final PayMenuAdapter menuAdapter;
    public final BaoTextView priceText;
    public final BodyToHtmlSpan apiHost;
    public final BaoCheckView checkView;
    public final BaoButton actionButton;

    public BuyPanel(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_main);
        // Overwritten on every construction, so only the latest screen's model is reachable
        // through BuyPanel.baoSource.
        baoSource = new BaoModel();

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0).addInt("title", R.string.com_velroren_pyb_post_vip_name).addInt("color", OkColor.black));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 23));

        // The arguments are passed in the order the adapter takes them: goods name, plan title,
        // plan names, feature title, feature words, feature infos, then payment labels.
        menuAdapter = new PayMenuAdapter(getResources().getString(R.string.com_velroren_pyb_post_vip_name),
                getResources().getString(R.string.com_velroren_pyb_post_vip_type_title),
                getResources().getStringArray(R.array.user_pay_names),
                getResources().getString(R.string.com_velroren_pyb_post_vip_fun_title),
                getResources().getStringArray(R.array.vip_fun_words),
                getResources().getStringArray(R.array.vip_fun_infos),
                getResources().getStringArray(R.array.pay_money_label));
        BaoRecyclerView list = new BaoRecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        list.setItemSpaces(20);
        list.setAdapter(menuAdapter);

        priceText = new BaoTextView(context);
        priceText.initText(18, OkColor.red, "", true, Gravity.CENTER);
        apiHost = new BodyToHtmlSpan();
        checkView = new BaoCheckView(context);
        // The box starts with empty text; the agreement text is put into it on the next lines, so
        // checkView must exist first.
        checkView.initBox(14, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        // apiHost writes the agreement string into checkView as its text.
        apiHost.appStringBuilder(getResources().getString(R.string.com_velroren_pyb_post_order_check_user), checkView);
        actionButton = new BaoButton(context);
        actionButton.setBackgroundResource(R.drawable.com_velroren_pyb_blue_click_but);
        actionButton.initBut(22, OkColor.black, R.string.com_velroren_pyb_post_order_but, Gravity.CENTER, true);

        // side is the horizontal margin used by every view below the header, and gap is the
        // vertical spacing between them.
        int side = dms.getWidthOfValue(30);
        int gap = dms.getErectOfValue(20);
        new Lay(0, -2).atStart(0, dms.getLeft()).atTop(0, dms.getBarHeight()).atEnd(0, dms.getRight()).ofViewToRoot(checkGroup, this);
        // Both sizes are 0, so the list takes all the height left between the header and the price
        // line rather than its own content height.
        new Lay(0, 0).atStart(0, side).atTop(-checkGroup.getId(), gap).atEnd(0, side).atBottom(-priceText.getId(), gap).ofViewToRoot(list, this);
        new Lay(0, -2).atStart(0, side).atEnd(0, side).atBottom(-checkView.getId(), gap).ofViewToRoot(priceText, this);
        new Lay(0, -2).atStart(0, side).atEnd(0, side).atBottom(-actionButton.getId(), gap).ofViewToRoot(checkView, this);
        // The bottom anchor of the chain: the button keeps one gap above the navigation bar, and
        // every view above it stacks on it by id.
        new Lay(0, -2).atStart(0, side).atEnd(0, side).atBottom(0, dms.getNavHeight() + gap).ofViewToRoot(actionButton, this);

        // plan 2 starts chosen (PayMenuAdapter), as UserActivity's goods id does
        showPrices(69.8, 19.6);
    }

    /**
     * The price line of the chosen plan: what is paid and what is saved.
     */
    public final void showPrices(double price, double saved) {
        // The two doubles fill the resource's format pattern in order, paid then saved; the
        // constructor's call gives 69.8 and 19.6.
        priceText.setText(String.format(getResources().getString(R.string.com_velroren_pyb_post_price_format), price, saved));
    }
}
