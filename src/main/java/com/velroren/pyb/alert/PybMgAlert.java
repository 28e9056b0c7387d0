/*
 * Builds the app's modal panels once and shows them one at a time through ShadowAppAlertHelper.
 * Each show method returns early if the activity has been collected. Otherwise it detaches its
 * reused panel from any earlier parent, resets its state, rebinds its click listeners, converts
 * the panel's design size and hands it to showShadowAlert. User choices are never returned. Each
 * one is published by setting an AlertBean with an action string such as go_to_main or go_to_login
 * on the public mgAlertModel, for outside code to act on. Two pieces of state are shared by all
 * panels: that model and the onKeyOut flag, which decides whether the back key dismisses whatever
 * panel is open.
 */
package com.velroren.pyb.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;

import com.zensavan.fiveshadowsdk.absview.ShadowListView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldCheckBox;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.alert.ShadowAlertCallback;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PolicyLinks;
import com.velroren.pyb.model.MgAlertModel;
import com.velroren.pyb.net.AlertBean;
import com.velroren.pyb.view.AllImageView;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.MyTextView;
import com.velroren.pyb.view.UserImaView;

import org.jetbrains.annotations.Contract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.velroren.pyb.call.ThemeColors;
import com.zensavan.fsk.call.FsAnimatorCall;

/**
 * The panel classes below are non-static inner classes, so each instance holds this helper and can
 * call alertDismiss and write mgAlertModel directly; they can only be constructed through a
 * PybMgAlert instance.
 */
public class PybMgAlert extends ShadowAppAlertHelper {

    /**
     * Held weakly so this helper does not keep the activity alive; each show method checks it
     * first and does nothing once the activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * 1 lets the back key dismiss the open panel; any other value makes back do nothing in the
     * callback set up in the constructor. The value carries over into the next panel unless that
     * panel's show method sets it; showBookFrom, showPyWareHouse, showScoreFrom and
     * showUserCoreFrom leave it as they find it.
     */
    private int onKeyOut;

    private final LicenseView licenseView;
    private final LoginFrom loginFrom;
    private final OutUserVipTipsView outUserVipTipsView;
    private final BookView bookView;
    private final ScoreView scoreView;
    private final UserCoreView userCoreView;
    private final PyWareHouse pyWareHouse;
    private final SysView sysView;

    /**
     * Output channel for every panel: handlers call setGotoBean with an AlertBean naming the
     * chosen action (go_to_close, go_to_main, go_to_buy_vip, go_to_dict and so on), and whoever
     * observes the model performs it.
     */
    public final MgAlertModel mgAlertModel;


