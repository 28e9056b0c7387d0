package com.velroren.pyb.call;

/**
 * 信息输入行的按钮回调: 输入的文字和类型 (InfoActivity).
 */
public interface InfoInputCallback {
    void onCallback(String value, int type);
}
