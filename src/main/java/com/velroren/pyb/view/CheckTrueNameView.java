/*
 * Builds a real-name check form with a name row, an ID-number row, an error label and a submit
 * button, chained top to bottom in a constraint layout. Text watchers strip each field as it is
 * typed: the name keeps only CJK ideographs, and the ID keeps only digits, plus X or x once it
 * reaches 18 characters. On submit, both fields are validated and a repeat of the last accepted
 * pair is refused. If the member-info check passes, a new CardModel is stored and pushed to
 * checkModel. lockBut, which is public and not called here, reads the click count built up by the
 * handler: below 3 it starts a 30-step countdown on the button; otherwise it locks the button and
 * records an error day.
 */
package com.velroren.pyb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fiveshadowsdk.absview.ShadowOldButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldEditTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLinearLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowTimerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.CardModel;
import com.velroren.pyb.model.CheckModel;

import com.velroren.pyb.call.ThemeColors;

import callback.NameCheckListener;

public abstract class CheckTrueNameView extends ShadowLayout implements NameCheckListener {
    /**
     * Receives each accepted CardModel through setCardLiveData; nothing else in this class writes
     * to it.
     */
    public CheckModel checkModel;
    /**
     * Counts submit clicks that passed both input checks; invalid input resets it to 0 and a
     * refused duplicate subtracts its own click, and lockBut compares it with 3.
     */
    private int count = 0;
    private int ss = 0;

    private final RealNameView realNameView;
    private final CardView cardView;
    private final CheckButton button;
    private final AllTextView tips;
    private final Context context;
    /**
     * Last accepted name and ID pair, null until the first submit passes the member-info check; it
     * is used only to refuse an identical resubmission.
     */
    private CardModel cardModel;

