/*
 * RecyclerView view holder whose item view is a GridItemView, kept in content so callers get the
 * typed view without casting.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {
    public final GridItemView content;

    public ContentViewHolder(GridItemView content) {
        super(content);
        this.content = content;
    }
}
