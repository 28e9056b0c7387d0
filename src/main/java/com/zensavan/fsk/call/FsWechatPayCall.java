/*
 * Callbacks for the success, failure or cancellation of a WeChat payment.
 */
package com.zensavan.fsk.call;

public interface FsWechatPayCall {
    void onOk();

    void onError(int errType, String errMsg);

    void onCancel();
}
