/*
 * The constructor creates the title and four image buttons, then hands all of them to
 * TitleItemView.layoutRow. It passes ids 10 to 13, one per button in the order first to fourth,
 * and that shared helper does all the placing.
 */
package unnamed;

import android.content.Context;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Home row "tools": a title over four banner buttons (pinyin search, dictionary, idioms, words).
 */
public final class BoundLayout extends FsConsBoxLay {

    /**
     * The row's own id, 3, kept apart from the button ids 10 to 13 given to layoutRow.
     */
    public static final int VIEW_ID = 3;

    public final BaoTextView titleView;
    public final BaoImageView firstButton, secondButton, thirdButton, fourthButton;

    public BoundLayout(Context context) {
        super(context);
        titleView = new BaoTextView(context);
        firstButton = new BaoImageView(context);
        secondButton = new BaoImageView(context);
        thirdButton = new BaoImageView(context);
        fourthButton = new BaoImageView(context);
        TitleItemView.layoutRow(this, dms, titleView, new BaoImageView[]{firstButton, secondButton, thirdButton, fourthButton}, new int[]{10, 11, 12, 13});
    }
}
