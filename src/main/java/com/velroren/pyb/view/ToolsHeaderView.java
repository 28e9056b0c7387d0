/*
 * Builds a tool header: an input row with a label and a single-line box that keeps only CJK
 * ideographs, placed above a horizontal row of buttons loaded from a string array. A button press
 * plays a short scale animation, then reaches submitKey with the button's position in that array.
 * submitKey checks the text length that index needs, and either shows a toast and refocuses the
 * box, or hands the index and text to the registered callback and clears the box.
 */
package com.velroren.pyb.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.zensavan.fiveshadowsdk.absview.ShadowEditTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.win.q_2;

import w1.x_2;
import w1.y_2;

public class ToolsHeaderView extends ShadowLayout {

    /**
     * Optional receiver of submitted keys; when it is null, a passing submission still clears the
     * box.
     */
    private y_2 onToolsValueReturnCallback;

    private final KeyBoxView boxView;
    private final ToolsButsView butsView;

    public ToolsHeaderView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; clearing the flag lets this layout draw itself.
        this.setWillNotDraw(false);
        this.parameter.setBackgroundId(R.raw.com_velroren_tools_bg);

        boxView = new KeyBoxView(context);
        this.addView(boxView);

        // Each button index is forwarded unchanged, so index equals the button's position in
        // tools_but_names.
        butsView = new ToolsButsView(context, (index) -> {
            submitKey(this, context, index);
        });
        this.addView(butsView);

        this.applyViewToLayout(
                boxView.getId(),
                0,
                -2,
                take.value(0, 0, 0, -1),
                take.value(6, 3, 7, 0),
                take.value(5, 200, 30, 0)
        );

