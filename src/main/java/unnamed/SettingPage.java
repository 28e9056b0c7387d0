/*
 * Builds the settings screen: a header at the top and a one-column list from below the header down
 * to the navigation-bar margin. Each new instance replaces the static model. SettingAdapter and
 * the activity read SettingPage.model when they need it, so they reach the model of the page built
 * last. The adapter starts with no rows; its items are filled outside this class.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.view.BaoHeaderView;
import com.velroren.pyb.view.BaoRecyclerView;

/**
 * The settings screen (SysSettingActivity): header with back (ClickDispatcher kind 21) over the
 * list of setting rows. Back and row taps go to model.
 */
public final class SettingPage extends FsConsBoxLay {

    /**
     * Reassigned on every construction; SysSettingActivity adds it to its main model.
     */
    public static BaoModel model;

    public final BaoHeaderView checkGroup;
    public final SettingAdapter adapter;

    public SettingPage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.com_velroren_pyb_bg_main);
        // Assigned before the adapter exists, so any row event after construction reaches this
        // model.
        model = new BaoModel();
        checkGroup = new BaoHeaderView(context);
        checkGroup.initButs(new Json().addInt("back", 0).addInt("title", R.string.com_velroren_pyb_set_title).addInt("color", OkColor.black));
        checkGroup.setOnClickListener(new ClickDispatcher(this, 21));
        BaoRecyclerView list = new BaoRecyclerView(context);
        // A grid with one column and vertical orientation acts as a plain vertical list.
        list.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
        list.setItemSpaces(10);
        adapter = new SettingAdapter(context);
        list.setAdapter(adapter);
        new Lay(0, -2).atStart(0, dms.getLeft()).atTop(0, dms.getBarHeight()).atEnd(0, dms.getRight()).ofViewToRoot(checkGroup, this);
        // The list's top uses the header id negated, with a 20 margin, to sit below the header;
        // its bottom keeps the navigation-bar height free.
        new Lay(0, 0).atStart(0, dms.getLeft()).atTop(-checkGroup.getId(), dms.getErectOfValue(20)).atEnd(0, dms.getRight())
                .atBottom(0, dms.getNavHeight()).ofViewToRoot(list, this);
    }
}
