/*
 * Shared FsToast. getInstance builds it from the first context it receives, using double-checked
 * locking on a volatile field, and returns that same object on every later call.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.met.FsToast;

public final class ApiToast extends FsToast {

    public static volatile ApiToast instance;

    public ApiToast(Context context) {
        super(context);
    }

    public static ApiToast getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiToast.class) {
                if (instance == null) {
                    instance = new ApiToast(context);
                }
            }
        }
        return instance;
    }

}
