/*
 * Idiom search header made of an input box that keeps only Chinese characters, a query button, and
 * a tips line under the box that animates in. Edits that change the filtered text and leave it
 * non-empty go to the model's input. The button sends the box text as click data, or only makes
 * the box focusable when it is empty. setHint swaps the hint and restores the default one after
 * 700 ms.
 */
package com.velroren.pyb.view;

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
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.model.ChEngYuQueryInputModel;

import com.velroren.pyb.call.ThemeColors;

public class ChEngYuQueryHeaderView extends ShadowNewLayout implements ThemeColors {
    public ChEngYuQueryInputModel model =new ChEngYuQueryInputModel();

    private AllTextView tipsView;
    private AllButtonView buttonView;
    private KeyBoxInputView keyBoxView;
    /**
     * Pre-edit text from beforeTextChanged, compared in afterTextChanged to ignore edits that
     * change nothing once filtered.
     */
    private String old;
    public ChEngYuQueryHeaderView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        parameter.setBackgroundId(R.raw.com_velroren_query_py_bj);
        initRange(true, true, 80, 30, 80, 40);
        keyBoxView = new KeyBoxInputView(context);
        addView(keyBoxView);
        keyBoxView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        keyBoxView.setHint(R.string.edit_hint_cy);
        keyBoxView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        keyBoxView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                old = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 只保留汉字
                String replace = s.toString().replaceAll("[^\\u4E00-\\u9FA5]", "");
                // The kept range U+4E00 to U+9FA5 is the common CJK ideograph block, so "ab画蛇1添足"
                // becomes "画蛇添足" and Chinese punctuation is removed too. The watcher is detached
                // while replacing the text because the replace would otherwise re-enter it, and it
                // is re-added at the end.
                keyBoxView.removeTextChangedListener(this);
                s.replace(0, s.length(), replace);
                // For example, typing "a" after "画蛇" filters back to "画蛇", which equals old and is
                // ignored; clearing the box sends nothing.
                if (!old.equals(s.toString())) {
                    if (s.length() > 0) {
                        model.setInput(s.toString());
                    }
                }
                keyBoxView.addTextChangedListener(this);
            }
        });
        addViewToLayout(keyBoxView.getId(), 0, -2, 1.0f);

        buttonView = new AllButtonView(context);
        buttonView.setBackgroundResource(R.drawable.com_velroren_dict_query_but_bg);
        buttonView.setText(R.string.com_velroren_query_but_name);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        buttonView.setTextColor(BUTTON_TEXT_COLOR);
        buttonView.setOnClickListener(v -> {
            // setFocusable only allows focus; it neither requests focus nor opens the keyboard.
            if (ShadowTxt.checkStringIsNull(keyBoxView.getText().toString())) {
                keyBoxView.setFocusable(true);
            } else {
                model.setClickData(keyBoxView.getText().toString());
            }
        });
        addView(buttonView);
        addViewToLayout(buttonView.getId(), -2, -2, 0.1f);

        tipsView = new AllTextView(context);
        tipsView.setText("支持逐字模糊匹配,点击检索表进行查询");
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tipsView.setTextColor(TIPS_TEXT_COLOR);
        tipsView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Width 0, running from the box's start to the parent's end, lays the tips under the box,
        // aligned with its left edge.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, -2);
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = keyBoxView.getId();
        layoutParams.startToStart = keyBoxView.getId();
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        addView(tipsView,layoutParams);
        // Scales the tips line vertically from 0.8 to 1.0 over 300 ms at a constant rate.
        new ShadowObjectAnimator()
                .init(ShadowObjectAnimator.scaleY, 0.8f, 1.0f)
                .initHolder().bindObjectAnimator(tipsView, 300L, new LinearInterpolator(), 2)
                .start();
    }

    public void clearInput(){
        // The watcher sees an empty result here and so leaves the model input unchanged.
        keyBoxView.setText("");
        keyBoxView.setFocusable(true);
    }

    public void setHint(String hint) {
        // Each call also pushes the fixed "111" to the model as click data, which is the same
        // channel the query button uses.
        model.setClickData("111");
        keyBoxView.setHint(hint);
        // The hint reverts to the default after 700 ms. An earlier pending timer can also cut
        // short a hint set later. The timer runs on a worker thread; the hint is set on the view's.
        ShadowTimerHelper.toTime(()->{
            keyBoxView.post(() -> keyBoxView.setHint(R.string.edit_hint_cy));
        },700L);
    }
}
