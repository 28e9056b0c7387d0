/*
 * Listener for media player state passed as one int: buffering start 1, buffering end 2, error 3,
 * start 4, pause 5, stop 6.
 */
package com.zensavan.fiveshadowsdk.call;

/**
 * MediaPlay内部状态
 */
public interface OnPlayStateChangeCallBack {
    public final static int isBufferStart = 1;
    public final static int isBufferEnd = 2;
    public final static int isError = 3;
    public final static int isStart = 4;
    public final static int isPause = 5;
    public final static int isStop = 6;
    void onStateChange(int state);
}
