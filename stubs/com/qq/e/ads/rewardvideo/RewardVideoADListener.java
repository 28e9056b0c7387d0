/*
 * Stand-in for Tencent's ad SDK interface com.qq.e.ads.rewardvideo.RewardVideoADListener (the GDT
 * SDK is served by no Maven Central package): the SDK's reward video callbacks, as the app
 * implements them.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
