/*
 * Drives the animated header of a drill screen: two copies of one background scroll endlessly, and
 * a start/stop button toggles a session. A teacher figure and a second figure change drawables and
 * play sounds as the session runs. The isStop flag is shared by the button, the animator listeners
 * and the delayed runnables, and every delayed step checks it, so stopping cancels work that is
 * already queued. Outside callers drive a round through gotoFindBaoDan, initSubject, playAns,
 * clickPlayAns and playOk or playError. Detaching from the window stops sound, cancels the scroll
 * and entrance animators and drops playerHelper, which the listeners null-check.
 */
package com.velroren.pyb.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.layout.ShadowFrameLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowPlayerHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.gson.DrillSubjectManager;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.ZooAnswerResolver;
import com.velroren.pyb.model.DrillModel;
import com.velroren.pyb.model.ZooSubjectModel;

import java.util.concurrent.ConcurrentHashMap;

public class DrillHeaderView extends ShadowLayout {
    /**
     * Set by the stop click, exit() and stopAnimator's start; cleared only when startAnimator
     * finishes. Posted runnables and danAnimator's end listener return early while it is true.
     */
    private boolean isStop = false;
    private DataSunTable dataSunTable;
    /**
     * Maps sound keys to raw resource ids. Listeners look sounds up by key and pass the same key
     * to play as its tag.
     */
    private ConcurrentHashMap<String , Integer> zooSounds;
    public ShadowPlayerHelper playerHelper;
    public DrillModel drillModel;
    /**
     * Both background views use the same drawable, so valueAnimator can place them side by side as
     * a seamless strip.
     */
    private backgroundView imageTwo;
    private backgroundView imagesOne;
    private StartButView startBut;
    private TeacherView teacherView;
    private ValueAnimator stopAnimator;
    private ValueAnimator startAnimator;
    private BaoDanView baoDanView;
    private ValueAnimator danAnimator;
    private ValueAnimator valueAnimator;

