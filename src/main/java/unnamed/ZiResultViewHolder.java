package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velroren.pyb.ui.tool.ZiResultItemView;

/**
 * Holder of one character result row; the row spans the list width.
 */
public final class ZiResultViewHolder extends RecyclerView.ViewHolder {

    public final ZiResultItemView itemLayout;

    public ZiResultViewHolder(ZiResultItemView itemLayout) {
        super(itemLayout);
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.itemLayout = itemLayout;
    }
}
