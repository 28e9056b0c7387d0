/*
 * The page adds entries to results and notifies the adapter. onCreateViewHolder sets up each
 * column once, giving it full-width wrap-height params, a stopped speaker gif and the kind 4 click
 * dispatcher. onBindViewHolder then fills that column from one entry: the title, then name and
 * pinyin through format keys 0 and 1, then rows two to seven through keys 2 to 7. The bindList and
 * bindText helpers choose between the entry's data and an empty-text resource.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.ui.tool.CyDetailColumn;
import com.velroren.pyb.ui.tool.ToolsCyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Idiom entries looked up on the idiom page, newest first (CyDictPage.addResult). A row is a
 * CyDetailColumn: the idiom with its pinyin and speaker, then 基本释义, 详细释义, 例句, 出处, 近义词 and
 * 反义词, each falling back to its "暂无" text when the entry has none. A tap on the speaker goes to
 * ClickDispatcher kind 4, which reads the row's title.
 */
public final class CyResultAdapter extends RecyclerView.Adapter<CyResultAdapter.ColumnHolder> {

    public final ArrayList<ToolsCyModel> results = new ArrayList<>();

    public static final class ColumnHolder extends RecyclerView.ViewHolder {
        public final CyDetailColumn column;

        public ColumnHolder(CyDetailColumn column) {
            super(column);
            this.column = column;
        }
    }

    @NonNull
    @Override
    public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CyDetailColumn column = new CyDetailColumn(parent.getContext());
        // Full list width and content height, so each entry takes as many lines as its texts need.
        column.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Loaded stopped once per created column; rebinding to another entry does not reload or
        // start it.
        column.rowOne.audioView.loadIdAndStop(R.raw.com_velroren_audio);
        column.rowOne.audioView.setOnClickListener(new ClickDispatcher(column, 4));
        return new ColumnHolder(column);
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
        ToolsCyModel model = results.get(position);
        // A null model or result returns before any text is set, so the holder keeps whatever it
        // showed last.
        if (model == null || model.getResult() == null) return;
        ToolsCyModel.Result result = model.getResult();
        CyDetailColumn column = holder.column;
        String[] keys = column.infoKeys;
        // Set on every bind, because the speaker's kind 4 dispatcher reads the column title to
        // know which idiom to fetch.
        column.title = result.getName();
        // keys[0] and keys[1] are format patterns that the name and the pinyin are filled into.
        column.rowOne.nameView.setText(String.format(keys[0], result.getName()));
        column.rowOne.pinyinView.setText(String.format(keys[1], result.getPinyin()));

        bindList(column.rowTwo, keys[2], result.getJbsy(), "\n", R.string.com_velroren_pyb_idiom_jj_is_empty);
        bindList(column.rowThree, keys[3], result.getXxsy(), "\n", R.string.com_velroren_pyb_idiom_jj_is_empty);
        bindText(column.rowFour, keys[4], result.getLiju(), R.string.com_velroren_pyb_idion_ql_is_empty);
        bindText(column.rowFive, keys[5], result.getChuchu(), R.string.com_velroren_pyb_idiom_qc_is_empty);
        bindList(column.rowSix, keys[6], result.getJyc(), ",", R.string.com_velroren_pyb_idiom_jfy_is_empty);
        bindList(column.rowSeven, keys[7], result.getFyc(), ",", R.string.com_velroren_pyb_idiom_fyc_is_empty);
    }

    /**
     * A null or empty list shows emptyText instead. Otherwise the items are merged with the
     * separator, using empty first and second arguments, and any "<br>" left in the result is
     * removed.
     */
    public static void bindList(ItemView row, String title, List<String> list, String separator, int emptyText) {
        row.title.setText(title);
        if (list != null && !list.isEmpty()) {
            row.info.setText(ShadowTxt.merge("", "", separator, list).replace("<br>", ""));
        } else {
            row.info.setText(emptyText);
        }
    }

    /**
     * Emptiness here is whatever ShadowTxt.checkStringIsNull decides, not a plain null check.
     */
    public static void bindText(ItemView row, String title, String text, int emptyText) {
        row.title.setText(title);
        if (ShadowTxt.checkStringIsNull(text)) {
            row.info.setText(emptyText);
        } else {
            row.info.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
