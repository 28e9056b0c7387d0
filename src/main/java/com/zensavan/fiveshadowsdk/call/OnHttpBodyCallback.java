/*
 * Delivers an HTTP response body on success, or an error message.
 */
package com.zensavan.fiveshadowsdk.call;

public interface OnHttpBodyCallback {
    void onBody(String body);/*请求成功后回调*/
    void onError(String msg);/*请求错误后回调*/
}
