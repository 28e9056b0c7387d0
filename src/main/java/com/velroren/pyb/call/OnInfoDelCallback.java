package com.velroren.pyb.call;

/**
 * 查询历史删除回调: 要删除的行号, 或删除后剩下的条数 (InfoActivity).
 */
public interface OnInfoDelCallback {
    void onCallback(int value);
}
