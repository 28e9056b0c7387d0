/*
 * Adapts a list of Json items to rows made of two stacked ItemView blocks in a vertical
 * LinearLayout, the first for the "jj" text and the second for "xj". Callers fill items and notify
 * the adapter themselves; the adapter only reads the list by position. The second block is hidden,
 * item by item, when its text is blank.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;

import java.util.ArrayList;

/**
 * Explanations of one character: each item is a Json with "jj" (basic explanation) and "xj"
 * (detailed explanation, may be empty); a row shows 基本解释 and, when there is one, 详细解释.
 */
public final class ZiExampleAdapter extends RecyclerView.Adapter<ZiExampleAdapter.ExampleHolder> {

    public final ArrayList<Json> items = new ArrayList<>();

    public static final class ExampleHolder extends RecyclerView.ViewHolder {
        public final ItemView basicView;
        public final ItemView detailView;

        /**
         * Both blocks are kept on the holder, so a bind reaches them without searching the row.
         */
        public ExampleHolder(LinearLayout row, ItemView basicView, ItemView detailView) {
            super(row);
            this.basicView = basicView;
            this.detailView = detailView;
        }
    }

    @NonNull
    @Override
    public ExampleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both blocks are created for every row, even when the detail will be hidden, so any
        // holder can show any item.
        ItemView basic = new ItemView(context);
        ItemView detail = new ItemView(context);
        row.addView(basic, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(detail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ExampleHolder(row, basic, detail);
    }

    @Override
    public void onBindViewHolder(@NonNull ExampleHolder holder, int position) {
        Json json = items.get(position);
        if (json == null) return;
        holder.basicView.title.setText(R.string.com_velroren_pyb_dict_sy_jj_title);
        holder.basicView.info.setText(json.optString("jj"));
        String detail = json.optString("xj");
        // trim makes text of only spaces count as empty: "  " hides the block just as "" does.
        if (detail.trim().isEmpty()) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are recycled; a row that hid its
            // detail for one item must show it again for the next item that has one.
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.title.setText(R.string.com_velroren_pyb_dict_sy_xj_title);
            holder.detailView.info.setText(detail);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
