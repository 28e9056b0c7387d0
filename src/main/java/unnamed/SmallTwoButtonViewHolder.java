package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a home row; the row is the item view.
 */
public final class SmallTwoButtonViewHolder extends RecyclerView.ViewHolder {
    public final SmallTwoButtonItemView content;

    public SmallTwoButtonViewHolder(SmallTwoButtonItemView content) {
        super(content);
        this.content = content;
    }
}
