/*
 * Stand-in for Tencent's ad SDK interface com.qq.e.ads.banner2.UnifiedBannerADListener (the GDT SDK
 * is served by no Maven Central package): the SDK's banner callbacks, as the app implements them.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
