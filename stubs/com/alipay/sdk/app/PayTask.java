/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask, which no Maven Central package serves. It
 * plays the Alipay app's part in a payment: every payment comes back cancelled by the user
 * (resultStatus 6001), so no order is ever paid. Only the members that the app calls are here.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, as the Alipay SDK does when the user leaves its payment screen: status
     * 6001, the SDK's memo for it, and no result.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
