/*
 * Stand-in for Tencent's ad SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialAD (the GDT SDK
 * is served by no Maven Central package). It never has an ad: loadAD() reports onNoAD on the main
 * thread at once. Only the members that the app calls are here.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }
}
