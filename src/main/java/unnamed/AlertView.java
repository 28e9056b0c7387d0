/*
 * Builds a container with an alert background holding one vertical list of alerts, and exposes
 * that list's adapter so callers can feed it items.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zensavan.fsk.R;
import com.zensavan.fsk.api.AlertAdapter;
import com.zensavan.fsk.api.ApiRecyclerView;
import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;

public final class AlertView extends FsConsBoxLay {
    public final AlertAdapter adapter;

    public AlertView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_pyb_bg_alert);

        ApiRecyclerView alertList = new ApiRecyclerView(context);

        // Width follows the constraints set by atBox, while the height wraps the list's content.
        new Lay(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .atBox()
                .ofViewToRoot(alertList, this);

        // A grid with a span count of 1 and reverseLayout false lays items out as a plain
        // top-to-bottom list.
        alertList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        adapter = new AlertAdapter();
        alertList.setItemSpaces(30);
        alertList.setAdapter(adapter);
    }
}
