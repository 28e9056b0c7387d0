/*
 * Static helpers drive the update dialog through a Bugly Beta update: ofCheck gates a check on
 * connectivity, ofUi shows the offer, c starts the download, and the progress tips follow it from
 * showRoundTips through receiveRoundTips to completeRoundTips or onFailRoundTips. showRoundTips
 * must run before receiveRoundTips, because it loads the format string kept in the static roundStr
 * that every progress line is built from. All state here is static and shared by every caller.
 */
package com.velroren.pyb.net;

import android.app.Activity;

import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.b_2;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.util.Objects;

import q0.d_2;

import w1.f_2;

public class PybBugLyAppUpdate {
    private static long totalLength;
    private static String roundStr;

    public static void completeRoundTips(Activity context, PybLoadHelper alert, boolean isOk, File file) {
        if (isOk) {
            // Success pins the bar at 100 and attaches a dismiss action built from the downloaded
            // file; failure shows 0 instead.
            alert.ofDismissRun(new d_2(file))
                    .printRoundTips(context.getString(R.string.update_on_down_ok),
                            100, 500);
        } else {
            alert.printRoundTips(context.getString(R.string.update_on_down_file_error),
                    0, 500);
        }
    }

    public static void completeTips(PybLoadHelper alert) {
        alert.close();
    }

    public static void onFailRoundTips(Activity context, PybLoadHelper alert, String errorMsg) {
        alert.printRoundTips(String.format(context.getString(R.string.update_error_tips), errorMsg),
                30, 800);
    }

    public static void receiveRoundTips(PybLoadHelper alert, long receiveLength, long totalLength) {
        // The percentage is received over total, rounded: 5,242,880 of 10,485,760 bytes gives 50,
        // and the text gets the total first, then the received amount, both in MB (10.0 and 5.0
        // here).
        int p = Math.round((float) receiveLength / totalLength * 100);
        alert.printRoundTips(String.format(roundStr, ((float) totalLength / 1024 / 1024),
                        ((float) receiveLength / 1024 / 1024)),
                p);
    }

    public static void showRoundTips(Activity context, PybLoadHelper alert, long totalLength) {
        PybBugLyAppUpdate.totalLength = totalLength;
        // Cached here because receiveRoundTips formats every progress update with it and has no
        // Context to load it from.
        PybBugLyAppUpdate.roundStr = context.getString(R.string.update_file_size_tips);
        // Any earlier tip is closed before the download dialog opens.
        alert.close();
        alert.printRoundTips(context.getString(R.string.update_on_down_start))
                .ofDownAlert();
    }

    public static void ofCheck(Activity context, PybLoadHelper alert) {
        if (alert.ofNet().noLink()) {
            alert.printLoadTips(context.getString(R.string.net_no_link))
                    .atTimeDismiss(500);
        } else if (alert.isData()) {
            alert.printLoadTips(context.getString(R.string.update_not_wifi_tips))
                    .ofButsAlert(context.getString(R.string.update_title), (index) -> {
                        if (index == 1) {
                            b_2.b().a();
                        }
                    }, context.getResources().getStringArray(R.array.update_check_from_but_titles));
        } else {
            b_2.b().a();
        }
    }

    public static void ofUi(Activity context, PybLoadHelper alert, String upTitle, String upDesc, String url, long size, String md5) {
        alert.close();
        // Bytes become megabytes: 3,145,728 bytes gives 3.0, shown as "3.00MB".
        float mb = ((float) size / 1024 / 1024);
        alert.ofUpdateTipsAlert(upTitle,
                String.format("%.2fMB", mb),
                upDesc,
                url,
                c_2.c);
    }

    public static void b(File file) {
        // Throws NullPointerException if the shared instance is absent, before Bugly is asked to
        // install the APK.
        Objects.requireNonNull(b_2.b());
        Beta.installApk(file);
    }

    // Starts the download and reports its initial state to the registered callback.
    public static void c(int status) {
        // Any status other than 1 does nothing.
        if (status == 1) {
            b_2 upgrade = b_2.b();
            Objects.requireNonNull(upgrade);
            (upgrade.a = Beta.startDownload()).addListener(upgrade);
            f_2 callback = upgrade.c;
            if (callback != null) {
                // Total length and status are read back from the stored task, so the callback sees
                // the state right after the download starts.
                callback.onStartDown(upgrade.a.getTotalLength(), upgrade.a.getStatus());
            }
        }
    }
}
