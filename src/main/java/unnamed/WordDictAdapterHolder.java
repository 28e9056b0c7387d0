package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;

import java.util.ArrayList;

/**
 * Words found by the word dictionary search (items {word}, shortest first); each row is a
 * TtsWordHolder.
 */
public final class WordDictAdapterHolder extends RecyclerView.Adapter<WordDictAdapterHolder.RowHolder> {

    public final ArrayList<Json> items = new ArrayList<>();

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TtsWordHolder row;

        public RowHolder(TtsWordHolder row) {
            super(row);
            this.row = row;
        }
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(new TtsWordHolder(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.row.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
