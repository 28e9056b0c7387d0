/*
 * QQ share outcomes: cancel, not installed, error with code and text, warning, or success. The
 * constants number ok, error, cancel and warning 1 to 4.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnShareToQQCallBack {
    void onCancel();
    void onNoInstall();
    void onError(int code,String describe,String token);
    void onWarning(int warningCode);
    void onOk(Object obj);
    public final static int ok = 1;
    public final static int error = 2;
    public final static int cancel = 3;
    public final static int onWarning = 4;
}
