/*
 * A checkout section row: the constructor stacks a title over a two-column grid, and each grid
 * cell is one Json entry from the adapter's items list. That list starts empty and nothing here
 * fills it, so the grid shows no entries until other code adds some and notifies the adapter.
 * Binding turns an entry into a single centered text cell, picks its background from the entry's
 * keys, and gives plan cells a tap that sends their "but" number to BuyPanel's model.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * Checkout row type 2: a section title over a grid of entries. Plan entries ({name, price, sale,
 * but, check}) can be chosen: a tap posts Ids(but, "but") to the purchase screen; the chosen one
 * ("check" 1) has the selected frame. Feature entries ({name, price, bg}) only show.
 */
public final class TitledListView extends FsConsBoxLay {

    public final BaoTextView title;
    public final EntryAdapter adapter;

    public TitledListView(Context context) {
        super(context);
        // RecyclerView.LayoutParams because this row is itself an item of the checkout list: full
        // width, height from its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title = new BaoTextView(context);
        title.initText(18, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        BaoRecyclerView list = new BaoRecyclerView(context);
        // One gap value spaces the whole row: a full gap at both sides and half a gap above and
        // below the title and the grid.
        int gap = dms.getWidthOfValue(30);
        new Lay(0, -2).atStart(0, gap).atTop(0, gap / 2).atEnd(0, gap).ofViewToRoot(title, this);
        new Lay(0, -2).atStart(0, gap).atTop(-title.getId(), gap / 2).atEnd(0, gap).atBottom(0, gap / 2).ofViewToRoot(list, this);
        // Two columns, scrolling vertically, so entries fill left to right and then row by row.
        list.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        list.setItemSpaces(10);
        adapter = new EntryAdapter();
        list.setAdapter(adapter);
    }

    /**
     * The entries of one section.
     */
    public static final class EntryAdapter extends RecyclerView.Adapter<EntryHolder> {
        public final ArrayList<Json> items = new ArrayList<>();

        @NonNull
        @Override
        public EntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are plain text views with no state of their own, so every bind must restyle
            // the whole cell for the recycled view to be right.
            return new EntryHolder(new BaoTextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull EntryHolder holder, int position) {
            Json json = items.get(position);
            BaoTextView view = holder.text;
            // Example: {name "A", price "9", sale "6"} gives "A\n9\n6"; without "sale" the cell
            // shows two lines.
            StringBuilder text = new StringBuilder(json.optString("name")).append('\n').append(json.optString("price"));
            if (json.check("sale")) text.append('\n').append(json.optString("sale"));
            view.initText(14, OkColor.black, text.toString(), false, Gravity.CENTER);
            view.setPadding(10, 20, 10, 20);
            boolean plan = json.check("but");
            // Plans ignore "bg": "check" 1 gets the selected frame and any other value the
            // unselected one; for features, 0 means no "bg", and then the background is left
            // unchanged.
            int bg = json.check("bg") ? json.takeInt("bg") : 0;
            if (plan) {
                bg = json.takeInt("check") == 1 ? R.drawable.com_velroren_pyb_bg_user_type_box : R.drawable.com_velroren_pyb_bg_uesr_type_box_no;
            }
            if (bg != 0) view.setBackgroundResource(bg);
            // The null clears a PlanClick that a plan entry left on this recycled cell, so feature
            // cells stay untappable.
            view.setOnClickListener(plan ? new PlanClick(json.takeInt("but")) : null);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static final class EntryHolder extends RecyclerView.ViewHolder {
        public final BaoTextView text;

        public EntryHolder(BaoTextView text) {
            super(text);
            this.text = text;
        }
    }

    /**
     * A plan chosen: Ids(but, "but") to the purchase screen's model.
     */
    public static final class PlanClick implements View.OnClickListener {
        public final int but;

        public PlanClick(int but) {
            this.but = but;
        }

        @Override
        public void onClick(View v) {
            BuyPanel.baoSource.getBao().postValue(new Result.Ids(but, "but"));
        }
    }
}
