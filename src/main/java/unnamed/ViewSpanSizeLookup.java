package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velroren.pyb.adapter.ViewBean;
import com.velroren.pyb.adapter.ViewType;

import java.util.List;

/**
 * Span sizes for BaoRecyclerView's four-column grid: a button item takes one column, every other
 * item (titles, boxes) the whole row.
 */
public final class ViewSpanSizeLookup extends GridLayoutManager.SpanSizeLookup implements ViewType {
    public final List<ViewBean> list;

    public ViewSpanSizeLookup(List<ViewBean> list) {
        this.list = list;
    }

    @Override
    public int getSpanSize(int position) {
        int type = list.get(position).getType();
        return type == mainButs || type == loadAlertButs ? 1 : 4;
    }
}
