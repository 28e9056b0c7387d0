package com.alibaba.pdns.manager;

import com.alibaba.pdns.DNSResolver;
import com.alibaba.pdns.log.HttpDnsLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's HTTP access to its DNS servers: plain GETs with the SDK's timeouts.
 */
public final class DnsHttpClient {

    public static final class HttpUtil {

        /**
         * GETs url and returns the body of a 200 answer; any other status throws. A non-null host
         * sets the Host header (a server reached by IP that serves a named host).
         */
        public static String get(String url, String host) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(HttpDnsConstants.CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(HttpDnsConstants.READ_TIMEOUT_MS);
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept", "application/json");
                if (host != null) {
                    conn.setRequestProperty("Host", host);
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } finally {
                conn.disconnect();
            }
        }

        /**
         * Fetches a provider's config (/conf?uid=..). Its "ts" is the server's clock in epoch
         * seconds: the difference to the local clock goes into DNSResolver.serverTimeOffset, which every
         * signed request adds to its ts. Success means the server answered 200 with a JSON object.
         */
        public static HttpResult requestConfig(String url, BaseDnsProvider provider) {
            try {
                JSONObject conf = new JSONObject(get(url, null));
                if (conf.has("ts")) {
                    long offset = conf.getLong("ts") - System.currentTimeMillis() / 1000L;
                    DNSResolver.serverTimeOffset.set(offset);
                }
                HttpDnsLog.d(provider.getSourceName() + ":conf loaded, clock offset " + DNSResolver.serverTimeOffset.get() + "s");
                return new HttpResult(true, null);
            } catch (Exception e) {
                HttpDnsLog.w(provider.getSourceName() + ":conf failed", e);
                return new HttpResult(false, e);
            }
        }

        public static final class HttpResult {
            public final boolean success;
            public final Exception error;

            public HttpResult(boolean success, Exception error) {
                this.success = success;
                this.error = error;
            }
        }
    }
}
