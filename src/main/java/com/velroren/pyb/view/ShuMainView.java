/*
 * Builds the main quiz screen by adding four sub-layouts in order (scoring/start row, subject
 * panel, number pad, export button) and wiring their events into one shared SumModel. Round state
 * goes to the model as plain strings through setStart, and typed answers go through setAns. The
 * start button is also the gate for answering: until it is pressed and disabled, pad input is
 * cleared and the user is asked to press start first. Empty/non-empty changes in SubjectView's
 * labels become "next" and "new" messages.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowSnackBarHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.model.SumModel;

import com.velroren.pyb.call.SumSubjectCallback;
import com.velroren.pyb.call.ThemeColors;

public class ShuMainView extends ShadowNewLayout implements ThemeColors {

    /**
     * Row with the score label, the count label and the start button. All three are public so the
     * owner can fill the labels and listen on the button, whose enabled state also serves as the
     * "round not started" flag.
     */
    public class ScoringStartView extends ShadowNewLayout {
        public ScoringStartView(@NonNull Context context) {
            super(context);

            initRange(true,true,5,5,5,5);

            scoringText = new AllTextView(context);
            scoringText.setBackgroundResource(R.drawable.com_velroren_shu_scoring_bg);
            scoringText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            scoringText.setPadding(5,5,5,5);
            addView(scoringText);
            addViewToLayout(scoringText.getId(), 0, -2,3);

            countText = new AllTextView(context);
            countText.setBackgroundResource(R.drawable.com_velroren_shu_scoring_bg);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            countText.setPadding(5,5,5,5);
            addView(countText);
            addViewToLayout(countText.getId(), 0, -2,3);

            startBut = new AllTextView(context);
            startBut.setBackgroundResource(R.drawable.com_velroren_shu_start_but_bg);
            startBut.setGravity(Gravity.CENTER);
            startBut.setText(R.string.kou_sum_start_but_title);
            startBut.setTextColor(TEXT_COLOR);
            addView(startBut);
            addViewToLayout(startBut.getId(),0,-2,1);
        }

        public AllTextView scoringText;
        public AllTextView countText;
        public AllTextView startBut;
    }

    private ShapeToWeChartView toWeChartView;
    /**
     * 导出并发送到微信的按钮视图
     */
    public class ShapeToWeChartView extends ShadowNewLayout{
        public ShapeToWeChartView(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
            initRange(false,false,5,5,5,5);

            allButtonView = new AllButtonView(context);
            allButtonView.setBackgroundResource(R.drawable.com_velroren_input_but_bg);
            Drawable wechartDrawable = context.getDrawable(R.drawable.com_velroren_sum_shape_wechart_but);
            // setCompoundDrawables draws nothing unless the drawable already has bounds, so the
            // icon is sized here to 96×96 pixels before it is attached.
            wechartDrawable.setBounds(0,0,96,96);
            allButtonView.setCompoundDrawables(wechartDrawable,null,null,null);
            allButtonView.setText("导出发送到微信");
            addView(allButtonView);
            addViewToLayout(allButtonView.getId(),0,120);

        }

        private AllButtonView allButtonView;
    }

    /**
     * Shared sink for every state message and answer this screen produces; it is created at field
     * initialisation so all listeners below can reference it.
     */
    public SumModel sumModel = new SumModel();
    public SubjectView subjectView;
    public ScoringStartView scoringStartView;

    private NumInputView numInputView;

    public ShuMainView(@NonNull Context context) {
        super(context);

        initRange(false,false,5,5,5,5);

        // 加入计分项目
        scoringStartView = new ScoringStartView(context);
        // Pressing start sends the model two messages in sequence: first a "value=" string
        // carrying take.randomNumber(100), then "start".
        scoringStartView.startBut.setOnClickListener(v -> {
            sumModel.setStart("value=" + take.randomNumber(100));
            sumModel.setStart("start");
            // Disabling the button marks the round as running; the number-pad callback below
            // checks isEnabled() to decide whether answers are accepted.
            scoringStartView.startBut.setEnabled(false);
        });

        addView(scoringStartView);

        addViewToLayout(scoringStartView.getId(),0,-2);

        // 加入题目视图
        subjectView = new SubjectView(context);
        subjectView.setSumSubjectTextChangedCallback(new SumSubjectCallback() {
            @Override
            public void onSubjectEmptyChanged(boolean isEmpty) {
                // Emptied subject text asks the model for the next question; any non-empty text is
                // reported as a new one.
                if (isEmpty){
                    sumModel.setStart("next");
                }else {
                    sumModel.setStart("new");
                }
            }

            @Override
            public void onDownSubjectEmptyChanged(boolean isEmpty) {
                // SubjectView reports this label only when it becomes empty, so there is no
                // non-empty branch to handle here.
                if (isEmpty){
                    sumModel.setStart("new");
                }
            }
        });

        addView(subjectView);

        addViewToLayout(subjectView.getId(),0,-2);

        // 数值输入视图
        numInputView = new NumInputView(context);
        // Runs for each submitted pad entry and decides whether it is ignored, rejected or
        // accepted.
        numInputView.setNumInputCallBack(text -> {

            // checkSubjectIsNull is true only when the answer label is empty, so entries arriving
            // while an answer is already shown are dropped without clearing the pad.
            if (!subjectView.checkSubjectIsNull()) return;

            // An enabled start button means no round is running: the entry is discarded and a
            // snackbar prompts the user.
            if (scoringStartView.startBut.isEnabled()){
                numInputView.clear();
                ShadowSnackBarHelper.show(numInputView,"点击开始按钮，再进行回答");
                return;
            }

            // Accepted answers are shown first, then passed to the model, then the pad is reset
            // for the next entry.
            subjectView.updateAns(text);
            sumModel.setAns(text);
            numInputView.clear();
        });

        addView(numInputView);

        addViewToLayout(numInputView.getId(),0,-2);

        // 导出发送到微信
        toWeChartView = new ShapeToWeChartView(context);
        // The outer class may read the nested class's private allButtonView directly; a click only
        // posts "toWeChart" to the model.
        toWeChartView.allButtonView.setOnClickListener(v -> sumModel.setStart("toWeChart"));

        addView(toWeChartView);
        addViewToLayout(toWeChartView.getId(), 0, -2);
    }

}
