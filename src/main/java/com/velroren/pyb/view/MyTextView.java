/*
 * FsText subclass whose setters each return this, so a text view can be styled in one chained
 * expression.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.zensavan.fsk.view.FsText;

public class MyTextView extends FsText {

    public MyTextView(Context context) {
        super(context);
    }

    public final MyTextView bold(){
        setTypeface(Typeface.DEFAULT_BOLD);
        return this;
    }

    public final MyTextView withGravity(int gravity) {
        setGravity(gravity);
        return this;
    }

    public final MyTextView withRgbColor(int r, int g,int b) {
        // Color.rgb sets alpha to 255, so withRgbColor(255, 0, 0) gives opaque 0xFFFF0000.
        setTextColor(Color. rgb(r,g,b));
        return this;
    }
    public final MyTextView withTextSize(float size) {
        // Always dip, unlike the plain setTextSize(float), which uses sp and follows the user's
        // font scale.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
        return this;
    }

    public final MyTextView withTextRes(int res) {
        setText(res);
        return this;
    }

    public final MyTextView withText(String text) {
        setText(text);
        return this;
    }


}
