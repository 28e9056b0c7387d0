package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a checkout section row; the row is the item view.
 */
public final class TitledListHolder extends RecyclerView.ViewHolder {
    public final TitledListView view;

    public TitledListHolder(TitledListView view) {
        super(view);
        this.view = view;
    }
}
