/*
 * Adapter that shows each Json in items as an ItemView row. The title and info texts come from the
 * "title" and "info" strings. Callers fill items directly and must send the notify calls
 * themselves.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;

import java.util.ArrayList;

public final class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    
    public final ArrayList<Json> items = new ArrayList<>();
    
    @Override
    final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemView view = new ItemView(parent.getContext());
        ItemViewHolder holder = new ItemViewHolder(view);
        // The holder's view is set after construction, and onBindViewHolder reads it from there.
        holder.view = view;
        
        return holder;
    }
    
    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof ItemViewHolder) {
            Json j = items.get(position);
            ItemView v = ((ItemViewHolder) holder).view;
        
            // A null entry leaves the recycled view showing the text it was last bound with.
            if (j != null) {
                v.title.setText(j.takStr("title"));
                v.info.setText(j.takStr("info"));
            }
        }
    }
    
    @Override
    final public int getItemCount() {
        return items.size();
    }
}
