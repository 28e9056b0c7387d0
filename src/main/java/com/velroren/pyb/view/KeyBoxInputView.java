/*
 * Single-line text input with a shared background, 5 px padding, left and vertically centred text,
 * and a default 20 dip size. Both query headers in this package create it and then set their own
 * size, hint and length limit.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;

import com.zensavan.fiveshadowsdk.absview.ShadowOldEditTextView;
import com.velroren.pyb.R;

public class KeyBoxInputView extends ShadowOldEditTextView {


    public KeyBoxInputView(Context context) {
        super(context);

        setInputType(InputType.TYPE_CLASS_TEXT);
        setSingleLine();
        setBackgroundResource(R.drawable.com_velroren_input_edit_bg);
        setPadding(5,5,5,5);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setFocusableInTouchMode(true);
        setFocusable(true);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

    }
}
