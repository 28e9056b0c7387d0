package com.velroren.pyb.view;

import android.content.Context;
import android.util.TypedValue;

public class PybTextView extends AllTextView {
    /**
     * Size f is in dip, so user font scaling does not apply.
     */
    public PybTextView(Context context, float f) {
        super(context);
        setGravity(19);
        setTextColor(-16777216);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, f);
    }
}
