/*
 * Constants shared by the providers and the health checker: URL pieces, query types, list tags,
 * timeouts and thresholds.
 */
package com.alibaba.pdns.manager;

public final class HttpDnsConstants {

    public static final String HTTP_SCHEME_PREFIX = "http://";
    public static final String HTTPS_SCHEME_PREFIX = "https://";
    public static final String RESOLVE_PATH = "/resolve?";
    public static final String ALIDNS_HOST = "dns.alidns.com";
    public static final String SRV_CONFIG_PATH = "/resolve?name=auto.sdk.alidns.com&type=SRV&uid=9999";
    public static final String CONF_PATH = "/conf?uid=";
    public static final String INFO_PATH = "/i?uid=";
    public static final String DOT = ".";
    public static final String PARAM_V = "&v=";
    public static final String PARAM_P = "&p=";
    public static final String PARAM_AK = "&ak=";
    public static final String PARAM_EV = "&ev=";
    public static final int TEN_SECONDS_MS = 10000;
    /**
     * TYPE_A and TYPE_AAAA use the DNS record type numbers for A and AAAA. TYPE_HOST is 0, and
     * getServerByType treats it, like any other value, as the host list.
     */
    public static final int TYPE_A = 1;
    public static final int TYPE_AAAA = 28;
    public static final int TYPE_HOST = 0;
    public static final String PARAM_SHORT = "&short=1";
    public static final String PARAM_TYPE = "&type=";
    public static final String PARAM_NAME = "&name=";
    public static final String PARAM_UID = "&uid=";
    public static final String PARAM_KEY = "&key=";
    public static final String PARAM_PF = "&pf=";
    public static final String PARAM_SV = "&sv=";
    public static final String PARAM_TS = "&ts=";
    /**
     * Same text as PARAM_AK; buildRequestPath uses this name for the access key id.
     */
    public static final String PARAM_ACCESS_KEY_ID = "&ak=";
    public static final String PARAM_DID = "&did=";
    public static final String PARAM_EDNS_CLIENT_SUBNET = "&edns_client_subnet=";

    /**
     * Same values as BaseDnsProvider's TEMP_*_TYPE fields; they tag each DnsServerEntry and pick
     * its list in updateServers.
     */
    public static final String TEMP_IPV4 = "temp_ipv4";
    public static final String TEMP_IPV6 = "temp_ipv6";
    public static final String TEMP_HOST = "temp_host";

    /**
     * Seconds between the end of one health run and the start of the next.
     */
    public static final int HEALTH_CHECK_INTERVAL_SECONDS = 60;
    public static final String SCHEMA_HTTP = "http";
    public static final String SCHEMA_HTTPS = "https";
    public static final String PDNS = "pdns";
    public static final String ASYNC_PDNS = "aysnc_pdns";
    public static final String LOCAL_DNS = "localDns";

    public static final int CODE_NORMAL = 100;
    public static final int CODE_RETRY = 101;

    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int READ_TIMEOUT_MS = 5000;
    public static final int ONE_MINUTE_MS = 60000;
    public static final int DEFAULT_LIMIT = 5;
    public static final int PROBE_RETRY_COUNT = 3;
    /**
     * Once retryCount reaches this value, selectServer ignores the address mode.
     */
    public static final int MAX_RETRY_COUNT = 3;
    public static final int FAILURE_THRESHOLD = 3;
    public static final int MIN_COUNT = 1;

    /**
     * Narrowed to int when stored as an entry's ttl.
     */
    public static final long DEFAULT_TTL_SECONDS = 60L;
    public static final String PLATFORM_ANDROID = "android";
    public static final String SDK_VERSION = "2.3.0";


}
