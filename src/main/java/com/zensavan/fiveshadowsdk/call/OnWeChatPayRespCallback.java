/*
 * WeChat pay response listener: success, cancel, or error with code and message.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnWeChatPayRespCallback {
    void onOk();
    void onCancel();
    void onError(int code,String extraMsg);
}
