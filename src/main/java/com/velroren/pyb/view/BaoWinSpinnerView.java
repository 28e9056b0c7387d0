/*
 * Pairs a label with a spinner in one horizontal chain, with the spinner taking the remaining
 * width. Items are Json objects with a "key" text and a numeric "value", loaded into a SpinAdapter
 * through one of three update methods. getValue and getKey read the row at selectedIndex, which
 * nothing in this class assigns. setIndex and findValues move the spinner's own selection.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.zensavan.fsk.api.Lay;
import com.zensavan.fsk.lay.FsConsBoxLay;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.adapter.SpinAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayFactory;
import unnamed.SpinnerSelectedListener;

public final class BaoWinSpinnerView extends FsConsBoxLay {

    public final BaoTextView labelView;
    public final BaoSpinnerView spinner;
    public final SpinAdapter adapter;

    public int selectedIndex;

    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public BaoWinSpinnerView(@NonNull Context context) {
        super(context);

        this.labelView = new BaoTextView(context);
        this.spinner = new BaoSpinnerView(context);

        LayFactory.create(-2, -2, 0, 0)
                .atTop(0, 0)
                .atBottom(0, 0)
                .atEnd(-spinner.getId(), 0)
                .atHorizontalChainOfInside()
                .ofViewToRoot(labelView, this);

        // Width 0 with weight 3 lets the spinner fill whatever chain space the label leaves after
        // its wrap width.
        new Lay(0, -2)
                .atStart(-labelView.getId(), 0)
                .atTop(labelView.getId(), 0)
                .atBottom(labelView.getId(), 0)
                .atEnd(0, 0)
                .atHorizontalChainOfInside()
                .atHorizontalWeight(3f)
                .ofViewToRoot(spinner, this);

        this.adapter = new SpinAdapter();
        this.spinner.setAdapter(adapter);
        // Selection events go to SpinnerSelectedListener. The setOnItemSelectedListener below only
        // stores a listener in itemSelectedListener and does not attach it to the spinner.
        this.spinner.setOnItemSelectedListener(new SpinnerSelectedListener(this, 0));
    }


    public void update(List<Json> list) {
        this.adapter.update(list);
    }

    /**
     * 初始化
     * @param textSize 字体大小
     * @param textColor 字体颜色
     * @param titleRes 资源ID
     */
    public void init(float textSize, int textColor, int titleRes) {
        this.labelView.initText(textSize, textColor, titleRes, false, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void update(Cursor cursor, String firstValue) {
        List<Json> list = new ArrayList<>();
        // The list always starts with firstValue mapped to 0, ahead of the cursor rows.
        list.add(new Json().addStr("key", firstValue).addInt("value", 0));
        if(cursor != null) {
            while (cursor.moveToNext()) {
                // Column 1 gives the key and column 0 the value. For example, rows (7, "A") and
                // (9, "B") with firstValue "All" yield All→0, A→7, B→9.
                list.add(new Json().addStr("key", cursor.getString(1)).addLong("value", cursor.getInt(0)));
            }
            // The cursor is closed after reading. A null cursor leaves the adapter unchanged and
            // discards the leading row.
            cursor.close();
            update(list);
        }
    }

    public void update(String[] keys, long[] values) {
        List<Json> list = new ArrayList<>();
        // keys and values are read in parallel by index. If values is shorter than keys, this
        // throws, and extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            list.add(new Json().addStr("key", keys[i]).addLong("value", values[i]));
        }
        update(list);
    }

    public int findValues(long value) {
        // The adapter's index is passed to setSelection and is also returned unchanged.
        int index = adapter.findValue(value);
        setIndex(index);
        return index;
    }

    public int getCount() {
        return this.adapter.getCount();
    }

    public long getValue() {
        // The value is the adapter's item id for the row at selectedIndex.
        return this.adapter.getItemId(selectedIndex);
    }

    public String getKey() {
        return this.adapter.getItem(selectedIndex).optString("key");
    }

    public void setIndex(int index) {
        this.spinner.setSelection(index);
    }

}
