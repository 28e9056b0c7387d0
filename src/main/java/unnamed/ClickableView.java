/*
 * Keeps the card's character in word, which ClickListener adds to the selection, and shows it as
 * centred 26-size text on the game-box background.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * One character card of the idiom game.
 */
public final class ClickableView extends BaoTextView {

    public final String word;

    public ClickableView(Context context, String word) {
        super(context);
        this.word = word;
        initText(26, OkColor.black, word, true, Gravity.CENTER);
        initBackground(R.raw.com_velroren_pyb_game_box);
    }
}
