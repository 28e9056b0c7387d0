/*
 * Builds an FsPool whose first argument is FsPool.getCpuCount(), with the given context.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.met.FsPool;

/**
 * 池
 */
public class ApiPool extends FsPool {

    public ApiPool(Context context) {
        super(FsPool.getCpuCount(), context);
    }

}
