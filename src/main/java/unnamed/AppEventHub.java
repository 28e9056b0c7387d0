/*
 * Everything is built once in the constructor. The header, the empty note and the list are created
 * and placed against the header, then the adapter is attached and refresh fills it. refresh is the
 * only data path: the table writes into the adapter's own items list, the adapter is told the
 * whole set changed, and the note's visibility follows whether that list is empty. Each row binds
 * one Json record through AnimatedPage.bind.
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
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * The "my pinyin" screen (UserPinYinDataActivity): header with back and share, then the pinyin
 * looked up so far, newest first (pyb_cache_pinyin_table), or a note when there is none. Header
 * taps go through ClickDispatcher kind 26; rows are AnimatedPage.
 */
public final class AppEventHub extends FsConsBoxLay {

    /**
     * Replaced by every new screen; the activity adds it to its main model.
     */
    public static BaoModel baoModel;

    public final BaoHeaderView checkGroup;
    public final BaoRecyclerView listView;
    public final BaoTextView emptyView;
    public final RowAdapter adapter;
    public final DataPinYinTable pinYinTable;

    public AppEventHub(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_tools);
        // Each construction overwrites the static field, so reading AppEventHub.baoModel after a
        // second screen is built gives the newer model.
        baoModel = new BaoModel();
        pinYinTable = new DataPinYinTable(context);

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_bao_user_pinyin_title)
                .addInt("color", OkColor.white));
        // The dispatcher is given this layout itself, not the header.
        checkGroup.setOnClickListener(new ClickDispatcher(this, 26));

        emptyView = new BaoTextView(context);
        emptyView.initText(18, OkColor.white, R.string.com_velroren_pyb_data_py_no_data, false, Gravity.CENTER);

        listView = new BaoRecyclerView(context);

        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .ofViewToRoot(checkGroup, this);
        // The note and the list both hang under the header and cover the same area; refresh shows
        // the note only when the list has nothing to draw.
        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), dms.getErectOfValue(40))
                .atEnd(0, dms.getRight())
                .ofViewToRoot(emptyView, this);
        // The list has no wrap size: it is stretched from 10 below the header down to the
        // navigation bar height.
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), dms.getErectOfValue(10))
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(listView, this);

        // adapter must be assigned before refresh runs, since refresh reads adapter.items; calling
        // refresh any earlier would fail on a null adapter.
        adapter = new RowAdapter();
        // One span, vertical, not reversed: a single-column list whose newest-first order comes
        // from the table query, not from the layout.
        listView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        listView.setItemSpaces(20);
        listView.setAdapter(adapter);
        refresh();
    }

    /**
     * Reads the records again and shows them, or the note when there are none.
     */
    public final void refresh() {
        // The query is given the adapter's own list, so the adapter shows whatever the table left
        // in it; no copy is made here.
        pinYinTable.queryAllData(adapter.items);
        adapter.notifyDataSetChanged();
        // Checked after the query, so the note tracks the freshly read contents.
        emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final AnimatedPage row;

        public RowHolder(AnimatedPage row) {
            super(row);
            this.row = row;
        }
    }

    public static final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        /**
         * Final, so the list object is never replaced, only its contents; refresh depends on this,
         * because it passes this same instance to the table.
         */
        public final ArrayList<Json> items = new ArrayList<>();

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(new AnimatedPage(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            // position indexes items directly, so items must not change without a following notify
            // call.
            holder.row.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
