/*
 * Checks for an app update through the static XiaomiUpdateAgent settings and runs the dialogs
 * around that check. checkUpdate reads the connection type and sets the agent's options. It
 * registers this object as the listener through start(), gives the shared LoadAlert a button
 * callback, and then calls startUpdateCheck. The agent answers through onUpdateReturned, which
 * records a status string in updateModel and, when showTips is set, shows a message that closes
 * after 1000 ms. A newer, complete version opens the update dialog, and its confirm button passes
 * url, byte size and hash to FileDownUtils.showDown. The helper and its inner LoadAlert share the
 * loadShowing flag, so a later dialog can take the loading view's place in its container.
 */
package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowProgressBarView;
import com.zensavan.fiveshadowsdk.alert.ShadowAppAlertHelper;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.model.UpdateModel;
import com.velroren.pyb.net.FileDownUtils;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;


import java.lang.ref.WeakReference;

import com.velroren.pyb.call.AlertCallback;
import com.velroren.pyb.call.ThemeColors;

/**
 * Receives the update-check result through onUpdateReturned(). Each result code is recorded in
 * updateModel as a status string. showTips decides whether a message is also shown in the loading
 * alert.
 */
public final class PybXmUpdateHelper extends XiaomiUpdateAgent implements XiaomiUpdateListener {
    /**
     * Held weakly; each method that needs the activity reads it again and does nothing when the
     * reference has been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * One alert serves every dialog. Each setCallBack overwrites its single callback, so only the
     * handler set last receives button choices.
     */
    private final LoadAlert alert;
    private final FileDownUtils fileDownloader;
    /**
     * Public status holder that callers read; the values written here are update_error, no_update,
     * no_wifi, no_net and user_cancel_down.
     */
    public UpdateModel updateModel;
    /**
     * Set by LoadAlert.showLoad; cleared by dismissDelayed, by the delayed dismissal in
     * updateTips, or when a show method swaps its dialog into the loading container.
     */
    private boolean loadShowing;
    /**
     * Copied from checkUpdate through setShowTips before the check starts, so onUpdateReturned can
     * read it when the result arrives.
     */
    private boolean showTips;
    /**
     * Handles result codes 0 to 5; any other code falls through the switch and records nothing.
     * For code 0 with a response, the prompt opens only when the remote versionCode is above the
     * installed one and ShadowTxt.checkAllStringNotNull accepts all four fields; otherwise no
     * status is written.
     */
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse response) {
        Log.e("jjj","return i=="+updateStatus);

        switch (updateStatus) {
            case 0:
                if (response != null) {
                    // 确保新版本号更高且更新信息完整
                    if (response.versionCode > take.appVersionCode(alert.context)
                            && ShadowTxt.checkAllStringNotNull(response.versionName, response.apkHash, response.updateLog, response.path)) {
                        Log.e("url===", response.path);
                        // Size text uses integer division, for example apkSize 2,560,000 bytes
                        // gives 2,560,000 / 1024 = 2500 and the text "2500KB". The raw byte count
                        // is also passed on for the download.
                        showUpdatePrompt(response.versionName,
                                String.format("%1$sKB", response.apkSize / 1024L),
                                response.apkHash,
                                response.updateLog,
                                response.path, response.apkSize);
                    }
                } else {
                    if (showTips) {
                        updateModel.setUpdateCall("update_error");
                        // A time of 1000 makes updateTips schedule alertDismiss one second later;
                        // the text changes only if the loading view is showing.
                        alert.updateTips("返回的更新信息异常，稍候再试", 1000);
                    }
                    else {
                        updateModel.setUpdateCall("update_error");
                    }
                }
                break;
            case 1:
                if (showTips) {
                    updateModel.setUpdateCall("no_update");
                    alert.updateTips("恭喜您！当前已是最新版本", 1000);
                }
                else {
                    updateModel.setUpdateCall("no_update");
                }
                break;
            case 2:
                if (showTips) {
                    // With tips on, only the message is shown here; without tips, only the status
                    // string is recorded.
                    alert.updateTips("根据您的设置当前无WiFi将不能完成更新检测", 1000);
                }
                else {
                    updateModel.setUpdateCall("no_wifi");
                }
                break;
            case 3:
                if (showTips) {
                    // Same split as code 2: a message with tips, or the no_net status without
                    // them.
                    alert.updateTips("Hi,没有网络！", 1000);
                }
                else {
                    updateModel.setUpdateCall("no_net");
                }
                break;
            case 4:
                if (showTips) {
                    updateModel.setUpdateCall("update_error");
                    alert.updateTips("更新失败，请稍候再试", 1000);
                }
                else {
                    updateModel.setUpdateCall("update_error");
                }
                break;
            case 5:
                if (showTips) {
                    updateModel.setUpdateCall("update_error");
                    alert.updateTips("更新异常，稍候再试", 1000);
                }
                else {
                    updateModel.setUpdateCall("update_error");
                }
                break;
        }
    }

    public void onComplete() {
        // 用户确认后这里不做处理
    }

    /**
     * Alert and downloader are built from the activity once, here; showTips starts false until
     * checkUpdate sets it.
     */
    public PybXmUpdateHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        showTips = false;
        alert = new LoadAlert(activity);
        fileDownloader = new FileDownUtils(activity);
        updateModel = new UpdateModel();
    }

    // 注册更新回调
    public PybXmUpdateHelper start() {
        // Registration goes through a static method of the agent, not through this instance;
        // startUpdateCheck must come after this so results reach onUpdateReturned.
        XiaomiUpdateAgent.setUpdateListener(this);
        return this;
    }

    /**
     * Posts the dismissal on the main looper, so it runs on the UI thread whatever thread calls
     * this; nothing is posted when the activity is gone.
     */
    public void dismissDelayed(long delay) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Context context = activity.getApplicationContext();
            new Handler(context.getMainLooper()).postDelayed(() -> {
                if (alert != null) alert.alertDismiss();
                loadShowing = false;
            }, delay);
        }
    }

    public PybXmUpdateHelper setNeedWifi(boolean needWifi) {
        // These three setters change static agent options, so their effect is not tied to this
        // helper instance.
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(needWifi);
        return this;
    }

    public PybXmUpdateHelper setAutoDownload(boolean autoDownload) {
        XiaomiUpdateAgent.setUpdateAutoDownload(autoDownload);
        return this;
    }

    public PybXmUpdateHelper setAutoInstall(boolean autoInstall) {
        XiaomiUpdateAgent.setUpdateAutoInstall(autoInstall);
        return this;
    }

    /**
     * Returns this in every case, including when the activity is gone and nothing happens.
     */
    public PybXmUpdateHelper checkUpdate(boolean showTips) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // 0.检测网络
            short type = sys.isWifiOrLteConnected(activity.getApplicationContext());
            // Only types 0, 1 and 2 are handled; any other value starts no check and records
            // nothing.
            switch (type) {
                case 0:
                    // 无网络
                    updateModel.setUpdateCall("no_net");
                    break;
                case 1:
                    // 有网络有WiFi // 1.设置一些初始值
                    this.setNeedWifi(true).setAutoDownload(false).setAutoInstall(false).setShowTips(showTips).start();
                    // 2.显示暂时UI提示
                    if (showTips) showCheckingTips();
                    // 3.回调处理
                    alert.setCallBack(this::onUpdateChoice);
                    // 4.开始检测
                    startUpdateCheck();
                    break;
                case 2:
                    // 有网络无WiFi
                    if (showTips) {
                        // 先询问用户是否在非WiFi下更新
                        alert.setCallBack(choice -> onWifiChoice(showTips, choice));
                        showNotWifiPrompt(1);
                    }
                    else {
                        // 1.设置一些初始值
                        this.setNeedWifi(false).setAutoDownload(false).setAutoInstall(false).setShowTips(showTips).start();
                        // 2.回调处理
                        alert.setCallBack(this::onFromChoice);
                        // 3.开始检测
                        startUpdateCheck();
                    }
                    break;
            }
        }
        return this;
    }

    /**
     * showTips is the value captured from the checkUpdate call; any choice other than 1 ends the
     * flow without a status.
     */
    private void onWifiChoice(boolean showTips, int choice) {
        if (choice == 1) {
            // 1.设置一些初始值
            this.setNeedWifi(false).setAutoDownload(false).setAutoInstall(false).setShowTips(showTips).start();
            // 2.显示暂时UI提示
            if (showTips) showCheckingTips();
            // 3.回调处理
            alert.setCallBack(this::onRetryChoice);
            // 4.开始检测
            startUpdateCheck();
        }
    }
    public PybXmUpdateHelper setShowTips(boolean showTips) {
        this.showTips = showTips;
        return this;
    }


    /**
     * Uses the application context; the second argument is passed as false on every call.
     */
    public void startUpdateCheck() {
        Activity activity = activityRef.get();
        if (activity != null) {
            XiaomiUpdateAgent.update(activity.getApplicationContext(), false);
        }
    }

    /**
     * Shows the loading view and sets loadShowing, which lets later results update its text and
     * lets dialogs reuse its container.
     */
    public void showCheckingTips() {
        Activity activity = activityRef.get();
        if (activity != null) {
            alert.showLoad(activity.getString(R.string.update_check_update_tips));
        }
    }

    /**
     * Type 0 uses showAskWifi with the update_from_but_titles buttons; any other value uses
     * showAskUpdate with update_no_wifi_ask_buts. Both show the same message resource.
     */
    public void showNotWifiPrompt(final int tips_type) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Context context = activity.getApplicationContext();
            // 0=询问WiFi，其他=询问是否更新
            if (tips_type == 0) {
                alert.showAskWifi(context, R.string.update_not_wifi_tips);
            }
            else {
                alert.showAskUpdate(context, R.string.update_not_wifi_tips);
            }
        }
    }

    private void showUpdatePrompt(final String version, final String size, final String md5, final String description, final String url, final long file_size) {
        Activity activity = activityRef.get();
        if (activity != null) {
            Context context = activity.getApplicationContext();
            // The new callback captures url, file_size and md5, so the dialog's choice reaches
            // onDownloadChoice with the values from this response.
            alert.setCallBack(choice -> onDownloadChoice(url, file_size, md5, choice)).showUpdate(context, version, size, md5, description);
        }
    }

    /**
     * Choice 0 records user_cancel_down, 1 calls onComplete, and any other value is ignored;
     * onRetryChoice and onUpdateChoice follow the same mapping.
     */
    private void onFromChoice(int choice) {
        switch (choice) {
            case 0:
                updateModel.setUpdateCall("user_cancel_down");
                break;
            case 1:
                onComplete();
                break;
        }
    }

    private void onRetryChoice(int choice) {
        switch (choice) {
            case 0:
                updateModel.setUpdateCall("user_cancel_down");
                break;
            case 1:
                onComplete();
                break;
        }
    }

    private void onUpdateChoice(int choice) {
        switch (choice) {
            case 0:
                updateModel.setUpdateCall("user_cancel_down");
                break;
            case 1:
                onComplete();
                break;
        }
    }

    /**
     * Only choice 1 starts a download, passing the byte size and hash from the update response to
     * FileDownUtils.
     */
    private void onDownloadChoice(final String url, final long file_size, final String md5, int choice) {
        switch (choice) {
            case 0:// 取消
                updateModel.setUpdateCall("user_cancel_down");
                break;
            case 1:// 确认下载
                fileDownloader.showDown(url, file_size, md5);
                break;
        }
    }

    /**
     * Builds six header/value rows: app name, installed version, new version, size, hash and
     * description, stacked top to bottom.
     */
    public static class UpdateFromView extends ShadowLayout {
        public UpdateFromView(@NonNull Context context, String new_version, String size, String md5, String description) {
            super(context);
            initual(new_version, size, md5, description);
        }

        private void initual(String new_version, String size, String md5, String description) {
            int line_height = LayoutParams.WRAP_CONTENT;
            LineView line1 = new LineView(getContext(),
                    getContext().getString(R.string.update_from_app_name_tips),
                    getContext().getResources().getString(R.string.app_name));
            line1.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(line1);

            LineView line2 = new LineView(getContext(),
                    getContext().getString(R.string.update_from_old_ver_tips),
                    take.appVersion(getContext()));
            line2.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(line2);

            LineView line3 = new LineView(getContext(), getContext().getString(R.string.update_from_new_ver_tips), new_version);
            line3.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(line3);

            LineView line4 = new LineView(getContext(), getContext().getString(R.string.update_apk_size_tips), size);
            line4.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(line4);

            LineView line5 = new LineView(getContext(), getContext().getString(R.string.update_from_file_md5_tips), md5);
            line5.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(line5);

            LineView line6 = new LineView(getContext(),
                    getContext().getString(R.string.update_from_description_tips),
                    description);
            line6.setBackgroundResource(R.drawable.com_velroren_alert_link);
            addView(line6);

            // Every row has width 0 and wraps its height. Each later row passes the previous row's
            // id in its first value set, which chains them; the first row passes 0 there.
            applyViewToLayout(line1.getId(), 0, line_height,
                    take.value(0, 0, 0, -1),
                    take.value(6, 3, 7, 0),
                    take.value(5, 5, 5, 0));
            applyViewToLayout(line2.getId(), 0, line_height,
                    take.value(0, line1.getId(), 0, -1),
                    take.value(6, 4, 7, 0),
                    take.value(5, 5, 5, 0));
            applyViewToLayout(line3.getId(), 0, line_height,
                    take.value(0, line2.getId(), 0, -1),
                    take.value(6, 4, 7, 0),
                    take.value(5, 5, 5, 0));
            applyViewToLayout(line4.getId(), 0, line_height,
                    take.value(0, line3.getId(), 0, -1),
                    take.value(6, 4, 7, 0),
                    take.value(5, 5, 5, 0));
            applyViewToLayout(line5.getId(), 0, line_height,
                    take.value(0, line4.getId(), 0, -1),
                    take.value(6, 4, 7, 0),
                    take.value(5, 5, 5, 0));
            applyViewToLayout(line6.getId(), 0, line_height,
                    take.value(0, line5.getId(), 0, -1),
                    take.value(6, 4, 7, 0),
                    take.value(5, 5, 5, 0));
        }

        /**
         * Both columns use width 0 with weights 1.3 and 4.0, so space splits by weight: the header
         * gets 1.3 / 5.3 ≈ 24.5% and the value ≈ 75.5%.
         */
        public class LineView extends ShadowLinearLayout {
            public LineView(Context context, String header, String value) {
                super(context);
                setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams p = takeAllWarpLayout();
                p.width = 0;
                p.weight = 1.3f;

                LabelView title = new LabelView(context);
                title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                title.setTextColor(ThemeColors.LABEL_COLOR);
                title.getPaint().setFakeBoldText(true);
                title.setText(header);
                addView(title, p);

                LabelView content = new LabelView(context);
                // 12dip here overrides the 16dip default that LabelView sets.
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                content.setTextColor(Color.BLACK);
                content.setText(value);
                // A new params object is needed because the title now keeps the first one;
                // changing that one would resize the title as well.
                p = takeAllWarpLayout();
                p.width = 0;
                p.weight = 4.0f;
                addView(content, p);
            }
        }

        public class LabelView extends ShadowOldTextView {
            public LabelView(Context context) {
                super(context);
                setPadding(5,5,5,5);
                setTextColor(Color.BLACK);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * Takes a string resource id, not text; the left padding of 150 is in pixels, unlike the dip
     * text size.
     */
    public class DownTipsView extends ShadowOldTextView {
        public DownTipsView(@NonNull Context context, int bg, int text) {
            super(context);
            setBackgroundResource(bg);
            setText(text);
            setPadding(150,5,5,5);
            setTextColor(Color.BLACK);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Keeps the application context for building views and for the main looper used by the delayed
     * dismissal.
     */
    public final class LoadAlert extends ShadowAppAlertHelper {
        private final LoadView loadView;
        private Context context;

        public LoadAlert(@NonNull Activity context) {
            super(context);
            this.context = context.getApplicationContext();
            loadView = new LoadView(context.getApplicationContext());
        }

        private AlertCallback onAlertButtonCallback;

        public LoadAlert setCallBack(AlertCallback callback) {
            onAlertButtonCallback = callback;
            return this;
        }

        public void showUpdate(Context context, final String version, final String size, final String md5, final String description) {
            UpdateFromView view = new UpdateFromView(context, version, size, md5, description);
            AlertView alertView = new AlertView(context,
                    R.mipmap.update,
                    context.getResources().getString(R.string.update_from_title),
                    view,
                    context.getResources().getStringArray(R.array.update_from_but_titles));
            // Dismisses first, then forwards the button index to whichever callback is current
            // when the button is pressed.
            alertView.setOnAlertButtonCallback(choice -> {
                alertDismiss();
                if (onAlertButtonCallback != null) onAlertButtonCallback.onCallBack(choice);
            });
            // When the loading view is showing and attached, its parent is emptied and this dialog
            // is added in its place, clearing loadShowing. A detached loading view or no loading
            // state falls back to a new alert.
            if (PybXmUpdateHelper.this.loadShowing) {
                ViewGroup group = (ViewGroup) loadView.getParent();
                if (group != null) {
                    group.removeAllViews();
                    group.addView(alertView);
                    PybXmUpdateHelper.this.loadShowing = false;
                }
                else {
                    super.showShadowAlert(alertView);
                }
            }
            else {
                super.showShadowAlert(alertView);
            }
        }

        /**
         * Same replace-or-show logic as showUpdate, with the update_no_wifi_ask_buts button
         * titles.
         */
        public void showAskUpdate(Context context, int res_id) {
            DownTipsView tips_view = new DownTipsView(context,
                    R.drawable.com_velroren_update_down_ask_bg,
                    res_id);

            AlertView alert_view = new AlertView(context,
                    R.mipmap.update,
                    "非WIFI场景提示",
                    tips_view,
                    context.getResources().getStringArray(R.array.update_no_wifi_ask_buts));

            alert_view.setOnAlertButtonCallback(choice -> {
                alertDismiss();
                if (onAlertButtonCallback != null) onAlertButtonCallback.onCallBack(choice);
            });

            if (PybXmUpdateHelper.this.loadShowing) {
                ViewGroup group = (ViewGroup) loadView.getParent();
                if (group != null) {
                    group.removeAllViews();
                    group.addView(alert_view);
                    PybXmUpdateHelper.this.loadShowing = false;
                }
                else {
                    super.showShadowAlert(alert_view);
                }
            }
            else {
                super.showShadowAlert(alert_view);
            }
        }

        /**
         * Differs from showAskUpdate only in its background drawable and its
         * update_from_but_titles buttons.
         */
        public void showAskWifi(Context context, int res_id) {
            DownTipsView tips_view = new DownTipsView(context,
                    R.drawable.com_velroren_update_wifi_ask,
                    res_id);

            AlertView alert_view = new AlertView(context,
                    R.mipmap.update,
                    "非WIFI场景提示",
                    tips_view,
                    context.getResources().getStringArray(R.array.update_from_but_titles));

            alert_view.setOnAlertButtonCallback(choice -> {
                alertDismiss();
                if (onAlertButtonCallback != null) onAlertButtonCallback.onCallBack(choice);
            });

            if (PybXmUpdateHelper.this.loadShowing) {
                ViewGroup group = (ViewGroup) loadView.getParent();
                if (group != null) {
                    group.removeAllViews();
                    group.addView(alert_view);
                    PybXmUpdateHelper.this.loadShowing = false;
                }
                else {
                    super.showShadowAlert(alert_view);
                }
            }
            else {
                super.showShadowAlert(alert_view);
            }
        }

        /**
         * loadShowing is set true only here; it is cleared when the loading view is dismissed or
         * replaced. It lets updateTips change the text and lets the show
         * methods reuse the loading container.
         */
        public void showLoad(String text) {
            loadView.updateTips(text);
            super.showShadowAlert(loadView);
            PybXmUpdateHelper.this.loadShowing = true;
        }

        /**
         * Text changes only while the loading view is showing. A time above 0 schedules dismissal
         * and clears loadShowing; 0 or less leaves the alert open.
         */
        public void updateTips(final String text, final long time) {
            if (loadView != null && PybXmUpdateHelper.this.loadShowing) {
                loadView.updateTips(text);
            }
            if (time > 0) {
                Handler handler = new Handler(context.getMainLooper());
                handler.postDelayed(()-> {
                    alertDismiss();
                    PybXmUpdateHelper.this.loadShowing = false;
                }, time);
            }

        }
    }

    /**
     * A progress view 100 units tall, with the tips text anchored below it by the progress view's
     * id.
     */
    public class LoadView extends ShadowLayout {
        private final TipsView tipsView;

        public LoadView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_alert_load_bg);
            LoadingView loadingView = new LoadingView(context);
            addView(loadingView);
            tipsView = new TipsView(context);
            addView(tipsView);

            applyViewToLayout(loadingView.getId(), 0, 100,
                    take.value(0, 0, 0, -1),
                    take.value(6, 3, 7, 0),
                    take.value(0, 10, 0, 0));
            applyViewToLayout(tipsView.getId(), 0, LayoutParams.WRAP_CONTENT,
                    take.value(0, loadingView.getId(), 0, 0),
                    take.value(6, 4, 7, 4),
                    take.value(5, 20, 5, 20));
        }

        public class TipsView extends ShadowOldTextView {
            public TipsView(Context context) {
                super(context);
                setGravity(Gravity.CENTER);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                setTextColor(Color.BLACK);
            }
        }

        public class LoadingView extends ShadowProgressBarView {
            public LoadingView(Context context) {
                super(context);
            }
        }

        /**
         * Private, yet LoadAlert can call it because Java lets nested classes reach private
         * members within the same top-level class.
         */
        private void updateTips(String text) {
            tipsView.setText(text);
        }
    }
}
