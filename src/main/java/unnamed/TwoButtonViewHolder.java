package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a home row; the row is the item view.
 */
public final class TwoButtonViewHolder extends RecyclerView.ViewHolder {
    public final TwoButtonItemView content;

    public TwoButtonViewHolder(TwoButtonItemView content) {
        super(content);
        this.content = content;
    }
}
