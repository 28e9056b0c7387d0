/*
 * Base BroadcastReceiver held weakly against an Activity, listening for the state broadcasts that
 * FsNetWorkCallback sends. The action string is static, so each new FsReceiver replaces it for all
 * instances and for both getLocalIntent helpers. register and unregister track a flag, so
 * unregister only acts after a successful register.
 */
package com.zensavan.fsk.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zensavan.fsk.met.FsGet;

import java.lang.ref.WeakReference;

import unnamed.BaoHelper;
import unnamed.ReceiverHelper;

public abstract class FsReceiver extends BroadcastReceiver {
    public static String action;

    public final String pageName;
    public final WeakReference<Activity> activityRef;

    public Intent intent;

    private boolean registered;

    public FsReceiver(Activity activity, String action) {
        this.activityRef = new WeakReference<>(activity);
        this.pageName = activity.getPackageName();
        // An empty action text falls back to the package name, the same prefix FsNetWorkCallback
        // puts before the shared suffix, so both sides use one action.
        FsReceiver.action = FsGet.checkTextIsNull(action) ?
                BaoHelper.concat(pageName, "_action_broadcast_state") :
                BaoHelper.concat(action, "_action_broadcast_state");
    }

    public static Intent getLocalIntent(String packageName) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(packageName);
        return intent;
    }

    public final boolean checkPageName(String pageName) {
        // This is a substring match: a stored name of com.a also accepts com.a.b.
        return pageName.contains(this.pageName);
    }

    public Intent getIntent() {
        return intent;
    }

    public final boolean isRegister() {
        return registered;
    }

    public final boolean register() {
        Activity activity = activityRef.get();
        if (activity == null || !FsGet.isCheck(activity.getApplicationContext())) {
            return false;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // From Android 13 (TIRAMISU) on, registration goes through ReceiverHelper. On older
        // versions, registerReceiver returns the last sticky broadcast matching the filter, or
        // null, and that value is kept in intent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            intent = activity.registerReceiver(this, intentFilter);
        } else {
            intent = ReceiverHelper.registerReceiver(activity, this, intentFilter);
        }
        registered = true;
        return true;
    }

    public final boolean unregister() {
        if (!registered) return false;
        Activity activity = activityRef.get();
        if (activity == null || !FsGet.isCheck(activity.getApplicationContext())) {
            return false;
        }
        if (isRegister()) {
            activity.unregisterReceiver(this);
            intent = null;
            registered = false;
        }
        return !registered;
    }

    public static String getAction() {
        return action;
    }

    /**
     * Unlike getLocalIntent(String), this sets no package, so delivery is not limited to one app.
     */
    public static Intent getLocalIntent() {
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }
}
