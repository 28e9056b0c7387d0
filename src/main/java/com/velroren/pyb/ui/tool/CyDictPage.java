/*
 * Hosts the idiom lookup screen: a header with back and share buttons, a bordered search box, an
 * orange hint line and a one-column result list. The constructor replaces the static sharedModel
 * and cacheTable, so every instance uses the objects from the most recent construction. Results
 * arrive as JSON through addResult, which parses them, caches new names and puts each valid result
 * at the top of the list. Until then the list shows a CyDefaultAdapter, and the first valid result
 * swaps in resultAdapter.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsLay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataWord;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;
import com.velroren.pyb.view.BaoTextView;

import unnamed.ClickDispatcher;
import unnamed.CyDefaultAdapter;
import unnamed.CyResultAdapter;
import unnamed.IdiomSearchLay;

public final class CyDictPage extends FsConsBoxLay {

    /**
     * Static and overwritten by each constructor call, so older pages see the newest model.
     */
    public static BaoModel sharedModel;
    /**
     * Static cache read by addResult; it stays null until one page has been constructed.
     */
    public static DataCacheTable cacheTable;

    public final DataWord wordData;

    public final BaoHeaderView header;
    public final BaoTextView hintView;
    public final BaoRecyclerView resultList;
    public final CyResultAdapter resultAdapter;

    public CyDictPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_tools);

        wordData = new DataWord(context);
        sharedModel = new BaoModel();
        cacheTable = new DataCacheTable(context);

        header = new BaoHeaderView(context);
        // Header setup passes back as 0, share as 1, the title string resource and a white value
        // from OkColor to initButs.
        Json js = new Json().addInt("back", 0)
                .addInt("share", 1)
                .addInt("title", R.string.com_velroren_pyb_idiom_title)
                .addInt("color", OkColor.white);
        header.initButs(js);
        header.setOnClickListener(new ClickDispatcher(this, 3));


        IdiomSearchLay searchLay = new IdiomSearchLay(context);
        int searchHeight = dms.getErectOfValue(300);
        int vGap = dms.getErectOfValue(10);

        // The raw query-box image is wrapped by addBorder with one third of the scaled search
        // height, 1 and white. For example, a scaled height of 300 gives 100.
        Drawable bg = PybImageHelper.getInstance(context).addBorder(getResources(),
                PybImageHelper.getInstance(context).getRawId(R.raw.com_velroren_pyb_idiom_dict_query_box_bg),
                searchHeight / 3, 1, OkColor.white);
        searchLay.setBackground(bg);

        hintView = new BaoTextView(context);
        hintView.initText(12, OkColor.orange, "", false, Gravity.CENTER);


        resultList = new BaoRecyclerView(context);
        
        FsConsLay lay;
        // The header sits under the status-bar height and spans between the left and right insets
        // from dms.
        lay = new Lay(0, -2)
                .atStart(0, dms.getLeft())
                .atTop(0, dms.getBarHeight())
                .atEnd(0, dms.getRight());
        lay.ofViewToRoot(header, this);

        // The search box copies the header's start and end and sits vGap below it.
        lay = new Lay(0, searchHeight)
                .atStart(header.getId(), 0)
                .atTop(-header.getId(), vGap)
                .atEnd(header.getId(), 0);
        lay.ofViewToRoot(searchLay, this);

        // The hint wraps its height and is chained between the search box and the result list.
        lay = new Lay(0, -2)
                .atStart(header.getId(), 0)
                .atTop(-searchLay.getId(), vGap)
                .atEnd(header.getId(), 0)
                .atBottom(-resultList.getId(), 0);
        lay.ofViewToRoot(hintView, this);
        
        // The list takes the remaining height, down to the navigation-bar inset.
        lay = new Lay()
                .atStart(0, dms.getLeft())
                .atTop(-hintView.getId(), vGap)
                .atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight());
        lay.ofViewToRoot(resultList, this);

        resultList.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        resultList.setItemSpaces(30);
        // Placeholder adapter, shown until addResult installs resultAdapter.
        resultList.setAdapter(new CyDefaultAdapter());

        resultAdapter = new CyResultAdapter();

    }


    /**
     * Parses the JSON into a ToolsCyModel and does nothing if checkResult fails. Otherwise it
     * stores the JSON under the result name with type 2, but only when findKey reports no entry
     * for that name and "2", so repeated lookups cache once. It then makes resultAdapter the
     * list's adapter and inserts the result at index 0. After looking up A and then B, the list
     * reads B, A. It relies on cacheTable having been set by a constructor.
     */
    public static void addResult(CyDictPage v, String json) {
        CyResultAdapter adapter = v.resultAdapter;
        ToolsCyModel result = ToolsCyModel.initCy(json);
        if(result.checkResult()) {
            if(!cacheTable.findKey(result.getResult().getName(), "2")) {
                cacheTable.addDict(result.getResult().getName(), json, 2);
            }
            v.resultList.setAdapter(adapter);
            adapter.results.add(0, result);
            adapter.notifyDataSetChanged();
        }
    }

}
