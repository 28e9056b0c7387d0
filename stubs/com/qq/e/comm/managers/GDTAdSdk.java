/*
 * Stand-in for Tencent's ad SDK entry com.qq.e.comm.managers.GDTAdSdk (the GDT SDK is served by no
 * Maven Central package). start() reports success on the main thread once initWithoutStart has
 * been given a context and an app id, and failure otherwise, as the SDK does; the ads themselves
 * (SplashAD, RewardVideoAD, ...) then report "no ad". Only the members that the app calls are here.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class GDTAdSdk {

    private static Context appContext;
    private static String appId;

    private GDTAdSdk() {
    }

    /** Stores the app id; the SDK starts only with start(). */
    public static void initWithoutStart(Context context, String id) {
        appContext = context == null ? null : context.getApplicationContext();
        appId = id;
    }

    /** Answers on the main thread: success after initWithoutStart, else failure. */
    public static void start(final OnStartListener listener) {
        if (listener == null) return;
        final boolean ready = appContext != null && !TextUtils.isEmpty(appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("GDTAdSdk.initWithoutStart was not called"));
            }
        });
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
