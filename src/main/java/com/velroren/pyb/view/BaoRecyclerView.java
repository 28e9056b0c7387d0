/*
 * A recycler view whose helper builds a four-column grid layout manager, with a span for each item
 * taken from a list of view beans.
 */
package com.velroren.pyb.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.view.FsRecyclerView;
import com.velroren.pyb.adapter.ViewBean;
import com.velroren.pyb.adapter.ViewType;

import java.util.List;

import unnamed.ViewSpanSizeLookup;

public class BaoRecyclerView extends FsRecyclerView implements ViewType {

    public BaoRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * 获取GridLayoutManager
     */
    public final GridLayoutManager getGrid(List<ViewBean> list) {
        // Spans come from ViewSpanSizeLookup over the given list. For example, an item sized 4
        // fills a whole row, and one sized 1 takes a quarter of it.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new ViewSpanSizeLookup(list));
        return manager;
    }

}
