/*
 * Stand-in for Xiaomi's update SDK interface com.xiaomi.market.sdk.XiaomiUpdateListener (served by
 * no Maven Central package). updateStatus is the SDK's: 0 update, 1 no update, 2 Wi-Fi only and
 * not on Wi-Fi, 3 no network, 4 failed, 5 local app info failed.
 */
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
