/*
 * Logs the outcome of the public provider's configuration fetch. Then, whether or not that fetch
 * succeeded, it starts the fusion provider's configuration fetch if the fusion provider is
 * configured.
 */
package com.alibaba.pdns.manager;

import com.alibaba.pdns.log.HttpDnsLog;

public final class PublicConfCallback implements BaseDnsProvider.ReloadCallback {
    public final DNSServerManager manager;

    public PublicConfCallback(DNSServerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(boolean success, Exception error) {
        FusionDnsProvider fusion = this.manager.fusionProvider;
        String msg = "publicProvider:getConfList:onComplete";
        if (success) {
            msg = msg + "success";
        } else {
            msg = msg + "failed";
        }

        HttpDnsLog.d(msg);
        // The fusion fetch is chained after the public one, and its result is only logged by
        // FusionConfListCallback.
        if (fusion.isConfigured()) {
            BaseDnsProvider.ReloadCallback callback = new FusionConfListCallback();
            fusion.fetchConfigList(callback);
        }

    }
}
