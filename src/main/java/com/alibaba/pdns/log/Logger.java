package com.alibaba.pdns.log;

import android.util.Log;

/**
 * Debug switch and logcat output of the SDK. Off in a release build: stack traces and error lines
 * are then not printed.
 */
public class Logger {
    public static boolean IS_DEBUG = false;

    public static void e(String tag, String msg) {
        if (IS_DEBUG) {
            Log.e(tag, msg);
        }
    }
}
