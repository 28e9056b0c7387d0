/*
 * Single-method listener that receives a network state as an int.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnNetStateCallback {

    void onCallback(int state);/*网络状态回调*/
}
