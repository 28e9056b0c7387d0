/*
 * An alert-background box wrapping a single-column RecyclerView, with rows spaced 30 apart, bound
 * to an ItemAdapter that callers fill through the public adapter field.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.R;
import com.zensavan.fsk.lay.FsConsBoxLay;

public final class ItemListLay extends FsConsBoxLay {
    public final ItemAdapter adapter;

    public ItemListLay(@NonNull Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert);

        ApiRecyclerView surface = new ApiRecyclerView(context);
        new Lay(0, -2).atBox().ofViewToRoot(surface, this);
        surface.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        surface.setItemSpaces(30);
        adapter = new ItemAdapter();
        surface.setAdapter(adapter);
    }
}
