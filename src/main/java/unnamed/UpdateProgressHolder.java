/*
 * Builds the download panel without updating any progress itself. The bar, its full width and
 * height, and the percent label go into progressState for the code that reports the download. path
 * and progressFormat are left for that same code, and the KB line starts empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoTextView;

/**
 * The download popup's panel: the KB line, the progress bar with its percent, and the button that
 * starts the download and, once it is done, installs. ResultRouter kind 11 fills it.
 */
public final class UpdateProgressHolder extends FsConsBoxLay {

    public String path;
    /**
     * Takes two ints, received KB and total KB: for example 512 and 2048 give "512KB / 2048KB".
     */
    public final String progressFormat = "%1$dKB / %2$dKB";
    public final BaoTextView progressText;
    public final BaoButton startButton;
    public final UpdateProgressState progressState;

    public UpdateProgressHolder(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_bao_update_from);
        progressText = new BaoTextView(context);
        progressText.initText(16, OkColor.black, "", false, Gravity.CENTER);
        View track = new View(context);
        track.setBackgroundColor(Color.LTGRAY);
        View bar = new View(context);
        bar.setBackgroundColor(Color.rgb(0x33, 0x99, 0xff));
        // The bar starts invisible with zero width, so nothing is drawn over the grey track before
        // any progress arrives.
        bar.setVisibility(INVISIBLE);
        BaoTextView percentText = new BaoTextView(context);
        percentText.initText(14, OkColor.black, "0%", false, Gravity.CENTER);
        startButton = new BaoButton(context);
        startButton.setBackgroundResource(R.drawable.com_velroren_bao_update_from_click_but);
        startButton.initBut(20, OkColor.black, R.string.com_velroren_bao_update_down_but, Gravity.CENTER, false);

        // width is the track's full width and later becomes maxWidth: 800 px gives a stepWidth of
        // 8 px per percent.
        int width = dms.getWidthOfValue(800);
        int height = dms.getErectOfValue(30);
        new Lay(-2).atStart(0, 0).atTop(0, dms.getErectOfValue(240)).atEnd(0, 0).ofViewToRoot(progressText, this);
        new Lay(width, height).atStart(0, 0).atTop(-progressText.getId(), dms.getErectOfValue(20)).atEnd(0, 0).ofViewToRoot(track, this);
        // Positive ids pin the bar's start and top to the track's own edges, so it lies over the
        // track and grows from its start.
        new Lay(0, height).atStart(track.getId(), 0).atTop(track.getId(), 0).ofViewToRoot(bar, this);
        new Lay(-2).atStart(0, 0).atTop(-track.getId(), dms.getErectOfValue(10)).atEnd(0, 0).ofViewToRoot(percentText, this);
        // The button is centered horizontally and sits 40 units above the panel's bottom, apart
        // from the progress block above it.
        new Lay(dms.getWidthOfValue(480), -2).atStart(0, 0).atEnd(0, 0).atBottom(0, dms.getErectOfValue(40)).ofViewToRoot(startButton, this);
        progressState = new UpdateProgressState(bar, width, height, percentText);
    }
}
