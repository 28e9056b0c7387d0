/*
 * Builds and shows the app's modal alerts on top of the inherited shadow-alert machinery. Each
 * public show method builds a content view and usually wraps it in an AlertView with an icon, a
 * title and button titles. It then wires button or key handlers and passes the result to
 * showShadowAlert. Most button handlers dismiss first and then report the tapped index to the
 * caller's callback; a few first require a ticked checkbox before index 1 is accepted. The
 * focus-close flag and the alert state callback set by one show method stay in force for later
 * alerts that do not set them again. So the double-back-press handler installed by the constructor
 * lasts only until a method replaces or clears it, and the nested view classes below are the
 * content layouts these methods build.
 */
package com.velroren.pyb.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldCheckBox;
import com.zensavan.fiveshadowsdk.absview.ShadowOldRadioView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;
import com.zensavan.fiveshadowsdk.absview.ShadowRadioGroupView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.alert.ShadowAlertCallback;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.zensavan.fsk.met.AnimatorBuilder;
import com.velroren.pyb.gson.PolicyLinks;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.view.AllCheckView;
import com.velroren.pyb.view.AllImageView;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.BaoMengTeacherView;
import com.zensavan.fsk.api.Lay;
import com.velroren.pyb.view.MyTextView;
import com.velroren.pyb.view.RotView;


import com.velroren.pyb.call.AlertCallback;
import com.velroren.pyb.call.OrderCallback;
import com.velroren.pyb.call.ShapeCallback;
import com.velroren.pyb.call.ShapeClickCallback;
import com.velroren.pyb.call.ThemeColors;
import com.velroren.pyb.call.UpdateCallback;

/**
 * One instance is tied to one Activity and drives the alert currently on screen through the
 * inherited showShadowAlert and alertDismiss calls. Every show method therefore changes shared
 * helper state before displaying, and that state carries over to the next alert.
 */
public class PybAlertHelper extends ShadowAppAlertHelper {

    /**
     * Application context taken from the Activity in the constructor. Every view and the toast
     * helper built here receive it, and the inner checkbox classes reach it through
     * PybAlertHelper.this.context when applying their link text.
     */
    private Context context;
    /**
     * Time in milliseconds of the first back press in the current double-press sequence; reset to
     * 0 when a sequence completes or times out.
     */
    private long oldTime;
    /**
     * Back presses counted in the current sequence. 0 means the next press only shows the toast;
     * any other value means the next press is measured against oldTime.
     */
    private int count;

