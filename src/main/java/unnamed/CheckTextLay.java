/*
 * Builds a constrained box layout holding a text view stacked above a check box, both pinned to
 * the end edge. The text gets the alert-content background, 22 size black text aligned to the
 * start and vertically centred, and a minimum height scaled from 100. The check box is constrained
 * below the text and above the bottom edge, but is created hidden.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.R;
import com.zensavan.fsk.api.ApiCheckView;
import com.zensavan.fsk.api.ApiTextView;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.call.OkColor;

public final class CheckTextLay extends FsConsBoxLay {

    public final ApiTextView text;

    public CheckTextLay(Context context) {
        super(context);

        text = new ApiTextView(context);
        text.setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert_content);
        text.initText(22f, OkColor.black, "", false, Gravity.CENTER_VERTICAL | Gravity.START);
        text.setMinHeight(dms.getErectOfValue(100));
        text.setPadding(15, 0, 15, 0);
        ApiCheckView check = new ApiCheckView(context);
        check.initBox(10f, OkColor.black, "", false, Gravity.CENTER_VERTICAL | Gravity.START);

        // The same width-scaled 10 is reused as the text's bottom margin and end inset, so both
        // gaps scale together.
        int dp10 = dms.getWidthOfValue(10);
        LayFactory.create(0, -2, 0, dp10)
                .atTop(0, 0).atEnd(0, dp10).atBottom(-check.getId(), 0)
                .ofViewToRoot(text, this);
        LayFactory.create(0, -2, 0, 0)
                .atTop(-text.getId(), 0).atEnd(0, 0).atBottom(0, 0)
                .ofViewToRoot(check, this);

        // The box is only held in a local variable, so this class never shows it again after
        // hiding it with GONE.
        check.setVisibility(GONE);
    }
}
