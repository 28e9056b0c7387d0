package com.velroren.pyb.call;

/**
 * 分享对话框回调: 所选分享方式的序号, 取消或返回为 -1.
 */
public interface ShapeCallback {
    void onCallback(int index);
}
