/*
 * Sends log lines to every registered ILogger, prefixing each message with a level tag such as
 * "[D]" or "[E]". Every logging method returns early when no logger is registered. The enabled
 * flag is only stored and reported through isPrint; it does not gate output. All mutating and
 * logging methods synchronize on the class, so registration cannot interleave with a fan-out.
 */
package com.alibaba.pdns.log;

import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;

public class HttpDnsLog {
    public static final String TAG = "pdns";
    /**
     * A HashSet, so registering the same logger twice (by equals) still delivers each message
     * once.
     */
    public static final HashSet<ILogger> loggers = new HashSet<>();
    public static boolean enabled = false;

    public static synchronized void logThrowable(Throwable th) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log(Log.getStackTraceString(th));
        }
    }

    public static synchronized void d(String msg) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log("[D]" + msg);
        }
    }

    public static synchronized void e(String msg, Throwable th) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log("[E]" + msg);
        }
        // The message goes to every logger first, then the stack trace as a separate line;
        // logThrowable re-acquires the class monitor, which is reentrant for this thread.
        logThrowable(th);
    }

    public static void enable(boolean on) {
        enabled = on;
    }

    public static synchronized void i(String msg) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log("[I]" + msg);
        }
    }

    public static boolean isPrint() {
        return enabled;
    }

    public static synchronized void removeLogger(ILogger iLogger) {
        if (iLogger != null) {
            loggers.remove(iLogger);
        }
    }

    public static synchronized void setLogger(ILogger iLogger) {
        if (iLogger != null) {
            loggers.add(iLogger);
        }
    }

    public static synchronized void w(String msg, Throwable th) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log("[W]" + msg);
        }
        logThrowable(th);
    }

    /**
     * Joins parts with commas inside brackets, e.g. {"a","b"} gives "[a,b]" and an empty array
     * gives "[]"; null elements are appended as the text "null".
     */
    public static String wrap(String[] parts) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < parts.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(parts[i]);
        }
        sb.append("]");
        return sb.toString();
    }

    public static synchronized void e(String msg) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log("[E]" + msg);
        }
    }

    public static synchronized void w(String msg) {
        if (loggers.size() <= 0) {
            return;
        }
        Iterator<ILogger> it = loggers.iterator();
        while (it.hasNext()) {
            it.next().log("[W]" + msg);
        }
    }
}
