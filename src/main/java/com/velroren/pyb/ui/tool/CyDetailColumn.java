/*
 * Builds a column of seven stacked rows on the idiom dictionary background: one IdiomInfoView on
 * top and six ItemViews below it, plus the info-key string array read from resources. Each row
 * spans the parent's width. Its top is tied to the row above and its bottom to the row below, so
 * the seven views form one vertical chain with a fixed gap between neighbours. Nothing is filled
 * in here: the title, the keys and the row contents are left for outside code to use.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;

import com.zensavan.fsk.lay.FsConsBoxLay;
import com.velroren.pyb.R;

import unnamed.IdiomInfoView;
import unnamed.ItemView;
import unnamed.LayFactory;

public final class CyDetailColumn extends FsConsBoxLay {

    public final IdiomInfoView rowOne;
    public final ItemView
            rowTwo,
            rowThree,
            rowFour,
            rowFive,
            rowSix,
            rowSeven;

    public final String[] infoKeys;
    public String title;


    public CyDetailColumn(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_idiom_dict_bg);
        infoKeys = getResources().getStringArray(R.array.cy_dict_info_keys);

        rowOne = new IdiomInfoView(context);
        rowTwo = new ItemView(context);
        rowThree = new ItemView(context);
        rowFour = new ItemView(context);
        rowFive = new ItemView(context);
        rowSix = new ItemView(context);
        rowSeven = new ItemView(context);

        // One scaled gap is used above every row and again under rowSeven, so the spacing stays
        // even from top to bottom.
        int gap = dms.getErectOfValue(20);
        // Each row's top refers to the previous row's id and its bottom to the next row's id. All
        // seven views must therefore exist before the first layout call reads rowTwo's id.
        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(0, gap)
                .atEnd(0, 0)
                .atBottom(-rowTwo.getId(), 0)
                .ofViewToRoot(rowOne, this);

        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(-rowOne.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-rowThree.getId(), 0)
                .ofViewToRoot(rowTwo, this);

        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(-rowTwo.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-rowFour.getId(), 0)
                .ofViewToRoot(rowThree, this);

        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(-rowThree.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-rowFive.getId(), 0)
                .ofViewToRoot(rowFour, this);

        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(-rowFour.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-rowSix.getId(), 0)
                .ofViewToRoot(rowFive, this);

        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(-rowFive.getId(), gap)
                .atEnd(0, 0)
                .atBottom(-rowSeven.getId(), 0)
                .ofViewToRoot(rowSix, this);

        // Only the last row is tied to the parent bottom, with the same gap, which closes the
        // chain.
        LayFactory.newLayAtStart(0, -2, 0, 0)
                .atTop(-rowSix.getId(), gap)
                .atEnd(0, 0)
                .atBottom(0, gap)
                .ofViewToRoot(rowSeven, this);

    }

}
