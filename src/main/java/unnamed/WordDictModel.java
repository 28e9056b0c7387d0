package unnamed;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataWord;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.ui.tool.Words;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The word dictionary screen (WordDictSearchActivity, 近反义词): header with back and share
 * (ClickDispatcher kind 27), the search box, a line telling how many words were found, and one
 * list that shows either the words found (adapter, from pyb_word_table) or, once a word was
 * picked, the near-synonyms and antonyms of the words looked up (wordsAdapter, newest first).
 * ResultRouter (default kind) does the work.
 */
public final class WordDictModel extends FsConsBoxLay {

    /**
     * Both are replaced by every new screen; the activity adds sharedModel to its main model.
     */
    public static BaoModel sharedModel;
    public static DataCacheTable dataCache;

    public final BaoHeaderView checkGroup;
    public final WordSearchHolder searchHolder;
    public final BaoTextView keyText;
    public final BaoRecyclerView listView;
    public final WordDictAdapterHolder adapter;
    public final WordsAdapter wordsAdapter;
    public final DataWord wordQuery;

    public WordDictModel(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_tools);
        sharedModel = new BaoModel();
        dataCache = new DataCacheTable(context);
        wordQuery = new DataWord(context);

        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_pyb_words_title)
                .addInt("color", OkColor.white));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 27));

        searchHolder = new WordSearchHolder(context);
        int searchHeight = dms.getErectOfValue(220);
        // Rounded corners a third of the box height, as on the other search pages.
        searchHolder.setBackground(PybImageHelper.getInstance(context).addBorder(getResources(),
                PybImageHelper.getInstance(context).getRawId(R.raw.com_velroren_pyb_words_query_box_bg),
                searchHeight / 3, 1, OkColor.white));

        keyText = new BaoTextView(context);
        keyText.initText(12, OkColor.orange, "", false, Gravity.CENTER);

        listView = new BaoRecyclerView(context);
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
                .atStart(checkGroup.getId(), 0)
                .atTop(-searchHolder.getId(), gap)
                .atEnd(checkGroup.getId(), 0)
                .ofViewToRoot(keyText, this);
        new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-keyText.getId(), gap)
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight())
                .ofViewToRoot(listView, this);

        adapter = new WordDictAdapterHolder();
        wordsAdapter = new WordsAdapter();
        listView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        listView.setItemSpaces(20);
        listView.setAdapter(adapter);
    }

    /**
     * Shows a word entry (base64 JSON of Words) at the top of the list, and stores it (type 3)
     * when it is new. An entry that does not decode changes nothing.
     */
    public static void showResult(WordDictModel model, String code) {
        Words words = Words.initWords(code);
        if (words == null || words.getWord() == null) return;
        if (!dataCache.findKey(words.getWord(), "3")) {
            dataCache.addDict(words.getWord(), code, 3);
        }
        model.wordsAdapter.words.add(0, words);
        model.listView.setAdapter(model.wordsAdapter);
        model.wordsAdapter.notifyDataSetChanged();
    }
}
