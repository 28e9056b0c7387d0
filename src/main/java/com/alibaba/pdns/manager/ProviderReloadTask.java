/*
 * Fetches the configuration list for a FusionDnsProvider on a worker thread and reports the
 * outcome through an optional callback. The first selected server, its port, the account id and
 * the access key form the request URL, which HttpUtil.requestConfig sends. Its result becomes the
 * callback's success flag and error.
 */
package com.alibaba.pdns.manager;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.DnsArrayUtils;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.DnsHttpClient.HttpUtil;

import model.DnsServerEntry;

public final class ProviderReloadTask implements Runnable {
    public final FusionDnsProvider provider;
    public final BaseDnsProvider.ReloadCallback callback;

    public ProviderReloadTask(FusionDnsProvider provider, BaseDnsProvider.ReloadCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    @Override
    public final void run() {
        boolean success = false;
        Exception error = null;

        try {
            // Only the first candidate server (attempt 0) is used; a run makes no retry.
            DnsServerEntry serverIpModel = this.provider.selectServer(0);

            if (serverIpModel != null) {
                String serverIp = serverIpModel.ip;

                // The secret must be present here, although only the account id and access key go
                // into the URL.
                if (DnsArrayUtils.isNotEmpty(serverIp) &&
                        DnsArrayUtils.isNotEmpty(this.provider.getAccountId()) &&
                        DnsArrayUtils.isNotEmpty(this.provider.getAccessKeyId()) &&
                        DnsArrayUtils.isNotEmpty(this.provider.getAccessKeySecret())) {

                    StringBuffer urlBuffer = new StringBuffer();
                    // Any schema other than "http" or "https" leaves the URL without a scheme
                    // prefix.
                    if (DNSResolver.getSchemaType().equals("http")) {
                        urlBuffer.append("http://");
                    } else if (DNSResolver.getSchemaType().equals("https")) {
                        urlBuffer.append("https://");
                    }

                    String url = urlBuffer.append(serverIp)
                            .append(":" + this.provider.port)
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
            // Errors are wrapped so the callback always receives an Exception.
            error = (e instanceof Exception) ? (Exception) e : new Exception(e);
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every outcome, including thrown Errors, so the provider is marked ready
            // before the callback learns the result.
            this.provider.ready = true;
            if (this.callback != null) {
                this.callback.onResult(success, error);
            }
        }
    }
}