    /**
     * Back dismissal starts enabled. All eight panels are built here with the application context,
     * not the activity, and are reused for the life of this helper; the show methods only reset
     * their state and rebind listeners.
     */
    public PybMgAlert(@NonNull Activity ctx) {
        super(ctx);
        setOnKeyOut(1);
        activityRef = new WeakReference<>(ctx);
        mgAlertModel = new MgAlertModel();

        licenseView = new LicenseView(ctx.getApplicationContext());
        loginFrom = new LoginFrom(ctx.getApplicationContext());
        outUserVipTipsView = new OutUserVipTipsView(ctx.getApplicationContext());
        bookView = new BookView(ctx.getApplicationContext());
        scoreView = new ScoreView(ctx.getApplicationContext());
        userCoreView = new UserCoreView(ctx.getApplicationContext());
        pyWareHouse = new PyWareHouse(ctx.getApplicationContext());
        sysView = new SysView(ctx.getApplicationContext());

        // Only the key-event overload acts: a back press dismisses the open panel when onKeyOut is
        // 1 and is ignored here otherwise. The state-only overload does nothing for any state.
        setShadowAlertCallback(new ShadowAlertCallback() {
            @Override
            public void onAlertStateChange(@NonNull State state) {
            }

            @Override
            public void onAlertStateChange(@NonNull State state, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getOnKeyOut() == 1) {
                        alertDismiss();
                    }
                }
            }
        });
    }

    /**
     * Passes del and type straight to DataCacheTable.deleteDict through the word book list, which
     * then reloads its rows and header count whether or not the word book is showing.
     */
    public void delCache(String del, int type) {
        bookView.historyListView.delHistory(del, type);
    }

    public int getOnKeyOut() {
        return onKeyOut;
    }

    public void setOnKeyOut(int onKeyOut) {
        this.onKeyOut = onKeyOut;
    }

    /**
     * 显示生词本
     */
    public void showBookFrom() {
        // Same sequence as the other show methods: return if the activity is gone, detach the
        // reused panel, wire the close link, refresh data, then show at the converted size.
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) bookView.getParent();
            if (parent != null) {
                // A view can have only one parent, so showShadowAlert would fail if the panel were
                // still attached from an earlier showing; removeAllViews clears every child of
                // that old parent, not only this panel.
                parent.removeAllViews();
            }
            bookView.closeView.setOnClickListener(v -> alertDismiss());
            // Reloads the word book from storage on each showing, so entries added since the last
            // time appear.
            bookView.historyListView.update();
            // Design size 1036 by 1416, both converted with takeAllOffset; the license and system
            // panels convert their heights with takeAllErectOffset instead.
            int w = bookView.takeAllOffset(1036);
            int h = bookView.takeAllOffset(1416);
            showShadowAlert(bookView, w, h);
        }
    }

    public void showLicenseFrom() {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) licenseView.getParent();
            if (parent != null) {
                parent.removeView(licenseView);
            }
            // Back is disabled while the consent panel is up, so the user has to press a button.
            // Neither button handler sets the flag back to 1, so it stays 0 after this panel
            // closes until another show method changes it.
            setOnKeyOut(0);
            // Each showing starts unticked, whatever the user chose last time.
            licenseView.selectView.setChecked(false);
            // setOnClickListener keeps only the latest listener, so rebinding on every showing
            // replaces the handlers rather than stacking them.
            licenseView.closeBut.setOnClickListener(v -> {
                mgAlertModel.setGotoBean(new AlertBean("go_to_close"));
                alertDismiss();
            });
            // Agreeing needs the tick. Without it the checkbox animation plays: its listener swaps
            // the label to a prompt at the start and restores the linked label at the end. The
            // panel stays open throughout.
            licenseView.okBut.setOnClickListener(v -> {
                if (licenseView.selectView.isChecked()) {
                    mgAlertModel.setGotoBean(new AlertBean("go_to_main"));
                    alertDismiss();
                } else {
                    licenseView.selectView.objectAnimator.start();
                }

            });
            int w = licenseView.takeAllOffset(1036);
            int h = licenseView.takeAllErectOffset(725);
            showShadowAlert(licenseView, w, h);
        }
    }

    public void showLoginFrom() {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) loginFrom.getParent();
            if (parent != null) {
                parent.removeView(loginFrom);
            }
            // Back is disabled while the login panel is up; only the cancel link and a successful
            // login set it to 1 again before dismissing.
            setOnKeyOut(0);
            loginFrom.checkView.setChecked(false);
            // Only publishes go_to_open_icp; the panel stays open and the consent box is
            // untouched.
            loginFrom.icpView.setOnClickListener(v->mgAlertModel.setGotoBean(new AlertBean("go_to_open_icp")));
            loginFrom.cancelLink.setOnClickListener(v -> {
                setOnKeyOut(1);
                alertDismiss();
            });
            loginFrom.permitLink.setOnClickListener(v -> {
                // Opening either policy document also ticks the consent box, so after viewing one
                // the login button proceeds without a manual tick; the panel stays open.
                loginFrom.checkView.setChecked(true);
                mgAlertModel.setGotoBean(new AlertBean("go_to_open_xky"));
            });
            loginFrom.agreementLink.setOnClickListener(v -> {
                loginFrom.checkView.setChecked(true);
                mgAlertModel.setGotoBean(new AlertBean("go_to_open_ysg"));
            });
            // Login proceeds only with the box ticked; otherwise the shake animation plays and
            // nothing is published.
            loginFrom.wechatBut.setOnClickListener(v -> {
                if(!loginFrom.checkView.isChecked()){
                    loginFrom.checkView.animator.start();
                }else{
                    mgAlertModel.setGotoBean(new AlertBean("go_to_login"));
                    setOnKeyOut(1);
                    alertDismiss();
                }
            });
            int w = loginFrom.takeAllOffset(700);
            int h = loginFrom.takeAllOffset(852);
            showShadowAlert(loginFrom, w, h);
        }
    }

    /**
     * day is formatted into the renewal text by updateTips before the panel is shown.
     */
    public void showOutRenewFrom(int day) {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) outUserVipTipsView.getParent();
            if (parent != null) {
                parent.removeView(outUserVipTipsView);
            }
            // Back is disabled; both buttons re-enable it before dismissing, and only renew
            // publishes an action, go_to_buy_vip.
            setOnKeyOut(0);
            outUserVipTipsView.updateTips(day);
            outUserVipTipsView.cancelBut.setOnClickListener(v -> {
                setOnKeyOut(1);
                alertDismiss();
            });
            outUserVipTipsView.renewBut.setOnClickListener(v -> {
                mgAlertModel.setGotoBean(new AlertBean("go_to_buy_vip"));
                setOnKeyOut(1);
                alertDismiss();
            });
            int w = outUserVipTipsView.takeAllOffset(1036);
            int h = outUserVipTipsView.takeAllOffset(545);
            showShadowAlert(outUserVipTipsView, w, h);
        }
    }

    /**
     * 显示拼音查询历史
     */
    public void showPyWareHouse() {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) pyWareHouse.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // PinYinHistoryListView.update also attaches that list's adapter on its first call, so
            // the list has no rows until this panel has been shown once.
            pyWareHouse.closeView.setOnClickListener(v -> alertDismiss());
            int w = pyWareHouse.takeAllOffset(1036);
            int h = pyWareHouse.takeAllOffset(1416);
            pyWareHouse.pinYinHistoryListView.update();
            showShadowAlert(pyWareHouse, w, h);
        }
    }

    /**
     * 显示历史成绩
     */
    public void showScoreFrom() {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) scoreView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            scoreView.closeView.setOnClickListener(v -> alertDismiss());
            // Recomputes the video progress text and both right/wrong charts from DataSunTable on
            // each showing.
            scoreView.update();
            int w = scoreView.takeAllOffset(1036);
            int h = scoreView.takeAllOffset(852);
            showShadowAlert(scoreView, w, h);
        }
    }

    public void showSysFrom(String tips) {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) sysView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // Back is disabled while the prompt is up. Confirm publishes go_to_exit and cancel
            // publishes nothing; both set the flag back to 1 before dismissing.
            setOnKeyOut(0);
            sysView.sysTipsView.setText(tips);
            sysView.okBut.setOnClickListener(v -> {
                mgAlertModel.setGotoBean(new AlertBean("go_to_exit"));
                setOnKeyOut(1);
                alertDismiss();
            });
            sysView.cancelBut.setOnClickListener(v -> {
                setOnKeyOut(1);
                alertDismiss();
            });
            int w = sysView.takeAllOffset(1036);
            int h = sysView.takeAllErectOffset(545);
            showShadowAlert(sysView, w, h);
        }
    }

    /**
     * 用户中心
     */
    public void showUserCoreFrom(String username, int flag) {
        Activity ctx = activityRef.get();
        if (ctx != null) {
            ViewGroup parent = (ViewGroup) userCoreView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            userCoreView.closeView.setOnClickListener(v -> alertDismiss());
            // flag is used directly as an index into the user_sort_list array inside updateUser,
            // so it must be a valid index; any value of 1 or more switches the bottom button to
            // the order-list action.
            userCoreView.updateUser(username, flag);
            int w = userCoreView.takeAllOffset(700);
            int h = userCoreView.takeAllOffset(851);
            showShadowAlert(userCoreView, w, h);
        }
    }

    /**
     * 用户须知
     */
    public class LicenseView extends ShadowLayout {
        /**
         * 关闭按钮
         */
        private final But closeBut;
        /**
         * 确定按钮
         */
        private final But okBut;
        /**
         * 选择是否同意
         */
        private PolicySelectView selectView;
        /**
         * 内容文字
         */
        private final PolicyText text;

        /**
         * Created with a Callback, so it runs on the Looper of the constructing thread; it ticks
         * selectView for a message whose what is 1 and returns true for every message, marking
         * each one handled.
         */
        private final Handler handler;

        /**
         * 自动勾选同意选项
         */
        private Runnable runs;

        public LicenseView(@NonNull Context ctx) {
            super(ctx);
            handler = new Handler(msg -> {
                if (msg != null) {
                    switch (msg.what) {
                        case 1: {
                            selectView.setChecked(true);
                            break;
                        }
                    }
                }
                return true;
            });
            // runs is handed to PolicyLinks with the text and the checkbox label. Running it sends
            // message 1, so the tick is applied on the handler's thread regardless of which thread
            // calls runs.
            runs = () -> {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            };
            // Clears willNotDraw so the view's own onDraw is called; Android skips onDraw for
            // views with that flag set, which is the default for ViewGroup.
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_user_license_from);
            text = new PolicyText(ctx);
            // HTML given to PolicyLinks.bindTextLinks: the non-breaking spaces indent each
            // paragraph by eight characters, and the two anchors carry the hrefs policy and agr
            // that the markup links by.
            String content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用拼音宝APP" +
                    "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;根据《个人信息保护法》等相关法律法规," +
                    "我们发布了《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》,我们建议您在使用前仔细阅读。" +
                    "<br/><b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您点击“同意即接受”，即代表您接受上述所有文件内容、并同意拼音宝APP按运行需求获取您的个人信息。</b>";
            text.upateText(content);
            selectView = new PolicySelectView(ctx);
            closeBut = new But(ctx, 0);
            okBut = new But(ctx, 1);
            // The channel name comes from take.takeChannelName under the key PYB_CHANNEL; only for
            // the channel matching this literal is the tick-on-link callback removed.
            if ("huawei".equals(take.takeChannelName(ctx, "PYB_CHANNEL"))) {
                // Both text.upateText and the selectView constructor's goTips have already bound
                // their links with the non-null runs by this point, so both are bound again here
                // once runs is cleared. Any binding that must see null for this channel has to
                // come after this line.
                runs = null;
                text.upateText(content);
                selectView.goTips();
            }
            // Inset sizes for the four addLayView calls below. They go through the same converters
            // as the panel size: sideW and okButW/okButH with takeAllOffset, bottomH, topH and dH
            // with takeAllErectOffset.
            int sideW = takeAllOffset(50);
            int bottomH = takeAllErectOffset(20);
            int topH = takeAllErectOffset(60);
            int okButW = takeAllOffset(268);
            int okButH = takeAllOffset(98);



            int dH = takeAllErectOffset(10);
            //1.close_but
            addLayView(closeBut, okButW, okButH, 0, -1, -1, 0,
                    new Rect(sideW, 0, 0, bottomH));
            //2.ok_but
            addLayView(okBut, okButW, okButH, -1, -1, 0, 0,
                    new Rect(0, 0, sideW, bottomH));
            //3.select_but
            addLayView(selectView, 0, -2, 0, -1, 0, -closeBut.getId(),
                    new Rect(sideW, 0, sideW, sideW));
            //4.warring_text
            addLayView(text, 0, -2, 0, 0, 0, -selectView.getId(),
                    new Rect(sideW, topH, sideW, dH));
        }

        /**
         * 按钮
         */
        public class But extends ShadowView {
            /**
             * blag 0 gives the close artwork and any other value the ok artwork.
             */
            public But(Context ctx, int blag) {
                super(ctx);
                setWillNotDraw(false);
                if (blag == 0) {
                    parameter.setBackgroundId(R.raw.com_velroren_user_license_close_but);
                } else {
                    parameter.setBackgroundId(R.raw.com_velroren_user_license_ok_but);
                }
            }
        }

        /**
         * 内容提示
         */
        public class PolicyText extends ShadowOldTextView {
            private final Context context;

            public PolicyText(Context ctx) {
                super(ctx);
                context = ctx;
                // setPadding takes raw pixels, so this 5-pixel padding does not scale with screen
                // density, unlike the 14 dip text size.
                setPadding(5, 5, 5, 5);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                setTextColor(ThemeColors.MAIN_TEXT);
                // No extra spacing is added; lines are spaced at 1.3 times the normal height.
                setLineSpacing(0, 1.3f);
            }

            /**
             * Reads runs at each call instead of capturing it once, so a rebind after runs changes
             * passes the new value.
             */
            private void upateText(String con) {
                PolicyLinks.bindTextLinks(context, con, this, runs);
            }
        }

        /**
         * 新选择类
         */
        public class PolicySelectView extends ShadowOldCheckBox {
            private ObjectAnimator objectAnimator;

            public PolicySelectView(@NonNull Context ctx) {
                super(ctx);
                setTypeface(Typeface.DEFAULT_BOLD);

                // 800 ms animator on this checkbox: it moves between 10 and -10 pixels on both
                // axes while scaling from 0.95 to 1, used as a nudge when the user tries to agree
                // without ticking.
                objectAnimator = new ShadowObjectAnimator().init(ShadowObjectAnimator.translationX, 10f, -10f)
                        .init(ShadowObjectAnimator.translationY, 10f, -10f)
                        .init(ShadowObjectAnimator.scaleX, 0.95f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.95f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 800);
                // During the nudge the label becomes a larger plain prompt; when it ends goTips
                // restores the 10 dip linked label, rebinding links with whatever runs holds at
                // that moment.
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
                // Sets the linked label at construction so the box never appears without it.
                goTips();
            }

            private void check() {
                setChecked(true);
                if (!isChecked()) {
                    setChecked(true);
                }
            }
            /**
             * The only place the small linked label is set; it runs at construction and after
             * every nudge, so any change to this text must be made here to survive the animation.
             */
            private void goTips() {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                String content = "我已阅读并同意《<a href='policy'>用户隐私政策</a>》和《<a href='agr'>用户许可协议</a>》的相关条款";
                PolicyLinks.bindCheckBoxLinks(getContext(), content, this, runs);
            }

            /**
             * Plain 20 dip prompt with no links, shown only while the nudge animation runs.
             */
            private void tips() {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                setTextColor(ThemeColors.MAIN_TEXT);
                setText("☜请勾选此选项接受条款申明");
            }
        }
    }

    public class LoginFrom extends ShadowLayout{
        private LinkView icpView;
        private CheckView checkView;
        private WechatBut wechatBut;
        private LinkView cancelLink;
        private LinkView permitLink;
        private LinkView agreementLink;


        /**
         * Each addLayView call after the first passes the negated id of a view added before it, so
         * the controls are added in order: ICP line, agreement and permit links, consent checkbox,
         * login button, cancel link.
         */
        public LoginFrom(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_user_login_from);

            icpView = new LinkView(ctx);
            icpView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
            icpView.setText(R.string.app_icp);
            // topH is reassigned between calls and each call reads its current value, so the top
            // gaps are 170, 50, 50, 30, 50 and 50 before takeAllOffset converts them; hw is the
            // side inset for the two links.
            int topH = takeAllOffset(170);
            int hw = takeAllOffset(120);

            addLayView(icpView,-2,-2,0,0,0,-1,new Rect(0,topH,0,0));

            agreementLink = new LinkView(ctx);
            agreementLink.setText(R.string.alert_agreement_lable_name);
            topH = takeAllOffset(50);
            addLayView(agreementLink,-2,-2,0,-icpView.getId(),-1,-1,new Rect(hw,topH,0,0));

            permitLink = new LinkView(ctx);
            permitLink.setText(R.string.alert_permit_lable_name);
            addLayView(permitLink,-2,-2,-1,-icpView.getId(),0,-1,new Rect(0,topH,hw,0));

            checkView = new CheckView(ctx);
            topH = takeAllOffset(30);
            addLayView(checkView,-2,-2,0,-agreementLink.getId(),0,-1,new Rect(0,topH,0,0));

            wechatBut = new WechatBut(ctx);
            topH = takeAllOffset(50);
            // Login button size 269 by 104, converted with takeAllOffset like the gaps.
            addLayView(wechatBut,takeAllOffset(269),takeAllOffset(104),0,-checkView.getId(),0,-1,new Rect(0,topH,0,0));

            cancelLink = new LinkView(ctx);
            cancelLink.setText(R.string.alert_canel_but_name);
            addLayView(cancelLink,-2,-2,0,-wechatBut.getId(),0,-1,new Rect(0,topH,0,0));


        }

        public class WechatBut extends ShadowView{
            public WechatBut(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_mg_wechar_login);
            }
        }

        public class CheckView extends ShadowOldCheckBox{

            private ObjectAnimator animator;

            public CheckView(@NonNull Context ctx) {
                super(ctx);

                setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f);
                setTextColor(ThemeColors.MAIN_TEXT);
                setText(R.string.alert_check_title);

                // 700 ms horizontal shake through the keyframes 0, 10, -10 and 0 pixels, so the
                // box ends where it started.
                animator = new ShadowObjectAnimator().init(ShadowObjectAnimator.translationX,0,10,-10,0)
                        .initHolder()
                        .bindObjectAnimator(this,700);

                // FsAnimatorCall receives two actions: the first enlarges the label to 14 dip and
                // shows the tips string, the second restores the 8 dip title, so a finished shake
                // leaves the label as it was before.
                animator.addListener(new FsAnimatorCall(() ->{
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
                    setText(R.string.alert_check_tips);
                },
                        () -> {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP,8f);
                            setText(R.string.alert_check_title);
                        })
                );
            }
        }

    }

    /**
     * 续费提示
     */
    public class OutUserVipTipsView extends ShadowLayout {

        private MyTextView tipsView;
        private final String tips;
        private RenewBut cancelBut;
        private RenewBut renewBut;

        public OutUserVipTipsView(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_user_vip_renew_tips_from);
            // Loaded once from resources; updateTips formats a fresh string from it each time, so
            // the stored template keeps its placeholder.
            tips = getContext().getString(R.string.app_vip_renew_tips);

            tipsView = new MyTextView(ctx);
            tipsView.withTextSize(15f);
            // Red text from the RGB components 255, 0, 0.
            tipsView.withRgbColor(255, 0, 0);
            int topH = takeAllOffset(80);
            int sideW = takeAllOffset(80);
            addLayView(tipsView, 0, -2, 0, 0, 0, -1, new Rect(sideW, topH, sideW, 0));

            cancelBut = new RenewBut(ctx, 0);
            int butW = takeAllOffset(269);
            int butH = takeAllOffset(104);
            int bottomH = takeAllOffset(20);
            addLayView(cancelBut, butW, butH, 0, -1, -1, 0,
                    new Rect(sideW, 0, 0, bottomH));

            renewBut = new RenewBut(ctx, 1);
            addLayView(renewBut, butW, butH, -1, -1, 0, 0,
                    new Rect(0, 0, sideW, bottomH));
        }

        /**
         * 更新内容
         */
        public final void updateTips(int day) {
            // day is the only format argument: a template containing %d and day 5 yields the text
            // with 5 in that place, while a template with no placeholder ignores day.
            String con = String.format(tips, day);
            tipsView.withText(con);
        }

        public class RenewBut extends ShadowView {
            public RenewBut(Context context, int flag) {
                super(context);
                setWillNotDraw(false);
                // flag 0 uses the same cancel artwork as SysView's cancel button; any other value
                // the renew artwork.
                if (flag == 0) {
                    parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from_cancel_but);
                } else {
                    parameter.setBackgroundId(R.raw.com_velroren_user_renew_but);
                }
            }
        }
    }

    /**
     * 生词本
     */
    public class BookView extends ShadowLayout {
        private LinkView closeView;
        private HistoryListView historyListView;

        /**
         * The close link sits near the bottom and the list is passed closeView's negated id with
         * an inset Rect of 56, 156, 56 and 20, all converted with takeAllOffset.
         */
        public BookView(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_neologism_form);
            closeView = new LinkView(ctx);
            closeView.setText(R.string.app_alert_close);

            int w20 = takeAllOffset(70);
            addLayView(closeView, -2, -2, 0, -1, 0, 0, new Rect(0, 0, 0, w20));

            historyListView = new HistoryListView(ctx);
            int w18 = takeAllOffset(56);
            int w74 = takeAllOffset(156);
            int w10 = takeAllOffset(20);
            addLayView(historyListView, 0, 0, 0, 0, 0, -closeView.getId(),
                    new Rect(w18, w74, w18, w10));
        }

        public class HistoryListView extends ShadowListView implements NestedScrollingChild {
            /**
             * This list's own query object, used for deletes and for the header count; the adapter
             * runs its own query for the rows.
             */
            private DataCacheTable cacheTable;
            private HistoryAdapter adapter;
            private HeaderView headerView;

            public HistoryListView(Context context) {
                super(context);
                cacheTable = new DataCacheTable(getContext());
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                // Nested scrolling is enabled so the list can cooperate with a scrolling parent.
                // The header is added before setAdapter, which older ListView versions require.
                setNestedScrollingEnabled(true);
                setDividerHeight(10);
                headerView = new HeaderView(context);
                addHeaderView(headerView);
                adapter = new HistoryAdapter();
                setAdapter(adapter);

            }

            /**
             * Deletes and then reloads, so the header count and rows reflect the deletion
             * immediately.
             */
            public void delHistory(String key, int type) {
                cacheTable.deleteDict(key, type);
                update();
            }

            public void update() {
                cacheTable.selectDict();
                update(cacheTable);
            }

            /**
             * count is taken from dt's caches, with a null list counted as 0; the header string
             * resource receives that int as its format argument.
             */
            private void update(@NonNull DataCacheTable dt) {
                int count = dt.getCaches() != null ? dt.getCaches().size() : 0;
                headerView.headerTextView.setText(String.format(
                        getResources().getString(R.string.history_cache_list_adapter_count_tips),
                        count));
                if (adapter == null) {
                    adapter = new HistoryAdapter();
                }
                // loadCaches does not read dt; the rows come from a second query inside it, so
                // header and rows match only if storage did not change in between.
                adapter.loadCaches(dt);
            }


            /**
             * 适配器
             */
            public class HistoryAdapter extends BaseAdapter {

                /**
                 * Public and replaceable through setCaches; getCount and getItem treat a null list
                 * as empty.
                 */
                public List<DataCacheTable.Cache> caches = new ArrayList<>();

                public void setCaches(List<DataCacheTable.Cache> caches) {
                    this.caches = caches;
                }

                /**
                 * Queries a fresh DataCacheTable rather than reading dt, then notifies the list so
                 * visible rows rebind.
                 */
                public void loadCaches(@NonNull DataCacheTable dt) {
                    DataCacheTable rows = new DataCacheTable(getContext());
                    rows.selectDict();
                    caches = rows.getCaches();
                    notifyDataSetChanged();
                }

                @Override
                public int getCount() {
                    return caches != null ? caches.size() : 0;
                }

                @Nullable
                @Contract(pure = true)
                @Override
                public Object getItem(int position) {
                    // Only a null list returns null; a position outside the list throws from
                    // List.get.
                    return caches != null ? caches.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    // Positions double as ids, so an id refers to a different entry after a
                    // reload.
                    return position;
                }

                @NonNull
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // ListView hands back only views this adapter created, and header views never
                    // pass through getView, so convertView can only be an ItemView.
                    ItemView iv;
                    if (convertView == null) {
                        iv = new ItemView(parent.getContext());
                    } else {
                        iv = (ItemView) convertView;
                    }
                    // Each bind rewrites the icon, the word, the stored position and both click
                    // listeners, so a recycled row keeps nothing from its earlier position.
                    iv.update(position, caches.get(position).getType(), caches.get(position).getKey());
                    return iv;
                }


                /**
                 * 列表项
                 */
                public class ItemView extends ShadowNewLayout {
                    private Context context;
                    private AllImageView tabView;
                    private AllTextView keyView;
                    private AllTextView lookView;
                    private AllTextView delView;
                    /**
                     * Adapter position of the row currently bound; the listeners read it at click
                     * time, so they act on the entry now shown in this row.
                     */
                    private int index;

                    public ItemView(@NonNull Context ctx) {
                        super(ctx);
                        this.context = ctx;

                        setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);
                        initRange(true, true, 5, 5, 5, 5);


                        tabView = new AllImageView(ctx);
                        tabView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        addView(tabView);
                        addViewToLayout(tabView.getId(), 100, 100, 1f);

                        keyView = new AllTextView(ctx);
                        keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        keyView.setTextColor(ThemeColors.SUB_TEXT);
                        keyView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        addView(keyView);
                        // The word column gets weight 2, against weight 1 for each of the other
                        // three columns.
                        addViewToLayout(keyView.getId(), 0, -2, 2f);

                        //look_but
                        lookView = new AllTextView(ctx);
                        lookView.setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);
                        lookView.setGravity(Gravity.CENTER);
                        lookView.setText(R.string.app_list_look_but_cha_yue);
                        lookView.setTextColor(ThemeColors.MAIN_TEXT);
                        lookView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                        addView(lookView);
                        addViewToLayout(lookView.getId(), -2, -2, 1f);


                        delView = new AllTextView(ctx);
                        delView.setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);
                        delView.setGravity(Gravity.CENTER);
                        delView.setText(R.string.app_list_del_but_del);
                        delView.setTextColor(ThemeColors.ACCENT);
                        delView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                        addView(delView);
                        addViewToLayout(delView.getId(), -2, -2, 1f);
                        setViewSidePadding(delView.getId(), 6, 30);

                    }

                    public void update(int pos, int type, String word) {
                        this.index = pos;
                        // type 1 gives the dict icon, 2 the dict_cy icon, and every other value
                        // dict_jf; the header tabs use the same three icons in that order.
                        int resId = type == 1 ? R.drawable.dict : type == 2 ? R.drawable.dict_cy : R.drawable.dict_jf;
                        tabView.setImageResource(resId);
                        keyView.setText(word);
                        //1.查看生词本选项点击事件
                        lookView.setOnClickListener(v->{
                            // Both actions first require checkMemberInfo to pass; otherwise
                            // go_to_check_login is published and nothing else happens.
                            if(!PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                                mgAlertModel.setGotoBean(new AlertBean("go_to_check_login"));
                                return;
                            }
                            // adapter here is the enclosing HistoryListView's field, the adapter
                            // that produced this row. The entry is fetched again at click time, so
                            // after a reload the click acts on whatever entry now sits at that
                            // position.
                            if(adapter!=null){
                                Object object = adapter.getItem(index);
                                if(object!=null){
                                    DataCacheTable.Cache cache = (DataCacheTable.Cache) object;
                                    mgAlertModel.setGotoBean(new AlertBean("go_to_dict",cache));
                                }
                            }
                        });
                        //2.删除生词本选项点击事件
                        delView.setOnClickListener(v->{
                            if(!PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                                mgAlertModel.setGotoBean(new AlertBean("go_to_check_login"));
                                return;
                            }
                            if(adapter!=null){
                                Object object = adapter.getItem(index);
                                if(object!=null){
                                    DataCacheTable.Cache cache = (DataCacheTable.Cache) object;
                                    // Only publishes the request; the row stays until the list
                                    // reloads, for example through delCache, which deletes and
                                    // refreshes.
                                    mgAlertModel.setGotoBean(new AlertBean("go_to_del_word",cache));
                                }
                            }
                        });


                    }
                }
            }


            /**
             * 列表头部
             */
            public class HeaderView extends ShadowLayout {
                private HeaderView.TabView[] tabViews;
                private AllTextView headerTextView;

                public HeaderView(@NonNull Context ctx) {
                    super(ctx);
                    setBackgroundResource(R.drawable.com_velroren_new_list_header_bg);

                    headerTextView = new AllTextView(ctx);
                    headerTextView.setGravity(Gravity.CENTER);
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    headerTextView.setTextColor(ThemeColors.MAIN_TEXT);
                    addView(headerTextView);

                    // titles must have at least three entries. They pair by index with the three
                    // icons, which follow the item types 1, 2 and any other value.
                    String[] titles = getResources().getStringArray(R.array.historty_tab_array);
                    int[] tabIds = new int[]{R.drawable.dict, R.drawable.dict_cy, R.drawable.dict_jf};
                    tabViews = new HeaderView.TabView[3];

                    int i = 0;
                    int[] idS = new int[3];

                    while (i < tabViews.length) {
                        tabViews[i] = new HeaderView.TabView(ctx);
                        tabViews[i].update(tabIds[i], titles[i]);
                        // The ids are collected so that the chain layout call after the loop can
                        // place all three tabs once they have been added.
                        idS[i] = tabViews[i].getId();
                        addView(tabViews[i]);
                        i++;
                    }
                    applyViewToLayout(headerTextView.getId(), 0, -2, take.value(0, 0, 0, -1),
                            take.value(6, 3, 7, 0), take.value(5, 5, 5, 0));
                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(-2, -2, 0,6,0,7,
                            headerTextView.getId(), 4, 10, 0, 4,5, idS);

                }

                /**
                 * tab选项
                 */
                public class TabView extends ShadowNewLayout {
                    private AllImageView tabImageView;
                    private AllTextView tabTextView;

                    public TabView(@NonNull Context ctx) {
                        super(ctx);

                        initRange(true, false, 5, 5, 5, 5);

                        tabImageView = new AllImageView(ctx);
                        tabImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        addView(tabImageView);
                        addViewToLayout(tabImageView.getId(), 100, 100);

                        tabTextView = new AllTextView(ctx);
                        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                        addView(tabTextView);
                        addViewToLayout(tabTextView.getId(), -2, -2);

                    }


                    public void update(int icon, String txt) {
                        tabImageView.setImageResource(icon);
                        tabTextView.setText(txt);
                    }

                }

            }
        }
    }

    /**
     * 成绩单
     */
    public class ScoreView extends ShadowLayout {
        private LinkView closeView;
        private VideoRateView videoRateView;
        private StatisticsView statisticsView;

        public ScoreView(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_history_score_form);
            closeView = new LinkView(ctx);
            closeView.setText("关闭(close)");
            int w20 = takeAllOffset(40);
            addLayView(closeView, -2, -2, 0, -1, 0, 0, new Rect(0, 0, 0, w20));

            videoRateView = new VideoRateView(ctx);
            int w70 = takeAllOffset(140);
            int w27 = takeAllOffset(54);
            addLayView(videoRateView, 0, -2, 0, 0, 0, -1, new Rect(w27, w70, w27, 0));

            statisticsView = new StatisticsView(ctx);
            // Passed the negated ids of videoRateView and closeView, both added earlier in this
            // constructor.
            addLayView(statisticsView, 0, 0, 0, -videoRateView.getId(), 0, -closeView.getId(),
                    new Rect(w27, 5, w27, 5));
        }

        public void update() {
            DataSunTable dt = new DataSunTable(getContext());
            dt.init();
            String videoRateListValue = dt.getVideoKey();
            String rate = null;
            // A value that checkStringIsNull rejects leaves rate null, which updateRate shows as
            // the no-progress text.
            if (!ShadowTxt.checkStringIsNull(videoRateListValue)) {
                // Keeps only the last comma-separated piece and strips brackets: for "[10,20,35]"
                // the pieces are "[10", "20" and "35]", and the last becomes "35"; a single "[42]"
                // gives "42".
                String[] arr = videoRateListValue.split(",");
                int idx = arr.length - 1;
                rate = arr[idx];
                rate = rate.replace("[", "").replace("]", "");
            }
            videoRateView.updateRate(rate);

            // The sum is a double, so the division is floating point. With ok 1 and error 2 the
            // percentages truncate to 33 and 66, so the two need not add up to 100. With no
            // attempts both divisions are 0 over 0.0, which is NaN, and the int cast turns both
            // into 0.
            double drillSum = dt.getDrillOk() + dt.getDrillError();
            Integer[] drillScore = new Integer[2];
            drillScore[0] = (int) ((dt.getDrillOk() / drillSum) * 100);
            drillScore[1] = (int) ((dt.getDrillError() / drillSum) * 100);
            // update takes error first and ok second, so index 1 is passed before index 0.
            statisticsView.drillSunView.update(drillScore[1], drillScore[0]);

            double testSum = dt.getTestOk() + dt.getTestError();
            Integer[] testScore = new Integer[2];
            testScore[0] = (int) ((dt.getTestOk() / testSum) * 100);
            testScore[1] = (int) ((dt.getTestError() / testSum) * 100);
            statisticsView.testSunView.update(testScore[1], testScore[0]);

        }

        /**
         * 视频进度
         */
        public class VideoRateView extends ShadowLayout {
            private AllTextView rateView;
            private AllTextView tipsView;
            /**
             * Field initializers run after super(context) returns and before the constructor body,
             * so getResources is already usable here.
             */
            private final String tips = getResources().getString(R.string.com_velroren_new_video_rate_tips);
            private final String rate = getResources().getString(R.string.com_velroren_new_rate_tips);
            private final String noRate = getResources().getString(R.string.com_velroren_new_no_rate_tips);

            public VideoRateView(@NonNull Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                setPadding(5, 5, 5, 5);
                rateView = new AllTextView(context);
                rateView.setBackgroundResource(R.drawable.com_velroren_zm_explan_text_bg);
                rateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                rateView.setTextColor(ThemeColors.SUB_TEXT);
                rateView.setGravity(Gravity.LEFT);
                addView(rateView);

                tipsView = new AllTextView(context);
                tipsView.setText(tips);
                tipsView.setBackgroundResource(R.drawable.com_velroren_zm_explan_title_bg);
                tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                tipsView.setTextColor(ThemeColors.MAIN_TEXT);
                tipsView.setTypeface(Typeface.DEFAULT_BOLD);
                tipsView.setGravity(Gravity.CENTER);
                tipsView.setPadding(10, 10, 10, 10);
                addView(tipsView);

                applyViewToLayout(rateView.getId(), 0, -2, take.parentIds(),
                        take.sides(), take.value(5, 50, 5, 5));
                applyViewToLayout(tipsView.getId(), -2, -2, take.value(rateView.getId(), 0, -1, -1),
                        take.value(6, 3, 0, 0), take.value(30, 5, 0, 0));
            }

            /**
             * rate is a template taking the progress string: "35" from update is formatted into
             * it, and null selects the no-progress text instead.
             */
            public void updateRate(String r) {
                if (r == null) {
                    rateView.setText(noRate);
                } else {
                    rateView.setText(String.format(rate, r));
                }
            }
        }

        /**
         * 统计图表
         */
        public class StatisticsView extends ShadowNewLayout {

            private SunChartView drillSunView;
            private SunChartView testSunView;

            public StatisticsView(@NonNull Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                initRange(true, true, 5, 5, 5, 5);

                drillSunView = new SunChartView(context);
                drillSunView.titleView.setText(R.string.com_velroren_new_sun_drill_cahrt_title);
                addView(drillSunView);
                addViewToLayout(drillSunView.getId(), 0, 0, 1f);

                testSunView = new SunChartView(context);
                testSunView.titleView.setText(R.string.com_velroren_new_sun_test_chart_title);
                addView(testSunView);
                addViewToLayout(testSunView.getId(), 0, 0, 1f);

            }

            /**
             * 对错比例柱状图
             */
            public class SunChartView extends ShadowLayout {

                private final String errorStr;
                private final String okStr;
                private AllTextView titleView;
                private AllTextView errorValue;
                private AllTextView okValue;
                private AllTextView errorLine;
                private AllTextView okLine;
                private AllTextView line;
                private AllTextView errorTips;
                private AllTextView okTips;

                /**
                 * Last percentages shown. Both are 0 while the constructor runs, so both bars are
                 * first laid out at the minimum height of 1.
                 */
                private int error;
                private int ok;


                public SunChartView(@NonNull Context ctx) {
                    super(ctx);

                    setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);
                    // Index 0 is the right-answer label and index 1 the wrong-answer label, so the
                    // array needs at least two entries.
                    String[] tmp = getResources().getStringArray(R.array.dan_check_but_names);
                    this.errorStr = tmp[1];
                    this.okStr = tmp[0];
                    titleView = new AllTextView(ctx);
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    addView(titleView);

                    errorValue = new AllTextView(ctx);
                    // Wrong answers are blue and right answers red, in both the value text and the
                    // bar.
                    errorValue.setTextColor(Color.BLUE);
                    errorValue.setGravity(Gravity.CENTER_HORIZONTAL);
                    addView(errorValue);

                    okValue = new AllTextView(ctx);
                    okValue.setGravity(Gravity.CENTER_HORIZONTAL);
                    okValue.setTextColor(Color.RED);
                    addView(okValue);

                    errorLine = new AllTextView(ctx);
                    errorLine.setBackgroundColor(Color.BLUE);
                    addView(errorLine);

                    okLine = new AllTextView(ctx);
                    okLine.setBackgroundColor(Color.RED);
                    addView(okLine);

                    line = new AllTextView(ctx);
                    line.setBackgroundColor(ThemeColors.MAIN_TEXT);
                    addView(line);

                    errorTips = new AllTextView(ctx);
                    errorTips.setTextColor(ThemeColors.SUB_TEXT);
                    errorTips.setGravity(Gravity.CENTER_HORIZONTAL);
                    errorTips.setText(this.errorStr);
                    addView(errorTips);

                    okTips = new AllTextView(ctx);
                    okTips.setTextColor(ThemeColors.SUB_TEXT);
                    this.okTips.setGravity(Gravity.CENTER_HORIZONTAL);

                    okTips.setText(this.okStr);
                    addView(okTips);

                    createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(0, -2, 0,6,0,7,-1,0,0,0,4,5,
                            okTips.getId(), errorTips.getId());
                    setHorizontalViewWeight(okTips.getId(), 1f);
                    setHorizontalViewWeight(errorTips.getId(), 1f);
                    applyViewToLayout(line.getId(), 0, 10, take.value(0, -1, 0, okTips.getId()),
                            take.value(6, 0, 7, 3), take.value(0, 0, 0, 5));
                    // A zero value is raised to 1 so the bar still has a visible height.
                    int minus = ok == 0 ? 1 : ok;
                    applyViewToLayout(okLine.getId(), 30, minus,
                            take.value(okTips.getId(), -1, okTips.getId(), line.getId()),
                            take.value(6, 0, 7, 3), take.zero());
                    minus = error == 0 ? 1 : error;
                    applyViewToLayout(errorLine.getId(), 30, minus,
                            take.value(errorTips.getId(), -1, errorTips.getId(), line.getId()),
                            take.value(6, 0, 7, 3), take.zero());
                    applyViewToLayout(okValue.getId(), -2, -2,
                            take.value(okTips.getId(), -1, okTips.getId(), okLine.getId()),
                            take.value(6, 0, 7, 3), take.value(0, 0, 0, 5));
                    applyViewToLayout(errorValue.getId(), -2, -2,
                            take.value(errorTips.getId(), -1, errorTips.getId(), errorLine.getId()),
                            take.value(6, 0, 7, 3), take.value(0, 0, 0, 5));
                    applyViewToLayout(titleView.getId(), 0, -2, take.value(0, 0, 0, -1),
                            take.value(6, 3, 7, 0), take.value(5, 5, 5, 0));

                }

                public void setError(int error) {
                    this.error = error;
                }

                public void setOk(int ok) {
                    this.ok = ok;
                }

                @SuppressLint("DefaultLocale")
                public void update(int error, int ok) {
                    setError(error);
                    setOk(ok);
                    // %d%% prints the number followed by a percent sign, so 70 shows as 70%.
                    okValue.setText(String.format("%d%%", ok));
                    errorValue.setText(String.format("%d%%", error));
                    // Bar heights equal the percentages, with 0 raised to 1: values 30 and 70 give
                    // bar heights 30 and 70 in setViewHeight's unit.
                    setViewHeight(errorLine.getId(), error == 0 ? 1 : error);
                    setViewHeight(okLine.getId(), ok == 0 ? 1 : ok);
                }
            }
        }
    }

    /**
     * 用户界面
     */
    public class UserCoreView extends ShadowLayout {
        private final LinkView closeView;
        private final UserImaView imageView;
        private final AllTextView userNameView;
        private final AllTextView userTypeView;
        private final AllTextView userDayView;
        private final UserButView butView;
        /**
         * Labels indexed directly by the type passed to updateUser.
         */
        private final String[] userSortList;
        /**
         * 0 or 1 once updateUser has clamped it. The button listener reads it at click time to
         * pick the order list or the purchase action.
         */
        private int type;

        public UserCoreView(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            userSortList = getResources().getStringArray(R.array.user_sort_list);
            parameter.setBackgroundId(R.raw.com_velroren_mg_user_core);
            //1.close_view
            closeView = new LinkView(ctx);
            closeView.setText("返回");
            int topH = takeAllOffset(46);
            addLayView(closeView,-2,-2,0,-1,0,0,new Rect(0,0,0,topH));

            //2.user_img_view
            int w= 128;
            imageView = new UserImaView(ctx,takeAllOffset(w));
            topH = takeAllOffset(180);
            addLayView(imageView,w,w,0,0,0,-1,new Rect(0,topH,0,0));

            //3.name_view
            userNameView = new AllTextView(ctx);
            userNameView.setGravity(Gravity.CENTER);
            userNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f);
            w = takeAllOffset(40);
            int h = takeAllOffset(10);
            addLayView(userNameView,-2,-2,0,-imageView.getId(),0,-1,new Rect(w,h,w,0));

            //4.type_view
            userTypeView = new AllTextView(ctx);
            userTypeView.setGravity(Gravity.CENTER);
            userTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f);
            addLayView(userTypeView,-2,-2,0,-userNameView.getId(),0,-1,new Rect(w,h,w,0));

            //5.day_view
            type = 0;
            userDayView = new AllTextView(ctx);
            addLayView(userDayView,0,-2,0,-userTypeView.getId(),0,-1,new Rect(w,h,w,0));
            userDayView.setTextColor(Color.RED);
            userDayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
            userDayView.setGravity(Gravity.CENTER_HORIZONTAL);

            //6.but_view
            butView = new UserButView(ctx,type);
            // Reads type when clicked, so the action follows the latest updateUser call.
            butView.setOnClickListener(v->{
                mgAlertModel.setGotoBean(new AlertBean(type==1?"go_to_all_order":"go_to_buy_vip"));
                alertDismiss();
            });
            // The width is picked from type, which is 0 at this point, so 297 is used; later type
            // changes only swap the artwork through butView.update.
            addLayView(butView,type==1?326:297,106,0,-userDayView.getId(),0,-userTypeView.getId());

        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // clearTimer is called when the panel leaves the window, pairing with the timer
            // started in onVisibilityChanged.
            ShadowTimerHelper.clearTimer();
        }

        @Override
        public void onVisibilityChanged(@NonNull View view, int visibility) {
            super.onVisibilityChanged(view, visibility);
            // The live days text is only for users whose helper type is above 1; the task starts
            // with no delay and repeats every 1000 ms.
            if(visibility==VISIBLE&& PybUserInfoHelper.getInstance(getContext()).getType()>1){
                ShadowTimerHelper.toTimeRunTime(() -> {
                    String days = PybUserInfoHelper.getInstance(getContext()).takeDays();
                    // ShadowTimerHelper runs the task on a worker thread; the text is set on the
                    // view's thread.
                    userDayView.post(() -> userDayView.setText(days));
                },0L,1000L);
            }
        }

        public void updateUser(String name, int type){
            userNameView.setText(name);
            // type indexes userSortList directly, so it must lie between 0 and the array length
            // minus one.
            userTypeView.setText(userSortList[type]);
            // Any type of 1 or more colours both the name and the type label with the accent
            // colour.
            userTypeView.setTextColor(type>=1?ThemeColors.ACCENT:ThemeColors.MAIN_TEXT);
            userNameView.setTextColor(type>=1?ThemeColors.ACCENT:ThemeColors.MAIN_TEXT);
            // Clamps to 0 or 1: 3 becomes 1 and -2 becomes 0.
            this.type = type<=0?0:1;
            userDayView.setText(PybUserInfoHelper.getInstance(getContext()).takeDays());
            butView.update(this.type);
        }

        public class UserButView extends ShadowView{

            public UserButView(Context context,int type) {
                super(context);
                setWillNotDraw(false);
                if (type != 1) {
                    parameter.setBackgroundId(R.raw.com_velroren_mg_buy_but);
                } else {
                    parameter.setBackgroundId(R.raw.com_velroren_mg_query_all_order_but);
                }
            }

            private void update(int type){
                // The cached artwork map is cleared and dropped before the new id is set, so the
                // old artwork is not kept. postInvalidate then requests a redraw from any thread.
                if(parameter.backgroundMap!=null){parameter.backgroundMap.clear(); parameter.backgroundMap=null;}
                parameter.setBackgroundId(type==1?R.raw.com_velroren_mg_query_all_order_but:R.raw.com_velroren_mg_buy_but);
                postInvalidate();
            }
        }
    }

    public class PyWareHouse extends ShadowLayout {
        private LinkView closeView;
        private PinYinHistoryListView pinYinHistoryListView;

        /**
         * Same frame as the word book: the close link sits near the bottom and the list is inset
         * by 56, 156, 56 and 20 after conversion.
         */
        public PyWareHouse(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_py_his_from);
            closeView = new LinkView(ctx);
            closeView.setText("关闭(close)");
            int w20 = takeAllOffset(70);
            addLayView(closeView, -2, -2, 0, -1, 0, 0, new Rect(0, 0, 0, w20));

            pinYinHistoryListView = new PinYinHistoryListView(ctx);
            int w74 = takeAllOffset(156);
            int w18 = takeAllOffset(56);
            int w10 = takeAllOffset(20);
            addLayView(pinYinHistoryListView, 0, 0, 0, 0, 0, -closeView.getId(),
                    new Rect(w18, w74, w18, w10));
        }

        /**
         * 拼音查询历史列表
         */
        public class PinYinHistoryListView extends ShadowListView implements NestedScrollingChild {
            /**
             * Created lazily by update, so the list has no adapter until the first update call.
             */
            private PinYinAdapter pinYinAdapter;
            private PinYinHeaderView headerView;
            private DataPinYinTable pinYinTable;

            public PinYinHistoryListView(Context context) {
                super(context);

                setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
                setNestedScrollingEnabled(true);
                setDividerHeight(10);
                headerView = new PinYinHeaderView(context);
                addHeaderView(headerView);
                pinYinTable = new DataPinYinTable(context);


            }

            public View getViewByPosition(int position) {
                // ListView positions count headers too. For example, with first visible 2 and 5
                // children, positions 2 to 6 are on screen; position 4 maps to child index 2.
                // Off-screen positions get a freshly built view that is not
                // attached to the list.
                final int firstListItemPosition = getFirstVisiblePosition();
                final int lastListItemPosition = firstListItemPosition + getChildCount() - 1;

                if (position < firstListItemPosition || position > lastListItemPosition) {
                    return getAdapter().getView(position, null, this);
                } else {
                    final int childIndex = position - firstListItemPosition;
                    return getChildAt(childIndex);
                }
            }

            /**
             * Attaches the adapter only once. It then queries all rows for the header count and
             * reloads the adapter, which runs its own query.
             */
            public void update() {
                if (pinYinAdapter == null) {
                    pinYinAdapter = new PinYinAdapter();
                    setAdapter(pinYinAdapter);
                }
                pinYinTable.queryAll();
                int count = pinYinTable.getPyCacheList() != null ? pinYinTable.getPyCacheList().size() : 0;
                // The count is passed as a string: 12 rows give the header with 12 in its second
                // line.
                headerView.updateHeaderText(String.valueOf(count));
                pinYinAdapter.loadPyCaches(pinYinTable);
            }


            public class PinYinAdapter extends BaseAdapter {
                public List<DataPinYinTable.PyCache> pyCaches = new ArrayList<>();

                /**
                 * table is not read; the rows come from a fresh DataPinYinTable query.
                 */
                public void loadPyCaches(@NonNull DataPinYinTable table) {
                    DataPinYinTable rows = new DataPinYinTable(getContext());
                    rows.queryAll();
                    pyCaches = rows.getPyCacheList();
                    notifyDataSetChanged();
                }

                @Override
                public int getCount() {
                    return pyCaches != null ? pyCaches.size() : 0;
                }

                @Override
                public Object getItem(int position) {
                    return pyCaches != null ? pyCaches.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // With an empty list getCount is 0 and ListView asks for no rows, so ListView
                    // never reaches the null branch.
                    if (pyCaches != null && pyCaches.size() > 0) {
                        PinYinItemView iv;
                        if (convertView == null) {
                            iv = new PinYinItemView(parent.getContext());
                        } else {
                            iv = (PinYinItemView) convertView;
                        }
                        iv.update(pyCaches.get(position).getPyKey(), pyCaches.get(position).getPyValue());
                        return iv;
                    } else {
                        return null;
                    }
                }


                public class PinYinItemView extends ShadowNewLayout {
                    private AllTextView keyView;
                    private AllTextView valueView;

                    public PinYinItemView(@NonNull Context ctx) {
                        super(ctx);
                        setBackgroundResource(R.drawable.com_velroren_new_tools_but_gb);

                        keyView = new AllTextView(ctx);
                        keyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                        keyView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        keyView.setTextColor(ThemeColors.MAIN_TEXT);
                        initRange(true, false, 5, 5, 5, 5);
                        addView(keyView);
                        addViewToLayout(keyView.getId(), -2, -2);

                        valueView = new AllTextView(ctx);
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        valueView.setTextColor(ThemeColors.SUB_TEXT);
                        addView(valueView);
                        addViewToLayout(valueView.getId(), 0, -2);
                    }


                    public void update(String key, String value) {
                        keyView.setText(key);
                        valueView.setText(value);
                    }
                }
            }

            public class PinYinHeaderView extends ShadowNewLayout {

                private AllTextView headerTextView;

                public PinYinHeaderView(@NonNull Context context) {
                    super(context);

                    headerTextView = new AllTextView(context);
                    headerTextView.setBackgroundResource(R.drawable.com_velroren_new_list_header_bg);
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    headerTextView.setTextColor(ThemeColors.SUB_TEXT);
                    headerTextView.setGravity(Gravity.CENTER);
                    addView(headerTextView);
                    initRange(false, false, 5, 5, 5, 5);
                    addViewToLayout(headerTextView.getId(), 0, -2);

                }

                public void updateHeaderText(String cols) {
                    // Two lines: a title, then the count sentence with cols in place of %s.
                    headerTextView.setText(String.format("拼音查询历史记录\n您共查询了%s个汉字的拼音", cols));

                }
            }

        }
    }

    /**
     * 提示界面
     */
    public class SysView extends ShadowLayout{
        private final AllTextView sysTipsView;
        private final TipButView okBut;
        private final TipButView cancelBut;

        public SysView(@NonNull Context ctx) {
            super(ctx);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from);
            sysTipsView = new AllTextView(ctx);
            sysTipsView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            sysTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f);
            sysTipsView.setTextColor(ThemeColors.MAIN_TEXT);
            int w = takeAllOffset(70);
            // The text's top inset (180) and the buttons' top inset (390) use takeAllErectOffset,
            // while the side insets use takeAllOffset.
            int h = takeAllErectOffset(180);
            addLayView(sysTipsView,0,-2,0,0,0,-1,new Rect(w,h,w,0));

            // kind 1 gives the OK artwork and 0 the cancel artwork.
            okBut = new TipButView(ctx,1);
            w = takeAllOffset(100);
            h = takeAllErectOffset(390);
            // Button size 268 by 98 is passed unconverted, unlike the license and renewal buttons,
            // which convert theirs.
            addLayView(okBut,268,98,0,0,-1,-1,new Rect(w,h,0,0));

            cancelBut = new TipButView(ctx,0);
            addLayView(cancelBut,268,98,-1,0,0,-1,new Rect(0,h,w,0));
        }

        public class TipButView extends ShadowView{

            public TipButView(Context context,int kind) {
                super(context);
                setWillNotDraw(false);
                if(kind==0){
                    parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from_cancel_but);
                }else{
                    parameter.setBackgroundId(R.raw.com_velroren_mg_sys_tips_from_ok_but);
                }

            }
        }

    }

    /**
     * 带下划线的链接文字
     */
    public class LinkView extends AllTextView {

        public LinkView(Context con) {
            super(con);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            setTextColor(ThemeColors.MAIN_TEXT);
            // setPaintFlags replaces the whole flag set, so anti-aliasing is listed together with
            // the underline to keep it on.
            setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        }
    }
}
