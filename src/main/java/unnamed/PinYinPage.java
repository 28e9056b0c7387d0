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
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinyin search screen (PinYinSearchActivity): header with back and share (ClickDispatcher
 * kind 14), the search box, then one row per character with its pinyin (SearchQueryRow: tap the
 * character to hear it, the button to look it up in the dictionary), or a note when nothing was
 * found. The screen opens with the characters looked up before. SearchObserver kind 1 does the
 * work.
 */
public final class PinYinPage extends FsConsBoxLay {

    /**
     * Replaced by every new screen; the activity adds it to its main model.
     */
    public static BaoModel model;

    public final BaoHeaderView checkGroup;
    public final PinyinSearchHolder searchHolder;
    public final BaoTextView emptyView;
    public final RowAdapter adapter;

    public PinYinPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_tools);
        model = new BaoModel();

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_pyb_py_search_title)
                .addInt("color", OkColor.white));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 14));

        searchHolder = new PinyinSearchHolder(context);
        int searchHeight = dms.getErectOfValue(220);
        // Rounded corners a third of the box height, as on the other search pages.
        searchHolder.setBackground(PybImageHelper.getInstance(context).addBorder(getResources(),
                PybImageHelper.getInstance(context).getRawId(R.raw.com_velroren_pyb_tool_search_bg),
                searchHeight / 3, 1, OkColor.white));

        emptyView = new BaoTextView(context);
        emptyView.initText(18, OkColor.white, R.string.com_velroren_pyb_py_search_no_data, false, Gravity.CENTER);
        emptyView.setVisibility(View.GONE);

        BaoRecyclerView listView = new BaoRecyclerView(context);
        int gap = dms.getErectOfValue(10);
        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .ofViewToRoot(checkGroup, this);
        new Lay(0, searchHeight)
                .atStart(checkGroup.getId(), 0)
                .atTop(-checkGroup.getId(), gap)
                .atEnd(checkGroup.getId(), 0)
                .ofViewToRoot(searchHolder, this);
        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(-searchHolder.getId(), gap * 4)
                .atEnd(0, dms.getRight())
                .ofViewToRoot(emptyView, this);
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-searchHolder.getId(), gap)
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(listView, this);

        adapter = new RowAdapter();
        listView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        listView.setItemSpaces(20);
        listView.setAdapter(adapter);
    }

    /**
     * Shows rows {key, py}, or the note when there are none.
     */
    public final void showRows(List<Json> rows) {
        adapter.items.clear();
        adapter.items.addAll(rows);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final SearchQueryRow row;

        public RowHolder(SearchQueryRow row) {
            super(row);
            this.row = row;
        }
    }

    public static final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        public final ArrayList<Json> items = new ArrayList<>();

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            SearchQueryRow row = new SearchQueryRow(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            Json json = items.get(position);
            holder.row.key = json.optString("key");
            holder.row.leftText.setText(holder.row.key);
            holder.row.centerText.setText(json.optString("py"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
