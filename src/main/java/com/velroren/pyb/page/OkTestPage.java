/*
 * Shows a quiz of answer rows, each with a number badge, a title, two answer buttons and a mark
 * that shows right or wrong, and totals the score as answers come in. outSubjects builds one
 * SubjectListView per map entry on the first call and only refreshes texts on later calls. Each
 * button click judges the answer in its row, locks that row's buttons, and reports through a
 * ScoreListener to this page. The page adds 5 points per right answer, counts answers and forwards
 * both to the TestScoreChangeCallback. The callback has to be set before the first click, because
 * the listener calls it directly.
 */
package com.velroren.pyb.page;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.AnswerSoundHelper;
import com.velroren.pyb.gson.PybToastHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.ScoreListener;
import common.TestScoreChangeCallback;
import com.velroren.pyb.call.ThemeColors;

public class OkTestPage extends ShadowLayout {

    private final Context context;
    /**
     * Receives score, finished flag and answer count after every answer; it is not null-checked
     * where it is used.
     */
    private TestScoreChangeCallback onTestScoreChangeCallback;
    /**
     * Running total in steps of 5, so 20 right answers give 100.
     */
    private int score;
    /**
     * Number of answers given since the last outSubjects call, right or wrong.
     */
    private int count;

    private SubjectListView[] listViews;

