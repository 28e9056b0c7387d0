/*
 * Fetches the configuration list for the public provider on a worker thread and reports the
 * outcome to an optional callback. The first selected server, the account id and the access key
 * form the request, and HttpUtil.requestConfig performs it. Its success flag and error are passed
 * on, and the reload guard is released whatever happens.
 */
package com.alibaba.pdns.manager;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.DnsArrayUtils;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.DnsHttpClient.HttpUtil;

import model.DnsServerEntry;

public final class PublicReloadTask implements Runnable {
    public final PublicDnsProvider provider;
    public final BaseDnsProvider.ReloadCallback callback;

    public PublicReloadTask(PublicDnsProvider provider, BaseDnsProvider.ReloadCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean success = false;
        Exception error = null;

        try {
            // Only the first server candidate is tried in each run.
            DnsServerEntry serverIpModel = this.provider.selectServer(0);

            if (serverIpModel != null) {
                String serverIp = serverIpModel.ip;
                // The secret must be present although it is not placed in the URL.
                if (DnsArrayUtils.isNotEmpty(serverIp) &&
                        DnsArrayUtils.isNotEmpty(this.provider.getAccountId()) &&
                        DnsArrayUtils.isNotEmpty(this.provider.getAccessKeyId()) &&
                        DnsArrayUtils.isNotEmpty(this.provider.getAccessKeySecret())) {

                    StringBuffer sb = new StringBuffer();
                    if (DNSResolver.getSchemaType().equals("http")) {
                        sb.append("http://");
                    } else if (DNSResolver.getSchemaType().equals("https")) {
                        sb.append("https://");
                    }

                    // Unlike the fusion reload, no port is appended after the server address.
                    String url = sb.append(serverIp)
                            .append("/conf?uid=")
                            .append(this.provider.getAccountId())
                            .append("&v=")
                            .append("2.3.0")
                            .append("&p=")
                            .append("android")
                            .append("&ak=")
                            .append(this.provider.getAccessKeyId())
                            .append("&ev=")
                            .append("10000")
                            .toString();

                    HttpUtil.HttpResult result = HttpUtil.requestConfig(url, this.provider);
                    success = result.success;
                    error = result.error;
                } else {
                    error = new Exception("Missing required parameters (ip/account/ak)");
                }
            } else {
                error = new Exception("Failed to get DNS server IP");
            }
        } catch (Exception | Error e) {
            // Errors are wrapped so the callback always gets an Exception.
            error = e instanceof Exception ? (Exception) e : new Exception(e);
            if (Logger.IS_DEBUG)
                e.printStackTrace();
        } finally {
            // Clearing the reload guard here, on every outcome, is what lets
            // PublicDnsProvider.reloadConfig start the next reload; the callback runs only after
            // it.
            this.provider.ready = true;
            if (this.callback != null)
                this.callback.onResult(success, error);
        }
    }
}