    public DrillHeaderView(@NonNull Context context) {
        super(context);
        dataSunTable = new DataSunTable(context);
        dataSunTable.init();

        zooSounds = new ConcurrentHashMap<>();
        zooSounds.put("bao_meng_start", R.raw.com_velroren_bao_men_zoo_start);

        zooSounds.put("bao_dan_start", R.raw.com_velroren_bao_dan_start);

        zooSounds.put("bao_dan_ok_1", R.raw.com_velroren_bao_dan_da_ti_ok_1);
        zooSounds.put("bao_dan_ok_2", R.raw.com_velroren_bao_dan_da_ti_ok_2);
        zooSounds.put("bao_dan_error_1", R.raw.com_velroren_bao_dan_da_ti_error_1);
        zooSounds.put("bao_dan_error_2", R.raw.com_velroren_bao_dan_da_ti_error_2);
        zooSounds.put("bao_dan_bye", R.raw.com_velroren_bao_dan_bye);
        zooSounds.put("bao_dan_gui_ce", R.raw.com_velroren_bao_dan_jie_shao_gui_ce);


        playerHelper = new ShadowPlayerHelper(context);
        drillModel = new DrillModel();

        setPadding(0, 0, 0, 0);

        imageTwo = new backgroundView(context);
        addView(imageTwo);
        applyViewToLayout(imageTwo.getId(), 0, 0, take.parentIds(), take.sides(), take.zero());

        imagesOne = new backgroundView(context);
        addView(imagesOne);
        applyViewToLayout(imagesOne.getId(), 0, 0, take.parentIds(), take.sides(), take.zero());



        startBut = new StartButView(context);
        // The tag, not a boolean, decides what a click does: "start" runs startAnimator, anything
        // else runs the stop sequence.
        startBut.setTag("start");
        startBut.setImageBitmap(PybImageHelper.getInstance(context).takeBitmapOfRawId(R.raw.com_velroren_game_start_but));
        addView(startBut);

        teacherView = new TeacherView(context);
        addView(teacherView);

        // Moves the start button back from its shifted position
        stopAnimator = ValueAnimator.ofFloat(1f, 0f);
        stopAnimator.setRepeatCount(0);
        stopAnimator.setInterpolator(new LinearInterpolator());
        stopAnimator.setDuration(1000);
        // Each frame multiplies the current translation by value, not the original one, so the
        // shift shrinks faster than linear. It lands on exactly 0 because the last value is 0.
        stopAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            float x = startBut.getTranslationX();
            float y = startBut.getTranslationY();

            startBut.setTranslationX(x * value);
            startBut.setTranslationY(y * value);
        });

        stopAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                startBut.setTag("start");
                startBut.setImageBitmap(PybImageHelper.getInstance(context).takeBitmapOfRawId(R.raw.com_velroren_game_start_but));
                startBut.setClickable(true);
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // The button is disabled until the end listener restores it, which stops a second
                // click mid-animation.
                isStop = true;
                startBut.setClickable(false);
                exit();
                if (playerHelper != null) {
                    playerHelper.play(zooSounds.get("bao_dan_bye"), "bao_dan_bye");
                }
            }
        });

        // Shifts the start button up and to the right, out of the way
        startAnimator = ValueAnimator.ofFloat(0f, 1f);
        startAnimator.setRepeatCount(0);
        startAnimator.setInterpolator(new LinearInterpolator());
        startAnimator.setDuration(1000);
        startAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // The offset is recomputed from the live size each frame. For a 200-wide, 200-high
            // button at value 0.5 the button sits 230 right and 140 up.
            float x = startBut.getWidth() + 260;
            float y = startBut.getHeight() + 80;

            startBut.setTranslationX(x * value);
            startBut.setTranslationY(-(y * value));
        });

        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Swapping the tag to "stop" makes the next click take the stop branch. Clearing
                // isStop here is what lets later gotoFindBaoDan and initSubject runnables proceed.
                startBut.setTag("stop");
                isStop=false;
                startBut.setImageBitmap(PybImageHelper.getInstance(context).takeBitmapOfRawId(R.raw.com_velroren_game_stop_but));
                teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_explain);
                if (playerHelper != null) {
                    playerHelper.play(zooSounds.get("bao_meng_start"), "bao_meng_start");
                }
                startBut.setClickable(true);
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                startBut.setClickable(false);
            }
        });


        startBut.setOnClickListener(v -> {
            if (startBut.getTag().toString().equals("start")) {
                startAnimator.start();
            } else {
                // isStop is set before cancel() so danAnimator's end listener, which cancel()
                // triggers, returns early instead of playing the rules sound.
                isStop = true;
                danAnimator.cancel();
                valueAnimator.pause();
                teacherView.setBackgroundResource(0);
                baoDanView.setTranslationX(0);
                baoDanView.setBackgroundResource(0);
                stopAnimator.start();

            }
        });

        applyViewToLayout(startBut.getId(), 200, 200, take.parentIds(), take.sides(), take.zero());
        applyViewToLayout(teacherView.getId(), 500, 550, take.value(0, -1, -1, 0), take.value(6, 0, 0, 4), take.value(0, 0, 0, 50));

        baoDanView = new BaoDanView(context);
        addView(baoDanView);
        applyViewToLayout(baoDanView.getId(), 200, 300, take.value(-1, -1, 0, 0), take.value(0, 0, 7, 4), take.value(0, 0, 0, 50));

        danAnimator = ValueAnimator.ofFloat(0, 1f);
        danAnimator.setRepeatCount(0);
        danAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        danAnimator.setDuration(5000L);
        danAnimator.addUpdateListener(animation -> {
            float v = (Float) animation.getAnimatedValue();
            // Moves the view left by its own width plus 500 over five seconds, accelerating then
            // decelerating.
            float w = 500 + baoDanView.getWidth();

            baoDanView.setTranslationX(-(w * v));
        });
        danAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                baoDanView.setBackgroundResource(R.drawable.com_velroren_bao_dan);
                if (playerHelper != null) {
                    playerHelper.play(zooSounds.get("bao_dan_start"), "bao_dan_start");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Also reached after cancel(), so the isStop check keeps a stopped session from
                // changing the teacher or playing audio.
                if (isStop) {
                    return;
                }
                teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_stand);
                // The background scroll is paused, not cancelled, so a later start() resumes the
                // loop.
                valueAnimator.pause();

                if (playerHelper != null) {
                    playerHelper.play(zooSounds.get("bao_dan_gui_ce"), "bao_dan_gui_ce");
                }

            }
        });
        // Replays only when clickPlayAns has stored an Integer tag and enabled clicks; playOk and
        // playError disable clicks again.
        baoDanView.setOnClickListener(v -> {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                playerHelper.play((Integer) tag);
            }
        });


        // Scrolls the two background images one after the other in an endless loop
        valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(5000L);
        // With width 1000 and value 0.4, imagesOne sits at 400 and imageTwo at -600, so the two
        // tile with no gap. At value 0 they sit at 0 and -1000, which matches the value-1 layout
        // shifted by one width, so the repeat has no visible jump.
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            float width = imagesOne.getWidth();
            float x = value * width;
            imagesOne.setTranslationX(x);
            imageTwo.setTranslationX(x - width);
        });

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // exit() stops playback while playerHelper is still set; nulling it afterwards makes later
        // listener callbacks skip their sounds.
        exit();
        danAnimator.cancel();
        valueAnimator.cancel();
        playerHelper = null;
    }


    public static class FrmLayout  extends ShadowFrameLayout {

        public FrmLayout(@NonNull Context context) {
            super(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        }
    }

    public static class backgroundView extends ShadowOldImageView {

        public backgroundView(Context context) {
            super(context);
            setBackgroundResource(R.drawable.com_velroren_zoo_header_bg);
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    public static class TeacherView extends BaoMengTeacherView {
        public TeacherView(Context ctx) {
            super(ctx);
        }
    }

    public static class BaoDanView extends BaoMengTeacherView {
        public BaoDanView(Context ctx) {
            super(ctx);
        }
    }

    public static class StartButView extends ShadowOldImageView {
        public StartButView(Context ctx) {
            super(ctx);
        }
    }


    /**
     * 0 shows the standing pose; any other value shows the explaining pose.
     */
    public final void duAns( int ansError) {
        if (ansError == 0) {
            teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_stand);
        } else {
            teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_explain);
        }
    }

    public final void gotoFindBaoDan() {
        // Posted with zero delay, so it runs on a later turn of the UI message loop. If stop is
        // pressed within the one-second gap, the inner check keeps danAnimator from starting.
        this.postDelayed(() -> {
            if (!isStop) {
                teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_right_side_walk);
                valueAnimator.start();
                this.postDelayed(() -> {
                    if (!isStop) {
                        danAnimator.start();
                    }
                }, 1000);
            }
        }, 0);
    }

    public final void playOk() {
        baoDanView.setClickable(false);
        // Increments the in-memory correct count, then persists the new value through
        // updateDrillOk; the error path does the same with its own counter.
        dataSunTable.setDrillOk((dataSunTable.getDrillOk() + 1));
        dataSunTable.updateDrillOk((dataSunTable.getDrillOk()));
        teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_smile);
        // The smile lasts 2100 ms before the standing pose returns; the error path uses 1800 ms.
        this.postDelayed(() -> teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_stand), 2100);
        // The result indexes a two-element array, so it has to be 0 or 1.
        int rnd = take.randomNumber(2);
        int[] item = new int[]{R.raw.com_velroren_bao_dan_da_ti_ok_1, R.raw.com_velroren_bao_dan_da_ti_ok_2};
        playerHelper.play(item[rnd], "oks");

    }

    public final void playError() {
        baoDanView.setClickable(false);
        dataSunTable.setDrillError((dataSunTable.getDrillError() + 1));
        dataSunTable.updateDrillError((dataSunTable.getDrillError()));
        teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_get_angry);
        this.postDelayed(() -> teacherView.setBackgroundResource(R.drawable.com_velroren_bao_meng_stand), 1800);
        int rnd = take.randomNumber(2);
        int[] item = new int[]{R.raw.com_velroren_bao_dan_da_ti_error_1, R.raw.com_velroren_bao_dan_da_ti_error_2};

        playerHelper.play(item[rnd], "errs");

    }

    /**
     * Resets the view state but leaves the animators alone; callers cancel or pause them
     * separately.
     */
    public final void exit() {
        isStop = true;
        teacherView.setBackgroundResource(0);
        baoDanView.setTranslationX(0);
        if (playerHelper != null) {
            playerHelper.stop();
        }
    }

    public final void playAns(ZooSubjectModel subjectModel) {
        if (isStop) {
            return;
        }

        if (subjectModel != null) {

            int index;
            // The answer index from ZooAnswerResolver is what gets played, together with the
            // subject model, under the "ans" tag.
            index = ZooAnswerResolver.getInstance().findAnswerIndex(subjectModel.getOkAns());
            duAns(1);

            playerHelper.play(index, "ans", subjectModel);
        }

    }

    public final void clickPlayAns(ZooSubjectModel subjectModel) {
        if (isStop) {
            return;
        }
        if (subjectModel != null) {
            int index;
            index = ZooAnswerResolver.getInstance().findAnswerIndex(subjectModel.getOkAns());
            // Stored as a boxed Integer because the click listener only plays tags that are
            // Integer instances.
            baoDanView.setTag(index);
            baoDanView.setClickable(true);
        }

    }

    public final void initSubject() {
        // After a two-second delay, and only while not stopped, the current drill-pattern setting
        // is copied into DrillSubjectManager before a subject is drawn. The subject is then
        // wrapped in a ZooSubjectModel and handed to drillModel.
        this.postDelayed(() -> {
            if (!isStop) {
                DrillSubjectManager.getInstance().setDrillPattern(PybSysSettingHelper.getInstance(getContext()).isDrillPattern());
                ZooSubjectModel subject = new ZooSubjectModel(DrillSubjectManager.getInstance().getDrillSubject(), DrillSubjectManager.getInstance().getDrillAnswers(), 0);
                drillModel.setSubjectModelMutableLiveData(subject);
            }
        }, 2000);
    }
}
