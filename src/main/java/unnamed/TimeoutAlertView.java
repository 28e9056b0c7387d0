/*
 * A time-out dialog built in one constructor: it sets the background, two centred text lines and
 * three image buttons, and uses killed to choose the middle button's image and whether the last
 * button shows. It then stacks title, tips and a row of three buttons with Lay.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * The idiom game's time-out dialog. okBut plays the level again; contentView is the VIP pen for a
 * member (killed) and the VIP purchase otherwise; cancelBut, the reward video, is only there for
 * a non-member.
 */
public final class TimeoutAlertView extends FsConsBoxLay {

    public final BaoImageView contentView;
    public final BaoImageView okBut;
    public final BaoImageView cancelBut;

    public TimeoutAlertView(Context context, boolean killed) {
        super(context);
        initBackground(R.raw.com_velroren_bao_game_out_clock_alert_from);

        BaoTextView title = new BaoTextView(context);
        title.initText(22, OkColor.black, R.string.com_velroren_pyb_game_out_time_title, true, Gravity.CENTER);
        BaoTextView tips = new BaoTextView(context);
        tips.initText(16, OkColor.black, R.string.com_velroren_pyb_game_out_time_tips, false, Gravity.CENTER);

        contentView = new BaoImageView(context);
        // killed picks the VIP pen image, otherwise the purchase image; the view object is the
        // same either way.
        contentView.setImageBitmap(getRawId(killed
                ? R.raw.com_velroren_bao_game_out_clock_alert_from_vip_pen_but
                : R.raw.com_velroren_bao_game_out_clock_alert_from_buy_vip_but));
        okBut = new BaoImageView(context);
        okBut.setImageBitmap(getRawId(R.raw.com_velroren_bao_game_out_clock_alert_from_repeat_but));
        cancelBut = new BaoImageView(context);
        cancelBut.setImageBitmap(getRawId(R.raw.com_velroren_bao_game_out_clock_alert_from_look_video_but));
        // Only visibility changes: cancelBut stays in the layout chain below for members too.
        if (killed) cancelBut.setVisibility(View.GONE);

        // Sizes are given in the dms design scale, with widths and heights scaled separately.
        int width = dms.getWidthOfValue(900);
        int butWidth = dms.getWidthOfValue(260);
        int butHeight = dms.getErectOfValue(110);
        // Title and tips are tied to both sides, so each is centred horizontally, with tips under
        // title.
        new Lay(width, -2).atStart(0, 0).atTop(0, dms.getErectOfValue(60)).atEnd(0, 0).ofViewToRoot(title, this);
        new Lay(width, -2).atStart(0, 0).atTop(-title.getId(), dms.getErectOfValue(30)).atEnd(0, 0).ofViewToRoot(tips, this);
        // okBut starts a spread chain whose end links to contentView; the other two buttons link
        // to their neighbours and share okBut's top, and okBut's bottom margin sets the dialog's
        // bottom edge.
        new Lay(butWidth, butHeight).atStart(0, 0).atTop(-tips.getId(), dms.getErectOfValue(60)).atEnd(-contentView.getId(), 0)
                .atBottom(0, dms.getErectOfValue(60)).atHorizontalChainOfSpread().ofViewToRoot(okBut, this);
        new Lay(butWidth, butHeight).atStart(-okBut.getId(), 0).atTop(okBut.getId(), 0).atEnd(-cancelBut.getId(), 0)
                .ofViewToRoot(contentView, this);
        new Lay(butWidth, butHeight).atStart(-contentView.getId(), 0).atTop(okBut.getId(), 0).atEnd(0, 0)
                .ofViewToRoot(cancelBut, this);
    }
}
