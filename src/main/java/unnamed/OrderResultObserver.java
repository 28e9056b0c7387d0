/*
 * Lifecycle observer for a purchase screen that reacts to each Result it receives. Msg results
 * carry a code that can finish the activity with result 10, send the user to login, show a
 * no-equipment alert, clear the stored order, or open an order-check error dialog. Go results of
 * the back type close the activity. Ids results record the chosen plan or payment option on the
 * activity and rebuild the matching rows of the pay menu list.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiBase;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.user.UserActivity;

import java.util.ArrayList;

public final class OrderResultObserver implements Observer {
    public final UserActivity activity;
    public final BuyPanel presenter;
    /**
     * prices, discounts and offsets are indexed by plan button id minus one, so each needs an
     * entry for every button id the menu can send.
     */
    public final double[] prices;
    public final double[] discounts;
    public final int[] offsets;

    public OrderResultObserver(UserActivity activity, BuyPanel presenter, double[] prices, double[] discounts, int[] offsets) {
        this.activity = activity;
        this.presenter = presenter;
        this.prices = prices;
        this.discounts = discounts;
        this.offsets = offsets;
    }

    @Override
    public final void onChanged(Object o) {
        Result result = (Result) o;
            ApiGsonHelper.getInstance().toString(result);
        if (result instanceof Result.Msg)
        {
            int code = ((Result.Msg) result).getCode();
                if ( code == 834838392
                        ||code == ApiBase.postNoLink)
            {

            }
            else if (code == 354545455
                    ||code == 304588999
                    ||code == 459234354)
            {
                // Only the first two of these three codes set result 10, unregister and finish;
                // 459234354 changes nothing here.
                if (code != 459234354)
                {
                    activity.setResult(10);
                    activity.api.unRegister();
                    activity.finish();
                }
            }
            else if (code == 94584959)
            {
                ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper, new HealthCheckTask(activity, 25));
            }
            else if (code == 83948394
                    || code == 309438499
                    || code == 2043049034)
            {
                // Sets the guard flag only if it was false, and unregisters the api before the
                // login screen opens.
                activity.guard.compareAndSet(false, true);
                activity.api.unRegister();
                take.showLogin(activity.resultHelper, activity);
            }
            else if (code == 398499349
                    ||code == 934559842
                    ||code == 34334434)
            {

            }
            else if (code == 2923939
                    || code == 954399045)
            {
                // Clears the stored order and makes the presenter's action button clickable again.
                Api.ApiUserInfoHelper.getInstance(activity.getApplicationContext()).clearOrder();
                presenter.actionButton.setClickable(true);
            }
            else if (code == 1443656343)
            {
                AiAlert alert = new AiAlert(activity);
                // Registers a ResultDispatcher on the shared alert model, tied to this activity's
                // lifecycle, before the dialog is shown.
                AiAlert.alertModel.getAlerts().observe(activity, new ResultDispatcher(activity, alert, 12));
                alert.showAskAlert(R.string.com_velroren_bao_order_check_error_title, R.string.com_velroren_bao_order_check_error_body, 0, R.string.com_velroren_bao_check_error_ok_but);
            }

        } //返回操作
        else if (result instanceof Result.Go)
        {
            int type = ((Result.Go) result).getType();
            // Go results of any other type are ignored.
            if (type == OkText.back)
            {
                activity.api.unRegister();
                activity.finish();
            }
        } //价格-支付方式
        else if (result instanceof Result.Ids)
        {
            Bug.getInstance().e(activity.getApplicationContext(), new Object[]{"ids:"+ApiGsonHelper.getInstance().toString(result)});
            int id = ((Result.Ids) result).getId();
            String type = ((Result.Ids) result).getName();
            boolean state = ((Result.Ids) result).isCheck();
            // Plan ids start at 1: id 2 gives index 1, shows prices[1] and discounts[1], and sets
            // requestCode to 10000 + offsets[1].
            if ("but".equals(type) && id > 0) {
                int whichBut = id - 1;
                double priceActual = prices[whichBut];
                double priceSale = discounts[whichBut];
                BaoModel bao = BuyPanel.baoSource;
                presenter.showPrices(priceActual, priceSale);
                activity.requestCode = 10000 + offsets[whichBut];
            } else if ("pay".equals(type) && id > 0) {
                activity.state = id;
            }

            PayMenuAdapter toPay = presenter.menuAdapter;
            String[] payLabels = toPay.payLabels;
            String[] vipNames = toPay.vipNames;
            ArrayList<Json> menuItems = toPay.items;
            // An id of zero or less leaves the menu untouched and skips the notify call.
            if (id > 0) {
                if ("but".equals(type)) {
                    // Builds a type-2 header holding four plan entries, checking only the one
                    // whose but number equals id; vipNames must hold at least four names.
                    Json headMenuBut = BaoHelper.intJson(2, "type")
                            .addStr("title", toPay.title);
                    Json obj = new Json();
                    obj.add("vip1", new Json().addStr("name", vipNames[0]).addStr("price", "¥:29.80元").addStr("sale", "每天¥0.08元").addInt("but", 1).addInt("check", id == 1 ? 1 : 0));
                    obj.add("vip2", new Json().addStr("name", vipNames[1]).addStr("price", "¥:69.80元").addStr("sale", "已优惠¥19.60元").addInt("but", 2).addInt("check", id == 2 ? 1 : 0));
                    obj.add("vip3", new Json().addStr("name", vipNames[2]).addStr("price", "¥:119.80元").addStr("sale", "已优惠¥29.20元").addInt("but", 3).addInt("check", id == 3 ? 1 : 0));
                    obj.add("vip4", new Json().addStr("name", vipNames[3]).addStr("price", "¥:139.80元").addStr("sale", "已优惠¥59.20元").addInt("but", 4).addInt("check", id == 4 ? 1 : 0));
                    headMenuBut.add("obj", obj);
                    // Removing and reinserting at index 1 replaces the row in place, which needs
                    // at least two rows in the list.
                    menuItems.remove(1);
                    menuItems.add(1, headMenuBut);
                }//微信和支付宝
                else if ("pay".equals(type)) {
                    // The last two rows are taken as the two payment rows; both are dropped and
                    // re-added in the same order with new check flags.
                    menuItems.remove(menuItems.size() - 1);
                    menuItems.remove(menuItems.size() - 1);
                    // For id 1 or 2 exactly one row is checked: id 1 with state true checks the
                    // first row, id 1 with state false checks the second, and id 2 reverses this.
                    // Other ids check neither row.
                    menuItems.add(new Json().addInt("type", 3)
                            .addInt("id", R.mipmap.wechat_pay)
                            .addStr("title", payLabels[0])
                            .addInt("pay", 1)
                            .addBool("check", (id == 1 && state) || (id == 2 && !state)));
                    menuItems.add(new Json().addInt("type", 3)
                            .addInt("id", R.mipmap.zfb_pay)
                            .addStr("title", payLabels[1])
                            .addInt("pay", 2)
                            .addBool("check", (id == 2 && state) || (id == 1 && !state)));
                }
                // The adapter's list was changed directly, so the adapter is notified once after
                // either rebuild.
                toPay.notifyDataSetChanged();
            }
        }
    }
}
