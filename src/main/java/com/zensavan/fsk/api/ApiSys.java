/*
 * Shared FsDeviceId built from a context. getInstance creates it once, using double-checked
 * locking on the volatile field, and later calls ignore their context argument.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.net.FsDeviceId;

/**
 * description:设备信息以及设备获取
 */
public final class ApiSys extends FsDeviceId {

    public static volatile ApiSys instance;

    public ApiSys(Context context) {
        super(context);
    }

    public static ApiSys getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiSys.class) {
                if (instance == null) {
                    instance = new ApiSys(context);
                }
            }
        }
        return instance;
    }

}
