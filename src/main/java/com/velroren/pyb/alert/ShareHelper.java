package com.velroren.pyb.alert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.met.AppPath;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.tools.PybImageHelper;

import unnamed.AlertObserver;
import unnamed.NoEquipmentObserver;
import unnamed.ResultDispatcher;

/**
 * The type Share helper.
 */
public final class ShareHelper {

    /**
     * Post message.
     *
     * @param activity  the activity
     * @param shareView the share view
     * @param shareJson the share json
     * @param shareType the share type
     */
    public static void postMessage(Activity activity, View shareView, Json shareJson, int shareType) {
        PybImageHelper imageHelper = PybImageHelper.getInstance(activity.getApplicationContext());
        Bitmap thumbBmp = imageHelper.viewToBitmap(shareView, 120, 240);
        Api.ApiWxHelper instance = Api.ApiWxHelper.getInstance(activity);
        // Without WeChat installed, only a tip is shown and nothing is sent.
        if (!instance.replaceContext(activity.getApplicationContext()).isWXAppInstalled()) {
            ApiToast.getInstance(activity.getApplicationContext())
                    .showTips(R.string.com_velroren_pyb_not_install_wx_app);
            return;
        }
        Bundle bundle = new Bundle();
        // The current time is stored under "webpage" in the bundle sent with the message.
        bundle.putLong("webpage", System.currentTimeMillis());
        String[] urlArray = {"https://app.cdo.oppomobile.com/home/detail?app_id=YOUR_OPPO_APP_ID", "https://h5coml.vivo.com.cn/h5coml/appdetail_h5/browser_v2/index.html?appId=YOUR_VIVO_APP_ID"};
        // getRoundInt(2) must return 0 or 1 to index the two links. The chosen link overwrites any
        // "url" already in shareJson.
        String downUrl = urlArray[FsGet.getRoundInt(2)];
        shareJson.addStr("url", downUrl);
        int result = Api.ApiWxHelper.getInstance().sendMessageReq(FsGet.getWebUrlMsg(shareJson.takStr("title"), shareJson.takStr("des"), shareJson.takStr("url"), thumbBmp, bundle), shareType);
        // Any result other than 1 is treated as a failure and shown as a tip.
        if (result != 1) {
            ApiToast.getInstance(activity.getApplicationContext())
                    .showTips(com.zensavan.fsk.R.string.com_velroren_pyb_shape_fail);
        }
    }

    /**
     * Post file.
     *
     * @param activity   the activity
     * @param fileDes    the file des
     * @param md5        the md 5
     * @param fileAppPat the file app pat
     * @param thumbData  the thumb data
     */
    public static void postFile(Activity activity, String fileDes, String md5, AppPath fileAppPat, byte[] thumbData) {
        ApiGsonHelper instance = ApiGsonHelper.getInstance();
        // Logs the file path as JSON through Bug before the WeChat check.
        Bug.getInstance().e(activity.getApplicationContext(), new Object[]{instance.toString(fileAppPat)});
        Api.ApiWxHelper wxHelper = Api.ApiWxHelper.getInstance(activity);
        if (!wxHelper.replaceContext(activity.getApplicationContext()).isWXAppInstalled()) {
            ApiToast.getInstance(activity.getApplicationContext()).showTips(R.string.com_velroren_pyb_not_install_wx_app);
            return;
        }
        PybImageHelper imageHelper = PybImageHelper.getInstance(activity.getApplicationContext());
        Bitmap thumbBmp = imageHelper.getRawId(R.raw.ic_launcher_share);
        // Files are always sent with share type 1, unlike postMessage, which takes the type from
        // the caller.
        int result = Api.ApiWxHelper.getInstance().sendMessageReq(FsGet.getFileMsg(fileAppPat.getAllPath(), fileDes, md5, thumbBmp, thumbData), 1);
        if (result != 1) {
            ApiToast.getInstance(activity.getApplicationContext())
                    .showTips(com.zensavan.fsk.R.string.com_velroren_pyb_shape_fail);
        }
    }

    /**
     * Show buy check alert.
     *
     * @param activity            the activity
     * @param backAction          the back action
     * @param upproveResultAction the upprove result action
     */
    public static void showBuyCheckAlert(Activity activity, Runnable backAction, Runnable upproveResultAction) {
        AiAlert alert = new AiAlert(activity);
        // The observer is registered on the shared alert model before the dialog opens, so the
        // button choice is delivered to it.
        AiAlert.alertModel.getAlerts().observeForever(new AlertObserver(
                alert, backAction, upproveResultAction, 3
        ));
        alert.showAskAlert(R.string.com_velroren_bao_buy_alert_title,
                R.string.com_velroren_bao_buy_alert_content,
                0,
                R.string.com_velroren_bao_buy_alert_but
        );
    }

    /**
     * @param activity    the activity
     * @param path        the path
     * @param cancelAction the cancel action
     */
    public static void showNoEquipmentAlert(Activity activity, FsActivityResultHelper path, Runnable cancelAction) {
        AiAlert alert = new AiAlert(activity);
        // This overload passes cancelAction to the observer, so the cancel button can run caller
        // code.
        AiAlert.alertModel.getAlerts().observeForever(new NoEquipmentObserver(
                1,
                cancelAction,
                alert,
                path,
                activity
        ));
        alert.showAskAlert(R.string.com_velroren_bao_app_no_dev_title,
                R.string.com_velroren_bao_app_no_dev_body,
                R.string.com_velroren_bao_app_no_dev_cel_but,
                R.string.com_velroren_bao_app_no_dev_ok_but
        );
    }

    /**
     * @param activity            the activity
     * @param outTimeDrawableId   the use time
     * @param buyVipActionIdEvent the buy vip action id event
     */
    public static void showVipOutAlert(Activity activity, int outTimeDrawableId, Runnable buyVipActionIdEvent) {
        AiAlert alert = new AiAlert(activity);
        AiAlert.alertModel.getAlerts().observeForever(new ResultDispatcher(
                alert,
                buyVipActionIdEvent,
                9
        ));
        // Unlike the other alerts, this one passes an image resource and two extra values, and it
        // enables setBack after showing.
        alert.showAskAlert(R.string.com_velroren_bao_at_vip_out_time_title,
                R.string.com_velroren_bao_at_vip_out_titme_content,
                R.string.com_velroren_bao_at_vip_out_cancel_buy_but,
                R.string.com_velroren_bao_at_vip_out_time_buy_but,
                -100, 100, outTimeDrawableId
        );
        alert.setBack(true);
    }

    /**
     * @param activity the activity
     * @param path     the path
     */
    public static void showNoEquipmentAlert(Activity activity, FsActivityResultHelper path) {
        // This overload has no cancel action; the observer gets the activity and path instead.
        AiAlert alert = new AiAlert(activity);
        AiAlert.alertModel.getAlerts().observeForever(new AlertObserver(
                alert, path, activity, 2
        ));
        alert.showAskAlert(R.string.com_velroren_bao_app_no_dev_title,
                R.string.com_velroren_bao_app_no_dev_body,
                R.string.com_velroren_bao_app_no_dev_cel_but,
                R.string.com_velroren_bao_app_no_dev_ok_but
        );
    }
}
