package com.alibaba.pdns;

import android.content.Context;

import com.alibaba.pdns.log.HttpDnsLog;
import com.alibaba.pdns.log.Logger;
import com.alibaba.pdns.manager.DNSServerManager;
import com.alibaba.pdns.manager.DeviceInfo;
import com.alibaba.pdns.manager.DnsHttpClient.HttpUtil;
import com.alibaba.pdns.manager.HttpDnsConstants;
import com.alibaba.pdns.manager.PublicDnsProvider;
import com.alibaba.pdns.net.networktype.status.NetworkStatusChecker;
import com.alibaba.pdns.pools.DnsThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import model.DnsServerEntry;
import unnamed.InitRunnable;

/**
 * Entry point of the HTTP DNS SDK. Init gives the public provider its account; a lookup answers
 * from the cache while the answer's TTL lasts, else asks the server that DNSServerManager picks
 * over the DoH JSON API (GET /resolve?name=..&type=.., answer {"Status":0,"Answer":[{"name",
 * "TTL","type","data"}]}, or a plain array of addresses with short=1), trying again on failure as
 * BaseDnsProvider.selectServer allows. It gives null when no server answers, and the caller falls
 * back to the system resolver.
 */
public class DNSResolver {
    public static volatile DNSResolver instance;

    /**
     * Which pool selectServer prefers: 0 hosts, 1 IPv4, 2 IPv6, 3 IPv6 on the first attempt when
     * it is enabled, else IPv4.
     */
    public static int addressMode = 3;
    public static volatile boolean enableIPv6 = false;
    public static volatile String schemaType = HttpDnsConstants.SCHEMA_HTTPS;
    /**
     * The port of the app's own servers behind the resolved names; kept as the app sets it.
     */
    public static volatile int speedPort = 443;
    public static volatile boolean enableShort = false;
    public static volatile String ednsSubnet = "";
    /**
     * Server clock minus local clock, in seconds, from the config answer; signed requests add it
     * to their ts.
     */
    public static final AtomicLong serverTimeOffset = new AtomicLong(0L);
    /**
     * Names kept resolved in the background (KeepAliveRefresh, run each minute by InitRunnable kind 2).
     */
    public static final Set<String> keepAliveDomains = new CopyOnWriteArraySet<>();
    public static final AtomicBoolean keepAliveScheduled = new AtomicBoolean(false);

    /**
     * Answers by query type and name ("1:api.example.com").
     */
    public final ConcurrentHashMap<String, Answer> cache = new ConcurrentHashMap<>();

    public static DNSResolver getInstance() {
        if (instance == null) {
            synchronized (DNSResolver.class) {
                if (instance == null) {
                    instance = new DNSResolver();
                }
            }
        }
        return instance;
    }

    /**
     * accountId, accessKeyId and accessKeySecret are the console's; the public provider signs its
     * requests with them. The provider's config (server clock) is then fetched in the background.
     */
    public static void Init(Context context, String accountId, String accessKeyId, String accessKeySecret) {
        DeviceInfo.init(context);
        PublicDnsProvider.getInstance().init(accountId, accessKeyId, accessKeySecret);
        DNSServerManager.getInstance().refreshServers();
    }

    public static boolean getEnableIPv6() {
        return enableIPv6;
    }

    public static void setEnableIPv6(boolean enable) {
        enableIPv6 = enable;
    }

    /**
     * "http" or "https"; any other value leaves the scheme out of the server URLs.
     */
    public static String getSchemaType() {
        return schemaType;
    }

    public static void setSchemaType(String type) {
        schemaType = type;
    }

    public static void setSpeedPort(int port) {
        speedPort = port;
    }

    /**
     * The device id sent as did.
     */
    public static String getSessionId() {
        return DeviceInfo.getDeviceId();
    }

    public static boolean getEnableShort() {
        return enableShort;
    }

    public static String getEdnsSubnet() {
        return ednsSubnet;
    }

