/*
 * Builds a screen of saved lookups read from DataCacheTable: a header, a note for the empty case,
 * and a one-column list of rows, each with look and delete buttons. The constructor fills the list
 * through refresh, and refresh has to be called again after entries change, since the adapter
 * draws only from its items list. Row buttons post Result.Data with the row's Json to the static
 * baoModel, so whatever observes that model acts on them, not this view.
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
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * The "my words" screen (UserWordsActivity): header with back and share (ClickDispatcher, default
 * kind), then every character, idiom and word looked up so far (pyb_member_cache_table, newest
 * first), each with a button to look at the entry again (WORD_LOOK) and one to delete it
 * (WORD_DELETE), or a note when there is none. SearchObserver handles the posts.
 */
public final class WordsDataHolder extends FsConsBoxLay {

    /**
     * Data with the row {id, key, info, type}: show the entry.
     */
    public static final int WORD_LOOK = 50606001;
    /**
     * Data with the row {id, key, info, type}: ask to delete the entry.
     */
    public static final int WORD_DELETE = 50606002;

    /**
     * Replaced by every new screen; the activity adds it to its main model.
     */
    public static BaoModel baoModel;

    /**
     * Header clicks go to ClickDispatcher with kind 28.
     */
    public final BaoHeaderView checkGroup;
    public final BaoTextView emptyView;
    public final RowAdapter adapter;
    /**
     * This screen's own table instance, which refresh reads into adapter.items.
     */
    public final DataCacheTable cacheTable;

    public WordsDataHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_tools);
        // Static and reassigned by each new screen; row lambdas read the field at click time, so
        // rows of an older screen still alive post to the newest model.
        baoModel = new BaoModel();
        cacheTable = new DataCacheTable(context);

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_bao_user_word_title)
                .addInt("color", OkColor.white));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 28));

        emptyView = new BaoTextView(context);
        // Visible only while the list is empty; refresh toggles it.
        emptyView.initText(18, OkColor.white, R.string.com_velroren_pyb_data_word_no_data, false, Gravity.CENTER);

        BaoRecyclerView listView = new BaoRecyclerView(context);
        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .ofViewToRoot(checkGroup, this);
        // The note and the list are both anchored under the header (40 and 10 scaled units), so
        // they overlap, and refresh decides which one shows.
        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), dms.getErectOfValue(40))
                .atEnd(0, dms.getRight())
                .ofViewToRoot(emptyView, this);
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), dms.getErectOfValue(10))
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(listView, this);

        adapter = new RowAdapter();
        listView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        listView.setItemSpaces(20);
        listView.setAdapter(adapter);
        // Runs last, after the adapter is attached, so the first read is drawn at once.
        refresh();
    }

    /**
     * Reads the entries again and shows them, or the note when there are none.
     */
    public final void refresh() {
        // queryAllWord is handed the adapter's own list; the adapter keeps no other copy, so the
        // full notifyDataSetChanged right after is what redraws the rows.
        cacheTable.queryAllWord(adapter.items);
        adapter.notifyDataSetChanged();
        // Checked after the read: for example, once the last entry is deleted and refresh runs,
        // items is empty and the note appears.
        emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Name of an entry type: 1 character, 2 idiom, 3 word.
     */
    public static int typeTitle(int type) {
        // Any type other than 1 or 2 falls through to the word title, so 3 and unknown numbers
        // both read as a word.
        if (type == 1) return R.string.com_velroren_pyb_dict_title;
        if (type == 2) return R.string.com_velroren_pyb_idiom_title;
        return R.string.com_velroren_pyb_words_title;
    }

    /**
     * One entry: the word and its kind, with look and delete buttons.
     */
    public static final class WordRow extends FsConsBoxLay {
        public final BaoTextView keyView;
        public final BaoTextView typeView;
        public final BaoButton lookButton;
        public final BaoButton deleteButton;
        /**
         * The Json last bound. Clicks read it when they happen, so a recycled row posts the entry
         * it shows now, not the one it was created for; before the first bind it is null.
         */
        public Json payload;

        public WordRow(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setBackgroundResource(R.drawable.com_velroren_bao_data_word_bg);
            keyView = new BaoTextView(context);
            keyView.initText(24, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
            typeView = new BaoTextView(context);
            typeView.initText(14, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
            lookButton = new BaoButton(context);
            lookButton.setBackgroundResource(R.drawable.com_velroren_bao_data_list_but);
            lookButton.initBut(16, OkColor.white, R.string.com_velroren_bao_user_word_look_but, Gravity.CENTER, false);
            deleteButton = new BaoButton(context);
            deleteButton.setBackgroundResource(R.drawable.com_velroren_bao_data_list_but_del);
            deleteButton.initBut(16, OkColor.white, R.string.com_velroren_pyb_data_wrod_del_but, Gravity.CENTER, false);
            lookButton.setOnClickListener(v -> baoModel.getBao().postValue(new Result.Data(WORD_LOOK, payload)));
            deleteButton.setOnClickListener(v -> baoModel.getBao().postValue(new Result.Data(WORD_DELETE, payload)));

            int side = dms.getWidthOfValue(30);
            int gap = dms.getErectOfValue(15);
            // Buttons go from the end inward: delete at the end margin, look just before it, and
            // both texts stretch from the start margin up to look's start.
            new Lay(-2, -2).atEnd(0, side).atTop(0, gap).atBottom(0, gap).ofViewToRoot(deleteButton, this);
            new Lay(-2, -2).atEnd(-deleteButton.getId(), side).atTop(0, gap).atBottom(0, gap).ofViewToRoot(lookButton, this);
            // keyView's bottom is tied to typeView's top and typeView's top to keyView's bottom,
            // so the two form a vertical pair between the row's top and bottom gaps.
            new Lay(0, -2).atStart(0, side).atTop(0, gap).atEnd(-lookButton.getId(), side)
                    .atBottom(-typeView.getId(), 0).ofViewToRoot(keyView, this);
            new Lay(0, -2).atStart(0, side).atTop(-keyView.getId(), 0).atEnd(-lookButton.getId(), side)
                    .atBottom(0, gap).ofViewToRoot(typeView, this);
        }

        public final void bind(Json json) {
            payload = json;
            keyView.setText(json.optString("key"));
            // typeTitle returns a string resource id, which setText resolves to text.
            typeView.setText(typeTitle(json.optInt("type")));
        }
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final WordRow row;

        public RowHolder(WordRow row) {
            super(row);
            this.row = row;
        }
    }

    public static final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        public final ArrayList<Json> items = new ArrayList<>();

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a fresh WordRow; after that RecyclerView reuses rows, and bind
            // refills them.
            return new RowHolder(new WordRow(parent.getContext()));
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
}
