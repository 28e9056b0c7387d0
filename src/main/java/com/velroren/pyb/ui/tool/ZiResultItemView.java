/*
 * One row of the character result list, filled by ZiResultAdapter. It shows the large character at
 * the start, bushouView and bihuaView on its top line, pinyinView and wubiView stacked beside it,
 * and a detail button at the end of wubi's line. infoLabels comes from the dict_info_keys array,
 * and the adapter reads it from labelIndex onward as format strings. character, summaryText and
 * detailText are plain fields the adapter overwrites on every bind. The detail button's
 * ClickDispatcher receives this row and 0.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;
import android.view.Gravity;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsLay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoTextView;

import unnamed.ClickDispatcher;
import unnamed.SpeakClickListener;

public final class ZiResultItemView extends FsConsBoxLay {

    /**
     * 所需String数组信息key值索引值
     */
    public static final int
            labelIndex = 0;

    /**
     * The adapter reads four consecutive entries from labelIndex, so this array must hold at least
     * labelIndex+4 strings.
     */
    public final String[] infoLabels;

    public final BaoTextView
            charView,
            bihuaView,
            pinyinView,
            bushouView,
            wubiView;

    /**
     * Set per bind; a recycled row carries the values of whatever item it last showed.
     */
    public String
            character;
    public String
            summaryText,
            detailText;


    public ZiResultItemView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_dict_list_bg);
        infoLabels = getResources().getStringArray(R.array.dict_info_keys);


        //包含字的汉字
        charView = new BaoTextView(context);
        charView.initText(80, OkColor.black, "", true, Gravity.CENTER);
        // charView gets its own SpeakClickListener with 0, separate from the detail button's
        // handler.
        charView.setOnClickListener(new SpeakClickListener(context, 0));

        //包含部首的Label
        bushouView = new BaoTextView(context);
        bushouView.initText(18, OkColor.black, "", false, Gravity.CENTER);

        //包含笔画数的Label
        bihuaView = new BaoTextView(context);
        bihuaView.initText(18, OkColor.black, "", false, Gravity.CENTER);

        //包含拼音的label
        pinyinView = new BaoTextView(context);
        pinyinView.initText(18, OkColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);

        //包含五笔编码的label
        wubiView = new BaoTextView(context);
        wubiView.initText(16, OkColor.black, "", false, Gravity.START | Gravity.TOP);

        BaoButton detailButton = new BaoButton(context);
        // Raw pixel padding of 20 on every side, not scaled through dms like the layout gaps.
        detailButton.setPadding(20, 20, 20, 20);
        detailButton.initBut(18, OkColor.black,
                R.string.com_velroren_pyb_dict_detail_but,
                Gravity.CENTER, false);
        detailButton.setOnClickListener(new ClickDispatcher(this, 0));


        int erect = dms.getWidthOfValue(10);
        FsConsLay lay;
        lay = new Lay(-2)
                .atStart(0, 0)
                .atTop(0, 0);
        lay.ofViewToRoot(charView, this);

        // bushouView and bihuaView take charView's id unnegated for their top, so they line up
        // with the character's top edge.
        lay = new Lay(-2)
                .atStart(-charView.getId(), erect)
                .atTop(charView.getId(), 0);
        lay.ofViewToRoot(bushouView, this);

        lay = new Lay(-2)
                .atStart(-bushouView.getId(), erect)
                .atTop(charView.getId(), 0)
                .atEnd(0, 0);
        lay.ofViewToRoot(bihuaView, this);

        lay = new Lay(0, -2)
                .atStart(-charView.getId(), erect)
                .atTop(-bushouView.getId(), 0)
                .atEnd(0, 0)
                .atBottom(-wubiView.getId(), 0);
        lay.ofViewToRoot(pinyinView, this);

        // wubiView stops where detailButton begins and reaches the parent bottom.
        lay = new Lay(0, -2)
                .atStart(-charView.getId(), erect)
                .atTop(-pinyinView.getId(), 0)
                .atEnd(-detailButton.getId(), 0)
                .atBottom(0, 0);
        lay.ofViewToRoot(wubiView, this);

        // The button starts right after wubiView, and its top and bottom reuse wubiView's id so it
        // lines up with that line. The two views refer to each other, which works because
        // detailButton is created before either layout call.
        lay = new Lay(-2)
                .atStart(-wubiView.getId(), 0)
                .atEnd(0, 0)
                .atTop(wubiView.getId(), 0)
                .atBottom(wubiView.getId(), 0);
        lay.ofViewToRoot(detailButton, this);

    }
}
