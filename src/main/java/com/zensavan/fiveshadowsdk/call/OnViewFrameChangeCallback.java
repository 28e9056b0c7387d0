/*
 * Single-method listener given an index each time the view's frame image changes.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnViewFrameChangeCallback {
    /*接收到一次图片改变后的次数*/
    void onFrameChange(int index);
}
