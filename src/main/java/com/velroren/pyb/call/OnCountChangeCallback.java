/*
 * Callback whose one method receives a count as a string.
 */
package com.velroren.pyb.call;

public interface OnCountChangeCallback {
    void onChange(String countStr);
}
