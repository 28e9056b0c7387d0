package com.velroren.pyb.call;

/**
 * 用户操作的监听标记: net.ShadowUser 实现 (older import: listener.UserListener).
 */
public interface UserListener {
}
