/*
 * Wraps FsRadioCall in chainable setters, each applying one property and returning this, so an
 * item can be configured in a single expression. withTextSize uses dip units, and getChecked
 * simply reports isChecked().
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.util.TypedValue;

import com.zensavan.fsk.call.FsRadioCall;

public class RotView extends FsRadioCall {
    public RotView(Context context) {
        super(context);
    }

    public final RotView withGravity(int gravity) {
        setGravity(gravity);
        return this;
    }

    public final RotView withText(String text) {
        setText(text);
        return this;
    }

    public final RotView withTextSize(float textSize) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return this;
    }

    public final RotView withChecked(boolean checked) {
        setChecked(checked);
        return this;
    }

    public final boolean getChecked() {
        return isChecked();
    }
}
