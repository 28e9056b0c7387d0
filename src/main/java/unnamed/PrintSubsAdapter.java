/*
 * Holds the sheet's questions as Json items in a public list that callers change directly before
 * calling notifyDataSetChanged. Each cell is a single text view numbered from 1.
 */
package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * The questions of the generated worksheet, one numbered question ("sub") a cell.
 */
public final class PrintSubsAdapter extends RecyclerView.Adapter<PrintSubsAdapter.Holder> {

    public final ArrayList<Json> items = new ArrayList<>();

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaoTextView textView = new BaoTextView(parent.getContext());
        textView.initText(14, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        textView.setPadding(8, 8, 8, 8);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Json json = items.get(position);
        // The number comes from the position, not the data. The item at position 0 reads "1. "
        // followed by its sub text, and a null item shows only "1. ".
        holder.textView.setText((position + 1) + ". " + (json == null ? "" : json.takStr("sub")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final BaoTextView textView;

        public Holder(@NonNull BaoTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
