/*
 * Builds the whole pinyin test screen in its constructor and keeps no test state: every button
 * only posts a Result to the static baoSource model, and the observer of that model does the rest.
 * Below the header, the banner, test row, question row, option row, score row, empty text and
 * answer list stack in one vertical column inside a NestedScrollView that fills the space between
 * the header and the bottom inset. row builds the equal-width rows, and AnswerAdapter formats each
 * given answer as one text line.
 */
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
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;

/**
 * The pinyin test screen (PinYinTestActivity): header with back and share (ClickDispatcher kind
 * 20), the three tests (initials, finals, whole syllables), the question (a speaker that reads the
 * letter and four letters to choose from), the score, a button to leave the test and the answers
 * given so far, newest first. Buttons post to baoSource; TestResultObserver runs the test.
 */
public final class ResultListHolder extends FsConsBoxLay {

    /**
     * Data with the test kind (json "type": 0 initials, 1 finals, 2 whole syllables).
     */
    public static final int TEST_TYPE = 52300001;
    /**
     * Data with the chosen letter.
     */
    public static final int TEST_ANSWER = 52300002;
    /**
     * Views: read the current letter again.
     */
    public static final int TEST_REPLAY = 52300003;

    /**
     * Replaced by every new screen; the activity adds it to its main model.
     */
    public static BaoModel baoSource;

    public final BaoHeaderView checkGroup;
    public final BaoButton[] typeButtons;
    public final BaoTextView questionView;
    public final BaoGifView speakerView;
    public final BaoButton[] optionButtons;
    public final BaoTextView scoreView;
    public final BaoButton exitButton;
    public final BaoTextView emptyView;
    public final AnswerAdapter adapter;

