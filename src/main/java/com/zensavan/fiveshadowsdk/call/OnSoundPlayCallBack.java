/*
 * Sound playback state listener: play 1, error 2, stop 3.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnSoundPlayCallBack {
    void onCallBack(int state);
    public static final int isPlay=1;
    public static final int isError=2;
    public static final int isStop=3;

}
