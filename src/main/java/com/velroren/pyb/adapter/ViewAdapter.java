/*
 * Keeps a list of ViewBean entries for a RecyclerView, taking the item count from the list size
 * and each row's view type from the entry's type.
 */
package com.velroren.pyb.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The type View adapter.
 */
public class ViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewType {

    public final ArrayList<ViewBean> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's type field, e.g. one of the ViewType constants 1 to 5, so
        // RecyclerView groups holders by that number.
        ViewBean viewBean = items.get(position);
        return viewBean.getType();
    }

    /**
     * Update.
     *
     * @param list the list
     */
    public final void update(List<ViewBean> list) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
}