    public ResultListHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_py);
        // Each construction replaces the static model with a new one. The click handlers below
        // read baoSource when clicked, not when built, so every button posts to the model of the
        // newest screen.
        baoSource = new BaoModel();

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_bao_test_title)
                .addInt("color", OkColor.white));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 20));

        BaoImageView banner = new BaoImageView(context);
        // The banner bitmap is loaded through getRawId from a raw resource, and adjustViewBounds
        // lets its height follow the bitmap's proportions within the full column width.
        banner.setImageBitmap(getRawId(R.raw.com_velroren_pyb_py_test_banner));
        banner.setAdjustViewBounds(true);

        String[] testNames = getResources().getStringArray(R.array.test_buts);
        typeButtons = new BaoButton[testNames.length];
        for (int i = 0; i < testNames.length; i++) {
            // A per-iteration final copy of i for the lambda. The button's index in test_buts
            // becomes the posted type, so the array order must stay initials, finals, whole
            // syllables to match type 0, 1 and 2.
            final int type = i;
            typeButtons[i] = new BaoButton(context);
            typeButtons[i].setBackgroundResource(R.drawable.com_velroren_pyb_click_but);
            typeButtons[i].initBut(16, OkColor.black, testNames[i], Gravity.CENTER, false);
            typeButtons[i].setOnClickListener(v -> baoSource.getBao().postValue(
                    new Result.Data(TEST_TYPE, new Json().addInt("type", type))));
        }

        questionView = new BaoTextView(context);
        questionView.initText(20, OkColor.white, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        speakerView = new BaoGifView(context);
        speakerView.loadIdAndStop(R.raw.com_velroren_audio);
        speakerView.setOnClickListener(v -> baoSource.getBao().postValue(new Result.Views(TEST_REPLAY, v)));
        // INVISIBLE rather than GONE keeps the space of the speaker and the options in their rows,
        // so the layout does not shift when they are shown.
        speakerView.setVisibility(View.INVISIBLE);

        optionButtons = new BaoButton[4];
        for (int i = 0; i < optionButtons.length; i++) {
            final BaoButton option = new BaoButton(context);
            option.setBackgroundResource(R.drawable.com_velroren_pyb_py_test_list_bg);
            option.initBut(26, OkColor.black, "", Gravity.CENTER, true);
            // built on the application context, whose default theme writes a button in capitals
            option.setAllCaps(false);
            option.setVisibility(View.INVISIBLE);
            // The option's text is read at click time, so the posted answer is whatever letter the
            // button shows at that moment; an option whose text was never set posts an empty
            // string.
            option.setOnClickListener(v -> baoSource.getBao().postValue(
                    new Result.Data(TEST_ANSWER, option.getText().toString())));
            optionButtons[i] = option;
        }

        scoreView = new BaoTextView(context);
        scoreView.initText(16, OkColor.white, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        exitButton = new BaoButton(context);
        exitButton.setBackgroundResource(R.drawable.com_velroren_pyb_click_but);
        exitButton.initBut(16, OkColor.black, R.string.com_velroren_pyb_out_test_but_title, Gravity.CENTER, false);
        // Leaving the test is posted as a Result.Go with OkText.back rather than finishing here,
        // so the model's observer decides how to leave.
        exitButton.setOnClickListener(v -> baoSource.getBao().postValue(new Result.Go(OkText.back)));

        emptyView = new BaoTextView(context);
        emptyView.initText(16, OkColor.white, R.string.com_velroren_pyb_ks_drill_no_data, false, Gravity.CENTER);
        BaoRecyclerView listView = new BaoRecyclerView(context);
        adapter = new AnswerAdapter();
        // A grid with one span in vertical orientation acts as a plain single-column list.
        listView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        listView.setItemSpaces(10);
        listView.setAdapter(adapter);

        // Everything below the header scrolls as one column; the answer list lays out all its
        // rows inside it.
        listView.setNestedScrollingEnabled(false);
        int side = dms.getWidthOfValue(20);
        int gap = dms.getErectOfValue(16);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(side, 0, side, gap);
        LinearLayout typeRow = row(context, typeButtons, gap);
        LinearLayout questionRow = new LinearLayout(context);
        questionRow.setGravity(Gravity.CENTER_VERTICAL);
        questionRow.addView(questionView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        int speakerSize = dms.getWidthOfValue(72);
        questionRow.addView(speakerView, new LinearLayout.LayoutParams(speakerSize, speakerSize));
        LinearLayout optionRow = row(context, optionButtons, gap);
        LinearLayout scoreRow = new LinearLayout(context);
        scoreRow.setGravity(Gravity.CENTER_VERTICAL);
        scoreRow.addView(scoreView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        scoreRow.addView(exitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each part gets its own params with the same top margin, so the column has a gap above
        // every part, the banner included.
        for (View part : new View[]{banner, typeRow, questionRow, optionRow, scoreRow, emptyView, listView}) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = gap;
            column.addView(part, params);
        }
        NestedScrollView scrollView = new NestedScrollView(context);
        // The scroll view is a plain widget with no id of its own, and the layout below links
        // views by id.
        scrollView.setId(View.generateViewId());
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .ofViewToRoot(checkGroup, this);
        // The header's top is inset by dms.getBarHeight(), and the scroll view runs from the
        // header's bottom down to dms.getNavHeight() above the bottom, with the same start and end
        // insets.
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), 0)
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(scrollView, this);
    }

    /**
     * The views side by side in one row, equal widths.
     */
    public static LinearLayout row(Context context, View[] views, int gap) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Every view gets width 0 and weight 1, so the row's width minus the margins is split
        // evenly. Only views after the first get a start margin, so four options with a gap g have
        // three gaps of g and none before the first.
        for (int i = 0; i < views.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            if (i > 0) params.setMarginStart(gap);
            row.addView(views[i], params);
        }
        return row;
    }

    public static final class AnswerHolder extends RecyclerView.ViewHolder {
        public final BaoTextView textView;

        public AnswerHolder(BaoTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * Answers given, each {no, letter, choice, ok}: question number, the letter read, the letter
     * chosen and whether that was right.
     */
    public static final class AnswerAdapter extends RecyclerView.Adapter<AnswerHolder> {
        /**
         * Rows show in list order, so the newest-first order of the answers depends on how items
         * is filled.
         */
        public final ArrayList<Json> items = new ArrayList<>();

        @NonNull
        @Override
        public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaoTextView text = new BaoTextView(parent.getContext());
            text.setBackgroundResource(R.drawable.com_velroren_pyb_list_bg_one);
            text.initText(16, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
            text.setPadding(20, 10, 20, 10);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AnswerHolder(text);
        }

        @Override
        public void onBindViewHolder(@NonNull AnswerHolder holder, int position) {
            // There is no null check here, so every item must be a Json object.
            Json json = items.get(position);
            // labels[0] marks a right answer and labels[1] a wrong one; the array is read on each
            // bind and must hold at least two entries.
            String[] labels = holder.textView.getResources().getStringArray(R.array.record_label);
            // For example {no: 3, letter: b, choice: p, ok: false} shows as "3.  b  →  p   "
            // followed by labels[1].
            holder.textView.setText(json.optInt("no") + ".  " + json.optString("letter")
                    + "  →  " + json.optString("choice") + "   "
                    + (json.optBoolean("ok") ? labels[0] : labels[1]));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
