package com.zensavan.fsk.api;

/**
 * ApiBase's request types and endpoints under the name ApiBuyReceiver reads them by.
 */
public final class ApiUrls {
    public static final int gotoLogon = ApiBase.gotoLogon;
    public static final int gotoBuy = ApiBase.gotoBuy;
    public static final String loginUrl = ApiBase.loginUrl;
    public static final String unifiedOrderUrl = ApiBase.unifiedOrderUrl;
}
