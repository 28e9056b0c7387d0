/*
 * Builds the main screen: a header initialised from a Json of share, sys, color and title entries,
 * placed over a one-column vertical grid list fed by an ItemAdapter. Header and list sit between
 * the bar height and the navigation height with dms side margins; the header's bottom points at
 * the list and the list's top at the header. buttonsJson numbers button values into a Json for
 * callers.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;

public final class MainPage extends FsConsBoxLay {
    public final ItemAdapter adapter;
    public final BaoHeaderView header;


    public MainPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_main);
        adapter = new ItemAdapter();


        {
            header = new BaoHeaderView(context);
            header.initButs(new Json().addInt("share", 1).addInt("sys", 2).addInt("color", OkColor.black).addInt("title", R.string.app_name));
            // The header's clicks go to a ClickDispatcher of kind 8 with this page as owner.
            header.setOnClickListener(new ClickDispatcher(this, 8));


            BaoRecyclerView recyclerView = new BaoRecyclerView(context);
            new Lay(0, -2).atStart(0, dms.getLeft()).atTop(0, dms.getBarHeight()).atEnd(0, dms.getRight()).atBottom(-recyclerView.getId(), 0).ofViewToRoot(header, this);

            new Lay().atStart(0, dms.getLeft()).atTop(-header.getId(), 0).atEnd(0, dms.getRight()).atBottom(0, dms.getNavHeight()).ofViewToRoot(recyclerView, this);


            // A span count of 1 makes the grid lay items in a single vertical column, like a
            // linear list.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemSpaces(50);

            recyclerView.setAdapter(adapter);


        }


    }

    //按顺序写入 but1、but2……
    public static Json buttonsJson(int... buts) {
        Json json = new Json();
        // Numbering is 1-based: buttonsJson(5, 9) gives but1 = 5 and but2 = 9, and with no
        // arguments the Json is empty.
        for (int i = 0; i < buts.length; i++) {
            json.addInt("but" + (i + 1), buts[i]);
        }
        return json;
    }


}
