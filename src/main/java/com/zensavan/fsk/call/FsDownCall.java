/*
 * Single-method callback that receives two int values, mode and code.
 */
package com.zensavan.fsk.call;

public interface FsDownCall {
    void onDown(int mode, int code);
}
