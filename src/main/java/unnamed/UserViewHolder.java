package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a home row; the row is the item view.
 */
public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final UserItemView content;

    public UserViewHolder(UserItemView content) {
        super(content);
        this.content = content;
    }
}
