/*
 * Stand-in for Xiaomi's update SDK entry com.xiaomi.market.sdk.XiaomiUpdateAgent (served by no
 * Maven Central package). update() answers "no update" through the listener, unless the settings
 * pyb.update.version (a version code newer than the installed one) and pyb.update.apk (the APK's
 * http(s) address on this machine, which the app downloads with OkHttp) are both set; then it
 * answers an update with that version and address, with the APK's size and MD5 read from it.
 * Answers come on the main thread. Only the members that the app calls are here.
 */
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public class XiaomiUpdateAgent {

    public static final int STATUS_UPDATE = 0, STATUS_NO_UPDATE = 1, STATUS_NO_WIFI = 2,
            STATUS_NO_NET = 3, STATUS_FAILED = 4, STATUS_LOCAL_APP_FAILED = 5;

    private static boolean checkUpdateOnlyWifi;
    private static XiaomiUpdateListener updateListener;

    public XiaomiUpdateAgent() {
    }

    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
        checkUpdateOnlyWifi = onlyWifi;
    }

    /** There is one host here, so the choice changes nothing. */
    public static void setUseInternationalHost(boolean international) {
    }

    /** The SDK's own popup is never shown by this stand-in; answers go to the listener only. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    /** The app downloads and installs the offered APK itself; this stand-in never does. */
    public static void setUpdateAutoDownload(boolean autoDownload) {
    }

    /** As setUpdateAutoDownload: nothing is installed by this stand-in. */
    public static void setUpdateAutoInstall(boolean autoInstall) {
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context, boolean abTest) {
        final XiaomiUpdateListener listener = updateListener;
        if (context == null || listener == null) return;
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        int transport = transport(app);
        if (transport < 0) {
            main.post(() -> listener.onUpdateReturned(STATUS_NO_NET, null));
            return;
        }
        if (checkUpdateOnlyWifi && transport != NetworkCapabilities.TRANSPORT_WIFI) {
            main.post(() -> listener.onUpdateReturned(STATUS_NO_WIFI, null));
            return;
        }
        final long installed;
        try {
            installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            main.post(() -> listener.onUpdateReturned(STATUS_LOCAL_APP_FAILED, null));
            return;
        }
        final String apk = System.getProperty("pyb.update.apk");
        int offered;
        try {
            offered = Integer.parseInt(System.getProperty("pyb.update.version", "").trim());
        } catch (NumberFormatException e) {
            offered = 0;
        }
        if (TextUtils.isEmpty(apk) || !(apk.startsWith("http://") || apk.startsWith("https://"))
                || offered <= installed) {
            main.post(() -> listener.onUpdateReturned(STATUS_NO_UPDATE, null));
            return;
        }
        final int versionCode = offered;
        // The APK's size and hash are read from its address off the main thread, as the SDK asks
        // its server.
        new Thread(() -> {
            UpdateResponse response = new UpdateResponse();
            response.versionCode = versionCode;
            response.versionName = String.valueOf(versionCode);
            response.updateLog = "新版本 " + versionCode;
            response.path = apk;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                long size = 0;
                try (InputStream in = new URL(apk).openStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; size += n) md5.update(buffer, 0, n);
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : md5.digest()) hex.append(String.format("%02x", b & 0xFF));
                response.apkSize = size;
                response.apkHash = hex.toString();
            } catch (Exception e) {
                main.post(() -> listener.onUpdateReturned(STATUS_FAILED, null));
                return;
            }
            main.post(() -> listener.onUpdateReturned(STATUS_UPDATE, response));
        }, "xiaomi-update").start();
    }

    /** The active network's transport, or -1 with no validated network. */
    private static int transport(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return -1;
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
