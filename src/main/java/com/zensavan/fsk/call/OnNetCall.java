/*
 * A single callback that receives an integer code from a network operation.
 */
package com.zensavan.fsk.call;

/**
 * 网络回调接口
 */
public interface OnNetCall {

    void onCall(int code);
}