    public OkTestPage(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Both counters are reset on every call, so a refreshed quiz starts from zero. Row order
     * follows the map's iteration order, and each entry's key becomes the row title while its
     * value is the index of the right button.
     */
    public void outSubjects(ConcurrentHashMap<String, Integer> map) {
        score = 0;
        count = 0;
        // First call, or a call after no rows were built: create the rows; a null or empty map
        // leaves listViews null, so a later call lands here again.
        if (listViews == null || listViews.length == 0) {
            if (map != null && map.size() > 0) {
                listViews = new SubjectListView[map.size()];
                int i = 0;
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    // The lambda is the row's ScoreListener: value 1 means a right answer, -1 a
                    // wrong one; both count as an answer.
                    listViews[i] = new SubjectListView(context, i, entry.getValue(), entry.getKey(), value -> {
                        if (value == 1) {
                            score += 5;
                        }
                        count++;
                        // the test is finished after 20 answers
                        onTestScoreChangeCallback.onTestScoreChanged(score, count == 20, count);
                    });
                    // Inserted before the current last child, so a child already last stays last;
                    // with no children the index is -1 and the row is appended.
                    addView(listViews[i], getChildCount() - 1);
                    int id = listViews[i].getId();
                    // index 19 is the last subject of the test
                    ConcurrentHashMap<Integer, Integer> layoutPenttoL = take.value(0, i == 0 ? 0 : listViews[i - 1].getId(), 0, i == 19 ? 0 : -1);
                    // Only the first row gets 3 in this slot and only row 19 gets 4 on the right
                    // side; row 19 also gets 50 extra in the last padding slot.
                    int l_margin = i == 0 ? 3 : 4;
                    int r_margin = i == 19 ? 4 : 0;
                    ConcurrentHashMap<Integer, Integer> pentmargin = take.value(6, l_margin, 7, r_margin);
                    ConcurrentHashMap<Integer, Integer> pentpad = take.value(15, 20, 15, i == 19 ? 50 : 0);
                    applyViewToLayout(id, 0, -2, layoutPenttoL, pentmargin, pentpad);
                    i++;
                }
            }
        } else {
            if (map != null && map.size() > 0) {
                // Rows are refreshed in place only when the new map has exactly as many entries as
                // there are rows; any other size leaves the rows unchanged.
                if (map.size() == listViews.length) {
                    int i = 0;
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        SubjectListView listView = listViews[i];
                        listView.updateSubject(i, entry.getValue(), entry.getKey());
                        i++;
                    }
                }
            }
        }
    }

    public void setOnTestScoreChangeCallback(TestScoreChangeCallback onTestScoreChangeCallback) {
        this.onTestScoreChangeCallback = onTestScoreChangeCallback;
    }

    /**
     * One quiz row; it owns its two buttons and its mark, and keeps the right answer in dan.
     */
    public class SubjectListView extends ShadowLayout {
        private final int index;
        private final ListCountView listCountView;
        private final TitleView titleView;
        private final AnsButView[] ansButViews;
        /**
         * Index of the right button, 0 or 1, compared with AnsButView.dan on click; replaced by
         * setDan on refresh.
         */
        private int dan;
        private final SignSubjectView signSubjectView;

        /**
         * Button captions; at least two entries are read, one per button.
         */
        private final String[] titles = getResources().getStringArray(R.array.dan_check_but_names);

        /**
         * Draws nothing while ok is -1, a filled check when ok is 1 and a stroked cross for any
         * other value 0 or above.
         */
        public class SignSubjectView extends ShadowView {
            private final Paint paint;
            private int ok = -1;

            public SignSubjectView(Context context) {
                super(context);
                parameter.setPreViewRect(new Rect(0, 0, SubjectListView.this.dms.takeHorizontalValueToPx(100), SubjectListView.this.dms.takeHorizontalValueToPx(100)));
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.FILL);
            }

            /**
             * postInvalidate lets this be called off the UI thread; the next draw uses the new ok
             * value.
             */
            private void postSignOk(int signOk) {
                this.ok = signOk;
                postInvalidate();
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                if (ok >= 0) {
                    Path path = new Path();

                    if (ok == 1) {
                        paint.setStyle(Paint.Style.FILL);

                        // The rect is split into fifths; with a 100 px wide and high rect w_part
                        // and h_part are 20, giving the check points (20,60), (60,100), (100,20),
                        // (60,80) and back to (20,60).
                        int w_part = parameter.getPreViewRect().width() / 5;
                        int h_part = parameter.getPreViewRect().height() / 5;

                        path.moveTo(w_part, h_part * 3);
                        path.lineTo(w_part * 3, h_part * 5);
                        path.lineTo(w_part * 5, h_part);
                        path.lineTo(w_part * 3, h_part * 4);
                        path.lineTo(w_part, h_part * 3);
                    } else {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(5f);

                        int w_part = parameter.getPreViewRect().width() / 5;
                        int h_part = parameter.getPreViewRect().height() / 5;

                        path.moveTo(w_part, h_part);
                        path.lineTo(w_part * 4, h_part * 4);
                        // Draws the first diagonal; the final drawPath below draws the same path
                        // again with the second diagonal added, so both lines of the cross appear.
                        canvas.drawPath(path, paint);

                        path.moveTo(w_part * 4, h_part);
                        path.lineTo(w_part, h_part * 4);
                    }
                    canvas.drawPath(path, paint);
                }
            }
        }

        public SubjectListView(Context context, int index, int dan, String title, ScoreListener listener) {
            super(context);
            // Even and odd rows alternate backgrounds, and the buttons below use the opposite
            // pair.
            if (index % 2 == 0) {
                setBackgroundResource(R.drawable.com_velroren_subject_bg_0);
            } else {
                setBackgroundResource(R.drawable.com_velroren_subject_bg_1);
            }
            this.index = index;
            this.dan = dan;

            listCountView = new ListCountView(context, index);
            addView(listCountView);

            titleView = new TitleView(context);
            titleView.setText(title);
            addView(titleView);
            applyViewToLayout(listCountView.getId(), -2, -2, take.value(0, 0, -1, -1),
                    take.value(6, 3, 0, 0), take.zero()
            );
            applyViewToLayout(titleView.getId(), 0, -2, take.value(new int[]{listCountView.getId(), 0, 0, -1}),
                    take.value(7, 3, 7, 0), take.value(5, 0, 0, 0)
            );
            setHorizontalViewWeight(titleView.getId(), 1f);

            signSubjectView = new SignSubjectView(context);
            addView(signSubjectView);

            ansButViews = new AnsButView[2];
            // Two button ids plus the mark's id, filled in that order and passed together to the
            // horizontal chain.
            int[] ids = new int[3];
            for (int i = 0; i < ansButViews.length; i++) {
                // The loop index is the button's answer value, so button 0 is right when dan is 0
                // and button 1 when dan is 1.
                ansButViews[i] = new AnsButView(context, i);
                if (index % 2 == 0) {
                    ansButViews[i].setBackgroundResource(R.drawable.com_velroren_but_bg_1);
                } else {
                    ansButViews[i].setBackgroundResource(R.drawable.com_velroren_but_bg_0);
                }
                ids[i] = ansButViews[i].getId();
                ansButViews[i].setText(titles[i]);

                // On a click: play the press animation, show the selected background, play a
                // sound, set the mark, report the result, then lock both buttons so a row is
                // answered only once.
                ansButViews[i].setOnClickListener(v -> {
                    AnsButView view = (AnsButView) v;
                    view.objectAnimator.start();
                    if (index % 2 == 0) {
                        view.setBackgroundResource(R.drawable.com_velroren_but_bg_1_select);
                    } else {
                        view.setBackgroundResource(R.drawable.com_velroren_but_bg_0_select);
                    }
                    if (view.dan == this.dan) {
                        // The toast appears only when the sound helper reports result 1.
                        AnswerSoundHelper.getInstance().playSound(context, "yes", result -> {
                            if (result == 1) {
                                PybToastHelper.getInstance(context).showAddScoreView();
                            }
                        });
                        signSubjectView.postSignOk(1);
                        listener.onScore(1);
                    } else {
                        AnswerSoundHelper.getInstance().playSound(context, "err", result -> {
                        });
                        listener.onScore(-1);
                        signSubjectView.postSignOk(0);
                    }
                    // Passing 0 disables both buttons; only updateSubject turns them back on.
                    updateButClick(0);
                });
                addView(ansButViews[i]);
            }
            ids[2] = signSubjectView.getId();
            createAllViewsToLayoutOfHorizontalChainAtWh(180, 100, 0, 6, 0, 7, ids);
            setViewSideAtIds(titleView.getId(), 4, 3, 30, ids);
        }

        /**
         * Any value other than 1 disables clicking on all of the row's buttons.
         */
        private void updateButClick(int b) {
            boolean canClick = b == 1;
            for (AnsButView but : ansButViews) {
                but.setClickable(canClick);
            }
        }

        /**
         * Resets a row for a new question: default backgrounds, buttons clickable again, new title
         * and right answer, and the mark hidden with -1. The number badge keeps the value it was
         * built with.
         */
        private void updateSubject(int index, int dan, String title) {
            for (AnsButView butView : ansButViews) {
                if (index % 2 == 0) {
                    butView.setBackgroundResource(R.drawable.com_velroren_but_bg_1);
                } else {
                    butView.setBackgroundResource(R.drawable.com_velroren_but_bg_0);
                }
                butView.setClickable(true);
            }
            titleView.setText(title);
            setDan(dan);
            signSubjectView.postSignOk(-1);
        }

        public class AnsButView extends ShadowButtonView {
            /**
             * Answer value this button stands for, taken from its position in the row.
             */
            private int dan;
            private final ObjectAnimator objectAnimator;

            public AnsButView(Context context, int dan) {
                super(context);
                this.dan = dan;
                setClickable(true);
                // Press effect: scales X and Y from 0.8 back to 1 over 200 ms.
                objectAnimator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.scaleX, .8f, 1f)
                        .init(ShadowObjectAnimator.scaleY, .8f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 200L);
            }
        }

        public class ListCountView extends ShadowView {
            private final Paint paint;
            private final int index;
            private final float baseLine;
            private final Rect rect;

            public ListCountView(Context context, int index) {
                super(context);
                if (index % 2 == 0) {
                    setBackgroundResource(R.drawable.com_velroren_list_count_bg_0);
                } else {
                    setBackgroundResource(R.drawable.com_velroren_list_count_bg_1);
                }
                // Shown number is one-based, so row 0 shows "1".
                this.index = index + 1;
                parameter.setPreViewRect(new Rect(0, 0, SubjectListView.this.dms.takeHorizontalValueToPx(75), SubjectListView.this.dms.takeVerticalValueToPx(65)));

                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setFakeBoldText(true);
                paint.setColor(Color.BLACK);
                paint.setTextSize(take.textSize(14f, SubjectListView.this.dms.getXdpi(), SubjectListView.this.dms.getYdpi()));

                rect = new Rect();
                paint.getTextBounds(String.valueOf(this.index), 0, String.valueOf(this.index).length(), rect);
                baseLine = take.textBaseLine(paint.getFontMetrics(), parameter.getPreViewRect().centerY());
            }

            @Override
            public void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                try {
                    // The text is drawn 18 px left of the rect's centre on a baseline set once in
                    // the constructor; any draw failure is printed and skipped.
                    canvas.drawText(String.valueOf(index), parameter.getPreViewRect().centerX() - 18.0F, baseLine, paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public class TitleView extends ShadowTextView {
            public TitleView(Context context) {
                super(context);
                setTextColor(ThemeColors.TITLE_TEXT_COLOR);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
        }

        public void setDan(int dan) {
            this.dan = dan;
        }

    }

}
