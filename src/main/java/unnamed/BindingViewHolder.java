/*
 * RecyclerView holder for an item view, with a public ItemBinding that stays null until code
 * outside the constructor assigns it.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public ItemBinding binding;

    public BindingViewHolder(View itemView) {
        super(itemView);
    }
}
