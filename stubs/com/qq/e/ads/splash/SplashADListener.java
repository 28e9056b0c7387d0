/*
 * Stand-in for Tencent's ad SDK interface com.qq.e.ads.splash.SplashADListener (the GDT SDK is
 * served by no Maven Central package): the SDK's splash callbacks, as the app implements them.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);
}
