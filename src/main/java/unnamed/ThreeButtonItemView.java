/*
 * A home row built from a title view and three image buttons, all laid out by
 * TitleItemView.layoutRow.
 */
package unnamed;

import android.content.Context;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Home row "data": a title over three banner buttons (my words, my record, my pinyin).
 */
public final class ThreeButtonItemView extends FsConsBoxLay {

    public static final int VIEW_ID = 6;

    public final BaoTextView titleView;
    public final BaoImageView firstButton, secondButton, thirdButton;

    public ThreeButtonItemView(Context context) {
        super(context);
        titleView = new BaoTextView(context);
        firstButton = new BaoImageView(context);
        secondButton = new BaoImageView(context);
        thirdButton = new BaoImageView(context);
        // The buttons go in display order with the indexes 0, 1, 2 beside them; all four views
        // must exist before this call.
        TitleItemView.layoutRow(this, dms, titleView, new BaoImageView[]{firstButton, secondButton, thirdButton}, new int[]{0, 1, 2});
    }
}
