/*
 * Query header with a CJK-only input box, a query button and a tip line that pulses in height.
 * Each edit that changes the filtered text and leaves it non-empty goes to the model through
 * setFind. The button sends the full text through setInput, or only makes the box focusable when
 * ShadowTxt reports the text as empty. clearKey empties the box.
 */
package com.velroren.pyb.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.model.JFYQueryInputModel;

import com.velroren.pyb.call.ThemeColors;

public class JFYQueryHeaderView extends ShadowNewLayout implements ThemeColors {

    private KeyBoxInputView keyBoxView;
    private AllButtonView buttonView;
    private AllTextView tipsView;
    /**
     * Text before the current edit, used to skip setFind when filtering leaves the text unchanged.
     */
    private String oldText;

    public JFYQueryInputModel model = new JFYQueryInputModel();

    public JFYQueryHeaderView(@NonNull Context context) {
        super(context);
        // ViewGroups skip their own drawing by default; turning this off lets the layout draw its
        // background resource.
        setWillNotDraw(false);

        parameter.setBackgroundId(com.velroren.pyb.R.raw.com_velroren_query_py_bj);
        initRange(true, true,80, 30, 80, 40);


        keyBoxView = new KeyBoxInputView(context);
        addView(keyBoxView);
        keyBoxView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
        keyBoxView.setHint(com.velroren.pyb.R.string.edit_hint_jfy);
        keyBoxView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});


        keyBoxView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().replaceAll("[^\\u4E00-\\u9FA5]", "");
                keyBoxView.removeTextChangedListener(this); // 先移除,然后在赋值
                s.replace(0, s.length(), text);
                // Example: typing "a" after "山" is stripped back to "山", which equals oldText, so
                // nothing is sent. Deleting down to empty sends nothing either, because the length
                // is 0.
                if (!oldText.equals(s.toString()) && s.length() > 0) {
                    model.setFind(s.toString());
                }
                keyBoxView.addTextChangedListener(this);
            }
        });
        // The box gets weight 1f against the button's 0.1f, so it takes most of the row.
        addViewToLayout(keyBoxView.getId(), 0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 1f);


        buttonView = new AllButtonView(context);
        buttonView.setBackgroundResource(com.velroren.pyb.R.drawable.com_velroren_dict_query_but_bg);
        buttonView.setText(com.velroren.pyb.R.string.com_velroren_query_but_name);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        buttonView.setTextColor(MAIN_TEXT);
        buttonView.setOnClickListener(click -> {
            // When the check passes, the click only sets focusability and nothing reaches the
            // model.
            if (ShadowTxt.checkStringIsNull(keyBoxView.getText().toString())) {
                keyBoxView.setFocusable(true);
            } else {
                model.setInput(keyBoxView.getText().toString());
            }
        });
        addView(buttonView);
        addViewToLayout(buttonView.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0.1f);

        tipsView = new AllTextView(context);
        tipsView.setText("支持逐字模糊匹配,点击检索表进行查询");
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipsView.setTextColor(SUB_TEXT);
        tipsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Width 0 is MATCH_CONSTRAINT: the tip spans from the box's start edge to the parent's end
        // and sits between the box's bottom and the parent's bottom.
        ConstraintLayout.LayoutParams plp = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        plp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        plp.topToBottom = keyBoxView.getId();
        plp.startToStart = keyBoxView.getId();
        plp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        addView(tipsView, plp);


        // Scales the tip's height between 0.8 and 1 over 300 ms with a linear curve, and passes
        // ValueAnimator.REVERSE as the repeat mode.
        new ShadowObjectAnimator().init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                .initHolder()
                .bindObjectAnimator(tipsView, 300, new LinearInterpolator(), ValueAnimator.REVERSE)
                .start();


    }


    public void clearKey() {
        // The resulting empty text fails the length check in the watcher, so clearing does not
        // call setFind.
        keyBoxView.setText("");
    }
}
