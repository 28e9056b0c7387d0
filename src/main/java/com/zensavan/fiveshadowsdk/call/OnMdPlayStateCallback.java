/*
 * Reports playback start (1) or stop (2) together with the song name.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnMdPlayStateCallback {
    int start = 1;
    int stop = 2;
    void onCall(int state, String songName);
}
