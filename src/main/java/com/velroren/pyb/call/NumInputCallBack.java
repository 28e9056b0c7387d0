/*
 * One-method interface, so a lambda can serve as the listener.
 */
package com.velroren.pyb.call;

/**
 * 数字键盘确认时交出输入的文字.
 */
public interface NumInputCallBack {
    void onNumInput(String text);
}
