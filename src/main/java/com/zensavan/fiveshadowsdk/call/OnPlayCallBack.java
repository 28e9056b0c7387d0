/*
 * Single-method listener called with an index when playback stops.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnPlayCallBack {
    void onStop(int index);
}
