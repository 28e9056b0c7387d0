package com.velroren.pyb.call;

/**
 * 网络请求回调: 开始, 结果 (状态, 消息), 错误 (代码, 消息), 完成 (older import: callback.NetCallback).
 */
public interface NetCallback {
    void onStart();

    void onSuccess(boolean isNotState, String msg);

    void onError(int code, String msg);

    void onComplete();
}
