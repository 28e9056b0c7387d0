/*
 * Runs a listening game in a zoo scene. A start button sends a teacher figure and a helper figure
 * across the header, a rules sound leads into a subject sound, and four of nine animal views get
 * answer labels to tap. ZooView builds every view and animator and drives the flow from ZooPlay's
 * sound callback, which chains the intro, subject replays, answer feedback and the next subject.
 * The activity wires the header buttons and observes a play-count LiveData for non-VIP limits and
 * ShadowUser's command model for login and payment results. Those observers are added in onStart
 * and removed in onStop, and animators are released in onDestroy.
 */
package com.velroren.pyb.win;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.ShadowAppCompatActivity;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAskTipsAlert;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.databinding.ActivityZooBinding;
import com.velroren.pyb.game.GameSmallTipsView;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.alert.PybSharePop;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.gson.ZooPlay;
import com.velroren.pyb.model.ZooCountModel;
import com.velroren.pyb.net.CommandBean;
import com.velroren.pyb.net.ShadowUser;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.ui.game.PybZooOutSubjectHelper;
import com.velroren.pyb.view.BaoMengTeacherView;
import com.velroren.pyb.view.ZooGifView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zensavan.fsk.call.FsAnimatorCall;
import com.velroren.pyb.call.ThemeColors;

import com.velroren.pyb.call.ZooClickCallback;

/**
 * Hosts one ZooView and a hidden GameSmallTipsView in the bound ConstraintLayout root. It also
 * receives the rewarded-video callbacks, so ad results feed straight back into the game flow.
 */
public class ZooActivity extends ShadowAppCompatActivity implements ThemeColors, RewardVideoADListener {

    private ZooView zooView;
    private ActivityZooBinding binding;
    private GameSmallTipsView smallTipsView;
    /**
     * Set true in onStop and false in onPause and onResume, so onResume sees true only when the
     * activity was fully stopped since the last pause.
     */
    private boolean isShowWin;

    /**
     * Inner class so its lambdas can reach ZooActivity.this for isDestroyed checks. It owns the
     * sound player, the answer counters and all animators, which the activity also reaches
     * directly.
     */
    public class ZooView extends ShadowLayout {

        private final ZooHeader zooHeader;
        private final Zoo zoo;
        private final DataSunTable dataSunTable;
        private final ZooPlay zooPlay;
        /**
         * zmId is the raw sound id of the current subject, and 0 before the first subject is
         * chosen; zmPlayCount counts replays of that sound, from 0 to 2.
         */
        private int zmId,zmPlayCount;
        /**
         * Its LiveData value is read here for the non-VIP limit and observed by the activity,
         * which opens the limit alert at 3.
         */
        private final ZooCountModel zooCountModel = new ZooCountModel();
        private final BaoMengTeacherView buDao;
        private ObjectAnimator baoMengStar, baoMengStop, baoDanStart, baoDanStop;
        private AnimatorSet startSet, stopSet;
        private final ButView but;
        private ObjectAnimator butStart, butStop, buts;
        /**
         * While true, the subject sound is not replayed and answers are not built from it; only
         * repPlay sets it back to false.
         */
        private boolean showTips;

        public ZooView(@NonNull Context context) {
            super(context);

            // The table keeps the drill-correct and drill-error totals that the answer callback
            // reads, bumps and writes back on each tap.
            dataSunTable = new DataSunTable(context);
            dataSunTable.init();

            zmId = 0;
            zooPlay = new ZooPlay(context);

            zooHeader = new ZooHeader(context);
            addLayView(zooHeader, 0, -2, 0, 0, 0, -1);

            zoo = new Zoo(context);

            addLayView(zoo, 0, 0, 0, -zooHeader.getId(), 0, 0);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) zoo.getLayoutParams();
            lp.topMargin = takeAllErectOffset(-32);
            zoo.setLayoutParams(lp);


            but = new ButView(context);
            addLayView(but, 200, 200, 0, 0, 0, 0);
            buDao = new BaoMengTeacherView(context);
            buDao.setImageResource(R.drawable.com_velroren_zoo_bu_dao_weng);

            int txt = takeAllErectOffset(400);

            addLayView(buDao, 200, 200, 0, 0, 0, -1, new Rect(0, txt, 0, 0));

