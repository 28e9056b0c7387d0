/*
 * Builds a quiz header panel from a fading tip, a draw button with a frame animation, a score
 * label, a spinning wheel and a teacher image, all added and laid out in the constructor.
 * Attaching to a window shows the teacher and then clicks the button in code. That click plays the
 * button animation and, 3.3 s later, restores the button and sends a test-data message to
 * ToolsTestViewModel. Callers then pass each answer to updateScore. It counts the answer, writes a
 * running total to DataSunTable, plays a sound, swaps the teacher image briefly and redraws the
 * score. The button becomes clickable again after the 20th answer.
 */
package com.velroren.pyb.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.zensavan.fiveshadowsdk.absview.ShadowOldTextView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.call.OnViewMoveStateCallBack;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowPlayerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.model.ToolsTestViewModel;

public class TestHeaderView extends ShadowLayout {

    /**
     * Created in the constructor and written only by the button callback through setTestData.
     */
    public ToolsTestViewModel toolsTestViewModel;
    private ButView butView;
    private final TipsView tipsView;
    private final ScoreView scoreView;
    private final FenCheView fenCheView;
    private BaoMengTeacherView baoMengTeacherView;
    private ShadowPlayerHelper playerHelper;

    /**
     * Answers counted since the last reset with -1. Only updateScore changes these, and it raises
     * askCount and exactly one of askOk or askError together, so askCount always equals askOk +
     * askError.
     */
    private int askCount;
    private int askOk;
    private int askError;
    /**
     * Returns the teacher to its reading pose; posted 3 s after attach to end the explain image.
     */
    private Runnable lookBook = () -> baoMengTeacherView.setImageResource(R.drawable.com_velroren_bao_meng_sit_look_book);

