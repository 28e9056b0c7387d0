package com.velroren.pyb.alert;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.api.PostCode;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.model.BaoModel;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The type Pyb app update helper.
 */
public final class PybAppUpdateHelper extends XiaomiUpdateAgent implements XiaomiUpdateListener {

    public static final int
            STATUS_NO_UPDATE = 98989898, STATUS_UPDATE = 123456789, UPDATE_ERROR = 987654321,
            STATUS_NO_WIFI = 345452, STATUS_FAILED = -132434, STATUS_LOCAL_APP_FAILED = -25323253,
            USER_CANCEL_DOWN = 321123456;
    /**
     * Held weakly so a pending update callback does not keep the activity alive. Every use checks
     * for null.
     */
    public final WeakReference<Activity> activityRef;
    public final BaoModel updateModel;

    /**
     * Instantiates a new Pyb app update helper.
     *
     * @param activity the activity
     */
    public PybAppUpdateHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.updateModel = new BaoModel();
    }

    /**
     * Sets whether updates are only checked on Wi-Fi.
     *
     * @param type the type
     * @return the pyb app update helper
     */
    public PybAppUpdateHelper onWifi(boolean type) {
        setCheckUpdateOnlyWifi(type);
        return this;
    }

    /**
     * Sets whether the international host is used.
     *
     * @param type the type
     * @return the pyb app update helper
     */
    public PybAppUpdateHelper useHost(boolean type) {
        setUseInternationalHost(type);
        return this;
    }

    /**
     * Has no effect; returns this helper for chaining.
     *
     * @param type the type
     * @return the pyb app update helper
     */
    public PybAppUpdateHelper isUi(boolean type) {
        return this;
    }

    /**
     * Sets auto popup.
     *
     * @param type the type
     * @return the auto popup
     */
    public PybAppUpdateHelper showPopup(boolean type) {
        setUpdateAutoPopup(type);
        return this;
    }

    /**
     * Add listener pyb app update helper.
     *
     * @return the pyb app update helper
     */
    public PybAppUpdateHelper addListener() {
        setUpdateListener(this);
        return this;
    }

    /**
     * Maps each status from the update SDK to one result code posted on updateModel. A status
     * outside 0 to 5 posts nothing.
     */
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
        switch (updateStatus) {
            case 5:
                updateModel.getBao().postValue(new Result.Down(STATUS_LOCAL_APP_FAILED));
                break;
            case 1:
                updateModel.getBao().postValue(new Result.Down(STATUS_NO_UPDATE)); // 没有更新版本
                break;
            case 2:
                updateModel.getBao().postValue(new Result.Down(STATUS_NO_WIFI)); // 只在Wi-Fi模式下才检查更新
                break;
            case 3:
                updateModel.getBao().postValue(new Result.Down(PostCode.postNoLink));
                break;
            case 4:
                updateModel.getBao().postValue(new Result.Down(STATUS_FAILED));
                break;
            case 0:
                // 有更新，详细版本信息在UpdateResponse中
                if (updateResponse == null) {
                    updateModel.getBao().postValue(new Result.Down(UPDATE_ERROR));
                    return;
                }
                // Nothing is posted when the activity is gone or finishing, when the offered
                // version is not newer than the installed one, or when any of the four text fields
                // is missing.
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Context context = activity.getApplicationContext();
                if (updateResponse.versionCode <= FsGet.getVersionCode(context)) {
                    return; // 联网比版本号
                }
                if (ShadowTxt.checkAllStringNotNull(updateResponse.versionName, updateResponse.apkHash, updateResponse.updateLog, updateResponse.path)) {
                    // Sizes use integer division. An apkSize of 5,242,880 gives len 5120 and mb 5,
                    // and anything under 1 MiB gives mb 0.
                    updateModel.getBao().postValue(new Result.Down(STATUS_UPDATE,
                                    new Json().addStr("ver", updateResponse.versionName)
                                            .addLong("size", updateResponse.apkSize)
                                            .addStr("md5", updateResponse.apkHash)
                                            .addStr("log", updateResponse.updateLog)
                                            .addStr("path", updateResponse.path)
                                            .addLong("len", updateResponse.apkSize / 1024)
                                            .addLong("mb", updateResponse.apkSize / 1024 / 1024)
                            )
                    );
                }
                break;
        }
    }

    /**
     * Check md 5 boolean.
     *
     * @param appPath the app json
     * @param appFile the app file
     * @return the boolean
     */
    public boolean checkMd5(Json appPath, File appFile) {
        // Compares the file's MD5 with the "md5" entry, which holds the response's apkHash. The
        // match is exact and case-sensitive, and an empty or null digest fails.
        Api.ApiRsaHelper rsaHelper = Api.ApiRsaHelper.getInstance();
        String md5 = rsaHelper.fileMD5(appFile);
        return ShadowTxt.checkStringNotNull(md5) && md5.equals(appPath.takStr("md5"));
    }

    /**
     * Down install.
     *
     * @param apkUri the apk uri
     */
    public void downInstall(@NonNull Uri apkUri) {
        // Skips the install when the activity is gone or finishing, because the intent is started
        // from that activity.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(FsGet.installApk(apkUri));
    }

    /**
     * Check update.
     */
    public void checkUpdate() {
        // Does nothing when the activity has been collected.
        Activity activity = this.activityRef.get();
        if (activity != null) {
            Context context = activity.getApplicationContext();
            XiaomiUpdateAgent.update(context, false);
        }
    }

    /**
     * Init.
     *
     * @param ui whether tips are shown
     * @return the pyb app update helper
     */
    public PybAppUpdateHelper init(boolean ui) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            Context context = activity.getApplicationContext();
            // A value of 1 restricts checks to Wi-Fi and 2 allows them on mobile data. Any value
            // other than 0, 1 or 2 does nothing.
            short netState = FsGet.isWifiOrLte(context);
            switch (netState) {
                case 1: // wifi
                    // addListener must run before checkUpdate so the result reaches
                    // onUpdateReturned.
                    onWifi(true).showPopup(false).useHost(false).isUi(ui).addListener().checkUpdate();
                    break;
                case 2: // lte
                    onWifi(false).showPopup(false).useHost(false).isUi(ui).addListener().checkUpdate();
                    break;
                case 0: // no link
                    // The no-link result is posted even when ui is false; ui only controls the
                    // toast.
                    updateModel.getBao().postValue(new Result.Net(PostCode.postNoLink, "no link"));
                    if (ui) {// 显示错误
                        ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_no_net_link);
                    }
                    break;
            }
        }
        return this;
    }

}
