/*
 * Plugs an HTTP-based DNS resolver into OkHttp. initDns configures the resolver library once, and
 * lookup asks it for an IPv4 address, falling back to the system resolver when it has none.
 * FsRetrofit's server client uses the shared instance as its Dns.
 */
package com.zensavan.fsk.net;

import android.content.Context;

import com.alibaba.pdns.DNSResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public final class FsDns implements Dns {
    public static volatile FsDns instance;

    //DNS解析器
    public final DNSResolver resolver;

    public FsDns() {
        resolver = DNSResolver.getInstance();
    }

    public static FsDns getInstance() {
        if (instance == null) {
            synchronized (FsDns.class) {
                if (instance == null) {
                    instance = new FsDns();
                }
            }
        }
        return instance;
    }

    //初始化
    public static void initDns(Context context, String appKey, String appVersion, String accountId,
                               String... domains) {
        DNSResolver.Init(context, appKey, accountId, appVersion);
        DNSResolver.setEnableIPv6(false);//域名解析仅限ipv4
        // The scheme can be overridden with the pdns.schema system property; https is used when
        // the property is unset.
        DNSResolver.setSchemaType(System.getProperty("pdns.schema", "https"));//解析使用https (setting)
        DNSResolver.setSpeedPort(443);//设置端口号
        DNSResolver.setKeepAliveDomains(domains);//常驻缓存的域名
        DNSResolver.getInstance().preLoadDomains("1", domains);//预解析域名
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        //httpdns解析hostname  拿到返回结果
        String ip = resolver.getIPV4ByHost(hostname);
        if (ip == null) {//用默认的解析
            return Dns.SYSTEM.lookup(hostname);
        } else {//使用解析的Ip
            // The resolver returns an IP literal, so getAllByName parses it without a further
            // network lookup and yields a one-element list.
            return Arrays.asList(InetAddress.getAllByName(ip));
        }
    }
}
