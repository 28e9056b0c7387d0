/*
 * Holds an activity weakly, registers a StartActivityForResult launcher on it and starts intents
 * through that launcher, so results reach the callback given at registration. registerAtActivity
 * must run first, because launcher does nothing while resultLauncher is null; both methods return
 * early when the activity is gone or finishing.
 */
package com.zensavan.fsk.met;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.lang.ref.WeakReference;

public final class FsActivityResultHelper {
    public static final int onLogin = 1;
    public static final int onOut = 2;
    public static final int onBuy = 10;
    public static final int onOff = 11;
    public static final int onBuyCheckError = 123;
    public final WeakReference<ComponentActivity> activityRef;
    public ActivityResultLauncher<Intent> resultLauncher;

    public FsActivityResultHelper(ComponentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void launcher(Intent intent) {
        ComponentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        if (resultLauncher != null) resultLauncher.launch(intent);
    }

    public void registerAtActivity(ActivityResultCallback<ActivityResult> callback) {
        ComponentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        // Registration happens only when FsGet.checkContext accepts the package name; otherwise
        // resultLauncher stays null and later launches are skipped silently. AndroidX requires
        // this registration before the activity reaches STARTED.
        if (FsGet.checkContext(activity.getPackageName()))
            resultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }
}
