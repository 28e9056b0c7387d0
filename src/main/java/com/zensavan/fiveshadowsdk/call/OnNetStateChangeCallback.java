/*
 * Reports a network change as an int what code plus a state string.
 */
package com.zensavan.fiveshadowsdk.call;

/**
 ** 网络状态变化除了文档介绍的属性
 * 同时包含了网络状态(状态就是<odb></?>中间的具体指令内容)
 */
public interface OnNetStateChangeCallback {
    void onChangeCallback(int what,String netState);
}
