/*
 * A fixed one-item adapter: the count is always 1, and every bind writes the same two string
 * resources. It needs no data list and no notify calls.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velroren.pyb.R;

/**
 * The idiom page's list before any search: one row telling what to type.
 */
public final class CyDefaultAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemView view = new ItemView(parent.getContext());
        ItemViewHolder holder = new ItemViewHolder(view);
        // onBindViewHolder reads holder.view, so the holder must get its view here; binding would
        // fail on a null field otherwise.
        holder.view = view;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.view.title.setText(R.string.com_velroren_pyb_idiom_title);
        holder.view.info.setText(R.string.com_velroren_pyb_idiom_search_hint);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
