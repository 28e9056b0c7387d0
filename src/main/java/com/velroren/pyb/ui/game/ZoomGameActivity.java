/*
 * Runs the game screen: a full-screen ZoomLay, an interstitial ad, and a main model that merges
 * the Bao of both ZoomLay.model and ZooPop.model. A ResultDispatcher with 15 observes that merged
 * model forever, until onDestroy removes it. Focus and lifecycle callbacks decide whether a round
 * starts fresh or resumes. The first focus after a start shows the start popup, or sends
 * ZOO_PLAY_ASK if a round is already running. onStop clears music and resets started and
 * focusState so the next focus runs again. The back key dismisses the share popup, asks before
 * leaving a started round, or unregisters the refresh token and falls through.
 */
package com.velroren.pyb.ui.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybPlayHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BaoCodeHelper;
import unnamed.CodeDispatchRunnable;
import unnamed.MsgHelper;
import unnamed.PlayListener;
import unnamed.ResultDispatcher;
import unnamed.ZoomLay;

public final class ZoomGameActivity
        extends FsActivity
        implements
        OkLabel, OkText, OkColor,
        ActivityResultCallback<ActivityResult>,
        UnifiedInterstitialADListener {

    public static final int INIT_FLAG = 0;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Set to 0 in onCreate.
     */
    public AtomicInteger counter;
    /**
     * True only until the focus block first runs, so the very first callback may start the screen
     * even when it reports no focus.
     */
    public AtomicBoolean firstFocus;
    /**
     * 0 lets the focus block run once; it becomes 1 inside that block and goes back to 0 only in
     * onStop.
     */
    public AtomicInteger focusState;
    public FsActivityResultHelper resultHelper;
    public ZoomLay zooHolder;
    public PybApi pybApi;

    public PybSharePop sharePop;

    /**
     * Kept as a field because observeForever is not tied to the lifecycle and must be removed by
     * hand in onDestroy.
     */
    private ResultDispatcher mainDispatcher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        zooHolder = new ZoomLay(getApplicationContext());
        full(this, zooHolder, true, 1);
        counter = new AtomicInteger(0);

        firstFocus = new AtomicBoolean(true);
        focusState = new AtomicInteger(0);

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);
        // This table is passed only to the main ResultDispatcher below.
        DataSunTable table = new DataSunTable(getApplicationContext()).init();

        // This activity is the ad listener; the ad is first loaded at the end of onCreate and
        // reloaded in onADClosed.
        this.interstitialAd = new
                UnifiedInterstitialAD(
                this,
                "YOUR_INTERSTITIAL_POS_ID",
                this
        );

        sharePop = new PybSharePop(this);
        pybApi = new PybApi(this);
        // Both models' Bao are added to the main model before the dispatcher starts observing it.
        pybApi.toMainModel.add(ZoomLay.model.getBao());
        pybApi.toMainModel.add(ZooPop.model.getBao());
        mainDispatcher = new ResultDispatcher(this, table, 15);
        // The registration outlives the activity's lifecycle, so onDestroy removes it.
        pybApi.toMainModel.getTomMain().observeForever(mainDispatcher);
        interstitialAd.loadAD();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // compareAndSet lets only the first qualifying call run this block, because focusState is
        // set back to 0 only in onStop. firstFocus lets the very first call through even
        // without focus.
        if ((hasFocus || firstFocus.get()) && focusState.compareAndSet(0, 1)) {
            // Not started: show the start popup on the layout and mark the round started. Started:
            // show the play bar and send ZOO_PLAY_ASK with the layout model's Bao.
            if (!zooHolder.topView.started.get()) {
                ZoomLay.pop.showStart(zooHolder);
                zooHolder.topView.started.set(true);
            } else {
                zooHolder.topView.playBar.setVisibility(View.VISIBLE);
                BaoCodeHelper.sendCode(ZooPop.ZOO_PLAY_ASK, ZoomLay.model.getBao());
            }
            // After this, later calls need real focus and a focusState reset from onStop.
            firstFocus.compareAndSet(true, false);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Music is cleared first, then started and focusState are reset so the next focus shows
        // the start popup again.
        PybPlayHelper.getInstance(getApplicationContext()).clearMusic();
        zooHolder.topView.started.set(false);
        focusState.set(0);
        // If isReset is false, the answer audio for the current okAns is stopped. If it is true,
        // the flag is consumed here, so the compareAndSet in onStart then fails and no round is
        // replayed.
        if (!PybPlayHelper.getInstance(getApplicationContext()).isReset.get()) {
            PybPlayHelper.getInstance(getApplicationContext())
                    .stopAns(OkPlayZm.getInstance()
                            .takeZmId(PybZooOutSubjectHelper.getInstance().getOkAns()));
        } else {
            PybPlayHelper.getInstance(getApplicationContext()).isReset.compareAndSet(true, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pybApi.registerRefreshToken();
        // Replays only when isReset was set and is consumed here, and the round is still marked
        // started.
        if (PybPlayHelper.getInstance(getApplicationContext()).isReset.compareAndSet(true, false)) {
            if (zooHolder.topView.started.get()) {
                playRound();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        // Null only if onCreate stopped before the dispatcher was assigned.
        if (mainDispatcher != null) {
            pybApi.toMainModel.getTomMain().removeObserver(mainDispatcher);
        }
        super.onDestroy();
    }

    //一段预设音频组
    public final void playRound() {
        // With no stored answer, a new set of answers is drawn and okAns is cached on the top
        // view. Otherwise the existing round's okAns is replayed.
        if (ShadowTxt.checkStringIsNull(zooHolder.topView.answer)) {
            PybZooOutSubjectHelper.getInstance().takeAllAns(false);
            zooHolder.topView.answer = PybZooOutSubjectHelper.getInstance().getOkAns();
        }
        // The zm id for the current okAns is played with 3, a PlayListener bound to this activity,
        // and a CodeDispatchRunnable with 16.
        PybPlayHelper.getInstance(getApplicationContext())
                .roundPlay(
                        OkPlayZm.getInstance().takeZmId(PybZooOutSubjectHelper.getInstance().getOkAns()),
                        3,
                        new PlayListener(this, 0),
                        new CodeDispatchRunnable(16)
                );
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false in the first two branches skips super.onKeyUp, so the back key
            // neither closes nor navigates while handled here.
            if (sharePop.isShowing()) {
                //是否正在分享
                sharePop.dis();
                return false;
            } else if (zooHolder.topView.started.get()) {
                AiAlert helper = new AiAlert(this);
                // The observer is bound to this activity's lifecycle, and ResultDispatcher with 14
                // receives the answer to the ask alert.
                AiAlert.alertModel.getAlerts().observe(
                        this,
                        new ResultDispatcher(this, helper, 14)
                );
                helper.showAskAlert(
                        R.string.com_velroren_pyb_zoo_user_back_alert_title,
                        R.string.com_velroren_pyb_zoo_user_back_alert_body,
                        R.string.com_velroren_pyb_zoo_user_back_alert_ok_but,
                        R.string.com_velroren_pyb_zoo_user_back_alert_cancel_but,
                        1,
                        -1
                );
                return false;
            } else {
                // Leaving with no round started: the refresh token is unregistered, then the
                // default back handling runs.
                pybApi.unRegisterRefreshToken();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        adError.getErrorMsg();
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // A new interstitial is requested each time one closes, as onCreate does for the first.
        interstitialAd.loadAD();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result != null) {
            // Result 10 posts 354545455 and result 1 posts loginOk to the main model; other codes
            // and a null result post nothing.
            switch (result.getResultCode()) {
                case 10:
                    MsgHelper.postCode(354545455, pybApi.toMainModel.getTomMain());
                    break;
                case 1:
                    MsgHelper.postCode(loginOk, pybApi.toMainModel.getTomMain());
                    break;
            }
        }
    }
}
