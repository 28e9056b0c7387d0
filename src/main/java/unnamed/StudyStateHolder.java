package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pinyin study screen (PinYinStudyActivity). Top to bottom: header with back and share
 * (ClickDispatcher kind 16), then, scrolling below it, the letter being studied (letterHolder), "读一读" (gifHolder) beside
 * "写一写" (writeHolder), the letter's tones (wordAdapter), a letter input (inputHolder), the
 * letters studied so far (recordHolder) and the table of all letters and whole syllables. Tapping
 * a letter, in the table or by the input, posts Ids 1390234 with the letter to baoSource; the
 * screen's ResultDispatcher (kind 8) checks membership, then shows and reads the letter. The
 * screen opens on "a".
 */
public final class StudyStateHolder extends FsConsBoxLay {

    /**
     * Replaced by every new screen; the activity adds it to its main model.
     */
    public static BaoModel baoSource;

    public final BaoHeaderView checkGroup;
    public final LetterHolder letterHolder;
    public final GifPageHolder gifHolder;
    public final GifWritePageHolder writeHolder;
    public final WordAdapter wordAdapter;
    public final InputHolder inputHolder;
    public final StudyRecordHolder recordHolder;
    public final LetterGridAdapter letterAdapter;

    public StudyStateHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_py);
        baoSource = new BaoModel();

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_bao_study_title)
                .addInt("color", OkColor.white));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 16));

        letterHolder = new LetterHolder(context);
        gifHolder = new GifPageHolder(context);
        writeHolder = new GifWritePageHolder(context);
        gifHolder.writeHolder = writeHolder;
        gifHolder.soundPool.model.getToModel().observeForever(new ResultRouter(gifHolder, 9));
        writeHolder.soundPool.model.getToModel().observeForever(new ResultRouter(writeHolder, 10));

        BaoRecyclerView toneList = new BaoRecyclerView(context);
        wordAdapter = new WordAdapter();
        toneList.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        toneList.setAdapter(wordAdapter);

        inputHolder = new InputHolder(context);
        recordHolder = new StudyRecordHolder(context);

        BaoTextView tableTitle = new BaoTextView(context);
        tableTitle.initText(18, OkColor.white, R.string.com_velroren_pyb_py_study_py_list_title, true,
                Gravity.START | Gravity.CENTER_VERTICAL);
        BaoRecyclerView letterTable = new BaoRecyclerView(context);
        letterAdapter = new LetterGridAdapter();
        letterAdapter.letters.addAll(Arrays.asList(getResources().getStringArray(R.array.py_letter_list)));
        letterAdapter.letters.addAll(Arrays.asList(getResources().getStringArray(R.array.letter_study_yin_jie_arr)));
        letterTable.setLayoutManager(new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false));
        letterTable.setItemSpaces(10);
        letterTable.setAdapter(letterAdapter);

        // Everything below the header scrolls as one column; the letter table lays out all its
        // rows inside it.
        letterTable.setNestedScrollingEnabled(false);
        toneList.setNestedScrollingEnabled(false);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int side = dms.getWidthOfValue(20);
        int gap = dms.getErectOfValue(12);
        column.setPadding(side, 0, side, gap);
        LinearLayout pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        half.setMarginEnd(gap);
        pages.addView(gifHolder, half);
        pages.addView(writeHolder, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        for (View part : new View[]{letterHolder, pages, toneList, inputHolder, recordHolder, tableTitle, letterTable}) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            column.addView(part, params);
        }
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setId(View.generateViewId());
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .ofViewToRoot(checkGroup, this);
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), 0)
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(scrollView, this);

        // The screen opens on "a", shown without reading it aloud.
        letterHolder.show("a");
        GifPageHolder.showLetter(gifHolder, new Json().addStr("letter", "a"));
        wordAdapter.items.add("a");
        wordAdapter.notifyDataSetChanged();
    }

    public static final class CellHolder extends RecyclerView.ViewHolder {
        public final BaoTextView cell;

        public CellHolder(BaoTextView cell) {
            super(cell);
            this.cell = cell;
        }
    }

    /**
     * The table of letters; a tap posts the letter as a letter tap (Ids 1390234) to baoSource.
     */
    public static final class LetterGridAdapter extends RecyclerView.Adapter<CellHolder> {
        public final ArrayList<String> letters = new ArrayList<>();

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaoTextView cell = new BaoTextView(parent.getContext());
            cell.setBackgroundResource(R.drawable.com_velroren_pyb_study_select);
            cell.initText(24, OkColor.black, "", true, Gravity.CENTER);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CellHolder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            final String letter = letters.get(position);
            holder.cell.setText(letter);
            holder.cell.setOnClickListener(v ->
                    baoSource.getBao().postValue(new Result.Ids(1390234, letter)));
        }

        @Override
        public int getItemCount() {
            return letters.size();
        }
    }
}