    public CheckTrueNameView(@NonNull Context context) {
        super(context);
        this.context = context;

        checkModel = new CheckModel();

        tips = new AllTextView(context);
        tips.setGravity(Gravity.CENTER);
        tips.setTextColor(ThemeColors.MAIN_TEXT);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        tips.setText("应相关法律法规规游戏需要实名制\n邀请您进行实名认证");

        realNameView = new RealNameView(context);
        addView(realNameView);

        cardView = new CardView(context);
        addView(cardView);

        LabelView errornView = new LabelView(context, "");
        errornView.setTextColor(Color.RED);
        errornView.setGravity(Gravity.CENTER);
        addView(errornView);

        button = new CheckButton(context);
        addView(button);

        button.setOnClickListener(click -> {
            // The click is counted before validation. Both invalid-input branches set count back
            // to 0, so only clicks with both fields valid add up; a click refused as a repeat
            // takes its count back.
            count++;
            // Disabled while the handler runs and re-enabled at its end; no branch returns early,
            // so every path reaches the re-enable.
            button.setEnabled(false);
            if (realNameView.checkInput()) {
                if (cardView.checkCardId()) {
                    String name = realNameView.realInputView.getText().toString().trim();
                    String id = cardView.cardIdView.getText().toString().trim();
                    if (cardModel==null) {
                        CardModel model = new CardModel(name, id);
                        // Only when this check passes is the pair remembered and published; on
                        // failure cardModel keeps its old value, so the same pair can be submitted
                        // again later without being treated as a repeat.
                        if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                            cardModel = model;
                            checkModel.setCardLiveData(cardModel);
                        } else {
                            onMemberInfoMissing();
                        }
                    } else {
                        // Refuse to resubmit the same name and id pair
                        if (cardModel.getName().equals(name) && cardModel.getId().equals(id)) {
                            // Both strings are compared after trim, so resubmitting the same name
                            // and ID with extra spaces still lands here.
                            errornView.setText("多次提交的数据相同,请认真填写身份证二要素后再提交");
                            count--;
                        } else{
                            CardModel model = new CardModel(name, id);
                            if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                                cardModel = model;
                                checkModel.setCardLiveData(cardModel);
                            } else {
                                onMemberInfoMissing();
                            }
                        }
                    }
                } else {
                    // The ID failed take.checkCardIdIsOk; the streak of valid clicks restarts from
                    // 0.
                    errornView.setText(R.string.check_name_cardid_no_input_tips);
                    count = 0;
                }
            } else {
                // The trimmed name had fewer than 2 characters, so focus returns to the name field
                // for correction.
                errornView.setText(R.string.check_name_no_input_name_tips);
                count = 0;
                realNameView.realInputView.requestFocus();
            }
            button.setEnabled(true);
        });

        // The numbers 6, 3, 4 and 7 equal ConstraintSet START, TOP, BOTTOM and END, and a width of
        // 0 is MATCH_CONSTRAINT. This first row passes 0 (PARENT_ID) and TOP, while each later
        // call passes the previous view's id and BOTTOM, which chains the rows as name, ID, error
        // label, button.
        applyViewToLayout(realNameView.getId(),
                0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(0, 0, 0, -1),
                take.value(6, 3, 7, 0),
                take.value(5, 5, 5, 0));

        applyViewToLayout(cardView.getId(), 0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(realNameView.getId(), realNameView.getId(), realNameView.getId(), -1),
                take.value(6, 4, 7, 0),
                take.value(0, 5, 0, 0));

        applyViewToLayout(errornView.getId(), 0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(cardView.getId(), cardView.getId(), cardView.getId(), -1),
                take.value(6, 4, 7, 0),
                take.value(0, 15, 0, 0));

        applyViewToLayout(button.getId(), 0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(errornView.getId(), errornView.getId(), errornView.getId(), -1),
                take.value(6, 4, 7, 0),
                take.value(0, 20, 0, 0));
    }

    public void lockBut() {
        // Example: after two valid clicks count is 2, so a countdown starts; on a third valid
        // click count is 3 and the else branch locks the button instead.
        if (count < 3) {
            // Count down 30 seconds before the button can be pressed again
            ss = 30;
            // Each tick shows the current value and then decrements it, so the label reads 30 down
            // to 0 over 31 ticks. The tick that shows 0 leaves the value at -1, which restores
            // clickability and text and clears the timer. setClickable is separate from the
            // setEnabled(true) in the click handler, so that handler does not undo this lock.
            ShadowTimerHelper.toTimeRunTime(() -> {
                button.setClickable(false);
                button.setText(String.format(context.getString(R.string.check_card_button_text_time), ss));
                ss--;
                if (ss == -1) {
                    button.setClickable(true);
                    button.setText(context.getString(R.string.check_card_button_text));
                    ShadowTimerHelper.clearTimer();
                }
            }, 0, 1000);
        } else {
            // The button is never made clickable again in this class. setErrDay stores the day
            // string before updateErrDay is called.
            button.setClickable(false);
            String day = take.takeDayFormat("yyyy-MM-dd");
            PybUserInfoHelper.getInstance(context).setErrDay(day);
            PybUserInfoHelper.getInstance(context).updateErrDay();
            onErrorLimitReached();
        }
    }

    public class RealNameView extends ShadowLinearLayout {
        private final RealInputView realInputView;

        public RealNameView(Context context) {
            super(context);
            LabelView labelView = new LabelView(context, context.getString(R.string.info_user_name_label));
            // With width 0 and weights 1 and 4, the label takes one fifth of the row and the input
            // the other four fifths.
            LinearLayout.LayoutParams layoutParams = takeAllWarpLayout();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            addView(labelView, layoutParams);

            realInputView = new RealInputView(context);
            LinearLayout.LayoutParams plp = takeAllWarpLayout();
            plp.width = 0;
            plp.weight = 4;
            addView(realInputView, plp);

            realInputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removes everything outside U+4E00 to U+9FA5, so Latin letters, digits,
                    // spaces and punctuation typed into the name vanish at once.
                    String text = s.toString().replaceAll("[^\\u4E00-\\u9FA5]", "");
                    // Without detaching, the replace below would fire afterTextChanged again from
                    // inside itself.
                    realInputView.removeTextChangedListener(this); // 先移除,然后在赋值
                    s.replace(0, s.length(), text);
                    realInputView.addTextChangedListener(this);
                }
            });
        }

        public class RealInputView extends ShadowOldEditTextView {

            public RealInputView(@NonNull Context context) {
                super(context);
                setInputType(InputType.TYPE_CLASS_TEXT);
                setHint(context.getString(R.string.check_real_name_hint));
                setSingleLine();
                // Caps the name at 12 characters; together with checkInput's minimum, names of 2
                // to 12 characters can be accepted.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            }


        }


        private boolean checkInput() {
            // The watcher already removes spaces, so trim here changes nothing for typed input.
            return realInputView.getText().toString().trim().length() >= 2;
        }

    }


    public class CardView extends ShadowLinearLayout {


        private final CardIdView cardIdView;

        public CardView(Context context) {
            super(context);
            LabelView labelView = new LabelView(context, context.getString(R.string.info_user_card_id_label));
            // Same 1:4 width split as the name row, so the two labels line up.
            LinearLayout.LayoutParams layoutParams = takeAllWarpLayout();
            layoutParams.width = 0;
            layoutParams.weight = 1;
            addView(labelView, layoutParams);

            cardIdView = new CardIdView(context);
            LinearLayout.LayoutParams plp = takeAllWarpLayout();
            plp.width = 0;
            plp.weight = 4;
            addView(cardIdView, plp);


            cardIdView.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable sable) {
                    // Only digits before the last position; the 18th may also be X
                    if (sable.length() < 18) {
                        // Example: typing "11010x" leaves "11010", because below 18 characters
                        // every non-digit is stripped.
                        String tripString = sable.toString().replaceAll("[^\\d]", "");
                        cardIdView.removeTextChangedListener(this); // 先移除,然后在赋值
                        sable.replace(0, sable.length(), tripString);
                        cardIdView.addTextChangedListener(this);
                    } else {
                        // Example: 17 digits followed by a typed X give length 18, which reaches
                        // this branch, so the X is kept.
                        String tripString = sable.toString().replaceAll("[^\\dXx]", "");
                        cardIdView.removeTextChangedListener(this); // 先移除,然后在赋值
                        sable.replace(0, sable.length(), tripString);
                        cardIdView.addTextChangedListener(this);
                    }

                }
            });


        }

        private boolean checkCardId() {
            // Passes the untrimmed text; the result alone decides whether the click handler goes
            // on.
            return take.checkCardIdIsOk(cardIdView.getText().toString());
        }

        public class CardIdView extends ShadowOldEditTextView {
            public CardIdView(@NonNull Context context) {
                super(context);
                // A text class rather than a number class is used, so the keyboard can offer the
                // letter X.
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
                setHint(context.getString(R.string.check_card_hint));
                setSingleLine();
                // Caps the ID at 18 characters, which is also the length at which the watcher
                // starts keeping X.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            }


        }
    }

    public class CheckButton extends ShadowOldButtonView {
        public CheckButton(Context context) {
            super(context);
            // The same resource string is restored by lockBut when a countdown ends.
            setText(R.string.check_card_button_text);
        }
    }

    public class LabelView extends ShadowOldTextView {
        /**
         * The lint suppression covers the absolute LEFT gravity used in place of START.
         */
        @SuppressLint("RtlHardcoded")
        public LabelView(Context context, String name) {
            super(context);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            setTextColor(Color.BLACK);
            setText(name);
        }
    }




}
