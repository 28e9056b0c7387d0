package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

/**
 * One letter cell of the pinyin basics grid: the letter above a speaker gif. A tap on the speaker
 * goes to ClickDispatcher kind 13, which asks SoundPlayerHolder.player to play soundId with this
 * speaker as the gif to animate.
 */
public final class PlayHolder extends FsConsBoxLay {

    public final BaoTextView letterView;
    public final BaoGifView view;
    public int soundId;

    public PlayHolder(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.com_velroren_pyb_py_view_bg);

        letterView = new BaoTextView(context);
        letterView.initText(36, OkColor.black, "", true, Gravity.CENTER);

        view = new BaoGifView(context);
        view.loadIdAndStop(R.raw.com_velroren_audio);
        view.setOnClickListener(new ClickDispatcher(this, 13));

        int size = dms.getWidthOfValue(64);
        int gap = dms.getErectOfValue(10);
        new Lay(0, -2)
                .atStart(0, 0)
                .atTop(0, gap)
                .atEnd(0, 0)
                .atBottom(-view.getId(), 0)
                .ofViewToRoot(letterView, this);
        new Lay(size)
                .atStart(0, 0)
                .atTop(-letterView.getId(), gap)
                .atEnd(0, 0)
                .atBottom(0, gap)
                .ofViewToRoot(view, this);
    }

    /**
     * Shows letter and takes its sound from OkPlayZm (0 when it has none, which plays nothing).
     */
    public final void bind(String letter) {
        this.soundId = OkPlayZm.getInstance().takePyId(letter);
        letterView.setText(letter);
    }
}
