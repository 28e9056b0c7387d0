/*
 * Wraps a BoundLayout in a RecyclerView holder: the layout is passed to the superclass as the item
 * view and also kept as binding.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class BoundViewHolder extends RecyclerView.ViewHolder {
    public final BoundLayout binding;
    
    public BoundViewHolder(BoundLayout binding) {
        super(binding);
        
        this.binding = binding;
    }
}
