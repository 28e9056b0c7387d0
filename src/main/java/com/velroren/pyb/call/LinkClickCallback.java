package com.velroren.pyb.call;

/**
 * 设置页链接行的点击回调 (older import: com.velroren.pyb.common.LinkClickCallback).
 */
@FunctionalInterface
public interface LinkClickCallback {
    void onClick();
}
