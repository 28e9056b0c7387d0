package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the checkout's goods row; the row is the item view.
 */
public final class GoodsHolder extends RecyclerView.ViewHolder {
    public final GoodsView binding;

    public GoodsHolder(GoodsView binding) {
        super(binding);
        this.binding = binding;
    }
}
