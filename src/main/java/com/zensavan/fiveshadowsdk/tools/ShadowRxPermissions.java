/*
 * Requests a set of runtime permissions through RxPermissions and runs one of two callbacks on the
 * main thread depending on the combined result.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class ShadowRxPermissions {
    private final RxPermissions permissions;
    private final String[] permissionsGroups;
    private final Runnable okRun, noRun;

    public ShadowRxPermissions(Activity context, Runnable ok, Runnable no, String... group) {
        okRun = ok;
        noRun = no;
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        permissions = new RxPermissions((FragmentActivity) context);
        permissionsGroups = group;
    }

    public void onRequest() {
        permissions.request(permissionsGroups).subscribe(granted -> {
            // granted is true only if every requested permission was granted; then okRun is posted
            // to the main looper, otherwise noRun.
            if (granted) {
                new Handler(Looper.getMainLooper()).post(okRun);
            } else {
                new Handler(Looper.getMainLooper()).post(noRun);
            }
        });
    }
}
