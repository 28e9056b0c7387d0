package com.zensavan.fsk.api;

/**
 * ApiBase's result codes under the name the update helper reads them by.
 */
public final class PostCode {
    public static final int postNoLink = ApiBase.postNoLink;
}
