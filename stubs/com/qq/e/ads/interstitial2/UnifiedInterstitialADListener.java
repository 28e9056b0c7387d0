/*
 * Stand-in for Tencent's ad SDK interface com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
 * (the GDT SDK is served by no Maven Central package): the SDK's interstitial callbacks, as the app
 * implements them.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();
}
