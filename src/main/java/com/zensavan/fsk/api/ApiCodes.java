package com.zensavan.fsk.api;

/**
 * ApiBase's result codes under the name the result dispatcher reads them by.
 */
public final class ApiCodes {
    public static final int postNoLink = ApiBase.postNoLink;
}
