/*
 * A numeric keypad: a text field holding the current entry, with clear, sign, zero, decimal point,
 * digits 1-9 and a confirm key, arranged in rows through ShadowLayout chain and anchor calls. Each
 * key's listener edits inputView's text in place, so that string is the only entry state. The
 * rules keep the minus sign at the front and once, allow one decimal point, and avoid leading
 * zeros. Digits 1-9 share appInputView. Confirm trims a trailing "." or ".0" and hands the text to
 * the NumInputCallBack set through setNumInputCallBack; clear() empties the field without
 * notifying it.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.velroren.pyb.R;

import com.velroren.pyb.call.NumInputCallBack;
import com.velroren.pyb.call.ThemeColors;

public class NumInputView extends ShadowLayout implements ThemeColors {
    /**
     * Receiver for the confirmed value. It stays null until setNumInputCallBack is called, and
     * while it is null the confirm key does nothing at all, not even trimming the text.
     */
    private NumInputCallBack numInputCallBack;
    private AllTextView inputView, clearBut, fuHaoBut, zeroBut, diAnBut, oneBut, twoBut, threeBut, fourBut, fiveBut, sixBut, sevenBut, eightBut, nineBut, postBut;

    public NumInputView(@NonNull Context context) {
        super(context);

        setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);

        inputView = new AllTextView(context);
        inputView.setBackgroundResource(R.drawable.com_velroren_input_box);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        inputView.setTextColor(ThemeColors.textColor);
        addView(inputView);

        clearBut = new AllTextView(context);
        clearBut.setText("清除");
        clearBut.setGravity(Gravity.CENTER);
        clearBut.setTextColor(ThemeColors.textColor);
        clearBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        clearBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        // Clearing only empties the text and never notifies numInputCallBack; clear() reuses this
        // listener.
        clearBut.setOnClickListener(view -> inputView.setText(""));
        addView(clearBut);

        fuHaoBut = new AllTextView(context);
        fuHaoBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        fuHaoBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        fuHaoBut.setTextColor(ThemeColors.textColor);
        fuHaoBut.setGravity(Gravity.CENTER);
        // Adds a minus at the front only when none is present, so a second press keeps the sign
        // rather than toggling it: empty gives "-", "12" gives "-12", "-12" stays "-12".
        fuHaoBut.setOnClickListener(view -> {
            if (TextUtils.isEmpty(inputView.getText())) {
                inputView.setText("-");
            } else {
                if (inputView.getText().toString().indexOf("-") == -1) {
                    inputView.setText("-" + inputView.getText().toString());
                }
            }
        });
        fuHaoBut.setText("-");
        addView(fuHaoBut);

        zeroBut = new AllTextView(context);
        zeroBut.setGravity(Gravity.CENTER);
        zeroBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        zeroBut.setTextColor(ThemeColors.textColor);
        zeroBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        // Appends a zero unless that would make a redundant leading zero. Empty gives "0", "-"
        // gives "-0", "0" stays "0", "7" gives "70", "-0" stays "-0", "0." gives "0.0", and three
        // or more characters always just append.
        zeroBut.setOnClickListener(view -> {
            if (TextUtils.isEmpty(inputView.getText())) {
                inputView.setText("0");
            } else {
                switch (inputView.getText().length()) {
                    case 1:
                        if (inputView.getText().toString().indexOf("-") > -1) {
                            inputView.append("0");
                        } else {
                            // A one-character text containing "0" can only be "0", so it is reset
                            // to "0" instead of becoming "00".
                            if (inputView.getText().toString().indexOf("0") > -1) {
                                inputView.setText("0");
                            } else {
                                inputView.append("0");
                            }
                        }
                        break;
                    case 2:
                        // Writing "-0" back over itself leaves it unchanged, which prevents "-00".
                        if (inputView.getText().toString().equals("-0")) {
                            inputView.setText("-0");
                        } else {
                            inputView.append("0");
                        }
                        break;
                    default:
                        inputView.append("0");
                        break;

                }
            }
        });
        zeroBut.setText("0");
        addView(zeroBut);

        diAnBut = new AllTextView(context);
        diAnBut.setText(".");
        diAnBut.setGravity(Gravity.CENTER);
        diAnBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        diAnBut.setTextColor(ThemeColors.textColor);
        diAnBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        // Allows one decimal point. Empty becomes "0.", a lone "-" becomes "-0.", other text
        // without a point gets "." appended, and once a point exists further presses are ignored.
        diAnBut.setOnClickListener(view -> {
            if (TextUtils.isEmpty(inputView.getText())) {
                inputView.setText("0.");
            } else {
                if (inputView.getText().toString().indexOf(".") == -1) {
                    if (inputView.getText().length() == 1 && inputView.getText().toString().indexOf("-") == 0) {
                        inputView.append("0.");
                    } else {
                        inputView.append(".");
                    }
                }
            }
        });
        addView(diAnBut);

        oneBut = new AllTextView(context);
        oneBut.setText("1");
        oneBut.setGravity(Gravity.CENTER);
        oneBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        oneBut.setTextColor(ThemeColors.textColor);
        oneBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        // Digits go through appInputView so that a lone zero is replaced rather than extended.
        oneBut.setOnClickListener(view -> {
            appInputView("1");
        });
        addView(oneBut);

        twoBut = new AllTextView(context);
        twoBut.setText("2");
        twoBut.setGravity(Gravity.CENTER);
        twoBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        twoBut.setTextColor(ThemeColors.textColor);
        twoBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        twoBut.setOnClickListener(view -> {
            appInputView("2");
        });
        addView(twoBut);

        threeBut = new AllTextView(context);
        threeBut.setText("3");
        threeBut.setGravity(Gravity.CENTER);
        threeBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        threeBut.setTextColor(ThemeColors.textColor);
        threeBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        threeBut.setOnClickListener(view -> {
            appInputView("3");
        });
        addView(threeBut);

        fourBut = new AllTextView(context);
        fourBut.setGravity(Gravity.CENTER);
        fourBut.setText("4");
        fourBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        fourBut.setTextColor(ThemeColors.textColor);
        fourBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        fourBut.setOnClickListener(view -> {
            appInputView("4");
        });
        addView(fourBut);

        fiveBut = new AllTextView(context);
        fiveBut.setGravity(Gravity.CENTER);
        fiveBut.setText("5");
        fiveBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        fiveBut.setTextColor(ThemeColors.textColor);
        fiveBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        fiveBut.setOnClickListener(view -> {
            appInputView("5");
        });
        addView(fiveBut);

        sixBut = new AllTextView(context);
        sixBut.setGravity(Gravity.CENTER);
        sixBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        sixBut.setText("6");
        sixBut.setTextColor(ThemeColors.textColor);
        sixBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        sixBut.setOnClickListener(view -> {
            appInputView("6");
        });
        addView(sixBut);

        sevenBut = new AllTextView(context);
        sevenBut.setGravity(Gravity.CENTER);
        sevenBut.setText("7");
        sevenBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        sevenBut.setTextColor(ThemeColors.textColor);
        sevenBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        sevenBut.setOnClickListener(view -> {
            appInputView("7");
        });
        addView(sevenBut);

        eightBut = new AllTextView(context);
        eightBut.setGravity(Gravity.CENTER);
        eightBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        eightBut.setText("8");
        eightBut.setTextColor(ThemeColors.textColor);
        eightBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        eightBut.setOnClickListener(view -> {
            appInputView("8");
        });
        addView(eightBut);

        nineBut = new AllTextView(context);
        nineBut.setGravity(Gravity.CENTER);
        nineBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        nineBut.setText("9");
        nineBut.setTextColor(ThemeColors.textColor);
        nineBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        nineBut.setOnClickListener(view -> {
            appInputView("9");
        });
        addView(nineBut);

        postBut = new AllTextView(context);
        postBut.setGravity(Gravity.CENTER);
        postBut.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
        // The newline splits the label over two lines.
        postBut.setText("确\n定");
        postBut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        postBut.setTextColor(ThemeColors.textColor);
        postBut.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(inputView.getText())) {
                if (numInputCallBack != null) {
                    // Drop a trailing "." or ".0" before handing the value on
                    if (inputView.getText().toString().endsWith(".") || inputView.getText().toString().endsWith(".0")) {
                        // Since only one point can exist, the only ".0" or "." present is the
                        // trailing one, so the two replace calls trim just the tail: "12." gives
                        // "12", "3.0" gives "3", "10.0" gives "10", "-0." gives "-0". The trimmed
                        // text is also written back to the field.
                        inputView.setText(inputView.getText().toString().replace(".0", "").replace(".", ""));
                    }

                    // The value is passed as the field's string, not parsed, so the receiver does
                    // any number conversion.
                    numInputCallBack.onNumInput(inputView.getText().toString());
                }
            }
        });
        addView(postBut);

        // Top row: inputView and clearBut are chained with weights 3 and 1, so the field takes
        // three quarters of the row width.
        createAllViewsToLayoutOfHorizontalChain(0, 6, 0, 7, new int[]{inputView.getId(), clearBut.getId()});
        setViewWHValue(0, -2, inputView.getId());
        setViewWHValue(0, -2, clearBut.getId());
        setHorizontalViewWeight(inputView.getId(), 3);
        setHorizontalViewWeight(clearBut.getId(), 1);

        setViewSideAtIds(0, 3, 3, 0, new int[]{inputView.getId(), clearBut.getId()});
        setViewMargin(inputView.getId(), 6, 20);
        setViewMargin(clearBut.getId(), 6, 10);
        setViewMargin(clearBut.getId(), 7, 20);

        // The sign, zero, point and confirm keys form one equally weighted chain. Each following
        // row is attached through setViewSideAtIds to a view of the row above (inputView, then
        // fuHaoBut, oneBut, fourBut), so reordering rows means changing those anchor ids.
        createAllViewsToLayoutOfHorizontalChain(0, 6, 0, 7, new int[]{fuHaoBut.getId(), zeroBut.getId(), diAnBut.getId(), postBut.getId()});
        setHorizontalViewWeight(fuHaoBut.getId(), 1);
        setHorizontalViewWeight(zeroBut.getId(), 1);
        setHorizontalViewWeight(diAnBut.getId(), 1);
        setHorizontalViewWeight(postBut.getId(), 1);
        setViewSideAtIds(inputView.getId(), 4, 3, 5, new int[]{fuHaoBut.getId(), zeroBut.getId(), diAnBut.getId(), postBut.getId()});

        createAllViewsToLayoutOfHorizontalChain(0, 6, postBut.getId(), 6, new int[]{oneBut.getId(), twoBut.getId(), threeBut.getId()});
        setHorizontalViewWeight(oneBut.getId(), 1);
        setHorizontalViewWeight(twoBut.getId(), 1);
        setHorizontalViewWeight(threeBut.getId(), 1);
        setViewSideAtIds(fuHaoBut.getId(), 4, 3, 5, new int[]{oneBut.getId(), twoBut.getId(), threeBut.getId()});

        createAllViewsToLayoutOfHorizontalChain(0, 6, postBut.getId(), 6, new int[]{fourBut.getId(), fiveBut.getId(), sixBut.getId()});
        setHorizontalViewWeight(fourBut.getId(), 1);
        setHorizontalViewWeight(fiveBut.getId(), 1);
        setHorizontalViewWeight(sixBut.getId(), 1);
        setViewSideAtIds(oneBut.getId(), 4, 3, 5, new int[]{fourBut.getId(), fiveBut.getId(), sixBut.getId()});

        createAllViewsToLayoutOfHorizontalChain(0, 6, postBut.getId(), 6, new int[]{sevenBut.getId(), eightBut.getId(), nineBut.getId()});
        setHorizontalViewWeight(sevenBut.getId(), 1);
        setHorizontalViewWeight(eightBut.getId(), 1);
        setHorizontalViewWeight(nineBut.getId(), 1);
        setViewSideAtIds(fourBut.getId(), 4, 3, 5, new int[]{sevenBut.getId(), eightBut.getId(), nineBut.getId()});

        // Besides the row above, the 7-9 row is also anchored to the parent, and nineBut to
        // postBut.
        setViewSideAtIds(0, 4, 4, 0, new int[]{sevenBut.getId(), eightBut.getId(), nineBut.getId()});
        setViewSideAtIds(nineBut.getId(), 4, 4, postBut.getId());
        setViewWHValue(200, 140, fuHaoBut.getId(), zeroBut.getId(), diAnBut.getId(), oneBut.getId(), twoBut.getId(), threeBut.getId(),
                fourBut.getId(), fiveBut.getId(), sixBut.getId(), sevenBut.getId(), eightBut.getId(), nineBut.getId());
        // postBut is the only key sized apart from the rest, so a change to key heights has to
        // touch both calls.
        setViewWHValue(180, 575, postBut.getId());

    }

    /**
     * Adds a digit 1-9. A lone "0" is replaced ("0" then 5 gives "5"), "-0" becomes minus plus the
     * digit ("-0" then 5 gives "-5"), and anything else is appended ("-" then 5 gives "-5", "0."
     * then 5 gives "0.5").
     */
    private void appInputView(String str) {
        if (inputView.getText().toString().equals("0")) {
            inputView.setText(str);
        } else {
            if (inputView.getText().toString().equals("-0")) {
                inputView.setText("-" + str);
            } else {
                inputView.append(str);
            }
        }
    }

    /**
     * Runs clearBut's click listener, so it behaves exactly like pressing the clear key and does
     * not notify the callback.
     */
    public void clear() {
        clearBut.callOnClick();
    }

    /**
     * Replaces any earlier receiver; passing null makes the confirm key a no-op.
     */
    public void setNumInputCallBack(NumInputCallBack numInputCallBack) {
        this.numInputCallBack = numInputCallBack;
    }
}
