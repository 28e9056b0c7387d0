/*
 * Logs whether a fusion provider configuration fetch succeeded, appending "success" or "failed"
 * directly to a fixed prefix; the error argument is not used.
 */
package com.alibaba.pdns.manager;

import com.alibaba.pdns.log.HttpDnsLog;

public final class FusionConfListCallbackB implements BaseDnsProvider.ReloadCallback {
    public FusionConfListCallbackB() {
    }

    @Override
    public final void onResult(boolean success, Exception error) {
        String msg = "fusionProvider:getConfList:onComplete";
        if (success) {
            msg = msg + "success";
        } else {
            msg = msg + "failed";
        }

        HttpDnsLog.d(msg);
    }
}
