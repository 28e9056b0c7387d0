/*
 * Stand-in for Tencent's ad SDK view com.qq.e.ads.banner2.UnifiedBannerView (the GDT SDK is served
 * by no Maven Central package). An empty frame that never has an ad: loadAD() reports onNoAD on
 * the main thread at once. Only the members that the app calls are here.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Releases the banner: it holds nothing but its (empty) children. */
    public void destroy() {
        removeAllViews();
    }
}
