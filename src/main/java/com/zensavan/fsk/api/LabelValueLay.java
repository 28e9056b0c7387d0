/*
 * A single row pairing an end-aligned label with a start-aligned value, both at size 16, so the
 * two texts meet at the split. The views form a horizontal chain tied to each other, and the
 * weights 1 and 3 give the value three parts of the width to the label's one; a 400-pixel row
 * would split into 100 and 300.
 */
package com.zensavan.fsk.api;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fsk.lay.FsConsBoxLay;

import unnamed.LayFactory;

public final class LabelValueLay extends FsConsBoxLay {

    public final ApiTextView label;
    public final ApiTextView value;

    public LabelValueLay(@NonNull Context context) {
        super(context);

        label = new ApiTextView(context);
        label.initText(16, ApiColor.black, "", true, Gravity.END | Gravity.CENTER_VERTICAL);
        value = new ApiTextView(context);
        value.initText(16, ApiColor.black, "", false, Gravity.START | Gravity.CENTER_VERTICAL);

        LayFactory.newLay(0, -2, 0, 0)
                .atTop(0, 0).atBottom(0, 0).atEnd(-value.getId(), 0)
                .atHorizontalChainOfInside().atHorizontalWeight(1).ofViewToRoot(label, this);

        new Lay(0, -2)
                .atStart(-label.getId(), 0).atTop(0, 0)
                .atBottom(0, 0).atEnd(0, 0)
                .atHorizontalWeight(3).ofViewToRoot(value, this);

    }
}