    /**
     * Replaces the keep-alive names; the first call starts their refresh every minute.
     */
    public static void setKeepAliveDomains(String[] domains) {
        keepAliveDomains.clear();
        if (domains != null) {
            for (String domain : domains) {
                if (DnsArrayUtils.isNotEmpty(domain)) {
                    keepAliveDomains.add(domain);
                }
            }
        }
        if (keepAliveScheduled.compareAndSet(false, true)) {
            DNSServerManager.getInstance().scheduler.scheduleWithFixedDelay(new InitRunnable(2),
                    HttpDnsConstants.ONE_MINUTE_MS, HttpDnsConstants.ONE_MINUTE_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Resolves the names in the background so that their first lookup finds them cached.
     */
    public void preLoadDomains(String qType, String[] domains) {
        if (domains == null) {
            return;
        }
        for (String domain : domains) {
            if (DnsArrayUtils.isNotEmpty(domain)) {
                DnsThreadPool.getExecutor().execute(() -> resolveAndCache(domain, qType));
            }
        }
    }

    /**
     * The first IPv4 address of host, or null when no server gave one.
     */
    public String getIPV4ByHost(String host) {
        String qType = String.valueOf(HttpDnsConstants.TYPE_A);
        Answer cached = cache.get(qType + ":" + host);
        String[] ips = cached != null && !cached.isExpired(0L) ? cached.ips : resolveAndCache(host, qType);
        return ips != null && ips.length > 0 ? ips[0] : null;
    }

    /**
     * Re-resolves the keep-alive names whose answer is missing or ends within the next minute.
     */
    public void refreshKeepAlive() {
        String qType = String.valueOf(HttpDnsConstants.TYPE_A);
        for (String domain : keepAliveDomains) {
            Answer cached = cache.get(qType + ":" + domain);
            if (cached == null || cached.isExpired(HttpDnsConstants.ONE_MINUTE_MS)) {
                resolveAndCache(domain, qType);
            }
        }
    }

    /**
     * Asks the servers and caches a non-empty answer; null when there is none.
     */
    public String[] resolveAndCache(String domain, String qType) {
        try {
            Answer answer = resolve(domain, qType);
            if (answer == null || answer.ips.length == 0) {
                return null;
            }
            cache.put(qType + ":" + domain, answer);
            return answer.ips;
        } catch (Exception | Error e) {
            if (Logger.IS_DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * One attempt per retry level (0 up to MAX_RETRY_COUNT, where selectServer moves to the host
     * pool). A server that answers ends the search, also with an empty answer; a failed request
     * counts against the name and the server.
     */
    public Answer resolve(String domain, String qType) {
        DNSServerManager manager = DNSServerManager.getInstance();
        if (!manager.isDomainAllowed(domain) || !NetworkStatusChecker.isNetworkAvailable()) {
            return null;
        }
        String scheme = getSchemaType();
        for (int retry = 0; retry <= HttpDnsConstants.MAX_RETRY_COUNT; retry++) {
            Map<String, Object> request = manager.getRequestUrl(domain, qType, scheme, retry);
            if (request == null) {
                HttpDnsLog.d("resolve " + domain + ": no server available");
                return null;
            }
            DnsServerEntry server = (DnsServerEntry) request.get("DNSServerIPModel");
            String source = (String) request.get("Source");
            try {
                Answer answer = parseAnswer(HttpUtil.get((String) request.get("URL"), null), qType);
                manager.onRequestSuccess(server);
                manager.adjustIpWeights(server, source);
                manager.onHostUpdate(domain, qType, scheme);
                HttpDnsLog.d("resolve " + domain + " via " + server + ": " + HttpDnsLog.wrap(answer.ips));
                return answer;
            } catch (Exception e) {
                HttpDnsLog.w("resolve " + domain + " via " + server + " failed", e);
                manager.reportFailure(domain, qType, scheme);
                manager.triggerCircuitBreak(server);
            }
        }
        return null;
    }

    /**
     * The addresses of the records of the asked type, with the smallest TTL among them (0 or none
     * counts as 60 s). A Status other than 0 gives no addresses.
     */
    public static Answer parseAnswer(String body, String qType) throws JSONException {
        List<String> ips = new ArrayList<>();
        long ttl = 0L;
        String text = body.trim();
        if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                ips.add(array.getString(i));
            }
        } else {
            JSONObject json = new JSONObject(text);
            JSONArray records = json.optJSONArray("Answer");
            if (json.optInt("Status", 0) == 0 && records != null) {
                int type = Integer.parseInt(qType);
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    if (record.optInt("type") == type) {
                        ips.add(record.getString("data"));
                        long recordTtl = record.optLong("TTL", 0L);
                        if (recordTtl > 0 && (ttl == 0 || recordTtl < ttl)) {
                            ttl = recordTtl;
                        }
                    }
                }
            }
        }
        if (ttl == 0) {
            ttl = HttpDnsConstants.DEFAULT_TTL_SECONDS;
        }
        return new Answer(ips.toArray(new String[0]), System.nanoTime() + TimeUnit.SECONDS.toNanos(ttl));
    }

    public static final class Answer {
        public final String[] ips;
        public final long expiresAtNanos;

        public Answer(String[] ips, long expiresAtNanos) {
            this.ips = ips;
            this.expiresAtNanos = expiresAtNanos;
        }

        /**
         * Whether the answer has ended, or ends within marginMs.
         */
        public boolean isExpired(long marginMs) {
            return System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(marginMs) - expiresAtNanos >= 0;
        }
    }
}
