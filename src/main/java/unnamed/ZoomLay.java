package unnamed;

import android.content.Context;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.ui.game.ZooPop;

/**
 * Fills the screen with a top view of fixed scaled height, starting below the status bar, and a
 * bottom view stretching from the top view down to the navigation bar. The bottom view also
 * carries a vertical weight of 1.
 */
public final class ZoomLay extends FsConsBoxLay {

    public final ZoomTopView topView;
    public final ZoomBottomView bottomView;
    public static BaoModel model;
    public static ZooPop pop;

    public ZoomLay(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_bg_zoom);

        // Each new ZoomLay replaces the static model and pop, so other code reading them through
        // the class gets those of the most recently built layout.
        model = new BaoModel();
        pop = new ZooPop(context);

        topView = new ZoomTopView(context);
        bottomView = new ZoomBottomView(context);
        // The top view's bottom is tied to the bottom view and the bottom view's top to the top
        // view. Both views must exist before either constraint is built, which is why they are
        // created first.
        new Lay(0, dms.getErectOfValue(405))
                .atStart(0, 0).atTop(0, dms.getBarHeight()).atEnd(0, 0).atBottom(-bottomView.getId(), 0)
                .ofViewToRoot(topView, this);
        new Lay(0)
                .atStart(0, 0).atTop(-topView.getId(), 0).atEnd(0, 0).atBottom(0, dms.getNavHeight())
                .atVerticalWeight(1f)
                .ofViewToRoot(bottomView, this);
    }
}
