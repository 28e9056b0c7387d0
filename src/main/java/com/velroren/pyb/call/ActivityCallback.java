package com.velroren.pyb.call;

/**
 * 页面回调: AllActivity 为子页面提供的提示和登录 (older import: callback.ActivityCallback).
 */
public interface ActivityCallback {
    void showAllTips(int stringId);

    void showAllTips(String tips);

    void memberLogon();
}
