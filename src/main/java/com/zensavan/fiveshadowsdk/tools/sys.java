package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;

import com.zensavan.fsk.met.FsGet;

import okhttp3.HttpUrl;

/**
 * System checks of the older screens. The package check and the network type are the ones
 * fsk/met/FsGet makes for the program.
 */
public final class sys {

    /**
     * True only for a context whose package name starts with an allowed prefix
     * (FsGet.PACKAGE_PREFIXES); a null context gives false.
     */
    public static boolean checkContextInfo(Context context) {
        return FsGet.isCheck(context);
    }

    /**
     * True for an http or https address that OkHttp can parse, as Retrofit needs for a base URL.
     */
    public static boolean checkUrlInfo(String url) {
        return url != null && HttpUrl.parse(url) != null;
    }

    /**
     * 1 wifi | 2 移动网络 | 3 其他 | 0 无有效网络, as FsGet.isWifiOrLte reports it.
     */
    public static short isWifiOrLteConnected(Context context) {
        return FsGet.isWifiOrLte(context);
    }
}
