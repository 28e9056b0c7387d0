package com.velroren.pyb.call;

/**
 * 用户操作的回调标记: net.ShadowUser 实现 (older import: callback.UserCallback).
 */
public interface UserCallback {
}
