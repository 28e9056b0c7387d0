/*
 * Reports a payment's type and state codes, each paired with a message string.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnPayStateCallback {
    void onPayState(int payType, String msg1, int payState, String msg2);
}