        // The button row's constraints reference boxView's id, anchoring it to the input row
        // rather than to the parent alone.
        this.applyViewToLayout(
                butsView.getId(),
                0,
                -2,
                take.value(0, boxView.getId(), 0, -1),
                take.value(6, 4, 7, 0),
                take.value(10, 30, 200, 0)
        );
    }



    /**
     * Checks run in order and stop at the first failure: empty text always fails, index 2 needs at
     * least four characters and index 3 at least two, and other indices accept any non-empty text.
     * Lengths count ideographs only, since the box drops everything else.
     */
    private static void submitKey(ToolsHeaderView view, Context context, int index) {

        String s = view.boxView.keyView.getText().toString();

        if (s.length() == 0) {
            PybToastHelper.getInstance(context)
                    .showTips(context.getString(R.string.tools_input_hz_tips));
            // Focus returns to the box so the user can correct the text at once.
            view.boxView.keyView.requestFocus();
            return;

        } else if (index == 2 && s.length() < 4) {
            PybToastHelper.getInstance(context)
                    .showTips(context.getString(R.string.tools_input_cy_tips));
            view.boxView.keyView.requestFocus();
            return;

        } else if (index == 3 && s.length() < 2) {
            // For "天" with index 3, the length 1 is below 2, so this tip shows, focus returns and
            // nothing is submitted.
            PybToastHelper.getInstance(context)
                    .showTips(context.getString(R.string.tools_input_jfy_tips));
            view.boxView.keyView.requestFocus();
            return;
        }


        // The stored callback is cast to q_2 and receives the index and the current text.
        if (view.onToolsValueReturnCallback != null) {
            ((q_2) view.onToolsValueReturnCallback)
                    .a(
                            index,
                            view.boxView.keyView.getText().toString()
                    );
        }

        // Cleared after every passing submission, whether or not a callback is set.
        view.boxView.keyView.setText("");
    }

    public void setOnToolsValueReturnCallback(y_2 onToolsValueReturnCallback) {
        this.onToolsValueReturnCallback = onToolsValueReturnCallback;
    }

    /**
     * Input row that holds the label and the edit box in one horizontal chain.
     */
    public class KeyBoxView extends ShadowLayout {
        private final KeyView keyView;
        private final HanZiTips hanZiTips;

        public KeyBoxView(Context context) {
            super(context);

            hanZiTips = new HanZiTips(context);
            this.addView(hanZiTips);

            keyView = new KeyView(context);
            keyView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    String string = editable.toString();
                    // Keeps only characters from U+4E00 to U+9FA5, the main CJK Unified Ideographs
                    // block, so typing "a好1" leaves "好"; letters, digits, spaces and punctuation
                    // are dropped.
                    String substring = string.replaceAll("[^\\u4E00-\\u9FA5]", "");
                    // Replacing the Editable fires this watcher again; detaching it first and
                    // reattaching it afterwards stops the replace from recursing into itself.
                    keyView.removeTextChangedListener(this);
                    editable.replace(0, editable.length(), substring);
                    keyView.addTextChangedListener(this);
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i_0, int i_1) {
                }


                public void onTextChanged(CharSequence charSequence, int i, int i_0, int i_1) {
                }
            });

            this.addView(keyView);

            int[] ids = {hanZiTips.getId(), keyView.getId()};

            this.createAllViewsToLayoutOfHorizontalChainAtTopAndBottomOfWH(
                    -2,
                    80,
                    0, 6, 0,
                    7, 0, 3,
                    0, -1,
                    0,
                    0,
                    ids
            );

            this.setViewMargin(hanZiTips.getId(), 6, 40);
            // A width of 0 with a weight of 1 lets the box take whatever width the chain leaves
            // after the label.
            this.setViewWidth(keyView.getId(), 0);
            this.setHorizontalViewWeight(keyView.getId(), 1);

            this.setViewSideAtIds(hanZiTips.getId(), 3, 3, 0, keyView.getId());
            this.setViewSideAtIds(hanZiTips.getId(), 4, 4, 0, keyView.getId());

            this.setViewMargin(keyView.getId(), 7, 10);
        }

        public class HanZiTips extends ShadowTextView {
            /**
             * Field initialisers run after super(context), so getResources is usable here.
             */
            private final String tips = getResources().getString(R.string.input_han_zi);

            public HanZiTips(Context context) {
                super(context);
                this.setText(tips);
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                this.setTextColor(Color.WHITE);
                this.setBackgroundResource(R.drawable.com_velroren_input_tips_bg);
            }
        }

        public class KeyView extends ShadowEditTextView {

            public KeyView(Context context) {
                super(context);
                this.setInputType(InputType.TYPE_CLASS_TEXT);
                this.setSingleLine();
                // At most 20 characters can be entered, which also bounds what submitKey can pass
                // on.
                this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                this.setBackgroundResource(R.drawable.com_velroren_input_edit_bg);
                this.setPadding(5, 5, 5, 5);
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                this.setFocusableInTouchMode(true);
                this.setFocusable(true);
                this.setHint(this.getResources().getString(R.string.edit_hint_string));

            }
        }
    }

    public class ToolsButsView extends ShadowLayout {

        private final String[] butNames;

        private final ButView[] butViews;

        public ToolsButsView(Context context, x_2 callback) {
            super(context);

            // The number of buttons follows this array's length, and each button gets its array
            // position as its index.
            butNames = getResources().getStringArray(R.array.tools_but_names);

            butViews = new ButView[butNames.length];

            int[] ids = new int[butViews.length];

            // ids collects each button's id in array order for the chain call below, which needs
            // every view already added.
            for (int i = 0; i < butViews.length; i++) {

                butViews[i] = new ButView(
                        context,
                        i,
                        butNames[i],
                        (index) -> {
                            callback.onClick(index);
                        }
                );

                ids[i] = butViews[i].getId();

                this.addView(butViews[i]);
            }

            this.createAllViewsToLayoutOfHorizontalChainAtWh(
                    100, -2,
                    0, 6,
                    0, 7,
                    ids
            );
        }

        public class ButView extends ShadowTextView implements View.OnClickListener {
            private final x_2 onToolsButClickCallback;
            private final int index;
            private final ObjectAnimator objectAnimator;

            public ButView(Context context, int index, String title, x_2 callback) {
                super(context);
                this.setBackgroundResource(R.drawable.com_velroren_tools_but_bg_0);
                this.setPadding(5, 5, 5, 5);
                this.setText(title);
                this.setClickable(true);
                this.setOnClickListener(this);

                this.index = index;
                this.onToolsButClickCallback = callback;

                // One em of width fits about one character, so longer titles wrap into a vertical
                // column.
                this.setEms(1);
                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                this.setGravity(Gravity.CENTER);

                // Scales the button from 0.8 to 1.0 on both axes, with 300 passed to
                // bindObjectAnimator as the duration.
                objectAnimator = new ShadowObjectAnimator()
                        .init(
                                ShadowObjectAnimator.scaleX,
                                0.8f,
                                1.0f
                        ).init(
                                ShadowObjectAnimator.scaleY,
                                0.8f,
                                1.0f
                        ).initHolder()
                        .bindObjectAnimator(this, 300);

            }


            @Override
            public void onClick(View v) {
                // The animation starts before the callback, so the press feedback plays even when
                // submitKey rejects the text.
                objectAnimator.start();

                onToolsButClickCallback.onClick(index);
            }
        }
    }
}
