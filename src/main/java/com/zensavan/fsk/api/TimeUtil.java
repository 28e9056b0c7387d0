/*
 * Returns the current epoch milliseconds divided by the divisor as text, truncated; 1000 gives
 * whole seconds.
 */
package com.zensavan.fsk.api;

public abstract class TimeUtil {

    public static String currentTimeDivided(long divisor) {
        return String.valueOf(System.currentTimeMillis() / divisor);
    }
}
