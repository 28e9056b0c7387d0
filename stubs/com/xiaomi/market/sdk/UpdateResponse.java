/*
 * Stand-in for Xiaomi's update SDK class com.xiaomi.market.sdk.UpdateResponse (served by no Maven
 * Central package): the offered version, as XiaomiUpdateAgent hands it to the listener. Only the
 * fields that the app reads are here.
 */
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public int versionCode;
    public String versionName;
    public String updateLog;
    /** Download address of the APK. */
    public String path;
    public long apkSize;
    /** MD5 of the APK, lowercase hex. */
    public String apkHash;
}
