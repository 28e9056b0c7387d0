package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.velroren.pyb.view.BaoWinSpinnerView;

/**
 * The inner spinner's listener of BaoWinSpinnerView: it records the selected index, which getValue
 * and getKey read, then passes the event on to the row's own listener, if one was set.
 */
public final class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    public final BaoWinSpinnerView row;
    public final int kind;

    public SpinnerSelectedListener(BaoWinSpinnerView row, int kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        row.selectedIndex = position;
        if (row.itemSelectedListener != null) row.itemSelectedListener.onItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (row.itemSelectedListener != null) row.itemSelectedListener.onNothingSelected(parent);
    }
}
