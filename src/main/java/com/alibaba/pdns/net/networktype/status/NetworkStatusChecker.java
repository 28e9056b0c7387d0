package com.alibaba.pdns.net.networktype.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.pdns.manager.DeviceInfo;

/**
 * Tells whether the device has a connected network, from the context DNSResolver.Init gave
 * DeviceInfo. Before Init there is no context to ask: it then answers true and leaves the verdict
 * to the request itself.
 */
public final class NetworkStatusChecker {

    public static boolean isNetworkAvailable() {
        Context context = DeviceInfo.appContext;
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state cannot be read.
            return true;
        }
    }
}
