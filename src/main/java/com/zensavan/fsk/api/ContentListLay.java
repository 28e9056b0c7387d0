/*
 * An alert-background box holding a single-column RecyclerView, with rows spaced 30 apart, fed by
 * an AlertAdapter whose items are Json records. setContent writes text into one row and then
 * refreshes the whole list.
 */
package com.zensavan.fsk.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.R;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;

public final class ContentListLay extends FsConsBoxLay {

    public final AlertAdapter adapter;

    public ContentListLay(@NonNull Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert);

        ApiRecyclerView surface = new ApiRecyclerView(context);

        new Lay(0, -2).atBox().ofViewToRoot(surface, this);

        surface.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        adapter = new AlertAdapter();
        surface.setItemSpaces(30);
        surface.setAdapter(adapter);
    }

    /**
     * On an empty list this adds one row. Otherwise it writes post into row 0 when there is one
     * row and into row 1 when there are more, then moves that row to the end: rows [a,b,c] become
     * [a,c,b] with b's content replaced, and a single row stays where it is.
     */
    public final void setContent(String post) {

        if (!adapter.items.isEmpty()) {
            int index = adapter.items.size() == 1 ? 0 : 1;
            Json next = adapter.items.get(index);
            next.addStr("content", post);

            index = adapter.items.size() == 1 ? 0 : 1;
            adapter.items.remove(index);
            adapter.items.add(next);
        } else {
            adapter.items.add(new Json().addStr("content", post));
        }

        adapter.notifyDataSetChanged();
    }
}
