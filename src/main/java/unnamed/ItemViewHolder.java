package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of InfoListAdapter; view is set by the adapter after construction.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemView view;

    public ItemViewHolder(ItemView itemView) {
        super(itemView);
    }
}
