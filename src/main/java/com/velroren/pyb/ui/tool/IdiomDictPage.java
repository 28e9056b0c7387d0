/*
 * Lays out an idiom detail page: a small error icon at the top-end corner, an IdiomInfoView header
 * below it and a one-column list filling the rest, on the idiom dictionary background. The header
 * and the list share a width scaled from 960 and start at the parent's start. The constructor
 * replaces the static sharedModel and loads the same info-key array as CyDetailColumn. The content
 * is set from outside through headerView and listAdapter.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;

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

import unnamed.IdiomInfoView;
import unnamed.InfoListAdapter;
import unnamed.LayFactory;

public final class IdiomDictPage extends FsConsBoxLay implements OkColor {

    /**
     * Static, so each new page replaces the model for every instance.
     */
    public static BaoModel sharedModel;
    public String selectedWord;
    public final String[] infoKeys;

    public final IdiomInfoView headerView;
    public final InfoListAdapter listAdapter;

    public final BaoImageView errorImage;

    public IdiomDictPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_bg);

        errorImage = new BaoImageView(context);
        errorImage.setImageResource(R.mipmap.error);

        sharedModel = new BaoModel();
        infoKeys = getResources().getStringArray(R.array.cy_dict_info_keys);

        headerView = new IdiomInfoView(context);
        BaoRecyclerView list = new BaoRecyclerView(context);


        int gap = dms.getErectOfValue(20);
        int isz = dms.getWidthOfValue(64);
        int ig = dms.getErectOfValue(5);
        FsConsLay lay;
        // The icon, scaled from 64, is held to the end edge with a small top offset. Its bottom
        // refers to headerView, which links the icon, the header and the list into one chain.
        lay = new Lay(isz)
                .atEnd(0, 0)
                .atTop(0, ig)
                .atBottom(-headerView.getId(), 0)
                .atVerticalChainOfInside();
        lay.ofViewToRoot(errorImage, this);

        int width = dms.getWidthOfValue(960);
        // The header wraps its height and sits one gap under the icon.
        lay = LayFactory.newLayAtStart(width, -2, 0, 0)
                .atTop(-errorImage.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-list.getId(), 0);
        lay.ofViewToRoot(headerView, this);

        // With zero height and a vertical weight of 1.0, the list gets the space left after the
        // icon and the header. It stops a scaled 10 short of the end.
        lay = LayFactory.newLayAtStart(width, 0, 0, 0)
                .atTop(-headerView.getId(), gap)
                .atEnd(0, dms.getErectOfValue(10))
                .atBottom(0, 0)
                .atVerticalWeight(1.0F);
        lay.ofViewToRoot(list, this);

        list.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        listAdapter = new InfoListAdapter();
        list.setItemSpaces(30);
        list.setAdapter(listAdapter);

    }
}