    public TestHeaderView(Context context) {
        super(context);
        toolsTestViewModel = new ToolsTestViewModel();
        setWillNotDraw(false);
        parameter.setBackgroundId(R.raw.com_velroren_test_bg);

        // 添加提示
        tipsView = new TipsView(context);
        addView(tipsView);
        // The callback acts only on state 1, which ButView.updateButMove sends after starting the
        // button animation.
        butView = new ButView(context, new OnViewMoveStateCallBack() {
            @Override
            public void onStateChange(int state) {
                switch (state) {
                    case 1:
                        // Waits 3300 ms on the main looper. outSubjectDrawable has 11 frames of
                        // 100 ms, so the looping animation runs about three 1.1 s cycles before
                        // the button comes back.
                        new Handler(context.getMainLooper())
                                .postDelayed(() -> {
                                    // The cast assumes the background is still one of ButView's
                                    // AnimationDrawables. Stopping first halts the looping frames
                                    // before the still one-frame drawable replaces them.
                                    if (((AnimationDrawable) butView.getBackground()).isRunning()) {
                                        ((AnimationDrawable) butView.getBackground()).stop();
                                    }
                                    butView.setBackground(butView.animationDrawable);
                                    butView.showBut();
                                    // A new draw is reported as allowed only before any answer or
                                    // after exactly 20. For example, askCount 7 sends
                                    // ask-count-not.
                                    if (askCount == 0 || askCount == 20) {
                                        toolsTestViewModel.setTestData("out-sub-ok");
                                    } else {
                                        toolsTestViewModel.setTestData("ask-count-not");
                                    }
                                }, 3300L);
                        break;
                }
            }
        });
        addView(butView);
        // 添加评分
        scoreView = new ScoreView(context);
        addView(scoreView);
        // 添加评分时的风车
        fenCheView = new FenCheView(context);
        addView(fenCheView);
        // 包猛老师
        baoMengTeacherView = new BaoMengTeacherView(context);
        addView(baoMengTeacherView);
        playerHelper = new ShadowPlayerHelper(context);
        // 布局
        applyViewToLayout(tipsView.getId(),
                700, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintLayout.LayoutParams.PARENT_ID, -1, -1
                ),
                take.value(6, 3, 0, 0),
                take.value(300,
                        150,
                        0, 0
                )
        );
        applyViewToLayout(scoreView.getId(),
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(-1, 0, 0, -1),
                take.value(0, 3, 7, 0),
                take.value(0, 550, 22, 0)
        );
        applyViewToLayout(butView.getId(),
                270, 86,
                take.value(-1, 0, 0, -1),
                take.value(0, 3, 7, 0),
                take.value(0, 680, 30, 0)
        );
        applyViewToLayout(fenCheView.getId(),
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                take.value(
                        ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, -1, -1
                ),
                take.value(6, 3, 0, 0),
                take.value(64,
                        512,
                        0, 0
                )
        );
        // Anchored to butView by its id, so butView must already exist and be added before this
        // call.
        applyViewToLayout(baoMengTeacherView.getId(),
                400, 400,
                take.value(-1, -1, butView.getId(), butView.getId()),
                take.value(0, 0, 7, 4),
                take.value(0, 0, 100, 0)
        );
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 显示包猛
        baoMengTeacherView.setImageResource(R.drawable.com_velroren_bao_meng_explain);
        // After 3 s, lookBook replaces the explain image with the reading pose.
        postDelayed(lookBook, 3000L);
        // Clicking in code starts the button animation and hides the button, so a freshly attached
        // header begins a draw without user input.
        butView.but.callOnClick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Halts any answer sound still playing when the view leaves the window.
        playerHelper.stop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills a brown band at dms.takeRectF(100, 550, 18, 116). Zero corner radii give square
        // corners, and a new Paint is built on every draw.
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(102, 51, 0));
            canvas.drawRoundRect(
                    dms.takeRectF(100, 550, 18, 116),
                    0F, 0F, paint
            );
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 重新开始计分, 5 为答对, 其余为答错
     */
    public void updateScore(int score) {
        // -1 zeroes the three counters and shows 0, but leaves the stored totals in DataSunTable
        // untouched and does not change the button's clickability.
        if (score == -1) {
            askCount = 0;
            askOk = 0;
            askError = 0;
            scoreView.updateScore(0);
        } else {
            askCount++;
            // A new DataSunTable is created and initialised for each answer. The stored total is
            // read, then written back plus one.
            DataSunTable dataSunTable = new DataSunTable(getContext());
            dataSunTable.init();
            // Only exactly 5 counts as correct. Any other value, including 0 or a negative other
            // than -1, counts as wrong.
            if (score == 5) {
                askOk++;
                dataSunTable.updateTestOk(dataSunTable.getTestOk() + 1);
                playerHelper.play(OkPlayZm.getInstance().takeSound(
                        "yes"
                ));
                baoMengTeacherView.setImageResource(R.drawable.com_velroren_bao_meng_smile);
                // The smile lasts 2.1 s and the angry face below lasts 1.8 s, then the reading
                // pose returns.
                postDelayed(() -> baoMengTeacherView.setImageResource(R.drawable.com_velroren_bao_meng_sit_look_book), 2100L);
            } else {
                askError++;
                dataSunTable.updateTestError(dataSunTable.getTestError() + 1);
                playerHelper.play(OkPlayZm.getInstance().takeSound(
                        "err"
                ));
                baoMengTeacherView.setImageResource(R.drawable.com_velroren_bao_meng_get_angry);
                postDelayed(() -> baoMengTeacherView.setImageResource(R.drawable.com_velroren_bao_meng_sit_look_book), 1800L);
            }
            // Each correct answer is worth 5, so 20 correct answers show 100, the text ScoreView
            // measured when sizing itself.
            scoreView.updateScore(askOk * 5);
            // After the increment the sum is at least 1, so only the 20th answer re-enables the
            // button here. Answers past 20 leave it as showBut set it until another 20th answer.
            if (askOk + askError == 0 || askOk + askError == 20) {
                butView.but.setClickable(true);
            }
        }

    }

    /**
     * Wheel image with a 92 by 92 preview converted through dms. It rotates from 0 to 360 degrees
     * over 2000 ms with a linear interpolator, and the animation starts at construction.
     */
    public class FenCheView extends ShadowView {
        public FenCheView(Context context) {
            super(context);
            parameter.setPreViewRect(new Rect(
                    0, 0, TestHeaderView.this.dms.takeHorizontalValueToPx(92),
                    TestHeaderView.this.dms.takeVerticalValueToPx(92)
            ));
            parameter.setBackgroundId(R.raw.com_velroren_fen_che);
            new ShadowObjectAnimator().init(
                            ShadowObjectAnimator.rotation, 0F, 360F
                    ).initHolder()
                    .bindObjectAnimator(FenCheView.this,
                            2000L, new LinearInterpolator(), 1)
                    .start();
        }
    }

    /**
     * Black 12 dip tip text, left-aligned and vertically centred, with 5 px padding. Its alpha
     * animates from 0 to 1 and back to 0 over 5000 ms with no interpolator passed, starting at
     * construction.
     */
    public class TipsView extends ShadowOldTextView {
        public TipsView(Context context) {
            super(context);
            setText(getResources().getString(R.string.answer_title_tips));
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
            setTextColor(Color.BLACK);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setPadding(5, 5, 5, 5);
            new ShadowObjectAnimator().init(
                            ShadowObjectAnimator.alpha,
                            0F, 1F, 0F
                    ).initHolder()
                    .bindObjectAnimator(this, 5000L, null, 1)
                    .start();

        }
    }

    /**
     * Draw button holder with three parts: a still one-frame background while idle, an 11-frame
     * background while a draw plays, and an inner But that hides itself when tapped.
     */
    public class ButView extends ShadowLayout {
        private final But but;
        private final OnViewMoveStateCallBack onViewMotionCallback;
        /**
         * One frame of 1 ms, not one-shot, so it shows a still image. The outer callback restores
         * it after each draw.
         */
        private final AnimationDrawable animationDrawable;
        /**
         * Eleven frames of 100 ms each. setOneShot is never called, so AnimationDrawable loops it
         * until the outer callback stops it.
         */
        private final AnimationDrawable outSubjectDrawable;

        public ButView(Context context, OnViewMoveStateCallBack call) {
            super(context);
            this.onViewMotionCallback = call;
            animationDrawable = new AnimationDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_0),
                    1
            );
            setBackground(animationDrawable);
            outSubjectDrawable = new AnimationDrawable();
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_1),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_2),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_3),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_4),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_5),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_6),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_7),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_8),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_9),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_10),
                    100
            );
            outSubjectDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.com_velroren_out_bg_11),
                    100
            );
            but = new But(context);
            addView(but);
            applyViewToLayout(but.getId(),
                    232, 58,
                    take.parentIds(),
                    take.sides(),
                    take.zero()
            );
            // Order matters here: the animation and callback start first, then the button is
            // hidden. It stays hidden until showBut runs.
            but.setOnClickListener(view -> {
                updateButMove();
                goneView(but.getId());
            });
        }

        /**
         * Makes the button visible but not clickable. Only updateScore sets it clickable again, on
         * the 20th answer.
         */
        private void showBut() {
            visibleView(but.getId());
            but.setClickable(false);
        }

        /**
         * Swaps in and starts the looping animation, then reports state 1 so the outer view
         * schedules the restore.
         */
        private void updateButMove() {
            this.setBackground(outSubjectDrawable);
            outSubjectDrawable.start();
            onViewMotionCallback.onStateChange(1);
        }

        public class But extends ShadowView {
            public But(Context context) {
                super(context);
                setBackgroundResource(R.drawable.com_velroren_out_but_0);
            }
        }
    }

    /**
     * Red, bold, centred score text drawn directly in onDraw. The view is sized once, for the text
     * 100.
     */
    public class ScoreView extends ShadowOldTextView {
        private final Paint drawPaint;
        private final Rect textBounds;
        private final float baseLine;
        private String text;

        public ScoreView(Context context) {
            super(context);
            setWillNotDraw(false);
            drawPaint = new Paint();
            drawPaint.setAntiAlias(true);
            drawPaint.setColor(Color.RED);
            drawPaint.setStyle(Paint.Style.FILL);
            drawPaint.setTextAlign(Paint.Align.CENTER);
            drawPaint.setFakeBoldText(true);
            drawPaint.setTextSize(take.textSize(18F, TestHeaderView.this.dms.getXdpi(),
                    TestHeaderView.this.dms.getYdpi()));
            textBounds = new Rect();
            // Measures 100, which is 20 × 5, so scores up to 100 fit within the measured bounds.
            drawPaint.getTextBounds("100", 0, 3, textBounds);
            // Width is the larger of 115 converted through dms and the measured text width; height
            // is the text height.
            parameter.setPreViewRect(new Rect(
                    0, 0, Math.max(
                    TestHeaderView.this.dms.takeHorizontalValueToPx(115), textBounds.width()
            ), textBounds.height()
            ));
            // The baseline is fixed once from the font metrics and the rect centre. It stays valid
            // because drawPaint is not changed after the constructor.
            baseLine = take.textBaseLine(drawPaint.getFontMetrics(), parameter.getPreViewRect().centerY());
            text = "100";
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            try {
                // Align.CENTER makes the rect's centre x the middle of the text.
                canvas.drawText(
                        text, parameter.getPreViewRect().centerX(),
                        baseLine, drawPaint
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * postInvalidate may be called from a non-UI thread. The new text appears on the next
         * draw, and "100" shows until the first call.
         */
        public void updateScore(int score) {
            text = String.valueOf(score);
            postInvalidate();
        }
    }

}
