/*
 * Builds the wrong-answer card: the speaking gif at the top start, a large red text to its right,
 * and the button centered below. Taps on the gif or the text go to one shared ActionClickListener
 * of kind 7. The text field is kept apart from what textView shows, and both are left empty here
 * for the owner to fill.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The zoo game's wrong-answer card: the right pinyin (text, shown in textView), the teacher
 * (player), who reads it out once when the pinyin or the teacher is tapped, and the button that
 * goes on.
 */
public final class SoundItem extends FsConsBoxLay {

    /**
     * Not final and empty after construction; the owner sets it along with textView's text.
     */
    public String text;
    public final BaoTextView textView;
    public final BaoGifView player;
    public final BaoImageView button;

    public SoundItem(Context context) {
        super(context);
        initBackground(R.raw.zoo_error_from);

        textView = new BaoTextView(context);
        textView.initText(40, OkColor.red, "", true, Gravity.CENTER);
        player = new BaoGifView(context);
        // The gif is loaded but stays still until something starts it.
        player.loadIdAndStop(R.raw.com_velroren_bao_meng_explain);
        button = new BaoImageView(context);
        button.setImageBitmap(getRawId(R.raw.com_velroren_pyb_zoo_error_from_but));

        int size = dms.getWidthOfValue(300);
        new Lay(size, size).atStart(0, dms.getWidthOfValue(60)).atTop(0, dms.getErectOfValue(60)).ofViewToRoot(player, this);
        // The text's top is tied to the player's id unnegated, so it lines up with the gif's top;
        // it takes the space between the player and the end margin.
        new Lay(dms.getWidthOfValue(400), size).atStart(-player.getId(), dms.getWidthOfValue(40)).atTop(player.getId(), 0)
                .atEnd(0, dms.getWidthOfValue(60)).ofViewToRoot(textView, this);
        // The button goes below the player, through the player's id negated, centered across the
        // card and kept 60 above the bottom.
        new Lay(dms.getWidthOfValue(300), dms.getErectOfValue(120)).atStart(0, 0).atTop(-player.getId(), dms.getErectOfValue(40))
                .atEnd(0, 0).atBottom(0, dms.getErectOfValue(60)).ofViewToRoot(button, this);

        // One listener serves both views and receives this card, so a tap on either one does the
        // same thing.
        ActionClickListener listener = new ActionClickListener(this, context, 7);
        player.setOnClickListener(listener);
        textView.setOnClickListener(listener);
    }
}
