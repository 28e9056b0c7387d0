package com.velroren.pyb.call;

/**
 * 视频授权请求回调: 成功 (状态, 回复正文), 错误 (代码, 消息), 完成 (older import: action.AuthCallback).
 */
public interface AuthCallback {
    void onSuccess(boolean state, String body);

    void onError(int code, String msg);

    void onComplete();
}
