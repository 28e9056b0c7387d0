/*
 * Wraps the AndroidX Activity Result API for starting an Intent and receiving its result.
 * registerAtActivity must run before launcher, or launcher does nothing. The activity is held
 * weakly, so registration is skipped once the activity has been collected. AndroidX expects
 * registration before the activity reaches STARTED.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.lang.ref.WeakReference;

public final class ShadowActivityResultHelper {

    private final WeakReference<ComponentActivity> weakReference;

    private ActivityResultLauncher<Intent> activityResultLauncher;

    public ShadowActivityResultHelper(ComponentActivity activity) {
        weakReference = new WeakReference<>(activity);
    }

    public void launcher(Intent intent) {
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(intent);
        }
    }

    /**
     * Replaces any earlier launcher with one bound to this callback.
     */
    public void registerAtActivity( ActivityResultCallback<ActivityResult> back) {
        ComponentActivity activity = weakReference.get();
        if (activity != null) {
            activityResultLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), back);
        }
    }

}
