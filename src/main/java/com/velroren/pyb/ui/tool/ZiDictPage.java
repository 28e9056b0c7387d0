/*
 * Builds a single-character detail page. The large charView sits at the start, with bushouView and
 * bihuaView side by side on its top line and pinyinView and wubiView stacked beside it. Below come
 * an underlined title and a one-column example list. An error icon at the top-end corner is placed
 * first, and charView hangs from it. All labels start empty. The info keys, examplesFormat and
 * examplesAdapter are prepared for outside code to fill the views.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsLay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import unnamed.ZiExampleAdapter;

public final class ZiDictPage extends FsConsBoxLay implements OkColor {

    public final String
            examplesFormat;
    public final String[] infoKeys;

    public final ZiExampleAdapter examplesAdapter;

    public final BaoTextView
            charView,
            bihuaView,
            pinyinView,
            bushouView,
            wubiView,
            examplesTitle;

    public final BaoImageView errorImage;

    public ZiDictPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_dict_list_bg);


        errorImage = new BaoImageView(context);
        errorImage.setImageResource(R.mipmap.error);
        int isz = dms.getWidthOfValue(64);
        int ig = dms.getWidthOfValue(20);
        // The icon is placed first because charView's top refers to its id. It sits a scaled 20
        // from the top and ig from the end.
        FsConsLay lay = new Lay(isz)
                .atEnd(0, ig)
                .atTop(0, dms.getErectOfValue(20));
        lay.ofViewToRoot(errorImage, this);



        infoKeys = getResources().getStringArray(R.array.dict_info_keys);

        //包含字的汉字
        charView = new BaoTextView(context);
        // Large bold text at size 80, so this view sets the height of the label block beside it.
        charView.initText(80, OkColor.black, "", true, Gravity.CENTER);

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

        examplesAdapter = new ZiExampleAdapter();
        // The format string is only loaded here and is not applied inside this class.
        examplesFormat = getResources().getString(R.string.com_velroren_pyb_dict_sy_format);
        examplesTitle = new BaoTextView(context);
        examplesTitle.initText(30, Color.BLACK, "", false, Gravity.CENTER);
        // Underlines the title through the text paint's flag rather than through span markup.
        examplesTitle.getPaint().setUnderlineText(true);
        BaoRecyclerView examplesList = new BaoRecyclerView(context);


        int erect = dms.getWidthOfValue(10);

        // charView starts at the parent's start, directly under the icon.
        lay = new Lay(-2)
                .atStart(0, 0)
                .atTop(-errorImage.getId(), 0);
        lay.ofViewToRoot(charView, this);

        // bushouView follows charView by erect. It takes charView's id unnegated for its top, the
        // same form bihuaView uses, so both labels share charView's top line.
        lay = new Lay(-2)
                .atStart(-charView.getId(), erect)
                .atTop(charView.getId(), 0);
        lay.ofViewToRoot(bushouView, this);

        // bihuaView follows bushouView and is held to the parent end.
        lay = new Lay(-2)
                .atStart(-bushouView.getId(), erect)
                .atTop(charView.getId(), 0)
                .atEnd(0, 0);
        lay.ofViewToRoot(bihuaView, this);

        // pinyinView fills from charView's side to the end. It is chained between bushouView and
        // wubiView.
        lay = new Lay(0, -2)
                .atStart(-charView.getId(), erect)
                .atTop(-bushouView.getId(), 0)
                .atEnd(0, 0)
                .atBottom(-wubiView.getId(), 0);
        lay.ofViewToRoot(pinyinView, this);

        // wubiView continues the chain under pinyinView, and its bottom refers to examplesTitle.
        lay = new Lay(0, -2)
                .atStart(-charView.getId(), erect)
                .atTop(-pinyinView.getId(), 0)
                .atEnd(0, 0)
                .atBottom(-examplesTitle.getId(), 0);
        lay.ofViewToRoot(wubiView, this);

        // The title spans the full width under charView and links to the list below it.
        lay = new Lay(-2)
                .atStart(0, 0)
                .atTop(-charView.getId(), 0)
                .atBottom(-examplesList.getId(), 0)
                .atEnd(0, 0);
        lay.ofViewToRoot(examplesTitle, this);

        int examplesListWidth = dms.getWidthOfValue(960);
        int examplesListHeight = dms.getErectOfValue(69 * 20);
        // The list is scaled from 960 wide and runs from under the title to the parent bottom.
        lay = new Lay(examplesListWidth, -2)
                .atStart(0, 0)
                .atTop(-examplesTitle.getId(), 0)
                .atEnd(0, 0)
                .atBottom(0, 0);
        lay.ofViewToRoot(examplesList, this);

        examplesList.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        // One column with a spacing of 40, wider than the 30 used on the word and idiom pages.
        examplesList.setItemSpaces(40);
        examplesList.setAdapter(examplesAdapter);

    }
}
