/*
 * Assembles the launch screen's views and creates the LoadModel that others reach through loader.
 * progressText starts empty and is filled from outside this class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.LoadModel;
import com.velroren.pyb.view.BaoGifView;
import com.velroren.pyb.view.BaoTextView;

/**
 * Launch screen: the loading animation in the middle, the countdown at the top end and the company
 * line at the bottom. loader runs the countdown that ResultRouter kind 4 shows in progressText.
 */
public final class LoadLayout extends FsConsBoxLay {

    public final LoadModel loader;
    public final BaoTextView progressText;

    public LoadLayout(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_load);
        loader = new LoadModel();

        BaoGifView gifView = new BaoGifView(context);
        gifView.loadIdAndPlay(R.raw.com_velroren_bao_load);

        progressText = new BaoTextView(context);
        progressText.initText(18, Color.WHITE, "", true, Gravity.CENTER);
        progressText.setBackgroundResource(R.drawable.com_velroren_pyb_ks_clock_bg);

        BaoTextView company = new BaoTextView(context);
        company.initText(12, OkColor.black, R.string.company, false, Gravity.CENTER);

        int side = dms.getWidthOfValue(600);
        // A 600-unit square linked to all four edges, which centres the animation on the screen.
        new Lay(side, side).atStart(0, 0).atTop(0, 0).atEnd(0, 0).atBottom(0, 0).ofViewToRoot(gifView, this);
        // The 96-unit clock sits below the status bar height plus 20 height units, and
        // dms.getRight() sets its margin from the end edge.
        new Lay(dms.getWidthOfValue(96), dms.getWidthOfValue(96))
                .atTop(0, dms.getBarHeight() + dms.getErectOfValue(20)).atEnd(0, dms.getRight())
                .ofViewToRoot(progressText, this);
        // The company line spans the width and keeps dms.getNavHeight() above the bottom, so it
        // clears the navigation bar.
        new Lay(-2).atStart(0, 0).atEnd(0, 0).atBottom(0, dms.getNavHeight()).ofViewToRoot(company, this);
    }
}
