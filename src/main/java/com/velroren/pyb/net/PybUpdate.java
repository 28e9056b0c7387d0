/*
 * Wires the app's update flow to Bugly: the constructor installs one callback object in the shared
 * upgrade instance's field c, then initialises Bugly and fires that callback's onInit. The
 * callback routes each update event to the PybBugLyAppUpdate helpers, hopping to the main thread
 * for progress and for the noUpdate and down runnables. isClick marks a check the user started;
 * only then does an absent or rejected update run noUpdate.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.os.Handler;

import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.b_2;
import com.tencent.bugly.beta.Beta;

import java.io.File;

import w1.f_2;

public class PybUpdate {
    /**
     * Set by the first onStartDown and cleared by onCheckClick, so the download dialog opens at
     * most once per check.
     */
    private boolean isStart;

    public PybUpdate(Activity context, PybLoadHelper alert, boolean isClick, Runnable noUpdate, Runnable down) {

        b_2 upgrade = b_2.b();

        // Installed before Bugly is initialised, so events raised during init already find it.
        upgrade.c = new f_2() {
            public void onStartDown(long totalLength, int status) {
                if (!isStart) {
                    isStart = true;
                    // A status of 1 skips the dialog; PybBugLyAppUpdate.c passes here the status
                    // read from the new task.
                    if (status != 1) {
                        PybBugLyAppUpdate.showRoundTips(context, alert, totalLength);
                    }
                }
            }

            @Override
            public void onReceiveSaveUpdate(long receiveLength, long totalLength, int status) {
                // Progress is posted to the UI thread because it updates the dialog's views.
                context.runOnUiThread(() -> PybBugLyAppUpdate.receiveRoundTips(alert, receiveLength, totalLength));
            }

            public void onUpdateCall(
                    int versionCode
                    , String upTitle
                    , int upType
                    , String upDesc
                    , String url
                    , long size
                    , String md5

            ) {
                if (versionCode == 0) {
                    // An offer is shown only when versionCode is 0, upType is above 3 and title,
                    // url and description are all non-null; any other result is treated as no
                    // update.
                    if (upType > 3 && take.checkAllStringNotNull(upTitle, url, upDesc)) {
                        PybBugLyAppUpdate.ofUi(context, alert, upTitle, upDesc, url, size, md5);

                    } else if (isClick) {
                        // Posting to the main looper runs noUpdate on the UI thread whichever
                        // thread delivers this callback.
                        new android.os.Handler(context.getMainLooper()).post(noUpdate);
                    }

                } else if (isClick) {
                    new android.os.Handler(context.getMainLooper()).post(noUpdate);
                }
            }

            @Override
            public void onInit() {

            }

            public void onFailed(int code, String msg) {
                PybBugLyAppUpdate.onFailRoundTips(context, alert, msg);
            }

            @Override
            public void onNoUpdate() {
                if (isClick) {
                    new android.os.Handler(context.getMainLooper()).post(noUpdate);
                }
            }

            @Override
            public void onCheckClick() {
                isStart = false;
            }

            public void onCompleted(boolean isOk, File file) {
                PybBugLyAppUpdate.completeRoundTips(context, alert, isOk, file);
            }

            public void onCancelDown() {
                // Cancelling the download runs the down runnable on the main thread.
                new Handler(context.getMainLooper()).post(down);
            }
        };

        upgrade.c(context.getApplicationContext());

        Beta.init(context.getApplicationContext(), false);


        if (upgrade.c != null) {
            upgrade.c.onInit();
        }

    }

}
