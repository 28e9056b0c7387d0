/*
 * Supplies spinner rows from a list of Json items: each item's "key" is shown as the row text and
 * its "value" serves as the row id. update replaces the whole list and notifies observers.
 * getItemId maps a position to its value, and findValue maps a value back to a position.
 */
package com.velroren.pyb.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.R;
import com.velroren.pyb.view.BaoTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Spin adapter.
 */
public final class SpinAdapter extends BaseAdapter {
    public final ArrayList<Json> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Items without a "value" key report id 0, so several such rows can share that id.
        Json json = items.get(i);
        if (json.check("value")) {
            return json.optLong("value");
        }
        return 0;
    }

    /**
     * Find value int.
     *
     * @param itemId the item id
     * @return the int
     */
    public int findValue(long itemId) {
        // Linear search in which the first match wins when values repeat; a value that no item has
        // gives items.size(), e.g. 3 for three items, one past the last index.
        int position = 0;
        for (Json json : items) {
            if (itemId == json.optLong("value")) {
                break;
            }
            ++position;
        }
        return position;
    }

    @Override
    public Json getItem(int i) {
        return items.get(i);
    }

    /**
     * Update.
     *
     * @param list the list
     */
    public void update(List<Json> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Json json = items.get(i);
        // Writes the row index into the item itself, so the Json object held in the list is
        // changed each time the row is drawn.
        json.addInt("position", i);

        // A new BaoTextView is built only when no recycled view is passed; a recycled view is cast
        // to BaoTextView and only gets new text.
        if (view == null) {
            BaoTextView spinTextView = new BaoTextView(viewGroup.getContext());
            spinTextView.setBackgroundResource(R.drawable.com_velroren_pyb_spinner_box_bg);
            spinTextView.setPadding(15, 10, 15, 10);
            int textColor = Color.BLACK;
            spinTextView.initText(20, textColor, "", false, Gravity.START | Gravity.CENTER_VERTICAL);
            spinTextView.setText(json.optString("key"));
            return spinTextView;
        } else {
            TextView spinTextView = (BaoTextView) view;
            spinTextView.setText(json.optString("key"));
            return spinTextView;
        }
    }
}
