/*
 * The game row reuses TitleItemView.layoutRow, so its title, spacing and animate-then-post taps
 * match the other home rows.
 */
package unnamed;

import android.content.Context;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Home row "game": a title over two banner buttons (idiom game, zoo game).
 */
public final class TwoButtonItemView extends FsConsBoxLay {

    public static final int VIEW_ID = 4;

    public final BaoTextView titleView;
    public final BaoImageView firstButton, secondButton;

    public TwoButtonItemView(Context context) {
        super(context);
        titleView = new BaoTextView(context);
        firstButton = new BaoImageView(context);
        secondButton = new BaoImageView(context);
        // The first button posts code 3 and the second code 4. With no more than three buttons,
        // layoutRow makes them 240 units tall.
        TitleItemView.layoutRow(this, dms, titleView, new BaoImageView[]{firstButton, secondButton}, new int[]{3, 4});
    }
}
