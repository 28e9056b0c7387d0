/*
 * Requests runtime permissions through the Activity Result API and reports the outcome by posting
 * one of two callbacks to the main thread. The launcher is registered in the constructor, so an
 * instance has to be created while the activity is still being set up. checkAllPrem then either
 * posts onGranted at once when every permission is already held, or launches the system request,
 * whose result arrives in onPermissionResult.
 */
package com.zensavan.fsk.met;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class FsPerm {

    public final ActivityResultLauncher<String[]> launcher;
    public final WeakReference<Context> activityRef;
    public final Runnable onGranted;
    public final Runnable onDenied;

    public FsPerm(ComponentActivity activity, Runnable onGranted, Runnable onDenied) {
        this.onGranted = onGranted;
        this.onDenied = onDenied;
        this.activityRef = new WeakReference<>(activity);
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult);
    }

    public final void onPermissionResult(Map<String, Boolean> result) {
        if (result == null) return;
        // Any single denial triggers onDenied. An empty map, as from a cancelled request, counts
        // as denied.
        if (result.isEmpty() || result.containsValue(false)) {
            new Handler(Looper.getMainLooper()).post(onDenied);
        } else {
            new Handler(Looper.getMainLooper()).post(onGranted);
        }
    }

    /**
     * The first missing permission launches a request for the whole array; an empty array skips
     * the loop and posts onGranted.
     */
    public void checkAllPrem(String... perms) {
        for (String perm : perms) {
            final int granted = ContextCompat.checkSelfPermission(activityRef.get(), perm);
            if (granted == PackageManager.PERMISSION_DENIED) {
                launcher.launch(perms);
                return;
            }
        }
        // Posting rather than calling directly runs the callback after the current main-thread
        // message, the same way the result path does.
        new Handler(Looper.getMainLooper()).post(onGranted);
    }
}
