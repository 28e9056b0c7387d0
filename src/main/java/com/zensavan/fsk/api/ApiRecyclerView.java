/*
 * FsRecyclerView subclass adding only a constructor that passes the context straight through.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import com.zensavan.fsk.view.FsRecyclerView;

/**
 * 扩展RecyclerView
 */
public class ApiRecyclerView extends FsRecyclerView {

    public ApiRecyclerView(Context context) {
        super(context);
    }

}
