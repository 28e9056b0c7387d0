/*
 * Reports a tap on a share button by its position.
 */
package com.velroren.pyb.call;

/**
 * 分享面板中一个分享按钮的点击, 报告它的位置.
 */
public interface ShapeClickCallback {
    void onClick(int index);
}
