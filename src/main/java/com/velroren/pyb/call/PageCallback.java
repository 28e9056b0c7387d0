package com.velroren.pyb.call;

/**
 * 网页页面的当前地址, 刷新时重新加载 (older import: callback.PageCallback).
 */
public interface PageCallback {
    String getMyUrl();

    void setMyUrl(String url);
}
