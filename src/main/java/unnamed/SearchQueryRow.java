/*
 * Builds one search result row: a key text pinned to the start, a query button pinned to the end,
 * and a center text fitted between them, each spanning the row's full height. Taps on the key text
 * and the button go to separate listeners built in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.FsGet;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoTextView;

public final class SearchQueryRow extends FsConsBoxLay {

    /**
     * Final and set only in the static block, so it is always 0.
     */
    public static final int initialState;

    public final BaoTextView leftText;
    public final BaoTextView centerText;
    public final BaoButton queryBut;
    /**
     * Not set in the constructor, so it stays null until assigned.
     */
    public String key;

    public SearchQueryRow(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_search_list_bg);

        leftText = new BaoTextView(context);
        leftText.setBackgroundResource(R.drawable.com_velroren_pyb_search_key_bg);
        leftText.initText(50.0F, OkColor.black, "", false, Gravity.CENTER);
        centerText = new BaoTextView(context);
        // Unlike the key text, the center text also gets the font from FsGet.getFont.
        centerText.initText(40.0F, OkColor.black, "", false, Gravity.CENTER, FsGet.getFont(context));
        queryBut = new BaoButton(context);
        queryBut.setBackgroundResource(R.drawable.com_velroren_pyb_blue_click_but);
        queryBut.initBut(16.0F, OkColor.black, R.string.com_velroren_pyb_query_py_but_title, Gravity.CENTER, false);


        new Lay(-2).atStart(0, 0).atTop(0, 0).atBottom(0, 0).ofViewToRoot(leftText, this);
        new Lay(-2).atEnd(0, 0).atTop(0, 0).atBottom(0, 0).ofViewToRoot(queryBut, this);
        // Laid out after the other two, with the ids of leftText and queryBut passed negated as
        // its start and end references.
        new Lay(-2).atStart(-leftText.getId(), 0).atEnd(-queryBut.getId(), 0).atTop(0, 0).atBottom(0, 0).ofViewToRoot(centerText, this);

        // Key taps go to SpeakClickListener with id 1; query taps go to ClickDispatcher with this
        // row and id 15, so the handler can reach the row's fields such as key.
        leftText.setOnClickListener(new SpeakClickListener(
                context,
                1
        ));
        queryBut.setOnClickListener(new ClickDispatcher(
                this,
                15
        ));
    }
    
    static {
        initialState = 0;
    }
}
