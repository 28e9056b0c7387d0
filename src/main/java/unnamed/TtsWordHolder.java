/*
 * A row in the search results: the word on the left and a speaker icon fixed to the right end.
 * bind stores the entry's Json and shows its "word"; both taps depend on that Json, so a row that
 * has never been bound asks for nothing. The speaker's tap only starts the bounce, and the speech
 * task runs when the bounce ends.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.call.FsAnimatorCall5;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.PybAnm;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * One word found by the word dictionary search: a tap on the word asks for its near-synonyms and
 * antonyms (Data 345452534); the speaker bounces (ClickDispatcher kind 2) and then reads the word
 * (DispatchTask kind 9, from wordParams "word").
 */
public final class TtsWordHolder extends FsConsBoxLay {

    public final BaoTextView wordView;
    public final BaoImageView speakerView;
    public final ObjectAnimator animator;
    public Json wordParams;

    public TtsWordHolder(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.com_velroren_pyb_search_list_bg);

        wordView = new BaoTextView(context);
        wordView.initText(24, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        wordView.setOnClickListener(v -> {
            // wordParams is null before the first bind, and sharedModel is null until a word
            // dictionary screen exists; either one makes the tap do nothing.
            if (wordParams != null && WordDictModel.sharedModel != null) {
                WordDictModel.sharedModel.getBao().postValue(new Result.Data(345452534, wordParams.optString("word")));
            }
        });
        speakerView = new BaoImageView(context);
        speakerView.setImageResource(R.mipmap.audio);
        speakerView.setOnClickListener(new ClickDispatcher(this, 2));

        // Shrinks to 0.8 and back over 300 ms, so the word is read about 0.3 s after the tap.
        animator = new PybAnm()
                .atScaleXY(0.8f, 1f)
                .initHolderArray().toAnimator(speakerView, 300);
        animator.addListener(new FsAnimatorCall5(null, new DispatchTask(this, context, 9)));

        int side = dms.getWidthOfValue(30);
        int gap = dms.getErectOfValue(15);
        // The speaker has a fixed width of 64 units and is pinned 30 units in from the end, with
        // 15 above and below.
        new Lay(dms.getWidthOfValue(64))
                .atEnd(0, side)
                .atTop(0, gap)
                .atBottom(0, gap)
                .ofViewToRoot(speakerView, this);
        // The word's end is tied to the speaker, so the text takes the space left between them,
        // and its height grows to fit its content.
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .atEnd(-speakerView.getId(), side)
                .atBottom(0, gap)
                .ofViewToRoot(wordView, this);
    }

    /**
     * Called again whenever the row is reused, so later taps act on the new entry.
     */
    public final void bind(Json json) {
        wordParams = json;
        wordView.setText(json.optString("word"));
    }
}
