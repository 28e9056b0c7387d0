package com.velroren.pyb.call;

/**
 * 更新对话框回调: 1 为第一个按钮, 2 为第二个按钮.
 */
public interface UpdateCallback {
    void onClick(int which);
}
