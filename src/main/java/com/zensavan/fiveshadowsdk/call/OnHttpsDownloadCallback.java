/*
 * Reports download progress as a total length and a current length.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnHttpsDownloadCallback {
    void onDownloadCallback(int totalLength,int currentLength);
}
