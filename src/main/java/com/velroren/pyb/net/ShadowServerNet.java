package com.velroren.pyb.net;

import com.zensavan.fsk.net.BaseNet;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 扩展版接口
 * 动态Header信息；
 * */
class ShadowServerNet extends BaseNet {


    /**
     * Retrofit needs the trailing slash so relative paths resolve under it.
     */
    private static final String baseUrl = "https://api.service.example/";

    public ShadowServerNet(ConcurrentHashMap<String, String> headerMap) {
        // the setting pyb.api.old, read as each request is made (as ApiRetrofit reads pyb.api)
        super(30000L, System.getProperty("pyb.api.old", baseUrl), BaseNet.getServerClient(headerMap));
    }

    public ShadowServerNet() {
        // Another host and the default client, so no header map is sent.
        super(30000L, "https://thirdwx.qlogo.cn/", BaseNet.getDefClient());
    }

}
