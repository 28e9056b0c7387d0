package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.FsPlayHelper;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.ui.py.PybPyHelper;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

/**
 * "读一读" part of the study screen: a label, a speaker gif and how the mouth is shaped for the
 * letter. A tap on the speaker plays soundId through soundPool (ClickDispatcher kind 18); the
 * player's state starts and stops the gif (ResultRouter kind 9, attached by the study screen).
 */
public final class GifPageHolder extends FsConsBoxLay {

    public final BaoTextView titleView;
    public final BaoGifView gifView;
    public final BaoTextView textView;
    public final FsPlayHelper soundPool;
    public int soundId;
    /**
     * The "写一写" part that shows the same letter, updated by showLetter; may be null.
     */
    public GifWritePageHolder writeHolder;

    public GifPageHolder(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_study_letter_reader_bg);
        soundPool = new FsPlayHelper(context);

        titleView = new BaoTextView(context);
        titleView.setBackgroundResource(R.drawable.com_velroren_pyb_study_letter_reader_label_bg);
        titleView.initText(18, OkColor.white, R.string.com_velroren_pyb_study_py_reader_title, true, Gravity.CENTER);
        gifView = new BaoGifView(context);
        gifView.loadIdAndStop(R.raw.com_velroren_audio);
        gifView.setOnClickListener(new ClickDispatcher(this, 18));
        textView = new BaoTextView(context);
        textView.initText(16, OkColor.black, "", false, Gravity.START | Gravity.TOP);

        int side = dms.getWidthOfValue(20);
        int gap = dms.getErectOfValue(10);
        new Lay(-2, -2)
                .atStart(0, side)
                .atTop(0, gap)
                .ofViewToRoot(titleView, this);
        new Lay(dms.getWidthOfValue(64))
                .atEnd(0, side)
                .atTop(0, gap)
                .ofViewToRoot(gifView, this);
        new Lay(0, -2)
                .atStart(0, side)
                .atTop(-gifView.getId(), gap)
                .atEnd(0, side)
                .atBottom(0, gap)
                .ofViewToRoot(textView, this);
    }

    /**
     * Switches the reading part (and its "写一写" part) to json's "letter".
     */
    public static void showLetter(GifPageHolder holder, Json json) {
        String letter = json.optString("letter");
        holder.soundId = OkPlayZm.getInstance().takePyId(letter);
        String mouth = PybPyHelper.getInstance().takeMouthShape(letter);
        holder.textView.setText(mouth.isEmpty()
                ? holder.getResources().getString(R.string.com_velroren_pyb_py_sm_reader_info) : mouth);
        if (holder.writeHolder != null) {
            holder.writeHolder.showLetter(letter);
        }
    }
}
