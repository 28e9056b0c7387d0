/*
 * Builds a small box layout for the user's time on a background drawable: a title label at the top
 * and, below it, a value text that starts as "0". The value text is a public field, and it is the
 * text to change when the time updates.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsLay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoTextView;

/**
 * 我的用时布局
 */

public final class MyTimeLay extends FsConsBoxLay {
    public final BaoTextView timeValue;

    public MyTimeLay(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_ks_times_bg);

        BaoTextView title = new BaoTextView(context);
        title.initText(16, OkColor.black, R.string.com_velroren_ks_my_time_title, false, Gravity.CENTER);

        timeValue = new BaoTextView(context);
        timeValue.initText(20, OkColor.black, "0", true, Gravity.CENTER);

        // The title is attached only to the parent's top and end.
        LayFactory.create(-2, -2, 0, 0).atTop(0, 0).atEnd(0, 0).ofViewToRoot(title, this);

        // The value is placed under the title using the title's id negated, with a gap of
        // dms.getErectOfValue(5), and is bound to the parent's start, end and bottom.
        FsConsLay api = new Lay(-2).atStart(0, 0).atTop(-title.getId(), dms.getErectOfValue(5)).atEnd(0, 0).atBottom(0, 0);

        api.ofViewToRoot(timeValue, this);
    }
}
