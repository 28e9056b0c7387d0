/*
 * Receives the Alipay pay result, handed over as a PayResult.
 */
package com.velroren.pyb.call;

import com.zensavan.fiveshadowsdk.bean.PayResult;

/**
 * 支付宝支付结果回调 (older import: callback.ResultCallback).
 */
public interface ResultCallback {
    void checkZfbPayResult(PayResult result);
}
