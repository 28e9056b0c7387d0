/*
 * Builds the end-of-game dialog from raw images: a background, a bold centred note and an image
 * button below it. okBut is public and gets no click listener here.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The idiom game's dialog after the last level: a note and one button.
 */
public final class OverAlertView extends FsConsBoxLay {

    public final BaoImageView okBut;

    public OverAlertView(Context context) {
        super(context);
        initBackground(R.raw.com_velroren_bao_game_over_alert_from);

        BaoTextView tips = new BaoTextView(context);
        tips.initText(20, OkColor.black, R.string.com_velroren_pyb_game_over_alert_tips, true, Gravity.CENTER);
        okBut = new BaoImageView(context);
        okBut.setImageBitmap(getRawId(R.raw.com_velroren_bao_game_over_alert_but));

        // The note is 900 width units wide, centred horizontally, and sits 120 height units from
        // the top.
        new Lay(dms.getWidthOfValue(900), -2).atStart(0, 0).atTop(0, dms.getErectOfValue(120)).atEnd(0, 0).ofViewToRoot(tips, this);
        // The button, 300 by 120 units, hangs 80 units below the note and 60 units above the
        // bottom edge.
        new Lay(dms.getWidthOfValue(300), dms.getErectOfValue(120)).atStart(0, 0).atTop(-tips.getId(), dms.getErectOfValue(80))
                .atEnd(0, 0).atBottom(0, dms.getErectOfValue(60)).ofViewToRoot(okBut, this);
    }
}
