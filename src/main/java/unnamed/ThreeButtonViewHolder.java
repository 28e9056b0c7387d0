package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a home row; the row is the item view.
 */
public final class ThreeButtonViewHolder extends RecyclerView.ViewHolder {
    public final ThreeButtonItemView content;

    public ThreeButtonViewHolder(ThreeButtonItemView content) {
        super(content);
        this.content = content;
    }
}
