package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the home "pinyin" row; the row is the item view.
 */
public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TitleItemView content;

    public TitleViewHolder(TitleItemView content) {
        super(content);
        this.content = content;
    }
}
