package com.velroren.pyb.call;

/**
 * 对话框按钮回调: 报告所点按钮的序号 (older imports: callback., common., ui.AlertCallback).
 */
public interface AlertCallback {
    void onCallBack(int index);
}
