package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a checkout payment row; the row is the item view.
 */
public final class PayOptionHolder extends RecyclerView.ViewHolder {
    public final PayOptionView view;

    public PayOptionHolder(PayOptionView view) {
        super(view);
        this.view = view;
    }
}
