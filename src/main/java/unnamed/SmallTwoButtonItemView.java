/*
 * Builds one home-list row by creating a title and two image buttons and handing them, with the
 * values 8 and 9, to TitleItemView.layoutRow, which does all placing and setup.
 */
package unnamed;

import android.content.Context;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Home row "sum": a title over two banner buttons (mental sums drill, printable worksheets).
 */
public final class SmallTwoButtonItemView extends FsConsBoxLay {

    public static final int VIEW_ID = 5;

    public final BaoTextView titleView;
    public final BaoImageView firstButton, secondButton;

    public SmallTwoButtonItemView(Context context) {
        super(context);
        titleView = new BaoTextView(context);
        firstButton = new BaoImageView(context);
        secondButton = new BaoImageView(context);
        // The views are only created here; layoutRow receives this row's dms and positions them.
        TitleItemView.layoutRow(this, dms, titleView, new BaoImageView[]{firstButton, secondButton}, new int[]{8, 9});
    }
}
