/*
 * Shows the current question panel: the subject with the user's answer beside it, a countdown
 * label, the correct answer and a result image, with a label for the upcoming subject underneath.
 * Two TextWatchers turn edits into SumSubjectCallback events: the subject label reports both
 * becoming empty and non-empty, the upcoming-subject label only becoming empty. The owner drives
 * the display through the update* setters, and updateCheckAns also plays feedback sounds through
 * playerHelper. checkSubjectIsNull tests whether the answer label is empty and is what the main
 * screen uses to gate new answers.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.model.SoundModel;
import com.zensavan.fiveshadowsdk.tools.ShadowPlayerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybImageHelper;

import com.velroren.pyb.call.SumSubjectCallback;
import com.velroren.pyb.call.ThemeColors;

public class SubjectView extends ShadowNewLayout implements ThemeColors {

    /**
     * Inner panel holding the five display views; positions are set with applyViewToLayout and
     * chain helpers, and the views are private fields reached only through the outer class's
     * setters.
     */
    public class SubjectList extends ShadowLayout{

        public SubjectList(@NonNull Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_sum_subject_bg);

            // 定义正确答案显示位置
            okAnsView = new AllTextView(context);
            okAnsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            okAnsView.getPaint().setFakeBoldText(true);
            // Text is vertically centred and pushed to the right edge of its view.
            okAnsView.setGravity(Gravity.CENTER | Gravity.RIGHT);
            addView(okAnsView);

            // 定义剩余时间显示
            outTimeView = new AllTextView(context);
            outTimeView.setGravity(Gravity.CENTER);
            outTimeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            outTimeView.setTextColor(TEXT_COLOR);
            outTimeView.getPaint().setFakeBoldText(true);
            addView(outTimeView);

            // 定义题目位置
            subjectView = new AllTextView(context);
            subjectView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            subjectView.setTextColor(TEXT_COLOR);
            addView(subjectView);

            // 定义答案位置
            answerView = new AllTextView(context);
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            answerView.setTextColor(TEXT_COLOR);
            addView(answerView);

            // 定义图形位置
            checkView = new AllImageView(context);
            addView(checkView);

            // 设置视图在SubjectList中的位置
            applyViewToLayout(outTimeView.getId(), 100, -2,take.value(-1,0,0,-1),take.value(0,3,7,0),take.zero());
            applyViewToLayout(okAnsView.getId(),0,-2,take.value(0,0,outTimeView.getId(),-1),take.value(6,3,7,0),take.value(10,0,5,0));
            // The 120-pixel right padding moves the right-aligned correct-answer text leftward
            // inside its bounds.
            okAnsView.setPadding(0,0,120,0);

            // 题目和答案组成水平链
            createAllViewsToLayoutOfHorizontalChain(0,6,0,7,subjectView.getId(),answerView.getId());
            setViewWHValue(0,-2,subjectView.getId(),answerView.getId());
            setViewSideAtIds(okAnsView.getId(),4,3,5,subjectView.getId(),answerView.getId());

            // 设置加权
            setHorizontalViewWeight(subjectView.getId(),2);
            setHorizontalViewWeight(answerView.getId(),1);

            // 设置图形视图
            applyViewToLayout(checkView.getId(),200,80,take.value(-1,subjectView.getId(),0,0),take.value(0,4,7,4),take.value(0,5,5,5));

            setHorizontalViewWeight(subjectView.getId(),2);
            setHorizontalViewWeight(answerView.getId(),1);
        }

        private AllTextView okAnsView;
        private AllTextView outTimeView;
        private AllTextView subjectView;
        private AllTextView answerView;
        private AllImageView checkView;


    }

    private SubjectList subjectList;
    private AllTextView downSubject;

    /**
     * Public so callers can reach its playModel, as updateCheckAns does for the timeout case.
     */
    public ShadowPlayerHelper playerHelper;
    public SubjectView(@NonNull Context context) {
        super(context);

        // Created before any view so updateCheckAns can play sounds as soon as the layout exists.
        playerHelper = new ShadowPlayerHelper(context);

        setBackgroundResource(R.drawable.com_velroren_main_tools_grid_bg);
        initRange(false,false,5,5,5,5);

        subjectList = new SubjectList(context);
        addView(subjectList);
        // Watcher registered after the view exists; it forwards only the emptiness of the new
        // text.
        subjectList.subjectView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each non-empty setText, e.g. updateSubject("3+4"),
                // reports false again and the main screen sends "new" once more.
                if (s.length() == 0 ){
                    if (sumSubjectTextChangedCallback != null)sumSubjectTextChangedCallback.onSubjectEmptyChanged(true);
                }else {
                    if (sumSubjectTextChangedCallback != null)sumSubjectTextChangedCallback.onSubjectEmptyChanged(false);
                }


            }
        });


        // Label for the upcoming subject, placed below the panel and filled through
        // updateDownSubject.
        downSubject = new AllTextView(context);
        downSubject.setBackgroundResource(R.drawable.com_velroren_sum_down_subject_bg);
        addView(downSubject);
        downSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits that leave the label empty are reported; setting non-empty text is
                // silent.
                if (s.length() == 0){
                    if (sumSubjectTextChangedCallback != null)sumSubjectTextChangedCallback.onDownSubjectEmptyChanged(true);
                }
            }
        });
        // The panel is laid out first and the upcoming-subject label second.
        addViewToLayout(subjectList.getId(),0,-2);
        addViewToLayout(downSubject.getId(),0,-2);
    }

    /**
     * Stays null until set; both watchers check for null, so edits before registration are
     * dropped.
     */
    private SumSubjectCallback sumSubjectTextChangedCallback;
    public void setSumSubjectTextChangedCallback(SumSubjectCallback sumSubjectTextChangedCallback) {
        this.sumSubjectTextChangedCallback = sumSubjectTextChangedCallback;
    }

    public void updateAns(String text){
        subjectList.answerView.setText(text);
    }

    public void updateDownSubject(String text){
        downSubject.setText(text);
    }

    /**
     * Setting a subject also resets the countdown label to "90"; it changes afterwards only
     * through updateOutTime.
     */
    public void updateSubject(String subject){
        subjectList.subjectView.setText(subject);
        subjectList.outTimeView.setText("90");
    }

    public void updateOutTime(String time){
        subjectList.outTimeView.setText(time);
    }

    public void updateOkAns(String okAns){
        subjectList.okAnsView.setText(okAns);

    }

    /**
     * Shows the timeout image, decoded from a raw resource through the shared PybImageHelper.
     */
    public void updateOverTime(){
        subjectList.checkView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_ans_cs));
    }

    /**
     * Passing a null bitmap clears the result image.
     */
    public void updateImage(){
        subjectList.checkView.setImageBitmap(null);
    }

    public String getDownSubject(){
        return downSubject.getText().toString();
    }

    /**
     * State 0 shows the wrong-answer image with the error sound, 1 the correct-answer image with
     * the yes sound, and -1 the timeout image; any other value leaves the view unchanged.
     */
    public void updateCheckAns(int state){
        switch (state){
            case 0:
                subjectList.checkView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_ans_error));
                playerHelper.play(R.raw.com_velroren_error,"error");
                break;
            case 1:
                subjectList.checkView.setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_ans_ok));
                playerHelper.play(R.raw.com_velroren_yes,"ok");
                break;
            case -1:
                updateOverTime();
                // Timeout plays no sound here; it posts a SoundModel("out","stop") to the player's
                // playModel.
                playerHelper.playModel.setSendPlayState(new SoundModel("out","stop"));
                break;
        }
    }

    /**
     * True when the answer label holds no text (null or zero length), meaning a new answer may be
     * entered.
     */
    public boolean checkSubjectIsNull(){
        return TextUtils.isEmpty(subjectList.answerView.getText());
    }
}
