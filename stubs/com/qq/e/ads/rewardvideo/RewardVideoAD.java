/*
 * Stand-in for Tencent's ad SDK class com.qq.e.ads.rewardvideo.RewardVideoAD (the GDT SDK is served
 * by no Maven Central package). It never has an ad: loadAD() reports onError with "no ad" on the
 * main thread at once, isValid() is false and showAD() shows nothing. Only the members that the
 * app calls are here.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noAd()));
    }

    /** No ad is ever loaded, so none is valid. */
    public boolean isValid() {
        return false;
    }

    /** Shows the loaded ad: there is none, so the listener hears "no ad" again. */
    public void showAD() {
        loadAD();
    }
}
