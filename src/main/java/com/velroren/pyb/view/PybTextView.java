package com.velroren.pyb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

public class PybTextView extends AllTextView {
    /**
     * Size textSize is in dip, so user font scaling does not apply.
     */
    public PybTextView(Context context, float textSize) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }
}
