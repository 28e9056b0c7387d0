/*
 * Builds the record popup's content once, in the constructor, and leaves every text empty and both
 * bars unset; the values are written later through the public fields. The layout runs top-down:
 * the close icon in the top end corner, four counts in two rows of two, then the drill title and
 * bar, then the test title and bar, each linked below the view before it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoTextView;

/**
 * "My record" popup (ToolPop.showRecordAlert): counts of idioms, words, characters and pinyin
 * looked up (formats from record_keys), then the last drill and the last test, each a title over a
 * bar of right against wrong answers, and a close icon.
 */
public final class RecordPage extends FsConsBoxLay {

    public final String[] infoFormats;
    public final BaoTextView idiomView, wordView, ziView, pyView;
    public final BaoTextView dillTitleView, testTitleView;
    public final ProgressBar dillStatsView, testStatsView;
    public final BaoImageView closeView;

    public RecordPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_bg);

        // Loaded once per page; nothing in this class formats with it, so it is left for the code
        // that fills the count views.
        infoFormats = getResources().getStringArray(R.array.record_keys);

        closeView = new BaoImageView(context);
        closeView.setImageResource(R.mipmap.alert_close_but);

        idiomView = countText(context);
        wordView = countText(context);
        ziView = countText(context);
        pyView = countText(context);

        dillTitleView = new BaoTextView(context);
        dillTitleView.initText(18, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);
        testTitleView = new BaoTextView(context);
        testTitleView.initText(18, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        // Passing the horizontal bar style as the default style attribute makes each ProgressBar a
        // flat bar instead of the spinning circle; the attribute set is null because there is no
        // XML.
        dillStatsView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        testStatsView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Plain widgets get no id of their own; the layout below links views by id.
        dillStatsView.setId(View.generateViewId());
        testStatsView.setId(View.generateViewId());

        int side = dms.getWidthOfValue(40);
        int gap = dms.getErectOfValue(16);
        // barHeight fixes the height of both bars, while the titles and counts wrap their text.
        int barHeight = dms.getErectOfValue(30);

        new Lay(dms.getWidthOfValue(64))
                .atEnd(0, dms.getWidthOfValue(20))
                .atTop(0, dms.getErectOfValue(20))
                .ofViewToRoot(closeView, this);
        // two counts a row, so the page fits the 640 high popup of ToolPop.showRecordAlert
        int half = dms.getWidthOfValue(500);
        new Lay(half, -2).atStart(0, side).atTop(-closeView.getId(), gap)
                .ofViewToRoot(idiomView, this);
        // A positive id aligns wordView's top with idiomView's top instead of placing it below,
        // which puts the two on one row; pyView pairs with ziView the same way.
        new Lay(half, -2).atTop(idiomView.getId(), 0).atEnd(0, side)
                .ofViewToRoot(wordView, this);
        new Lay(half, -2).atStart(0, side).atTop(-idiomView.getId(), gap)
                .ofViewToRoot(ziView, this);
        new Lay(half, -2).atTop(ziView.getId(), 0).atEnd(0, side)
                .ofViewToRoot(pyView, this);
        // Twice the gap above each title sets the drill and test sections apart from what comes
        // before them.
        new Lay(0, -2).atStart(0, side).atTop(-pyView.getId(), gap * 2).atEnd(0, side)
                .ofViewToRoot(dillTitleView, this);
        new Lay(0, barHeight).atStart(0, side).atTop(-dillTitleView.getId(), gap).atEnd(0, side)
                .ofViewToRoot(dillStatsView, this);
        new Lay(0, -2).atStart(0, side).atTop(-dillStatsView.getId(), gap * 2).atEnd(0, side)
                .ofViewToRoot(testTitleView, this);
        new Lay(0, barHeight).atStart(0, side).atTop(-testTitleView.getId(), gap).atEnd(0, side)
                .ofViewToRoot(testStatsView, this);
    }

    /**
     * Count lines are built like the two titles except for the boolean passed to initText, which
     * is false here and true for the titles.
     */
    public static BaoTextView countText(Context context) {
        BaoTextView view = new BaoTextView(context);
        view.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
        return view;
    }
}