    /**
     * @param activity 指定activity
     */
    public PybAlertHelper(@NonNull Activity activity) {
        super(activity);
        // Keeps the application context rather than the Activity itself, so the views built by
        // later show calls are not created from the Activity instance.
        context = activity.getApplicationContext();
        count = 0;


        //连续点击两次退出当前对话框
        setShadowAlertCallback(new ShadowAlertCallback() {
            // The single-argument state overload does nothing here; only key events reach the
            // double-press logic below.
            @Override
            public void onAlertStateChange(State state) {

            }

            @Override
            public void onAlertStateChange(State state, int keyCode, KeyEvent event) {
                // Double-press-to-close. The first back press shows a toast and records the time;
                // a second press decides by the gap. Example: presses at t=0 and t=300 give
                // timeDis 300, inside the window, so the alert closes and both fields reset.
                // Presses at t=0 and t=800 give 800, which only clears count and oldTime, so the
                // third press starts over with the toast.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (count == 0) {
                        // Tells the user that one more quick press will close the current dialog.
                        PybToastHelper.getInstance(context).showTips("再快速点一次就退出当前对话框");
                        count++;
                        oldTime = System.currentTimeMillis();
                    } else {
                        long timeDis = System.currentTimeMillis() - oldTime;
                        // Both bounds are exclusive. A gap of exactly 100 or exactly 500 ms
                        // matches neither branch, so count stays at 1 and oldTime keeps the first
                        // press time; the next press is again measured from that first press.
                        if (timeDis > 100 && timeDis < 500) {
                            alertDismiss();
                            count = 0;
                            oldTime = 0;
                        } else if (timeDis > 500) {
                            count = 0;
                            oldTime = 0;
                        }
                    }

                }
            }
        });
    }

    /**
     * 显示异常登录提示对话框
     */
    public void showAbnormalLoginTipsAlert() {

        // Turns the inherited focus-close flag off. This method does not touch the alert callback,
        // so the constructor's double-back handler, or whatever callback the previous alert left,
        // still applies.
        setOnFocusClose(false);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_out_login_alert_tips_bg, R.string.ask_user_login_on_abnormal_tips);
        // Single-button AlertView. Its only button dismisses and reports nothing, since this
        // overload takes no callback.
        AlertView alertView = new AlertView(context, R.mipmap.my, "登录信息异常", contentView, "确定");
        alertView.setOnAlertButtonCallback(index -> alertDismiss());
        showShadowAlert(alertView);

    }

    /**
     * 显示关于对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showAboutTipsAlert(ShapeCallback callback) {

        setOnFocusClose(false);
        // Clearing the state callback removes the constructor's double-back-press handler for this
        // alert and for every later one until some method installs a new callback.
        setShadowAlertCallback(null);
        AboutView contentView = new AboutView(context);
        AlertView alertView = new AlertView(context, R.mipmap.ic_launcher, context.getResources().getString(R.string.app_about), contentView, context.getString(R.string.app_about_but_name));
        // Only button index 0 closes the dialog; any other index is ignored and the dialog stays
        // up.
        alertView.setOnAlertButtonCallback(index -> {
            if (index == 0) alertDismiss();
        });
        showShadowAlert(alertView);


    }

    /**
     * 显示购买提示对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showBuyTipsAlert(AlertCallback callback) {

        setOnFocusClose(false);
        setShadowAlertCallback(null);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_user_buy_vip_tips);
        // Button titles come from a string array resource, and the index passed to the callback is
        // the position in that array, so reordering the array changes what callers receive.
        AlertView alertView = new AlertView(context, R.mipmap.my, "需要购买VIP使用权限", contentView, context.getResources().getStringArray(R.array.no_buy_vip_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            // Dismisses before reporting. This order matters if the callback opens another alert
            // through this helper. showNoLoginTipsAlert does the reverse and reports before
            // dismissing.
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);


    }

    /**
     * 显示注销用户完毕对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showCancellationOkAlert(AlertCallback callback) {

        // Neither the focus-close flag nor the alert callback is set here, so both keep the values
        // left by the previous alert. The text is set right after construction because
        // CancellationUserView leaves its label empty.
        CancellationUserView contentView = new CancellationUserView(context);
        contentView.contextView.setText(R.string.alert_cancellation_ok_title);
        // Shares the cancellation title with showCancellationTipsAlert; the two differ only in
        // label text and button array.
        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.alert_cancellation_title), contentView, context.getResources().getStringArray(R.array.alert_cancellation_ok_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);


    }

    /**
     * 显示注销用户对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showCancellationTipsAlert(AlertCallback callback) {

        // Same content view class as showCancellationOkAlert, filled with the confirmation-request
        // text instead of the completion text.
        CancellationUserView contentView = new CancellationUserView(context);
        contentView.contextView.setText(R.string.alert_cancellation_tx_text);
        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.alert_cancellation_title), contentView, context.getResources().getStringArray(R.array.alert_cancellation_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);


    }

    /**
     * 显示用户实名认证提示对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showCkNameTipsAlert(AlertCallback callback) {
        // Focus-close off and callback cleared, so a back press gets no special handling from this
        // class while this tip is shown.
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_user_check_name_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "系统实名认证提醒", contentView, context.getResources().getStringArray(R.array.no_ck_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示体验次数提示对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showCxTipsAlert(AlertCallback callback) {
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        // Uses the resource-id constructor of VipTipsView. The String overload of showCxTipsAlert
        // formats a count into the text instead.
        VipTipsView contentView = new VipTipsView(context, R.string.ask_on_ti_yan_count_out_tips);
        AlertView alertView = new AlertView(context, R.mipmap.buy, "未授权功能体验次数受限提示", contentView, context.getResources().getStringArray(R.array.no_vip_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示删除记录的对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showDeleteInfoTipsAlert(AlertCallback callback) {
        // Unlike its neighbours, this method leaves the alert callback as is, so the constructor's
        // double-back handler still applies if nothing has replaced it.
        setOnFocusClose(false);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_delete_info_tips);
        AlertView alertView = new AlertView(context, R.mipmap.del, "删除记录", contentView, context.getResources().getStringArray(R.array.del_info_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示没VIP不能玩游戏的对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showGameNoVipTipsAlert(AlertCallback callback) {

        // Sets no flags and no callback; it inherits whatever the previous alert configured.
        NoVipGameTipsView contentView = new NoVipGameTipsView(context);
        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.alert_title_on_game_no_vip), contentView, context.getResources().getStringArray(R.array.game_no_vip_tips_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示商品对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showGoodsTipsAlert(AlertCallback callback) {

        GoodsListView goodsListView = new GoodsListView(context);
        // Replaces the alert callback with one that closes on the back key without telling the
        // caller. A back press here therefore produces no callback at all, while the close image
        // reports -1.
        setShadowAlertCallback(new ShadowAlertCallback() {
            @Override
            public void onAlertStateChange(State state) {

            }

            @Override
            public void onAlertStateChange(State state, int keyCode, KeyEvent event) {
                // Tests the event's own key code rather than the keyCode parameter, and reacts
                // regardless of state.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    alertDismiss();
                }
            }
        });
        // The close image reports -1, so callers can tell a cancel from a purchase choice.
        goodsListView.exitBut.setOnClickListener(view -> {
            alertDismiss();
            callback.onCallBack(-1);
        });
        goodsListView.buyButView.setOnClickListener(view -> {
            alertDismiss();
            // Reports takeGoodIndex, which maps the checked row to 4 minus its position. Example:
            // the default third row at position 2 gives 2, and the first row gives 4.
            callback.onCallBack(goodsListView.priceView.takeGoodIndex());
        });
        // Shown without an AlertView wrapper; the goods layout supplies its own background, close
        // image and buy button.
        showShadowAlert(goodsListView);

    }

    /**
     * 显示加载对话框
     */
    public void showLoadingTipsAlert() {

        // Centered, and neither the focus-close flag nor the alert callback is changed, so both
        // keep the values of the previous alert.
        showShadowAlert(new LoadingView(context), Gravity.CENTER);

    }

    /**
     * 显示长时间未登录提示
     *
     * @param callback 对话框按钮点击回调
     */
    public void showLongOverLoginTipsAlert(AlertCallback callback) {

        // Focus-close off but the alert callback is left untouched.
        setOnFocusClose(false);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_long_over_login_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "需要重新获取微信授权登录", contentView, context.getResources().getStringArray(R.array.no_login_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示分享对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showMgShapeTipsAlert(ShapeCallback callback) {

        setOnFocusClose(false);
        // The back key counts only when the state is State.onKey. It then dismisses and reports
        // -1, the same value as the cancel button.
        setShadowAlertCallback(new ShadowAlertCallback() {
            @Override
            public void onAlertStateChange(State state) {

            }

            @Override
            public void onAlertStateChange(State state, int keyCode, KeyEvent event) {
                if (state == State.onKey) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        alertDismiss();
                        callback.onCallback(-1);
                    }
                }
            }
        });
        // The three handlers report moments as 0, wechat as 1 and cancel as -1. The first two
        // match the index each ShapeBut was built with, so a ShapeCallback receiver must use this
        // mapping.
        MgShapeView contentView = new MgShapeView(context);
        contentView.cancelBut.setOnClickListener(view -> {
            alertDismiss();
            callback.onCallback(-1);
        });
        contentView.wechat.setOnClickListener(view -> {
            alertDismiss();
            callback.onCallback(1);
        });
        contentView.moments.setOnClickListener(view -> {
            alertDismiss();
            callback.onCallback(0);
        });
        // Four-argument showShadowAlert: a width and height derived from 1036 and 545 through the
        // content view's own offset helpers, with bottom-center gravity so the panel sits at the
        // lower edge.
        showShadowAlert(contentView, contentView.takeAllOffset(1036), contentView.takeAllErectOffset(545), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

    }

    /**
     * 显示没登录提示
     *
     * @param callback 对话框按钮点击回调
     */
    public void showNoLoginTipsAlert(AlertCallback callback) {

        // Turns focus-close on, unlike most tip alerts here. The flag stays on for later alerts
        // that do not set it.
        setOnFocusClose(true);
        setShadowAlertCallback(null);
        AskUserToLoginFrom askUserToLoginView = new AskUserToLoginFrom(context);
        AlertView alertView = new AlertView(context, R.mipmap.my, "体验更多功能需要用户登录到APP", askUserToLoginView, context.getResources().getStringArray(R.array.no_login_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            // Index 1 is accepted only after the agreement checkbox is ticked. Otherwise the
            // checkbox's shake animation plays, the dialog stays open and no callback runs. Every
            // other index, and index 1 once ticked, reports and then dismisses.
            if (index == 1 && !askUserToLoginView.checkBox.isChecked()) {
                askUserToLoginView.checkBox.objectAnimator.start();
            } else {
                // Reports before dismissing, the reverse of most alerts in this class.
                callback.onCallBack(index);
                alertDismiss();
            }
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示没VIP也让玩
     *
     * @param callback 对话框按钮点击回调
     */
    public void showNoVipAndYesDoAlert(AlertCallback callback) {
        // Focus-close off and callback cleared, as in the other VIP prompts.
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_user_no_vip_do_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "未授权功能体验提示", contentView, context.getResources().getStringArray(R.array.no_buy_vip_tips_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示没VIP
     *
     * @param callback 对话框按钮点击回调
     */
    public void showNoVipTipsAlert(AlertCallback callback) {

        setOnFocusClose(false);
        setShadowAlertCallback(null);
        // Resource-text VipTipsView with the buy icon and the same button array as
        // showCxTipsAlert.
        VipTipsView contentView = new VipTipsView(context, R.string.vip_tips);
        AlertView alertView = new AlertView(context, R.mipmap.buy, context.getResources().getString(R.string.alert_no_vip_tips), contentView, context.getResources().getStringArray(R.array.no_vip_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示答题中退出确认对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showOnSumTipsAlert(AlertCallback callback) {

        // Sets no flags and no callback; the buttons come from the no_sum_buts array.
        OnKouSumTipsView contentView = new OnKouSumTipsView(context);
        AlertView alertView = new AlertView(context, R.mipmap.sun, "正在答题中是否退出?", contentView, context.getResources().getStringArray(R.array.no_sum_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示检查订单对话框
     *
     * @param callback 对话框按钮回调
     * @param infos    订单信息
     */
    public void showOrderTipsAlert(OrderCallback callback, String... infos) {

        // Focus-close off and callback cleared before the order view is built.
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        // infos[1] is passed as nowPrice and formatted into the order label. The whole infos array
        // also fills the order rows, so it needs at least as many entries as the order_info_title
        // array, and at least two.
        OrderView contentView = new OrderView(infos[1], context, infos);
        // Tapping the agreement checkbox reports type 3 with pay index 0 straight away. It does
        // not dismiss and does not depend on the dialog buttons.
        contentView.checkView.setOnClickListener(view -> callback.onOrderSelected(3, 0));
        AlertView alertView = new AlertView(context, R.mipmap.order, context.getString(R.string.order_confirm_title), contentView, context.getResources().getStringArray(R.array.order_but_names));
        alertView.setOnAlertButtonCallback(index -> {
            // Button 1 needs the agreement checkbox; unticked, it shakes the box and keeps the
            // dialog. Ticked, or any other button, dismisses and reports type 2 for button 0 or 1
            // otherwise, plus the 1-based pay index. Example: button 0 with the default pay choice
            // reports (2, 1).
            if (index == 1) {
                if (!contentView.checkView.isChecked()) {
                    contentView.animator.start();
                } else {
                    alertDismiss();
                    callback.onOrderSelected(index == 0 ? 2 : 1, contentView.payLineView.paySelectedView.getSelectIndex());
                }
            } else {
                alertDismiss();
                callback.onOrderSelected(index == 0 ? 2 : 1, contentView.payLineView.paySelectedView.getSelectIndex());
            }
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示长时间未登录提示
     *
     * @param callback 对话框按钮点击回调
     */
    public void showOutLoginTipsAlert(AlertCallback callback) {
        // Focus-close on, callback cleared; the text comes from OutUserLoginView itself.
        setOnFocusClose(true);
        setShadowAlertCallback(null);
        OutUserLoginView contentView = new OutUserLoginView(context);
        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.out_login_alert_title), contentView, context.getResources().getStringArray(R.array.out_login_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示登录过期，提示重新登录
     *
     * @param callback 对话框按钮点击回调
     */
    public void showOverLoginTipsAlert(AlertCallback callback) {
        setOnFocusClose(false);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_user_over_login_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "登录已过期，请重新登录", contentView, context.getResources().getStringArray(R.array.no_login_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示权限的对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showPermissionAlert(AlertCallback callback) {

        // Sets no flags and no callback, so the previous alert's settings apply.
        TipsLoginView tipsView = new TipsLoginView(context, R.drawable.com_velroren_per_alert_tips_bg, R.string.com_velroren_show_per_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "场景需要向用户请求权限提示", tipsView, context.getResources().getStringArray(R.array.per_request_tips_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示权限请求对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showPermissionAlertOnThree(AlertCallback callback) {

        // Same title and buttons as showPermissionAlert; only the body text resource differs.
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_per_alert_tips_bg, R.string.com_velroren_show_per_tips_three);
        AlertView alertView = new AlertView(context, R.mipmap.my, "场景需要向用户请求权限提示", contentView, context.getResources().getStringArray(R.array.per_request_tips_buts));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示用户协议对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showPolicyTipsAlert(AlertCallback callback) {
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        PolicyView contentView = new PolicyView(context);

        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.app_link_user_permit_or_policy), contentView, context.getResources().getStringArray(R.array.app_policy_buts));
        alertView.setOnAlertButtonCallback(index -> {
            // Same checkbox gate as showNoLoginTipsAlert, except that here dismissal happens
            // before the callback.
            if (index == 1 && !contentView.selectView.isChecked()) {
                contentView.selectView.objectAnimator.start();
            } else {
                alertDismiss();
                callback.onCallBack(index);
            }
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示用户协议对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showPolicyTipsAlertOnLocal(AlertCallback callback) {
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        PolicyView contentView = new PolicyView(context);
        // Fills the text view with PolicyView's own policyLocalText HTML through
        // PolicyLinks.updateLinks.
        contentView.policyText.upateText(contentView.policyLocalText);
        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.app_link_user_permit_or_policy), contentView, context.getResources().getStringArray(R.array.app_policy_buts));
        alertView.setOnAlertButtonCallback(index -> {
            if (index == 1 && !contentView.selectView.isChecked()) {
                contentView.selectView.objectAnimator.start();
            } else {
                alertDismiss();
                callback.onCallBack(index);
            }
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示用户协议对话框
     *
     * @param callback 对话框按钮点击回调
     */
    public void showPolicyTipsAlertOnLocalOfNoAd(AlertCallback callback) {
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        PolicyView contentView = new PolicyView(context);
        // Passes inline HTML. Its href values 'policy' and 'agr' are the same link keys used in
        // the checkbox text, and PolicyLinks processes both.
        contentView.policyText.upateText(
                "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎来到拼音宝APP<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;根据《个人信息保护法》等相关法律法规," +
                        "我们发布了《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》,我们建议您在操作前仔细阅读。<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您点击“同意即接受”，" +
                        "即代表您接受上述所有文件内容、并同意拼音宝APP按运行需求获取您的个人信息。</b>");
        AlertView alertView = new AlertView(context, R.mipmap.my, context.getString(R.string.app_link_user_permit_or_policy), contentView, context.getResources().getStringArray(R.array.app_policy_buts));
        alertView.setOnAlertButtonCallback(index -> {
            if (index == 1 && !contentView.selectView.isChecked()) {
                contentView.selectView.objectAnimator.start();
            } else {
                alertDismiss();
                callback.onCallBack(index);
            }
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示查询中
     */
    public void showQueryOrderLoadAlert() {

        // Turns focus-close on, and it stays on for any later alert that does not reset it. The
        // alert callback is left as it was.
        setOnFocusClose(true);
        QueryOrderLoadingView contentView = new QueryOrderLoadingView(context);
        showShadowAlert(contentView);

    }

    /**
     * 显示登录异常提示
     *
     * @param callback 对话框按钮点击回调
     */
    public void showSaftyLoginTipsAlert(AlertCallback callback) {

        setOnFocusClose(false);
        // Focus-close off with the out-login background and a two-button array for the
        // account-safety case.
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_out_login_alert_tips_bg, R.string.ask_user_info_on_dev_out_login_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "帐户安全提示，己在其它机器上登录", contentView, context.getResources().getStringArray(R.array.safety_login_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示服务器异常提示
     */
    public void showServiceAtErrorTipsAlert() {

        // Same title and single dismiss-only button as the no-argument showAbnormalLoginTipsAlert;
        // only the body text differs.
        setOnFocusClose(false);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_out_login_alert_tips_bg, R.string.ask_on_service_at_error_tips);
        AlertView alertView = new AlertView(context, R.mipmap.my, "登录信息异常", contentView, "确定");
        alertView.setOnAlertButtonCallback(index -> alertDismiss());
        showShadowAlert(alertView);

    }

    /**
     * 显示分享
     *
     * @param callback 对话框按钮点击回调
     */
    public void showShapeTipsAlert(ShapeCallback callback) {

        setOnFocusClose(false);
        // The back key in State.onKey dismisses and reports -1, matching the cancel button below.
        setShadowAlertCallback(new ShadowAlertCallback() {
            @Override
            public void onAlertStateChange(State state) {

            }

            @Override
            public void onAlertStateChange(State state, int keyCode, KeyEvent event) {
                if (state == State.onKey) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        alertDismiss();
                        callback.onCallback(-1);
                    }
                }
            }
        });
        ShapeView contentView = new ShapeView(context);
        // Each share icon dismisses and forwards its label position. PicView chooses the icon
        // image from that same position, so labels and images stay paired by index.
        contentView.setOnShapeButClickCallback(index -> {
            alertDismiss();
            callback.onCallback(index);
        });
        AlertView alertView = new AlertView(context, R.mipmap.share, context.getString(R.string.shape_title), contentView, context.getString(R.string.shape_cancel_but_name));
        // The single AlertView button acts as cancel and reports -1 for any index.
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallback(-1);
        });
        // Two-argument showShadowAlert: default size with bottom-center gravity.
        showShadowAlert(alertView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

    }

    /**
     * 显示加载资源提示
     */
    public void showSpeedTipsAlert() {

        setOnFocusClose(false);
        SpeedTipsView contentView = new SpeedTipsView(context);
        // The installed callback has empty bodies and replaces any earlier one, so neither the
        // double-back handler nor any other key logic of this class runs while this tip is shown.
        setShadowAlertCallback(new ShadowAlertCallback() {
            @Override
            public void onAlertStateChange(State state) {

            }

            @Override
            public void onAlertStateChange(State state, int keyCode, KeyEvent event) {

            }
        });
        showShadowAlert(contentView);

    }

    /**
     * 显示更过面板
     *
     * @param newVerName  新版本名称
     * @param newVerSize  新版本大小
     * @param newVerInfo  新版本信息
     * @param newDate     新版本日期
     * @param updateCheck 检查事件
     */
    public void showUpdateFromTipsAlert(String newVerName, String newVerSize, String newDate, String newVerInfo, UpdateCallback updateCheck) {

        setOnFocusClose(false);
        setShadowAlertCallback(null);
        // UpdateFromView takes name, date, size, info, while this method's parameters run name,
        // size, date, info. The date and size arguments are therefore passed crosswise so each
        // lands in its own row.
        UpdateFromView contentView = new UpdateFromView(context, newVerName, newDate, newVerSize, newVerInfo);
        AlertView alertView = new AlertView(context, R.mipmap.update, context.getString(R.string.update_from_title), contentView, context.getResources().getStringArray(R.array.update_from_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            // Button 0 maps to updateCheck code 1 and button 1 to code 2. Any other index only
            // dismisses.
            switch (index) {
                case 0:
                    updateCheck.onClick(1);
                    break;
                case 1:
                    updateCheck.onClick(2);
                    break;
            }
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示更新加载提示
     *
     * @param infos 提示文本
     */
    public void showUpdateLoadTipsAlert(String infos) {

        UpdateLoadView contentView = new UpdateLoadView(context);
        // The text is set before showing. The helper keeps no reference to the view, so new text
        // needs a new call.
        contentView.updateTips(infos);
        showShadowAlert(contentView);

    }

    /**
     * 显示登录信息异常提示
     *
     * @param callback 按钮点击回调
     */
    public void showAbnormalLoginTipsAlert(AlertCallback callback) {

        setOnFocusClose(false);
        TipsLoginView contentView = new TipsLoginView(context, R.drawable.com_velroren_out_login_alert_tips_bg, R.string.ask_user_login_on_abnormal_tips_of_info_error);
        // Buttons are given inline: index 0 is the first title and index 1 the second, both
        // forwarded unchanged.
        AlertView alertView = new AlertView(context, R.mipmap.my, "登录信息异常", contentView, "下次再说", "立即重新登录");
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 显示体验次数提示对话框
     *
     * @param callback   对话框按钮点击回调
     */
    public void showCxTipsAlert(String datumCount, AlertCallback callback) {
        setOnFocusClose(false);
        setShadowAlertCallback(null);
        // String.format puts datumCount into the resource string's format specifiers. If the
        // string has none, the extra argument is ignored and the text shows as is.
        VipTipsView contentView = new VipTipsView(context, String.format(context.getString(R.string.ask_on_ti_yan_count_out_tips_of_gn), datumCount));
        AlertView alertView = new AlertView(context, R.mipmap.buy, "未授权功能体验次数受限提示", contentView, context.getResources().getStringArray(R.array.no_vip_tips_but_titles));
        alertView.setOnAlertButtonCallback(index -> {
            alertDismiss();
            callback.onCallBack(index);
        });
        showShadowAlert(alertView);

    }

    /**
     * 加载布局
     */
    public class LoadingView extends ShadowLayout {

        /**
         * Content for showLoadingTipsAlert: a single progress bar and nothing else.
         */
        public LoadingView(Context context) {
            super(context);

            Loading loading = new Loading(context);
            addView(loading);
            // Fixed 100 by 100 size; the take helpers supply the remaining constraint arguments
            // for the bar.
            applyViewToLayout(loading.getId(), 100, 100, take.parentIds(), take.sides(), take.zero());
        }

        /**
         * Adds no behaviour to ShadowProgressBarView.
         */
        public class Loading extends ShadowProgressBarView {

            public Loading(Context context) {
                super(context);


            }
        }

    }

    /**
     * 查询订单布局
     */
    public class QueryOrderLoadingView extends ShadowLayout {

        /**
         * A progress bar above a text label, used while an order query runs.
         */
        public QueryOrderLoadingView(@NonNull Context context) {
            super(context);

            //顶部的加载控件
            Load load = new Load(context);
            addView(load);

            //标签
            LabelView labelView = new LabelView(context);
            addView(labelView);

            //--------------------------大神就是大神，约束哈哈
            applyViewToLayout(load.getId(), 100, 100, take.value(0, 0, 0, 0), take.value(6, 3, 7, 0), take.zero());
            // The label is 0 wide, -2 (WRAP_CONTENT) high, and receives load's id in its first
            // take.value, so it is positioned relative to the progress bar.
            applyViewToLayout(labelView.getId(), 0, -2, take.value(0, load.getId(), 0, 0), take.value(6, 4, 7, 4), take.value(5, 10, 5, 5));
            // Text set after layout; the label needs no other configuration because LabelView
            // supplies padding, colour and size.
            labelView.setText(R.string.query_order_loading_tips);


        }

        /**
         * 加载控件
         */
        public class Load extends ShadowProgressBarView {

            public Load(Context context) {
                super(context);


            }
        }

    }

    /**
     * 确定按钮布局
     */
    public class OnKouSumTipsView extends ShadowLayout {

        /**
         * Kept as fields, but only the constructor uses them; the image and text are fixed once
         * built.
         */
        private BaoMengTeacherView teacherView;
        private AllTextView tipsView;

        public OnKouSumTipsView(@NonNull Context context) {
            super(context);

            //老师抱拳
            teacherView = new BaoMengTeacherView(context);
            addView(teacherView);

            //提示文本
            tipsView = new AllTextView(context);
            tipsView.setTextColor(ThemeColors.textColor);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tipsView.setText("当前正在答题中，确定退出吗？\n");
            tipsView.setGravity(Gravity.CENTER);
            addView(tipsView);

            //--------------------------大神就是大神，约束哈哈
            applyViewToLayout(teacherView.getId(), 300, 340, take.value(0, 0, -1, 0), take.value(6, 3, 0, 4), take.value(5, 5, 0, 5));
            applyViewToLayout(tipsView.getId(), 0, -2, take.value(teacherView.getId(), 0, 0, 0), take.value(7, 3, 7, 4), take.value(5, 5, 5, 5));
            // The background drawable is applied after the layout calls; the image view shows the
            // saluting picture as its background.
            teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_smile_salute);


        }

    }

    /**
     * 不具备VIP的用户游戏提示
     */
    public class NoVipGameTipsView extends ShadowLayout {

        private BaoMengTeacherView teacherView;
        private AllTextView tipsView;

        /**
         * Same structure as OnKouSumTipsView with different text and alignment.
         */
        public NoVipGameTipsView(@NonNull Context context) {
            super(context);

            //老师抱拳
            teacherView = new BaoMengTeacherView(context);
            addView(teacherView);

            //提示文本
            tipsView = new AllTextView(context);
            tipsView.setTextColor(ThemeColors.textColor);
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tipsView.setText(R.string.alert_no_vip_game_tips);
            // Left and vertically centered, unlike OnKouSumTipsView, which centers its text both
            // ways.
            tipsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            addView(tipsView);

            //--------------------------大神就是大神，约束哈哈
            applyViewToLayout(teacherView.getId(), 300, 340, take.value(0, 0, -1, 0), take.value(6, 3, 0, 4), take.value(5, 5, 0, 5));
            applyViewToLayout(tipsView.getId(), 0, -2, take.value(teacherView.getId(), 0, 0, 0), take.value(7, 3, 7, 4), take.value(5, 5, 5, 5));
            teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_smile_salute);


        }

    }

    /**
     * 检查注销用户提示布局
     */
    public class CancellationUserView extends ShadowLayout {

        /**
         * Private and final, yet the show methods set its text directly; Java lets the outer class
         * read private members of its nested classes.
         */
        private final LabelView contextView;

        public CancellationUserView(@NonNull Context context) {
            super(context);

            //提示文本内容
            contextView = new LabelView(context);
            contextView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            // Larger text than the 16 dp LabelView default; the text itself is set by the show
            // method.
            contextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            addView(contextView);

            //--------------------------大神就是大神，约束哈哈
            applyViewToLayout(contextView.getId(), 0, -2, take.value(0, 0, 0, 0), take.value(6, 3, 7, 4), take.value(5, 5, 5, 5));


        }

    }

    /**
     * 用户体验没登录提示布局
     */
    public class AskUserToLoginFrom extends ShadowNewLayout {

        /**
         * Read by showNoLoginTipsAlert, together with checkBox, to gate button 1.
         */
        private TipsLoginView askView; //提示内容
        private UserCheckBox checkBox; //勾选框

        public AskUserToLoginFrom(@NonNull Context context) {
            super(context);
            // Layout setup is called before any child is added.
            initRange(false, false, 1, 1, 1, 1);

            //提示文本
            askView = new TipsLoginView(context, R.drawable.com_velroren_login_alert_tips_bg, R.string.ask_user_login_tips);
            addView(askView);
            // 0 wide and -2 (WRAP_CONTENT) high; the checkbox below is added the same way beneath
            // it.
            addViewToLayout(askView.getId(), 0, -2);

            //勾选框必须勾选
            checkBox = new UserCheckBox(context);
            addView(checkBox);
            addViewToLayout(checkBox.getId(), 0, -2);

        }

        /**
         * 勾选框
         */
        public class UserCheckBox extends ShadowOldCheckBox {
            /**
             * Shake animation started by showNoLoginTipsAlert when login is pressed without
             * ticking the box.
             */
            private ObjectAnimator objectAnimator;

            public UserCheckBox(@NonNull Context context) {
                super(context);
                setTypeface(Typeface.DEFAULT_BOLD);
                setTextColor(ThemeColors.textColor);

                //初始化动画
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.translationX, -50, 50, 0)
                        .init(ShadowObjectAnimator.translationY, -50, 50, 0)
                        .init(ShadowObjectAnimator.scaleX, 0.95f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.95f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 800);

                //监听事件
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    // During the 800 ms shake the box swaps its link text for a larger hint.
                    // onAnimationStart calls tips(), onAnimationEnd restores showTips(). The
                    // animation moves X and Y from -50 through 50 back to 0 and scales from 0.95
                    // to 1.
                    @Override
                    public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationStart(animation, isReverse);
                        tips();
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationEnd(animation, isReverse);
                        showTips();
                    }
                });

                //显示Tips
                showTips();


            }

            /**
             * 显示Tips
             */
            private void showTips() {
                // Back to 10 dp with the agreement sentence. PolicyLinks receives HTML whose
                // anchors carry the 'policy' and 'agr' keys.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                PolicyLinks.applyLinks(PybAlertHelper.this.context, "我已阅读并同意《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》的相关条款", this, null);

            }

            /**
             * 加点动画字
             */
            private void tips() {
                // 20 dp plain hint shown only while the shake runs; onAnimationEnd replaces it
                // again.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                setText("☜请勾选此选项再登录");

            }
        }


    }

    /**
     * 权限说明布局
     */
    public class PermissionFieldView extends ShadowLayout {

        /**
         * Empty layout with no children.
         */
        public PermissionFieldView(@NonNull Context context) {
            super(context);

        }

    }

    /**
     * VIP提示文本
     */
    public class VipTipsView extends ShadowOldTextView {

        /**
         * Resource-text variant. setPadding works in pixels, so the 150 left inset is not scaled
         * by screen density, unlike the dp text size.
         */
        public VipTipsView(@NonNull Context context, int tipsId) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_buy_vip_alert_tips_bg);
            setText(tipsId);
            setPadding(150, 5, 5, 5);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        }

        /**
         * Same styling as the resource constructor but takes ready-made text, as used with the
         * formatted count in showCxTipsAlert.
         */
        public VipTipsView(@NonNull Context context, String tipsInfo) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_buy_vip_alert_tips_bg);
            setText(tipsInfo);
            setPadding(150, 5, 5, 5);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);


        }

    }

    /**
     * 登录提示布局
     */
    public class TipsLoginView extends ShadowOldTextView {

        /**
         * Both the background drawable and the text resource come from the caller. Most tip alerts
         * reuse this view with different pairs.
         */
        public TipsLoginView(@NonNull Context context, int tipsBgId, int txId) {
            super(context);
            setBackgroundResource(tipsBgId);
            setText(txId);
            setPadding(150, 5, 5, 5);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);


        }

    }

    /**
     * 长时间未登录提示布局
     */
    public class OutUserLoginView extends ShadowOldTextView {

        /**
         * Fixed text and background; the 150 px left inset matches the other tip text views.
         */
        public OutUserLoginView(@NonNull Context context) {
            super(context);
            setText(R.string.alert_out_login_tips);
            setBackgroundResource(R.drawable.com_velroren_out_login_alert_tips_bg);
            setPadding(150, 5, 5, 5);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);


        }

    }

    /**
     * 订单提示布局
     */
    public class OrderLineView extends ShadowLinearLayout {

        /**
         * One label/value row of the order dialog. The label takes weight 1 and the value weight 4
         * at width 0, so the label gets 1/5 (20%) of the row width and the value 4/5 (80%).
         */
        public OrderLineView(Context context, String labelText, String valueText, int color, boolean lineCenter) {
            super(context);
            setOrientation(HORIZONTAL);

            LinearLayout.LayoutParams params = takeAllWarpLayout();

            //标签
            params.width = 0;
            params.weight = 1f;
            LabelView labelView = new LabelView(context);
            labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            labelView.setTextColor(ThemeColors.labelColor);
            // Fake bold draws the label heavier without needing a bold typeface.
            labelView.getPaint().setFakeBoldText(true);
            labelView.setText(labelText);
            addView(labelView, params);

            //值
            LabelView valueView = new LabelView(context);
            // When lineCenter is true, STRIKE_THRU_TEXT_FLAG is OR-ed into the existing paint
            // flags, so the flags already set on the paint are kept.
            if (lineCenter) valueView.getPaint().setFlags(valueView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            valueView.setTextColor(color);
            valueView.setText(valueText);
            // Fresh params for the value view. The first object now belongs to the label, and
            // changing it would also change the label's layout.
            params = takeAllWarpLayout();
            params.width = 0;
            params.weight = 4f;
            addView(valueView, params);


        }

    }

    /**
     * 订单布局
     */
    public class OrderView extends ShadowLayout {

        /**
         * Field initializers run after super(context) returns, so getResources() works here. The
         * array length decides how many order rows are built and how many infos entries are read.
         */
        private final String[] titles = getResources().getStringArray(R.array.order_info_title);
        private final OrderPayLineView payLineView;
        private final AllCheckView checkView;
        private final ObjectAnimator animator;


        public OrderView(String nowPrice, @NonNull Context context, String... infos) {
            super(context);

            //订单条目信息
            int titlesLen = titles.length;
            int[] ids = new int[titlesLen];
            for (int i = 0; i < titlesLen; i++) {
                String label = titles[i];
                String valueText = infos[i];
                // The value in the row at position 1 is drawn in red; all other values are black.
                OrderLineView orderLineView = new OrderLineView(context, label, valueText, i == 1 ? Color.RED : Color.BLACK, i == -1);
                orderLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
                // Ids are kept so each later row, and then the pay line, can be placed relative to
                // the row before it.
                ids[i] = orderLineView.getId();
                addView(orderLineView);
                // Every row after the first receives the previous row's id in its first
                // take.value, so the rows stack in array order.
                applyViewToLayout(orderLineView.getId(), 0, -2,
                        take.value(0, i == 0 ? 0 : ids[i - 1], 0, -1),
                        take.value(6, i == 0 ? 3 : 4, 7, 0),
                        take.value(5, 5, 5, 0));
            }

            //付款方式
            payLineView = new OrderPayLineView(context);
            addView(payLineView);
            // The pay line follows the last order row; reading ids[titlesLen - 1] needs at least
            // one title.
            applyViewToLayout(payLineView.getId(), 0, -2, take.value(0, ids[titlesLen - 1], 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));

            //订单号
            LabelView orderNoView = new LabelView(context);
            // Formats nowPrice, which is infos[1] in showOrderTipsAlert, into the
            // alert_order_format text.
            orderNoView.setText(String.format(getContext().getString(R.string.alert_order_format), nowPrice));
            orderNoView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            orderNoView.setGravity(Gravity.CENTER);
            addView(orderNoView);

            //退款提示
            LabelView labelView = new LabelView(context);
            labelView.setText(R.string.order_no_tk_tips);
            labelView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            labelView.setGravity(Gravity.CENTER);
            addView(labelView);

            //确认按钮
            checkView = new AllCheckView(context);
            checkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            checkView.setText(R.string.com_velroren_pay_alert_user_vip_word);
            checkView.setTextColor(Color.BLACK);
            checkView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            // The checkbox is added before its shake animator is built. That animator, X 100 to 0
            // and Y -10 to 0 over 300 ms, is what showOrderTipsAlert starts when button 1 is
            // pressed unticked.
            addView(checkView);

            //动画，点击确定时，按钮颤抖
            animator = new AnimatorBuilder()
                    .atTranslationX(100, 0)
                    .atTranslationY(-10, 0)
                    .initHolderArray()
                    .toAnimator(checkView, 300);

            //-----------------------------------------布局约束
            applyViewToLayout(orderNoView.getId(), 0, -2, take.value(0, payLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(labelView.getId(), 0, -2, take.value(0, orderNoView.getId(), 0, -1), take.value(6, 4, 7, 4), take.value(5, 5, 5, 0));
            applyViewToLayout(checkView.getId(), 0, -2, take.value(0, labelView.getId(), 0, 0), take.value(6, 4, 7, 4), take.value(5, 5, 5, 10));


        }

        /**
         * 支付方式布局
         */
        public class OrderPayLineView extends ShadowLinearLayout {

            /**
             * Read by showOrderTipsAlert to obtain the chosen pay method.
             */
            private final PaySelectedView paySelectedView;

            public OrderPayLineView(Context context) {
                super(context);
                setOrientation(HORIZONTAL);
                setBackgroundResource(R.drawable.com_velroren_alert_link);

                //标签
                LinearLayout.LayoutParams payParams = takeAllWarpLayout();
                payParams.width = 0;
                // Height -1 (MATCH_PARENT) lets the label span the full row height next to the
                // radio group; the 1 : 4 weights match OrderLineView.
                payParams.height = -1;
                payParams.weight = 1;
                TextView textView = new LabelView(context);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(ThemeColors.labelColor);
                textView.getPaint().setFakeBoldText(true);
                textView.setText(R.string.pay_mode_tips);
                addView(textView, payParams);

                //单选按钮
                paySelectedView = new PaySelectedView(context);
                payParams = takeAllWarpLayout();
                payParams.width = 0;
                payParams.weight = 4;
                addView(paySelectedView, payParams);

            }

            /**
             * 支付选择
             */
            public class PaySelectedView extends ShadowRadioGroupView {

                /**
                 * The pay_names array decides how many radio options appear.
                 */
                private final String[] titles = getResources().getStringArray(R.array.pay_names);
                /**
                 * Starts at 1 because the first option is checked at construction and option
                 * indices are 1-based: position 0 maps to 1, position 1 to 2.
                 */
                private int selectIndex = 1;

                public PaySelectedView(Context context) {
                    super(context);
                    setOrientation(HORIZONTAL);
                    setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                    for (int i = 0, len = titles.length; i < len; i++) {
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, -2);
                        PayView payView = new PayView(context, titles[i], i == 0);
                        payView.index = i + 1;
                        // selectIndex changes only through these click listeners. Each listener
                        // reads the clicked PayView's own index, so one lambda serves every
                        // option.
                        payView.setOnClickListener(view -> selectIndex = ((PayView) view).index);
                        addView(payView, params);
                    }
                }

                /**
                 * Returns the 1-based index of the last clicked option, or 1 if none was clicked.
                 */
                public int getSelectIndex() {
                    return selectIndex;
                }

                /**
                 * 支付选项
                 */
                public class PayView extends ShadowOldRadioView {

                    /**
                     * 1-based position set by PaySelectedView after construction.
                     */
                    private int index;

                    public PayView(Context context, String title, boolean isChecked) {
                        super(context);
                        setText(title);
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        setChecked(isChecked);
                    }

                }

            }

        }

    }

    /**
     * 所有界面文本框
     */
    public class LabelView extends ShadowOldTextView {

        /**
         * Shared text style for the labels in this class: 5 px padding, black, 16 dp. Callers
         * override size or colour afterwards.
         */
        public LabelView(Context context) {
            super(context);
            setPadding(5, 5, 5, 5);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        }

    }

    /**
     * 关于布局
     */
    public class AboutView extends ShadowLayout {

        private final LabelView contentView;

        public AboutView(@NonNull Context context) {
            super(context);

            //APP名称
            View nameLineView = new LineView(context, getContext().getString(R.string.alert_about_name_title), context.getResources().getString(R.string.app_name));
            nameLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(nameLineView);

            //APP版本
            View verLineView = new LineView(context, getContext().getString(R.string.alert_about_ver_title), take.appVersion(context));
            verLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(verLineView);

            //APP描述
            contentView = new LabelView(context);
            contentView.setBackgroundResource(R.drawable.com_velroren_alert_info);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentView.setText(context.getResources().getString(R.string.app_about_info));
            addView(contentView);

            //公司名
            View companyLineView = new LineView(context, context.getString(R.string.app_about_company_label), context.getResources().getString(R.string.app_company));
            companyLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(companyLineView);

            //作者
            View authorLineView = new LineView(context, context.getString(R.string.app_about_author_label), context.getResources().getString(R.string.app_company));
            authorLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(authorLineView);

            // Further label/value rows built from string resources, in the same form as the rows
            // above.
            View bossLineView = new LineView(context, context.getString(R.string.app_zzq), context.getString(R.string.app_author));
            bossLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(bossLineView);

            View sbLineView = new LineView(context, getContext().getString(R.string.app_sb_tips), getContext().getString(R.string.app_sb_num));
            sbLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(sbLineView);

            //公司邮箱
            View emailLineView = new LineView(context, context.getString(R.string.app_about_company_email), context.getResources().getString(R.string.app_email));
            emailLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(emailLineView);

            //公司网址
            View webLineView = new LineView(context, context.getString(R.string.app_about_company_web), context.getString(R.string.app_web_url));
            webLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(webLineView);

            //所有权声明
            View ossLineView = new LineView(context, context.getString(R.string.app_about_company_by), context.getResources().getString(R.string.app_reserved));
            ossLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(ossLineView);

            //版权
            LabelView copyLabelView = new LabelView(context);
            copyLabelView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            copyLabelView.setGravity(Gravity.CENTER);
            copyLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            // Fills app_copy's format specifier with the text take.takeDayFormat returns for the
            // pattern yyyy.
            copyLabelView.setText(String.format(context.getResources().getString(R.string.app_copy), take.takeDayFormat("yyyy")));
            addView(copyLabelView);

            //--------------------------约束大师
            applyViewToLayout(nameLineView.getId(), 0, -2, take.value(0, 0, 0, -1), take.value(6, 3, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(verLineView.getId(), 0, -2, take.value(0, nameLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(contentView.getId(), 0, -2, take.value(0, verLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(companyLineView.getId(), 0, -2, take.value(0, contentView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(authorLineView.getId(), 0, -2, take.value(0, companyLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(bossLineView.getId(), 0, -2, take.value(0, authorLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(sbLineView.getId(), 0, -2, take.value(0, bossLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(emailLineView.getId(), 0, -2, take.value(0, sbLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(webLineView.getId(), 0, -2, take.value(0, emailLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(ossLineView.getId(), 0, -2, take.value(0, webLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            // The last view passes 0 as its final take.value entry, which the earlier rows leave
            // at -1.
            applyViewToLayout(copyLabelView.getId(), 0, -2, take.value(0, ossLineView.getId(), 0, 0), take.value(6, 4, 7, 4), take.value(5, 5, 5, 5));

        }

    }

    /**
     * 线型布局
     */
    public class LineView extends ShadowLinearLayout {

        /**
         * Label weight 1.3 against value weight 4, both at width 0. The label gets 1.3/5.3, about
         * 24.5% of the row, and the value about 75.5%.
         */
        public LineView(Context context, String labelText, String valueText) {
            super(context);
            setOrientation(HORIZONTAL);

            LinearLayout.LayoutParams params = takeAllWarpLayout();

            //标签
            params.width = 0;
            params.weight = 1.3f;
            LabelView labelView = new LabelView(context);
            labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            labelView.setTextColor(ThemeColors.labelColor);
            labelView.getPaint().setFakeBoldText(true);
            labelView.setText(labelText);
            addView(labelView, params);

            //值
            LabelView valueView = new LabelView(context);
            // Values use 12 dp text, smaller than the 14 dp labels beside them.
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            valueView.setTextColor(Color.BLACK);
            valueView.setText(valueText);
            params = takeAllWarpLayout();
            params.width = 0;
            params.weight = 4f;
            addView(valueView, params);


        }

    }

    /**
     * 加载条布局
     */
    public class SpeedTipsView extends ShadowLayout {

        private final PybRoundBarView roundBarView;
        private final TipsView tipsView;

        /**
         * A progress bar and a text view side by side, shown by showSpeedTipsAlert.
         */
        public SpeedTipsView(@NonNull Context context) {
            super(context);

            //线条
            roundBarView = new PybRoundBarView(context);
            addView(roundBarView);

            //提示字
            tipsView = new TipsView(context, getResources().getString(R.string.load_res_tips));
            addView(tipsView);

            //---------------------水平链布局
            createAllViewsToLayoutOfHorizontalChain(0, 6, 0, 7, new int[]{roundBarView.getId(), tipsView.getId()});
            // Only the text view gets a weight; the bar keeps its own size.
            setHorizontalViewWeight(tipsView.getId(), 1f);

        }

        /**
         * 提示语
         */
        public class TipsView extends ShadowTextView {

            /**
             * Sets only the text; styling comes from ShadowTextView.
             */
            public TipsView(Context context, String tips) {
                super(context);
                setText(tips);

            }
        }

    }

    /**
     * 更新内容布局
     */
    public class UpdateFromView extends ShadowLayout {

        /**
         * Parameter order is name, date, size, info, which differs from showUpdateFromTipsAlert's
         * signature.
         */
        public UpdateFromView(@NonNull Context context, String verName, String verDate, String verSize, String verInfo) {
            super(context);

            //APP名称
            View nameLineView = new LineView(context, getContext().getString(R.string.update_from_app_name_tips), context.getResources().getString(R.string.app_name));
            nameLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(nameLineView);

            //APP版本
            View verLineView = new LineView(context, getContext().getString(R.string.update_from_old_ver_tips), take.appVersion(context));
            verLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(verLineView);

            //新版本
            View newVerLineView = new LineView(context, getContext().getString(R.string.update_from_new_ver_tips), verName);
            newVerLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(newVerLineView);

            //APP大小
            View sizeLineView = new LineView(context, getContext().getString(R.string.update_apk_size_tips), verSize);
            sizeLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(sizeLineView);

            //APP更新时间
            View dateLineView = new LineView(context, getContext().getString(R.string.update_from_date_tips), verDate);
            dateLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(dateLineView);

            //更新说明
            View infoLineView = new LineView(context, getContext().getString(R.string.update_from_description_tips), verInfo);
            infoLineView.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(infoLineView);

            //--------------------------约束大师
            applyViewToLayout(nameLineView.getId(), 0, -2, take.value(0, 0, 0, -1), take.value(6, 3, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(verLineView.getId(), 0, -2, take.value(0, nameLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(newVerLineView.getId(), 0, -2, take.value(0, verLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(sizeLineView.getId(), 0, -2, take.value(0, newVerLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(dateLineView.getId(), 0, -2, take.value(0, sizeLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));
            applyViewToLayout(infoLineView.getId(), 0, -2, take.value(0, dateLineView.getId(), 0, -1), take.value(6, 4, 7, 0), take.value(5, 5, 5, 0));

        }


    }

    /**
     * 更新加载布局
     */
    public class UpdateLoadView extends ShadowLayout {

        /**
         * Kept so updateTips can reach the text inside the background.
         */
        private final BackgroundView backgroundView;

        public UpdateLoadView(@NonNull Context context) {
            super(context);

            //旋转图片
            ParRoundView parRoundView = new ParRoundView(context);
            addView(parRoundView);

            //标签背景
            backgroundView = new BackgroundView(context);
            addView(backgroundView);

            //约束大师约束
            applyViewToLayout(backgroundView.getId(), 0, dms.takeHorizontalValueToPx(170), take.value(0, -1, 0, 0), take.value(6, 0, 7, 4), take.zero());
            int pxValue = dms.takeHorizontalValueToPx(200);
            applyViewToLayout(parRoundView.getId(), pxValue, pxValue, take.value(0, -1, 0, 0), take.value(6, 0, 7, 4), take.value(0, 0, 0, dms.takeHorizontalValueToPx(105)));


        }

        /**
         * 更新提示语
         *
         * @param tips 提示字
         */
        public void updateTips(String tips) {
            // Sets the text inside the background view; showUpdateLoadTipsAlert calls it once
            // before showing.
            backgroundView.tipsView.setText(tips);
        }

        /**
         * 提示框背景
         */
        public class BackgroundView extends ShadowLinearLayout {

            private final TipsView tipsView;

            public BackgroundView(Context context) {
                super(context);
                // ViewGroups skip onDraw by default. Clearing the flag lets this view's onDraw
                // run, and the raw background is set through parameter.
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_update_tips_bg);

                //提示关键字
                tipsView = new TipsView(context);
                LinearLayout.LayoutParams tipsParams = takeWarpLayout();
                tipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // Margins are in pixels: 15 px at the bottom keeps the text off the lower edge of
                // the background.
                tipsParams.setMargins(0, 0, 0, 15);
                addView(tipsView, tipsParams);

            }


            /**
             * 提示语布局
             */
            public class TipsView extends ShadowTextView {

                public TipsView(Context context) {
                    super(context);
                    // Centered black 14 dp text.
                    setGravity(Gravity.CENTER);
                    setTextColor(Color.BLACK);
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                }

            }

        }

        /**
         * 加载布局
         */
        public class ParRoundView extends ShadowProgressBarView {

            /**
             * Adds no behaviour to ShadowProgressBarView.
             */
            public ParRoundView(Context context) {
                super(context);


            }

        }

    }

    /**
     * 分享面板布局
     */
    public class MgShapeView extends ShadowLayout {

        private final ShapeBut moments;
        private final ShapeBut wechat;
        private final But cancelBut;

        /**
         * Bottom share panel drawn from a raw background, with two share buttons and a cancel
         * image. The fields are read by showMgShapeTipsAlert to attach handlers.
         */
        public MgShapeView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_shape_from);


            //----------------------参照布局

            //分享按钮
            moments = new ShapeBut(context, 0);
            wechat = new ShapeBut(context, 1);
            // Side and top insets are computed once and mirrored: moments gets the left inset and
            // wechat the right.
            int horizontalBorder = takeAllOffset(200);
            int verticalBorder = takeAllErectOffset(150);
            addLayView(moments, 200, 220, 0, 0, -1, -1, new Rect(horizontalBorder, verticalBorder, 0, 0));
            addLayView(wechat, 200, 220, -1, 0, 0, -1, new Rect(0, verticalBorder, horizontalBorder, 0));


            //取消按钮
            cancelBut = new But(context);
            // The cancel image sits lower, offset by takeAllErectOffset(390).
            int butHeight = takeAllErectOffset(390);
            addLayView(cancelBut, 268, 98, 0, 0, 0, -1, new Rect(0, butHeight, 0, 0));

        }

        /**
         * 分享按钮布局
         */
        public class ShapeBut extends ShadowLayout {

            private final Shape shape;
            private final AllTextView shapeNameView;
            /**
             * Indexed by the constructor's index, so only 0 and 1 are valid; any other value
             * throws ArrayIndexOutOfBoundsException.
             */
            private final String[] shpeNames = {"朋友圈", "微信好友"};


            public ShapeBut(@NonNull Context context, int index) {
                super(context);

                //分享图标
                shape = new Shape(context, index);


                //分享名称
                shapeNameView = new AllTextView(context);
                shapeNameView.setText(shpeNames[index]);
                shapeNameView.setGravity(Gravity.CENTER);
                shapeNameView.setTextColor(ThemeColors.textColor);

                //-----------约束
                addLayView(shape, 190, 190, 0, 0, 0, -1);
                // The name is placed relative to the icon by passing the icon's id as a negative
                // value, as in the shape layout calls elsewhere in this class.
                addLayView(shapeNameView, -2, -2, 0, -shape.getId(), 0, 0);


            }

            /**
             * 分享图片
             */
            public class Shape extends ShadowView {

                public Shape(Context context, int index) {
                    super(context);
                    setWillNotDraw(false);

                    int shapeId;
                    // Index 0 picks the moments image and every other value the wechat image.
                    if (index == 0) {
                        shapeId = R.raw.com_velroren_shape_moments;
                    } else {
                        shapeId = R.raw.com_velroren_shape_wechat;
                    }
                    parameter.setBackgroundId(shapeId);


                }

            }

        }

        /**
         * 取消按钮
         */
        public class But extends ShadowView {

            /**
             * The cancel button is only a raw image drawn by the view; the click handler comes
             * from showMgShapeTipsAlert.
             */
            public But(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from_cancel_but);

            }

        }

    }

    /**
     * 分享面板
     */
    public class ShapeView extends ShadowLayout {

        /**
         * Panel-level listener set by showShapeTipsAlert. Each icon's own listener forwards to it,
         * so it can be assigned after the icons are built.
         */
        private ShapeClickCallback onShapeButClickCallback;
        /**
         * The label array decides how many share icons exist, and each icon's index is its
         * position here.
         */
        private final String[] labels = getResources().getStringArray(R.array.shape_label_list);


        public ShapeView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_alert_info);

            ShapeImagesView[] imagesViews = new ShapeImagesView[labels.length];
            int[] ids = new int[labels.length];
            int i = 0;
            for (String label : labels) {
                imagesViews[i] = new ShapeImagesView(context, i, label);
                imagesViews[i].setOnShapeButClickCallback(index -> {
                    // Reads the field at click time, so a callback set after construction is still
                    // used; with none set, clicks only animate.
                    if (onShapeButClickCallback != null) onShapeButClickCallback.onClick(index);
                });
                ids[i] = imagesViews[i].getId();
                addView(imagesViews[i]);
                i++;
            }

            //----------------------链形约束
            createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(-2, -2, 0, 6, 0, 7, 0, 3, 5, 0, 4, 5, ids);

        }

        /**
         * Replaces any earlier listener; there is only one listener at a time.
         */
        public void setOnShapeButClickCallback(ShapeClickCallback onShapeButClickCallback) {
            this.onShapeButClickCallback = onShapeButClickCallback;
        }

        /**
         * 分享图片布局
         */
        public class ShapeImagesView extends ShadowLinearLayout implements View.OnClickListener {

            /**
             * Set by ShapeView to its forwarding lambda.
             */
            private ShapeClickCallback onShapeButClickCallback;
            private final int index;
            private final ObjectAnimator objectAnimator;

            public ShapeImagesView(Context context, int index, String labelTitle) {
                super(context);
                // Vertical: the image on top, its label below.
                setOrientation(VERTICAL);

                //记录索引
                this.index = index;

                //图片分享按钮
                addView(new PicView(context, index), takeMachLayout());

                //标签文本
                addView(new LabelVew(context, labelTitle), takeWarpLayout());

                //事件
                setOnClickListener(this);

                //动画
                this.objectAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleX, 0.8f, 1f).init(ShadowObjectAnimator.scaleY, 0.8f, 1f).initHolder().bindObjectAnimator(ShapeImagesView.this, 200);


            }

            @Override
            public void onClick(View view) {
                // The press animation, a scale from 0.8 to 1 over 200 ms, starts before the
                // callback, which in showShapeTipsAlert dismisses the alert straight away.
                objectAnimator.start();
                if (onShapeButClickCallback != null) onShapeButClickCallback.onClick(index);
            }

            public void setOnShapeButClickCallback(ShapeClickCallback onShapeButClickCallback) {
                this.onShapeButClickCallback = onShapeButClickCallback;
            }

            /**
             * 分享图快捷方式图片
             */
            public class PicView extends ShadowView {


                public PicView(@NonNull Context context, int index) {
                    super(context);
                    setWillNotDraw(false);

                    int src;
                    // Positions 1 to 4 have their own images. Position 0, and any position above
                    // 4, falls to the default moments image.
                    switch (index) {
                        case 1:
                            //微信好友
                            src = R.raw.com_velroren_shape_wechat;
                            break;
                        case 2:
                            //QQ好友
                            src = R.raw.com_velroren_shape_qq;
                            break;
                        case 3:
                            //QQ空间
                            src = R.raw.com_velroren_shape_qzone;
                            break;
                        case 4:
                            //微博
                            src = R.raw.com_velroren_shape_wb;
                            break;
                        default:
                            //朋友圈
                            src = R.raw.com_velroren_shape_moments;
                    }
                    parameter.setBackgroundId(src);
                    // Square preview bounds of takeHorizontalValueToPx(200) on each side, computed
                    // with the enclosing ShapeImagesView's dms.
                    parameter.setPreViewRect(new Rect(0, 0, ShapeImagesView.this.dms.takeHorizontalValueToPx(200), ShapeImagesView.this.dms.takeHorizontalValueToPx(200)));


                }

            }

            /**
             * 分享图底部标签文本
             */
            public class LabelVew extends ShadowOldTextView {


                public LabelVew(Context context, String labelTitle) {
                    super(context);
                    // Centered black label text under the image.
                    setGravity(Gravity.CENTER);
                    setText(labelTitle);
                    setTextColor(Color.BLACK);

                }

            }

        }

    }

    /**
     * 商品列表布局
     */
    public class GoodsListView extends ShadowLayout {

        /**
         * goodsView and priceView are private, yet showGoodsTipsAlert reads priceView directly;
         * the outer class may access private members of its nested classes.
         */
        private GoodsView goodsView;
        public AllImageView exitBut;
        private GoodsPriceView priceView;
        public BuyButView buyButView;

        public GoodsListView(@NonNull Context context) {
            super(context);

            //商品背景
            goodsView = new GoodsView(context);
            // The background spans the full width, with a height from takeAllOffset(1200).
            int goodsHeight = takeAllOffset(1200);
            new Lay(0, goodsHeight).atBox().ofViewToRoot(goodsView, this);

            //关闭按钮
            exitBut = new AllImageView(context);
            exitBut.setImageBitmap(PybImageHelper.getInstance(context).takeBitmapOfRawId(R.raw.com_velroren_ans_error));
            // The close image is a square of takeAllOffset(60), placed at the top end with an
            // inset of takeAllErectOffset(10).
            int exitSize = takeAllOffset(60);
            int exitMargin = takeAllErectOffset(10);
            new Lay(exitSize, exitSize).atTop(0, exitMargin).atEnd(0, exitMargin)
                    .ofViewToRoot(exitBut, this);

            //价格列表
            priceView = new GoodsPriceView(context);
            // The price list is inset by takeAllOffset(10) at the sides, takeAllErectOffset(150)
            // at the top and takeAllErectOffset(600) at the bottom.
            int priceSide = takeAllOffset(10);
            int priceTop = takeAllErectOffset(150);
            int priceBottom = takeAllErectOffset(600);
            new Lay(0, -2).atStart(0, priceSide).atTop(0, priceTop).atEnd(0, priceSide)
                    .atBottom(0, priceBottom).ofViewToRoot(priceView, this);

            //购买按钮
            buyButView = new BuyButView(context);
            // The buy button is takeAllOffset(708) wide, anchored at both sides and at
            // takeAllErectOffset(52) from the bottom.
            int buyWidth = takeAllOffset(708);
            int buyBottom = takeAllErectOffset(52);
            new Lay(buyWidth, -2).atStart(0, 0).atEnd(0, 0).atBottom(0, buyBottom)
                    .ofViewToRoot(buyButView, this);

        }

        @Override
        public void onVisibilityChanged(@NonNull View view, int visibility) {
            super.onVisibilityChanged(view, visibility);
            // The buy button's grow animation runs every time this view becomes VISIBLE, not only
            // the first time.
            if (visibility == VISIBLE) {
                buyButView.objectAnimator.start();
            }
        }

        /**
         * 价格选择布局
         */
        public class GoodsPriceView extends ShadowNewLayout {

            private AllTextView priceView;
            /**
             * Five prices, five titles and three arrays of five views, paired by position. The
             * loops below are hard-coded to 5, so all of them must change together.
             */
            private final String[] pices = {"9.99元", "16.99元", "21.99元", "30.99元", "99.00元"};
            private final String[] titles = {"一年", "二年", "三年", "五年", "终身"};
            private final MyTextView[] oneLabels = new MyTextView[5];
            private final MyTextView[] piceViews = new MyTextView[5];
            private final MyRotView[] rotViews = new MyRotView[5];

            public GoodsPriceView(@NonNull Context context) {
                super(context);

                //创建各个价格项
                for (int i = 0; i < 5; i++) {
                    // Unselected rows use the RGB colour (164, 235, 151); the selected row is red.
                    oneLabels[i] = new MyTextView(context).withText(titles[i]).bold().withRgbColor(164, 235, 151).withGravity(Gravity.CENTER);
                    piceViews[i] = new MyTextView(context).withText(pices[i]).bold().withRgbColor(164, 235, 151).withGravity(Gravity.CENTER);
                    rotViews[i] = new MyRotView(context);
                    // The third row starts red to match the default check set at the end of the
                    // constructor.
                    if (i == 2) {
                        oneLabels[i].withRgbColor(255, 0, 0);
                        piceViews[i].withRgbColor(255, 0, 0);
                    }
                    rotViews[i] = new MyRotView(context);
                    // The tag carries the row position so one lambda serves all rows. Both onClick
                    // and takeGoodIndex rely on this array order.
                    rotViews[i].rotView.setTag(i);
                    rotViews[i].rotView.setOnClickListener(view -> onClick((Integer) view.getTag()));
                }

                //-----------------------水平链约束
                for (int i = 0; i < 5; i++) {
                    // Three cases. The first column anchors its start to the parent and carries
                    // the chain call. Middle columns anchor to both neighbours. The last column
                    // (next == 5) anchors its end to the parent. All columns use the same
                    // horizontal weight of 1.
                    if (i == 0) {
                        int next = i + 1;
                        new Lay(0, -2).atStart(0, 10).atTop(0, 10)
                                .atEnd(-oneLabels[next].getId(), 10).atBottom(-1, 0).atHorizontalChainOfInside()
                                .atHorizontalWeight(1f).ofViewToRoot(oneLabels[i], this);
                        new Lay(0, -2).atStart(0, 10).atTop(-oneLabels[i].getId(), 10).atEnd(-piceViews[next].getId(), 0)
                                .atBottom(-rotViews[i].getId(), 10).atHorizontalWeight(1f)
                                .ofViewToRoot(piceViews[i], this);
                        new Lay(0, -2).atStart(0, 10).atTop(-piceViews[i].getId(), 10).atEnd(-rotViews[next].getId(), 0)
                                .atBottom(0, 10).atHorizontalChainOfInside().atHorizontalWeight(1f)
                                .ofViewToRoot(rotViews[i], this);
                    } else {
                        int next = i + 1;
                        int prev = i - 1;
                        // next == 5 marks the last column, where no next view exists to anchor to.
                        if (next == 5) {
                            new Lay(0, -2).atStart(-oneLabels[prev].getId(), 10).atTop(0, 10).atEnd(0, 10).atBottom(-1, 0)
                                    .atHorizontalWeight(1f).ofViewToRoot(oneLabels[i], this);
                            new Lay(0, -2).atStart(-piceViews[prev].getId(), 10).atTop(-oneLabels[i].getId(), 10)
                                    .atEnd(0, 10).atBottom(-rotViews[i].getId(), 10).atHorizontalWeight(1f)
                                    .ofViewToRoot(piceViews[i], this);
                            new Lay(0, -2).atStart(-rotViews[prev].getId(), 10).atTop(-piceViews[i].getId(), 10)
                                    .atEnd(0, 10).atBottom(0, 10).atHorizontalWeight(1f)
                                    .ofViewToRoot(rotViews[i], this);
                        } else {
                            new Lay(0, -2).atStart(-oneLabels[prev].getId(), 10).atTop(0, 10).atEnd(-oneLabels[next].getId(), 10)
                                    .atBottom(-1, 0).atHorizontalWeight(1f).ofViewToRoot(oneLabels[i], this);
                            new Lay(0, -2).atStart(-piceViews[prev].getId(), 10).atTop(-oneLabels[i].getId(), 0)
                                    .atEnd(-piceViews[next].getId(), 10).atBottom(-rotViews[i].getId(), 0)
                                    .atHorizontalWeight(1f).ofViewToRoot(piceViews[i], this);
                            new Lay(0, -2).atStart(-rotViews[prev].getId(), 10).atTop(-piceViews[i].getId(), 10)
                                    .atEnd(-rotViews[next].getId(), 10).atBottom(0, 10).atHorizontalWeight(1f)
                                    .ofViewToRoot(rotViews[i], this);
                        }
                    }
                }

                //默认选中第三项
                rotViews[2].rotView.setChecked(true);
            }

            /**
             * Colours the clicked row red and the others green, and unchecks every other row's
             * RotView. The clicked row's own checked state is not touched here.
             */
            public final void onClick(int index) {
                for (int i = 0; i < 5; i++) {
                    if (i == index) {
                        oneLabels[i].withRgbColor(255, 0, 0);
                        piceViews[i].withRgbColor(255, 0, 0);
                    } else {
                        rotViews[i].rotView.setChecked(false);
                        oneLabels[i].withRgbColor(164, 235, 151);
                        piceViews[i].withRgbColor(164, 235, 151);
                    }
                }
            }

            /**
             * Returns 4 minus the position of the first checked row: 一年 at position 0 gives 4, 终身
             * at position 4 gives 0.
             */
            public final int takeGoodIndex() {
                for (int i = 0; i < 5; i++) {
                    if (rotViews[i].rotView.isChecked()) {
                        return 4 - i;
                    }
                }
                // With no row checked, it returns 2, the same value as the default third row.
                return 2;
            }
        }

        /**
         * 商品背景
         */
        public class GoodsView extends ShadowLayout {

            public GoodsView(@NonNull Context context) {
                super(context);
                setWillNotDraw(false);
                // The raw image set through parameter is the whole background; the flag above lets
                // it draw.
                parameter.setBackgroundId(R.raw.com_velroren_goods_bg);
            }
        }

        /**
         * 购买按钮
         */
        public class BuyButView extends ShadowOldButtonView {

            private ObjectAnimator objectAnimator;

            public BuyButView(@NonNull Context context) {
                super(context);
                // A transparent colour, so only the raw image set through parameter shows.
                setBackgroundColor(Color.TRANSPARENT);
                // ViewGroup-style draw flag cleared so the view draws its raw background image.
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_goods_buy_but_bg);
                // Grow from 0.4 to 1 over 200 ms with AccelerateInterpolator, started from
                // GoodsListView.onVisibilityChanged.
                objectAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleX, 0.4f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.4f, 1f).initHolder()
                        .bindObjectAnimator(this, 200, new AccelerateInterpolator());
            }
        }

        /**
         * 选择按钮容器
         */
        public class MyRotView extends ShadowLayout {

            /**
             * The RotView is the part that holds the checked state read by GoodsPriceView.
             */
            private final RotView rotView;

            public MyRotView(@NonNull Context context) {
                super(context);
                rotView = new RotView(context);
                // The RotView is boxed inside this container at wrap size.
                new Lay(-2, -2).atBox().ofViewToRoot(rotView, this);
            }
        }

    }

    /**
     * 隐私政策对话框布局
     */
    public class PolicyView extends ShadowLayout {

        /**
         * Two HTML policy texts. policyLocalText differs in wrapping the final sentence in <b>
         * tags; the anchors in both use the 'policy' and 'agr' keys.
         */
        private final String policy = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎来到拼音宝APP<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;根据《个人信息保护法》等相关法律法规,我们发布了《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》,我们建议您在操作前仔细阅读。<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您点击“同意即接受”，即代表您接受上述所有文件内容、并同意拼音宝APP按运行需求获取您的个人信息。</b>";
        private final String policyLocalText = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎来到拼音宝APP<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;根据《个人信息保护法》等相关法律法规,我们发布了《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》,我们建议您在操作前仔细阅读。<br/><b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您点击“同意即接受”，即代表您接受上述所有文件内容、并同意拼音宝APP按运行需求获取您的个人信息。</b>";

        /**
         * Read by the policy show methods to replace the text through upateText.
         */
        private final PolicyText policyText; //政策协议文件
        /**
         * Read by the policy show methods to gate button 1 and to start the shake.
         */
        private final PolicySelectView selectView; //勾选按钮

        public PolicyView(@NonNull Context context) {
            super(context);

            //政策说明
            policyText = new PolicyText(context);
            addView(policyText);

            //勾选框
            selectView = new PolicySelectView(context);
            addView(selectView);

            // The checkbox is placed first, and the text receives the checkbox id in its last
            // take.value entry, so it is positioned against the box.
            applyViewToLayout(selectView.getId(), 0, -2, take.value(0, -1, 0, 0), take.value(6, 0, 7, 4), take.value(5, 0, 5, 5));
            applyViewToLayout(policyText.getId(), 0, -2, take.value(0, 0, 0, selectView.getId()), take.value(6, 3, 7, 3), take.value(5, 5, 5, 5));


        }

        /**
         * 政策说明
         */
        public class PolicyText extends ShadowOldTextView {


            public PolicyText(Context context) {
                super(context);
                setBackgroundColor(ThemeColors.backgroundColor);
                setPadding(5, 5, 5, 5);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                setTextColor(ThemeColors.textColor);
                // Adds no extra spacing and multiplies line height by 1.3 for easier reading of
                // the policy paragraphs.
                setLineSpacing(0f, 1.3f);

            }

            /**
             * 更新文本
             *
             * @param content 链接文件
             */
            private void upateText(String content) {
                // Private, yet called from the show methods through the outer class.
                // PolicyLinks.updateLinks receives the HTML and this view.
                PolicyLinks.updateLinks(PybAlertHelper.this.context, content, this, null);
            }

        }

        /**
         * 政策勾选按钮
         */
        public class PolicySelectView extends ShadowOldCheckBox {

            /**
             * Shake started by the policy show methods when button 1 is pressed with the box
             * unticked.
             */
            private ObjectAnimator objectAnimator;

            public PolicySelectView(@NonNull Context context) {
                super(context);
                setTypeface(Typeface.DEFAULT_BOLD);

                //创建动画
                this.objectAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.translationX, 10f, -10f).init(ShadowObjectAnimator.translationY, 10f, -10f).init(ShadowObjectAnimator.scaleX, 0.95f, 1f).init(ShadowObjectAnimator.scaleY, 0.95f, 1f).initHolder().bindObjectAnimator(this, 800);
                // The start listener swaps in the large hint and the end listener restores the
                // normal link text, so the box never keeps the hint once the animation finishes.
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationStart(animation, isReverse);
                        tips();
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                        super.onAnimationEnd(animation, isReverse);
                        goTips();
                    }
                });
                // Sets the initial link text; without this call the box would show no text until
                // the first shake.
                goTips();
            }

            /**
             * 正常显示状态
             */
            private void goTips() {
                // Normal state: 10 dp agreement text whose anchors use the 'policy' and 'agr' keys
                // handled by PolicyLinks.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                PolicyLinks.applyLinks(PybAlertHelper.this.context, "我已阅读并同意《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》的相关条款", this, null);
            }

            /**
             * 加点动画提示文
             */
            private void tips() {
                // Hint state during the shake: 20 dp text in the theme colour. goTips sets the
                // size and text again but not the colour.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                setTextColor(ThemeColors.textColor);
                setText("☜请勾选此选项接受条款申明");
            }

        }

    }

}
