/*
 * Holds one RecyclerView item view together with a public ItemData field that callers assign for
 * the item it shows.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BoxViewHolder extends RecyclerView.ViewHolder {

    public ItemData data;

    public BoxViewHolder(View itemView) {
        super(itemView);
    }

}
