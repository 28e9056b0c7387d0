package com.velroren.pyb.call;

/**
 * 下载成功回调: 下载的字节 (older import: callback.DownloadCallback).
 */
public interface DownloadCallback {
    void onSuccess(byte[] bytes);
}
