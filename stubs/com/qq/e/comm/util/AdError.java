/*
 * Stand-in for Tencent's ad SDK class com.qq.e.comm.util.AdError (the GDT SDK is served by no
 * Maven Central package). The stand-in ads never have an ad to give: they report NO_AD, the
 * error the SDK gives when it has no ad for a request. Only the members that the app calls are
 * here.
 */
package com.qq.e.comm.util;

public class AdError {

    /** The SDK's "no ad" error code and message. */
    public static final int NO_AD = 5004;
    public static final String NO_AD_MSG = "没有广告";

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The error the stand-in ads report for every request. */
    public static AdError noAd() {
        return new AdError(NO_AD, NO_AD_MSG);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
