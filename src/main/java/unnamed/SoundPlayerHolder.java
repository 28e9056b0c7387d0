/*
 * Builds the pinyin basics screen: a header with back and share, then a four-column grid of every
 * string from two array resources. The letters come first, then the syllables. Each instance
 * replaces the static model and player, so any code that reads them after a second screen is built
 * gets the new ones. The adapter is filled before it is set on the list, so no change notice is
 * needed.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.FsPlayHelper;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pinyin basics screen (PinYinBaseActivity): header with back and share (ClickDispatcher kind
 * 12), then every initial and final of py_letter_list followed by the whole syllables, four to a
 * row, each a PlayHolder. player plays the letters; its state model drives the speaker gifs
 * (ResultRouter kind 8).
 */
public final class SoundPlayerHolder extends FsConsBoxLay {

    /**
     * Both are replaced by every new screen.
     */
    public static BaoModel baoSource;
    /**
     * Created with the screen's context and kept in a static field, so it holds that context until
     * the next screen replaces it.
     */
    public static FsPlayHelper player;

    public final BaoHeaderView checkGroup;
    public final BaoRecyclerView listView;
    public final LetterAdapter adapter;

    public SoundPlayerHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_py);
        baoSource = new BaoModel();
        player = new FsPlayHelper(context);

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_bao_base_title)
                .addInt("color", OkColor.white));
        // All header taps go to one dispatcher of kind 12, which receives this screen.
        checkGroup.setOnClickListener(new ClickDispatcher(this, 12));

        listView = new BaoRecyclerView(context);
        new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight())
                .ofViewToRoot(checkGroup, this);
        // The list sits below the header, using its id negated with a 10 margin, and keeps the
        // navigation-bar height free at the bottom.
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-checkGroup.getId(), dms.getErectOfValue(10))
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(listView, this);

        adapter = new LetterAdapter();
        adapter.letters.addAll(Arrays.asList(getResources().getStringArray(R.array.py_letter_list)));
        // Added after the letters, so the syllables start at the position equal to the number of
        // letters.
        adapter.letters.addAll(Arrays.asList(getResources().getStringArray(R.array.letter_study_yin_jie_arr)));
        // Four cells per row, matching the four-to-a-row layout.
        listView.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        listView.setItemSpaces(20);
        listView.setAdapter(adapter);
    }

    public static final class CellHolder extends RecyclerView.ViewHolder {
        public final PlayHolder cell;

        public CellHolder(PlayHolder cell) {
            super(cell);
            this.cell = cell;
        }
    }

    /**
     * letters is filled directly by the screen before setAdapter, and nothing here notifies later
     * changes.
     */
    public static final class LetterAdapter extends RecyclerView.Adapter<CellHolder> {
        public final ArrayList<String> letters = new ArrayList<>();

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a new PlayHolder; recycled cells are given their new string through
            // bind.
            return new CellHolder(new PlayHolder(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            // The cell gets only the string at its position.
            holder.cell.bind(letters.get(position));
        }

        @Override
        public int getItemCount() {
            return letters.size();
        }
    }
}
