/*
 * Collects device build properties into one string buffer that subclasses read as device identity
 * material, and hands out random UUIDs.
 */
package com.zensavan.fsk.net;

import android.content.Context;
import android.os.Build;

import com.zensavan.fsk.met.FsGet;

import java.util.Arrays;
import java.util.UUID;

public abstract class FsDeviceId {
    public final StringBuffer buffer;

    public FsDeviceId(Context context) {
        this.buffer = new StringBuffer();
        // When FsGet.isCheck rejects the context, the buffer stays empty. Otherwise the fields are
        // appended with no separator, so adjacent values run together.
        if (FsGet.isCheck(context))
            buffer.append(Build.BOARD)
                    .append(Build.BRAND)
                    .append(Build.DEVICE)
                    .append(Build.DISPLAY)
                    .append(Build.HOST)
                    .append(Build.ID)
                    .append(Build.MANUFACTURER)
                    .append(Build.PRODUCT)
                    .append(Build.TAGS)
                    .append(Build.TYPE)
                    .append(Build.USER)
                    .append(Build.MODEL)
                    .append(Arrays.toString(Build.SUPPORTED_ABIS))
                    .append(Build.VERSION.BASE_OS);
    }

    public StringBuffer getBuffer() {
        return buffer;
    }

    //获取随机UUID
    public final String getUuId() {
        // Each call returns a new random UUID and nothing stores it, so the value differs on every
        // call.
        return UUID.randomUUID().toString();
    }
}
