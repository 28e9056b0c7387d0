/*
 * Provides a device id and request ids built from it. init stores the application context and
 * computes the id once; getDeviceId caches its result behind the initialized flag, and
 * generateRequestId joins that id with the next value of a process-wide counter.
 */
package com.alibaba.pdns.manager;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class DeviceInfo {

    public static String cachedDeviceId = null;
    /**
     * Seeded with the start time in milliseconds shifted left by 20 bits. This leaves 1,048,576
     * sequence numbers per millisecond of start time before one process start's ids could reach
     * those of a later start.
     */
    public static final AtomicLong counter = new AtomicLong(System.currentTimeMillis() << 20);




    public static boolean initialized = false;

    // Returns a 16-character lowercase device id taken from ANDROID_ID, or from a random UUID as fallback
    public static synchronized String getDeviceId() {
        // Once set, the cached id is returned for the life of the process. If this runs before
        // init supplies appContext, the random fallback is what gets cached.
        if (initialized) {
            return cachedDeviceId;
        }


        try {
            Context context = appContext;
            if (context != null) {
                String androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                if (androidId != null && !androidId.isEmpty()) {

                    if (androidId.length() >= 16) {
                        cachedDeviceId = androidId.substring(androidId.length() - 16).toLowerCase(Locale.US);
                    } else {
                        // Shorter ids are left-padded with zeros, so "abc" becomes
                        // "0000000000000abc".
                        cachedDeviceId = String.format("%16s", androidId).replace(' ', '0').toLowerCase(Locale.US);
                    }
                    initialized = true;
                    return cachedDeviceId;
                }
            }
        } catch (Exception ignored) {
        }


        // A UUID without dashes has 32 hex characters, and the last 16 are kept.
        String fallback = UUID.randomUUID().toString().replace("-", "");
        cachedDeviceId = fallback.substring(Math.max(0, fallback.length() - 16)).toLowerCase(Locale.US);
        initialized = true;
        return cachedDeviceId;
    }


    public static String generateRequestId() {
        String did = getDeviceId();
        long seq = counter.incrementAndGet();
        return "android_" + did + "_" + String.format("%016x", seq);
    }


    public static Context appContext = null;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            getDeviceId();
        }
    }
}
