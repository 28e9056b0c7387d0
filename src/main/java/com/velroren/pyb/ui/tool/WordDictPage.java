/*
 * Lays out a word detail page: an error icon at the top-end corner, a bold title bar under it and
 * a one-column list below, on the idiom dictionary background. The title and the list share a
 * width scaled from 960, and the list takes the remaining height. The keys come from
 * word_dict_info_keys rather than the idiom array. The constructor replaces the static
 * sharedModel, and titleView and listAdapter are filled from outside.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsLay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoImageView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import unnamed.LayFactory;
import unnamed.WordInfoAdapter;

public final class WordDictPage extends FsConsBoxLay implements OkColor {

    /**
     * Static and overwritten by each construction, so it is shared by every instance.
     */
    public static BaoModel sharedModel;
    public final WordInfoAdapter listAdapter;
    public final String[] infoKeys;
    public final BaoImageView errorImage;
    public final BaoTextView titleView;


    public WordDictPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_bg);

        errorImage = new BaoImageView(context);
        errorImage.setImageResource(R.mipmap.error);

        sharedModel = new BaoModel();
        infoKeys = getResources().getStringArray(R.array.word_dict_info_keys);

        titleView = new BaoTextView(context);
        titleView.setBackgroundResource(R.drawable.com_velroren_pyb_word_list_info_title_bg);
        // Starts empty, bold, at size 26, start-aligned and vertically centred over its own
        // background.
        titleView.initText(26, OkColor.black, "", true, Gravity.START | Gravity.CENTER_VERTICAL);

        BaoRecyclerView list = new BaoRecyclerView(context);

        int isz = dms.getWidthOfValue(64);
        FsConsLay lay;
        // Unlike IdiomDictPage, the icon sits flush at top 0. Its bottom refers to titleView,
        // which chains the icon, the title and the list.
        lay = new Lay(isz)
                .atEnd(0, 0)
                .atTop(0, 0)
                .atBottom(-titleView.getId(), 0)
                .atVerticalChainOfInside();
        lay.ofViewToRoot(errorImage, this);

        int gap = dms.getErectOfValue(5);
        int width = dms.getWidthOfValue(960);
        // The title wraps its height and sits one scaled gap of 5 under the icon.
        lay = LayFactory.newLayAtStart(width, -2, 0, 0)
                .atTop(-errorImage.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-list.getId(), 0);
        lay.ofViewToRoot(titleView, this);

        // Zero height with weight 1.0 lets the list fill the rest of the page down to the parent
        // bottom.
        lay = LayFactory.newLayAtStart(width, 0, 0, 0)
                .atTop(-titleView.getId(), gap)
                .atEnd(0, 0)
                .atBottom(0, 0)
                .atVerticalWeight(1.0F);
        lay.ofViewToRoot(list, this);

        listAdapter = new WordInfoAdapter();
        list.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        list.setItemSpaces(30);
        // The list uses one column and a spacing of 30, and the adapter is attached once at
        // construction.
        list.setAdapter(listAdapter);
    }
}
