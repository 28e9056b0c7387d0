/*
 * Stand-in for Tencent's ad SDK class com.qq.e.ads.splash.SplashAD (the GDT SDK is served by no
 * Maven Central package). It never has an ad: fetchAdOnly() reports onNoAD on the main thread at
 * once, so the launch screen's own countdown runs and moves on. preLoad() caches nothing. Only the
 * members that the app calls are here.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    /** The SDK's daily cache prefetch: reports nothing, and with no ads there is nothing to cache. */
    public void preLoad() {
    }

    /** Fetches an ad without showing it: there is none, so onNoAD follows. */
    public void fetchAdOnly() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Shows a fetched ad; never reached, since no ad is ever loaded. */
    public void showAd(ViewGroup container) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
        }
    }
}
