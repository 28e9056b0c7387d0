/*
 * Passes an interactive state code with a StringBuffer message to the listener.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnInteractiveChangeCallback {
    void onInteractive(int state, StringBuffer message);
}
