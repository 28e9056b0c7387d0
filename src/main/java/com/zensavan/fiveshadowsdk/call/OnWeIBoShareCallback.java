package com.zensavan.fiveshadowsdk.call;

//微博分享的回调
public interface OnWeIBoShareCallback {
    /**
     * Outcomes are split into three methods rather than one state code.
     */
    void onOk();//成功
    void onCancel();//cancel
    void onError(int code,String msg,String transaction);//error
}