            // The teacher walks from 0 to transMax in 5000 ms and comes back in 1000 ms, so
            // stopping is five times faster than starting.
            int transMax = takeAllOffset(690);
            baoMengStar = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationX, 0, transMax)
                    .initHolder()
                    .bindObjectAnimator(zooHeader.teacherView, 5000);
            // The end of the walk plays the rules sound, and the sound callback turns that into
            // the first subject, so the game begins only after the full 5 s walk.
            baoMengStar.addListener(new FsAnimatorCall(
                    () -> {
                        zooPlay.play(R.raw.com_velroren_bao_men_zoo_start);
                        zooHeader.initTeacherRightWalk();
                    },
                    () -> {
                        zooHeader.initTeacherStand();
                        zooPlay.play(R.raw.com_velroren_bao_dan_jie_shao_gui_ce);
                    }
            ));

            baoMengStop = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationX, transMax, 0)
                    .initHolder()
                    .bindObjectAnimator(zooHeader.teacherView, 1000);
            baoMengStop.addListener(new FsAnimatorCall(
                    () -> {
                        zooHeader.initTeacherLeftWalk();
                    },
                    () -> {
                        zooHeader.initTeacherStand();
                    }
            ));

            // The helper moves the opposite way (negative X) at the same time as the teacher,
            // because both run in startSet.
            int transBaoDan = takeAllOffset(608);
            baoDanStart = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationX, 0, -transBaoDan)
                    .initHolder()
                    .bindObjectAnimator(zooHeader.baoDanView, 5000);

            baoDanStart.addListener(new FsAnimatorCall(
                    () -> {

                    },
                    () -> {

                    }
            ));
            baoDanStop = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationX, -transBaoDan, 0)
                    .initHolder()
                    .bindObjectAnimator(zooHeader.baoDanView, 1000);

            // The bye sound goes through zooPlay.other, and its id is routed back in the callback
            // to clear all answer labels.
            baoDanStop.addListener(new FsAnimatorCall(
                    () -> {
                        zooPlay.other(R.raw.com_velroren_bao_dan_bye);
                    },
                    () -> {
                    }
            ));


            // Starts teacher and helper together; its start plays the helper's greeting alongside
            // the teacher's start sound.
            startSet = new AnimatorSet();
            startSet.play(baoMengStar).
                    with(baoDanStart);
            startSet.addListener(
                    new FsAnimatorCall(() -> {
                        zooPlay.play(R.raw.com_velroren_zoo_bao_dan_start);
                    }, () -> {
                    })
            );

            stopSet = new AnimatorSet();
            stopSet.play(baoMengStop).
                    with(baoDanStop);
            // Cancelling startSet first stops a half-finished walk, so the return animations don't
            // fight the outgoing ones.
            stopSet.addListener(
                    new FsAnimatorCall(() -> {
                        startSet.cancel();
                    }, () -> {
                    }));

            int w = takeAllOffset(400);
            int h = takeAllErectOffset(530);

            // Moves the button diagonally, by w right and h up, in 200 ms; butStop reverses the
            // same offsets.
            butStart = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationX, 0, w)
                    .init(ShadowObjectAnimator.translationY, 0, -h)
                    .initHolder()
                    .bindObjectAnimator(but, 200);
            // On end the button is re-enabled and shows the stop image (state 2), then the walk
            // starts, so a second tap takes the stop branch.
            butStart.addListener(new FsAnimatorCall(
                    () -> {
                        zooPlay.setClear(false);
                    },
                    () -> {
                        but.setClickable(true);
                        but.repStopBut();
                        startSet.start();
                    }
            ));
            butStop = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationX, w, 0)
                    .init(ShadowObjectAnimator.translationY, -h, 0)
                    .initHolder()
                    .bindObjectAnimator(but, 200);
            // Starts the return walk at the same moment the button slides back, and only
            // re-enables the button with the start image (state 1) once it is home.
            butStop.addListener(new FsAnimatorCall(
                    () -> {
                        stopSet.start();
                    },
                    () -> {
                        but.setClickable(true);
                        but.repStartBut();
                    }
            ));
            // A 200 ms press bounce from 0.8 to 1.0 scale. The button is disabled while it runs,
            // which keeps taps from starting several moves at once.
            buts = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1.0f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1.0f)
                    .initHolder()
                    .bindObjectAnimator(but, 200);

            buts.addListener(new FsAnimatorCall(
                    () -> {
                        but.setClickable(false);
                        zooPlay.setClear(false);
                    },
                    () -> {
                        // State 1 means the start image is shown, so a tap on it moves the button
                        // out and starts the game; any other state reverses.
                        if (but.getState() == 1) {
                            butStart.start();
                        } else {
                            butStop.start();
                        }
                    }
            ));

            but.setOnClickListener(view -> {
                buts.start();
            });

            // Routes each sound id from ZooPlay to the next step: the rules sound opens the first
            // subject, feedback sounds clear labels and move on, and the bye sound clears labels.
            zooPlay.setCallBack(resId -> {
                switch (resId) {
                    case R.raw.com_velroren_bao_dan_jie_shao_gui_ce:
                        onStartOutSubject();
                        break;
                    case R.raw.com_velroren_bao_dan_da_ti_error_1:
                    case R.raw.com_velroren_bao_dan_da_ti_error_2:
                        zoo.clearAns();
                        outSubject(2);
                        break;
                    case R.raw.com_velroren_bao_dan_da_ti_ok_1:
                    case R.raw.com_velroren_bao_dan_da_ti_ok_2:
                        zoo.clearAns();
                        outSubject(1);
                        break;
                    case R.raw.com_velroren_bao_dan_bye:
                        zoo.clearAns();
                        break;
                    default:
                        // Trace for the subject sound: played once by the caller, then at count 0
                        // the answers are built and count becomes 1 with a replay, at 1 count
                        // becomes 2 with a replay, and at 2 nothing happens, so it is heard three
                        // times.
                        if(!isShowTips()){
                            if (resId == zmId) {
                                if(zmPlayCount == 0){
                                    zoo.buildAns(PybZooOutSubjectHelper.getInstance().getAns());
                                }
                                if (zmPlayCount < 2) {
                                    zmPlayCount++;
                                    zooPlay.play(zmId);
                                }
                            }
                        }
                        break;
                }
            });

            // Called by Zoo with the tapped label and its window position. The figure flies to the
            // tap, and the feedback sound chosen here drives the next subject through the sound
            // callback.
            zoo.setCallBack((py, x, y, index) -> {

                Log.e("NPP", "PY===" + py + ",x==" + x + ",y==" + y + ",index===" + index);
                // The comparison runs against the helper's current correct answer, so it depends
                // on takeAllAns having run for this subject.
                boolean isRight = (py.equals(PybZooOutSubjectHelper.getInstance().getOkAns()));

                int[] ok = new int[]{R.raw.com_velroren_bao_dan_da_ti_ok_1, R.raw.com_velroren_bao_dan_da_ti_ok_2};
                int[] error = new int[]{R.raw.com_velroren_bao_dan_da_ti_error_1, R.raw.com_velroren_bao_dan_da_ti_error_2};


                int playId = 0;


                // Each tap bumps exactly one of the two totals in memory and persists the new
                // value right away.
                if (isRight) {
                    dataSunTable.setDrillOk(dataSunTable.getDrillOk() + 1);
                    dataSunTable.updateDrillOk(dataSunTable.getDrillOk());
                    // The random value indexes a two-element array, so it must stay 0 or 1.
                    playId = ok[take.randomNumber(2)];
                } else {

                    dataSunTable.setDrillError(dataSunTable.getDrillError() + 1);
                    dataSunTable.updateDrillError(dataSunTable.getDrillError());
                    playId = error[take.randomNumber(2)];
                }

                // The offset from buDao's own window position to the tapped view's window position
                // is the translation that lands buDao on the tapped animal.
                int[] window = new int[2];
                buDao.getLocationInWindow(window);

                int goX = x - window[0];
                int goY = y - window[1];

                int finalPlayId = playId;

                // The three keyframes 0, go, 0 send buDao to the tapped animal and back within 800
                // ms.
                ObjectAnimator animator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.translationX, 0, goX, 0)
                        .init(ShadowObjectAnimator.translationY, 0, goY, 0)
                        .initHolder()
                        .bindObjectAnimator(buDao, 800);

                // Disabling the four answer views at the start blocks a second tap during the same
                // feedback sound.
                animator.addListener(new FsAnimatorCall(
                        () -> {
                            zoo.notClick();
                            zooPlay.play(finalPlayId);
                        },
                        () -> {
                        }
                ));

                animator.start();

            });
        }

        /**
         * Shows a smile for 800 ms, then the explaining face, and replays zmId. zmId is read when
         * the delayed task runs, after outSubject has already chosen the next subject, so the new
         * subject's sound plays.
         */
        private void onBaoMengOk() {

            zooHeader.teacherView.setImageResource(R.drawable.com_velroren_bao_meng_smile);
            zooHeader.postDelayed(() -> {
                // The delayed task can outlive the activity, so it returns without touching views
                // or sound once the activity is destroyed.
                if (ZooActivity.this.isDestroyed()) {
                    return;
                }
                zooHeader.teacherView.setImageResource(R.drawable.com_velroren_bao_meng_explain);
                zooPlay.play(zmId);
            }, 800);

        }

        /**
         * Same timing as onBaoMengOk with the angry face; both lead to the next subject's sound.
         */
        private void onBaoMengError() {

            zooHeader.teacherView.setImageResource(R.drawable.com_velroren_bao_meng_get_angry);
            zooHeader.postDelayed(() -> {
                if (ZooActivity.this.isDestroyed()) {
                    return;
                }
                zooHeader.teacherView.setImageResource(R.drawable.com_velroren_bao_meng_explain);
                zooPlay.play(zmId);
            }, 800);

        }

        /**
         * Starts the first subject once the rules sound ends. Non-VIP users whose count is already
         * 2 or more get setZooCount called and no new subject.
         */
        private void onStartOutSubject(){
            if (!PybUserInfoHelper.getInstance(getContext()).checkVip()) {
                if (zooCountModel.getZooCount().getValue() != null && zooCountModel.getZooCount().getValue() >= 2) {
                    zooCountModel.setZooCount();
                    return;
                }
                zooCountModel.setZooCount();
            }
            // takeAllAns must run before getOkAns, because zmId is looked up from that new correct
            // answer.
            PybZooOutSubjectHelper.getInstance().takeAllAns(PybSysSettingHelper.getInstance(getContext()).isDrillPattern());
            zmId = OkPlayZm.getInstance().takePyId(PybZooOutSubjectHelper.getInstance().getOkAns());
            zmPlayCount = 0;
            zooPlay.play(zmId);
        }

        /**
         * typeResult 1 and 2 pick the teacher's reaction, whose delayed task plays the subject;
         * any other value replays zmId at once if a subject exists. After the switch the same
         * limit check as onStartOutSubject runs, and the next subject is chosen without playing it
         * here.
         */
        private void outSubject(int typeResult) {
            switch (typeResult){
                case 1:
                    onBaoMengOk();
                    break;
                case 2:
                    onBaoMengError();
                    break;
                    default:
                        if(zmId != 0){
                            zooPlay.play(zmId);
                        }
                        break;
            }

            // On an early return zmId and zmPlayCount keep their old values.
            if (!PybUserInfoHelper.getInstance(getContext()).checkVip()) {
                if (zooCountModel.getZooCount().getValue() != null && zooCountModel.getZooCount().getValue() >= 2) {
                    zooCountModel.setZooCount();
                    return;
                }
                zooCountModel.setZooCount();
            }
            PybZooOutSubjectHelper.getInstance().takeAllAns(PybSysSettingHelper.getInstance(getContext()).isDrillPattern());
            zmId = OkPlayZm.getInstance().takePyId(PybZooOutSubjectHelper.getInstance().getOkAns());
            zmPlayCount = 0;
        }

        /**
         * Resets the count and the tips flag and re-enables sound after the limit was lifted by a
         * purchase or a finished video. It then picks a fresh subject and plays it after 800 ms.
         */
        private void repPlay(){
            zooCountModel.clearCount();
            setShowTips(false);
            zooPlay.setClear(false);
            PybZooOutSubjectHelper.getInstance().takeAllAns(PybSysSettingHelper.getInstance(getContext()).isDrillPattern());
            zmId = OkPlayZm.getInstance().takePyId(PybZooOutSubjectHelper.getInstance().getOkAns());
            zmPlayCount = 0;
            zooHeader.postDelayed(()->{
                if (!ZooActivity.this.isDestroyed()) {
                    zooPlay.play(zmId);
                }
            },800);
        }

        /**
         * Listeners are removed before cancel because cancel also delivers the end callback, which
         * would otherwise start sounds or further animations during destroy.
         */
        private void releaseAnimators() {
            for (Animator a : new Animator[]{buts, butStart, butStop, startSet, stopSet,
                    baoMengStar, baoMengStop, baoDanStart, baoDanStop}) {
                a.removeAllListeners();
                a.cancel();
            }
        }

        /**
         * The zoo scene: a background, four still decorative animals and nine tappable animated
         * views at fixed positions. Only views given a label report taps.
         */
        public class Zoo extends ShadowLayout {

            private List<Integer> selectedIndexes;
            private final List<ZooGifView> zoos;
            /**
             * Paired by index: view i is placed at (localX[i], localY[i]), so both arrays need an
             * entry for each of the nine views.
             */
            private final int[] localX = new int[]{100, 295, 487, 713, 590, 770, 338, 214, 602};
            private final int[] localY = new int[]{326, 322, 341, 312, 540, 700, 710, 972, 1093};
            private ZooClickCallback callBack;
            private final BaoMengTeacherView leftXiOngMao, centerXiOngMao, rightTanEr, yuanYang;

            public Zoo(@NonNull Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_zoo_bg);


                leftXiOngMao = new BaoMengTeacherView(context);
                leftXiOngMao.setImageResource(R.drawable.com_velroren_zoo_xong_mao_2);

                int left = takeAllErectOffset(940);
                int right = takeAllOffset(990);

                addLayView(leftXiOngMao, 120, 136, -1, 0, 0, -1, new Rect(0, left, right, 0));

                centerXiOngMao = new BaoMengTeacherView(context);
                centerXiOngMao.setImageResource(R.drawable.com_velroren_zoo_xong_mao);
                int t2 = takeAllErectOffset(935);
                int l2 = takeAllOffset(435);
                addLayView(centerXiOngMao, 120, 155, 0, 0, -1, -1, new Rect(l2, t2, 0, 0));

                rightTanEr = new BaoMengTeacherView(context);
                rightTanEr.setImageResource(R.drawable.com_velroren_zoo_tian_e);

                int t3 = takeAllErectOffset(920);
                int l3 = takeAllOffset(870);
                addLayView(rightTanEr, 120, 49, 0, 0, -1, -1, new Rect(l3, t3, 0, 0));

                yuanYang = new BaoMengTeacherView(context);
                yuanYang.setImageResource(R.drawable.com_velroren_zoo_yuan_yang);
                int t4 = takeAllErectOffset(960);
                int l4 = takeAllOffset(850);

                addLayView(yuanYang, 120, 70, 0, 0, -1, -1, new Rect(l4, t4, 0, 0));


                zoos = new ArrayList<>();
                // Each view keeps its own index, and the listener reads the label and window
                // position from the tapped view itself.
                for (int i = 0; i < 9; i++) {
                    ZooGifView zoo = new ZooGifView(context);
                    zoo.initGif();
                    zoo.addZoo();
                    zoo.setViewIndex(i);
                    zoos.add(zoo);

                    // The press animation always runs, but the callback fires only when the view
                    // has a label that ShadowTxt accepts and a callback is set.
                    zoos.get(i).setOnClickListener((view) -> {
                        ZooGifView tView = (ZooGifView) view;
                        if (tView != null) {
                            tView.click.start();
                            String py = tView.getZooName();
                            if (ShadowTxt.checkStringNotNull(py)) {

                                if (callBack != null) {
                                    callBack.onZooClick(py, tView.getWinLeft(), tView.getWinTop(), tView.getViewIndex());
                                }
                            }
                        }
                    });
                    addView(zoos.get(i), zoos.get(i).takeGifParams(0, 0, -1, -1, -2, -2, localX[i], localY[i], 0, 0));

                }
            }

            /**
             * Labels four distinct random views with err[0] to err[3], so err needs at least four
             * entries and zoos at least four views. Example: draws 3, 7, 3, 0, 5 give indexes [3,
             * 7, 0, 5], since the repeated 3 is skipped, and view 3 gets err[0].
             */
            public final void buildAns(String[] err) {

                selectedIndexes = new ArrayList<>();

                int zooSize = zoos.size();

                // pick four distinct zoo positions for the answer options
                while (selectedIndexes.size() < 4) {
                    int index = take.randomNumber(zooSize);
                    if (selectedIndexes.indexOf(index) == -1) {
                        selectedIndexes.add(index);
                    }
                }

                // Every view is reset before labelling, so views labelled for the previous subject
                // don't keep their state.
                for (int i = 0; i < zooSize; i++) {
                    zoos.get(i).initGif();
                }

                for (int i = 0, len = selectedIndexes.size(); i < len; i++) {
                    zoos.get(selectedIndexes.get(i)).setZooName(err[i]);
                }
            }

            /**
             * Wipes the label on all nine views, not only the four chosen ones.
             */
            public final void clearAns() {
                for (int i = 0, len = zoos.size(); i < len; i++) {
                    zoos.get(i).setZooName("");
                }
            }

            /**
             * Reads selectedIndexes, so buildAns must have run first; only the four answer views
             * are disabled.
             */
            public final void notClick() {
                for (int i = 0; i < 4; i++) {
                    int index = selectedIndexes.get(i);
                    zoos.get(index).setClickable(false);
                }
            }

            /**
             * Clears every label, then draws four new positions and labels them.
             */
            public final void repAns(String[] err) {
                clearAns();
                buildAns(err);
            }

            public void setCallBack(ZooClickCallback callBack) {
                this.callBack = callBack;
            }

        }

        public boolean isShowTips() {
            return showTips;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        /**
         * The header band holds the background with the buttons, the teacher and helper figures
         * that the walk animators move, and a bottom strip placed by top margin.
         */
        public class ZooHeader extends ShadowLayout {

            private final HeaderView zooBgView;
            private final BaoMengTeacherView teacherView,baoDanView,zooBottomView;

            public ZooHeader(@NonNull Context context) {
                super(context);
                setBackgroundColor(HEADER_BG_COLOR);
                zooBgView = new HeaderView(context);
                addLayView(zooBgView, 0, 405, 0, 0, 0, -1);

                teacherView = new BaoMengTeacherView(context);
                teacherView.setImageResource(R.drawable.com_velroren_bao_meng_stand);

                int top = takeAllErectOffset(80);
                int rapWidth = takeAllErectOffset(300);

                // The negative left value in the rect starts the teacher partly outside the left
                // edge; the helper uses a negative right value on the other side.
                addLayView(teacherView, 300, 400, 0, -1, -1, 0, new Rect(-rapWidth, 0, 0, top));

                baoDanView = new BaoMengTeacherView(context);
                baoDanView.setImageResource(R.drawable.com_velroren_bao_dan);

                rapWidth = takeAllErectOffset(150);
                addLayView(baoDanView, 150, 300, -1, -1, 0, 0, new Rect(0, 0, -rapWidth, top));

                zooBottomView = new BaoMengTeacherView(context);
                zooBottomView.setImageResource(R.drawable.com_velroren_zoo_header_bottom);

                int down = takeAllErectOffset(210);

                // Unlike the other children, this one uses explicit margin params, so only its top
                // margin sets its vertical place.
                ViewGroup.MarginLayoutParams marginLayoutParams = applyLayoutParams(0, 352, 0, 0, 0, 0, null);
                marginLayoutParams.topMargin = down;
                addView(zooBottomView, marginLayoutParams);



            }

            private void initTeacherExplain() {
                teacherView.setImageResource(R.drawable.com_velroren_bao_meng_explain);
            }

            private void initTeacherLeftWalk() {
                teacherView.setImageResource(R.drawable.com_velroren_bao_meng_left_side_walk);
            }

            private void initTeacherRightWalk() {
                teacherView.setImageResource(R.drawable.com_velroren_bao_meng_right_side_walk);
            }

            private void initTeacherStand() {
                teacherView.setImageResource(R.drawable.com_velroren_bao_meng_stand);
            }

            /**
             * Top strip with the back button, the share button and a house picture.
             */
            public class HeaderView extends ShadowLayout {

                private final HButView exitBut, shpeBut;
                private final BaoMengTeacherView houseView;

                public HeaderView(@NonNull Context context) {
                    super(context);
                    setWillNotDraw(false);
                    parameter.setBackgroundId(R.raw.com_velroren_zoo_header_bg);

                    exitBut = new HButView(context, 0);
                    int left = takeAllOffset(30);
                    int up = takeAllErectOffset(20);
                    addLayView(exitBut, 120, 70, 0, 0, -1, -1, new Rect(left, up, 0, 0));


                    shpeBut = new HButView(context, 1);
                    addLayView(shpeBut, 80, 80, -1, 0, 0, -1, new Rect(0, up, left, 0));

                    houseView = new BaoMengTeacherView(context);
                    houseView.setImageResource(R.drawable.com_velroren_zoo_house);

                    int txt = takeAllOffset(200);
                    addLayView(houseView, 200, 141, 0, 0, -1, 0, new Rect(txt, 0, 0, 0));

                }


                /**
                 * A bounce button whose animator is public to the activity, which listens for its
                 * end to finish or to share, so the action waits for the bounce.
                 */
                public class HButView extends ShadowView implements View.OnClickListener {

                    private final ObjectAnimator animator;

                    public HButView(Context context, int type) {
                        super(context);
                        setWillNotDraw(false);
                        // Type 0 is the back graphic and any other value is the share graphic.
                        if (type == 0) {
                            parameter.setBackgroundId(R.raw.com_velroren_game_back_but);
                        } else {
                            parameter.setBackgroundId(R.raw.com_velroren_shape);
                        }
                        animator = new ShadowObjectAnimator()
                                .init(ShadowObjectAnimator.scaleX, 0.8f, 1.0f)
                                .init(ShadowObjectAnimator.scaleY, 0.9f, 1.0f)
                                .initHolder()
                                .bindObjectAnimator(this, 200);

                        setOnClickListener(this);
                    }

                    @Override
                    public void onClick(View v) {
                        animator.start();
                    }

                }

            }

        }

        /**
         * The start/stop toggle; its image and state change only when a move animation ends.
         */
        public class ButView extends ShadowOldImageView {

            // 1 = start button shown, 2 = stop button shown
            private int state;

            public ButView(Context context) {
                super(context);

                // Starts in state 1 with the start image, so the first tap starts the game.
                repStartBut();
            }

            private void repStartBut() {
                setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_game_start_but));
                state = 1;
            }

            private void repStopBut() {
                setImageBitmap(PybImageHelper.getInstance(getContext()).takeBitmapOfRawId(R.raw.com_velroren_game_stop_but));
                state = 2;
            }

            public int getState() {
                return state;
            }

        }
    }


    /**
     * Set once a WeChat payment is awaited and read in onResume to report a cancelled payment.
     */
    private boolean isWxPay;
    private ShadowUser user;

    /**
     * Runs on every onStart. It builds a new ShadowUser and attaches both observers to this
     * lifecycle, and clearView undoes both.
     */
    private void buildView() {
        user = new ShadowUser(this, this);
        user.allInit();

        // The observer is added in every onStart and removed in onStop. At a count of 3, showTips
        // blocks answer replays, the sound stops and the limit alert opens, once: the count that
        // LiveData gives the observer again on the next onStart opens no second one.
        zooView.zooCountModel.getZooCount().observe(this, integer -> {
            Log.e("NPP", "zoo play count ===" + integer);
            if (integer == 3 && !zooView.isShowTips()) {
                zooView.setShowTips(true);
                zooView.zooPlay.setClear(true);
                zooView.zooPlay.stop();
                showAlert();
            }
        });


        // Command codes from ShadowUser. Login failures open the user's alert, cancellations and
        // order results show a tip whose OK action leads on, and the Alipay result is handed back
        // for checking.
        user.commandModel.getMyCommandCall().observe(this, commandBean -> {
            if (commandBean != null) {
                switch (commandBean.getCode()) {
                    case "at_login_no_dev":
                    case "at_login_local_no_login":
                    case "at_login_check_out":
                    case "at_login_all_error":
                    case "at_login_service_error":
                        user.showAlert(commandBean.getCode());
                        break;
                    case "at_buy_start":
                        break;
                    // On OK the tip reopens the limit alert and drops its own action, so the
                    // action runs once. Clearing the command keeps the same cancel from being
                    // handled again.
                    case "cancel_zfb_pay":
                    case "cancel-buy":
                    case "at_cancel-buy":
                        smallTipsView.setShowOkRun(() -> {
                            showAlert();
                            smallTipsView.setShowOkRun(null);
                        });
                        smallTipsView.update(commandBean.getMsg());
                        user.commandModel.setMyCommand(null);
                        break;
                    // Any other code containing pay, buy or order shows its message. Only
                    // at_order_ok (replay) and at_order_error (limit alert) also set an OK action.
                    default:
                        if (commandBean.getCode().indexOf("pay") > -1 || commandBean.getCode().indexOf("buy") > -1 || commandBean.getCode().indexOf("order") > -1) {
                            switch (commandBean.getCode()) {
                                case "at_order_ok":
                                    smallTipsView.setShowOkRun(() -> {
                                        zooView.repPlay();
                                        smallTipsView.setShowOkRun(null);
                                    });
                                    break;
                                case "at_order_error":
                                    smallTipsView.setShowOkRun(() -> {
                                        showAlert();
                                        smallTipsView.setShowOkRun(null);
                                    });
                                    break;
                            }
                            smallTipsView.update(commandBean.getMsg());
                        }
                        break;
                    // Labels placed after default still match first, so this pay code and
                    // at_pay_result_ok never reach the default branch.
                    case "at_wait_for_wechat_pay":
                        isWxPay = true;
                        break;
                    case "at_pay_result_ok":
                        // Only a PayResult object is passed on; any other object leaves the
                        // command unhandled.
                        if(commandBean.getObj() instanceof PayResult){
                            user.gotoCheckZfbPayResult((PayResult) commandBean.getObj());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Removes both observers before dropping the user, so no callback can reach a null user after
     * onStop.
     */
    private void clearView() {
        zooView.zooCountModel.getZooCount().removeObservers(this);
        user.commandModel.getMyCommandCall().removeObservers(this);
        user = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.NAVIGATION_BAR_COLOR);
        binding = ActivityZooBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The game view fills the root with zero-size, match-constraint params pinned to all four
        // sides.
        zooView = new ZooView(getApplicationContext());
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
        lp.startToStart = 0;
        lp.topToTop = 0;
        lp.endToEnd = 0;
        lp.bottomToBottom = 0;
        lp.setMargins(0, 0, 0, 0);
        binding.getRoot().addView(zooView, lp);


        lp = new ConstraintLayout.LayoutParams(0, -2);
        lp.startToStart = 0;
        lp.topToTop = 0;
        lp.endToEnd = 0;
        lp.bottomToBottom = 0;
        lp.setMarginStart(100);
        lp.setMarginEnd(100);
        // The tip view is centered with 100 px side margins and starts hidden; update shows a
        // message.
        smallTipsView = new GameSmallTipsView(getApplicationContext());
        binding.getRoot().addView(smallTipsView, lp);
        smallTipsView.setVisibility(View.GONE);

        // Finishing on the end of the back button's bounce lets the bounce finish first.
        zooView.zooHeader.zooBgView.exitBut.animator.addListener(new FsAnimatorCall(() -> {
        }, this::finish));

        // After the share button's bounce, a screenshot is taken and the share popup opens with
        // the zoo title and description strings.
        zooView.zooHeader.zooBgView.shpeBut.animator.addListener(new FsAnimatorCall(() -> {
        }, () -> {
            Bitmap bitmap = PybImageHelper.getInstance(getApplicationContext()).screenshotAppImages(zooView,
                    dms.getWidth(), dms.getHeight(),96,128);
            String channel = take.takeChannelName(getApplicationContext(),"PYB_CHANNEL");
            new PybSharePop(ZooActivity.this).showShareAlert(zooView, new Json().addStr("title", getString(R.string.com_velroren_bao_app_share_zoo_game_title)).addStr("des", getString(R.string.com_velroren_bao_app_share_zoo_game_des)));

        }));
    }

    /**
     * Only the animators and sound are released here; observers were already removed in onStop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        zooView.releaseAnimators();
        zooView.zooPlay.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowWin = false;
    }

    /**
     * Reports a cancelled WeChat payment only when the activity was paused but never stopped,
     * because a full stop leaves isShowWin true until this check. Either way the flag is reset
     * afterwards.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isWxPay && !isShowWin){
            isWxPay = false;
            user.commandModel.setMyCommand(new CommandBean("at_cancel-buy","您取消了微信支付"));
        }
        isShowWin = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        buildView();
    }

    /**
     * Releases the user and observers, so any command after this is missed until buildView runs
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        isShowWin = true;
        user.allDestroy();
        clearView();
    }

    private RewardVideoAD rewardVideoAD;

    /**
     * Builds a new rewarded-video object with this activity as listener and starts loading;
     * onADLoad shows it.
     */
    private void showAds() {
        rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this);
        rewardVideoAD.loadAD();
    }


    /**
     * The limit alert. Choice 2 starts the ad path, 1 opens the VIP goods and 0 closes the
     * activity.
     */
    private void showAlert() {
        new PybAskTipsAlert(this).showAskAdAlert("非VIP用户功能限制如何解决？",
                "本APP在非VIP用户权限下存在功能上限制，您可以如下操作解除：\n1、点【看视频】按钮观看视频获得临时权限；\n2、点【购买VIP】立即在线订购VIP获得无限制授权；\n3、点【离开】按钮终止本次功能体验。",
                which -> {
                    switch (which) {
                        case 2:
                            showMyAD();
                            break;
                        case 1:
                            user.showGoods();
                            break;
                        case 0:
                            finish();
                            break;
                    }
                });
    }


    private void showMyAD() {
        GDTAdSdk.initWithoutStart(getApplicationContext(),"YOUR_GDT_APP_ID");
        // The ad is loaded only after the SDK starts. A failed start brings the limit alert back.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
               showAds();
            }

            @Override
            public void onStartFailed(Exception e) {
                runOnUiThread(ZooActivity.this::showAlert);
            }
        });

    }


    /**
     * Marks whether the last video played through; it decides whether closing or failing reopens
     * the alert.
     */
    private boolean isAdComplete;

    /**
     * The flag is reset on each load, and the video is shown only if the loaded ad is still valid.
     */
    @Override
    public void onADLoad() {
        isAdComplete = false;
        if (rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        }
    }

    /**
     * Runs the correct-answer path as soon as the video is cached, before it is watched.
     */
    @Override
    public void onVideoCached() {
        zooView.outSubject(1);
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADClick() {

    }

    /**
     * A finished video lifts the limit through repPlay, and the flag stops the close callback from
     * reopening the alert.
     */
    @Override
    public void onVideoComplete() {
        Log.e("NPP", "on ad video complete");
        isAdComplete = true;
        zooView.repPlay();
    }

    /**
     * Closing before the video completes brings the limit alert back.
     */
    @Override
    public void onADClose() {
        if (!isAdComplete) {
            showAlert();
        }
    }

    /**
     * The same rule as close: an error before completion reopens the limit alert.
     */
    @Override
    public void onError(AdError adError) {
        if (!isAdComplete) {
            showAlert();
        }
    }
}
