/*
 * Hosts the pinyin idiom game. It builds a GameBoardView, preloads sound effects, restores the
 * saved level and connects three IdiomGameResultObserver instances (codes 0, 1, 2) to the PybHttp
 * bao stream, GameAlert's static alert stream and the api's getTomMain stream. Game events flow as
 * messages posted into getTomMain from window focus, ad callbacks and activity results, and come
 * back through the code 2 observer. Atomic flags track the paused state, the one-time focus start
 * and whether a reward video earned its reward. All three observeForever subscriptions are removed
 * in onDestroy.
 */
package com.velroren.pyb.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkColor;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.data.DataWord;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.PybSysSettingHelper;
import com.velroren.pyb.tools.PybTts;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ClickDispatcher;
import unnamed.GameBoardView;
import unnamed.IdiomGameResultObserver;
import unnamed.LevelDisplayHelper;
import unnamed.MsgHelper;
import unnamed.PenGameListener;
import unnamed.QuitAlertObserver;
import unnamed.ResultMsgHelper;

public final class PenIdiomGameActivity extends FsActivity implements
        OkLabel, OkText, OkColor,
        ActivityResultCallback<ActivityResult>, RewardVideoADListener {

    public GameBoardView gameBoard;

    public RewardVideoAD rewardVideoAD;
    public GameAlert gameAlert;
    public PybApi api;
    public AtomicInteger currentLevel;

    public AtomicInteger levelCost;
    // 窗口聚焦计数器
    public AtomicInteger focusCounter;

    /**
     * Set by a click or a finished video, then read and reset in onADClose to choose between the
     * reward and no-reward messages.
     */
    public AtomicBoolean adRewarded;

    /**
     * Set when the quit dialog opens, so that the focus regained after it closes is consumed
     * without posting the start message.
     */
    public AtomicBoolean paused;

    // 字库
    public DataWord dataWord;

    public IdiomGameResultObserver baoObserver;
    public IdiomGameResultObserver tomMainObserver;

    private IdiomGameResultObserver alertObserver;

    public PybSharePop sharePop;

    public FsActivityResultHelper resultHelper;

    public GamePen gamePen;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onActivityResult(ActivityResult result) {
        // Null is ignored. Codes 1 and 10 post their messages into getTomMain, and any other code
        // does nothing.
        if (result == null) return;
        int resultCode = result.getResultCode();

        if (resultCode == 1) {
            ResultMsgHelper.post(loginOk, api.toMainModel.getTomMain());
        }

        if (resultCode == 10) {
            ResultMsgHelper.post(354545455, api.toMainModel.getTomMain());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // gameBoard must exist before full() and before GameBoardView.model is added below.
        gameBoard = new GameBoardView(getApplicationContext());
        full(this, gameBoard, true, 1);

        focusCounter = new AtomicInteger(0);

        Context context = getApplicationContext();

        // Every game sound effect is loaded once here, at creation.
        PybPlayHelper.getInstance(context).initAll(
                R.raw.com_velroren_game_word_click,
                R.raw.com_velroren_game_words_error,
                R.raw.com_velroren_error,
                R.raw.com_velroren_pyb_game_word_ok,
                R.raw.com_velroren_game_four_words_ok,
                R.raw.com_velroren_game_level_ok,
                R.raw.com_velroren_game_level_fail,
                R.raw.com_velroren_game_clock_out,
                R.raw.com_velroren_game_out_clock,
                R.raw.com_velroren_pyb_game_cache_but_click,
                R.raw.com_velroren_pyb_game_put_kp,
                R.raw.com_velroren_pyb_game_but_click);

        resultHelper = new FsActivityResultHelper(this);
        resultHelper.registerAtActivity(this);

        currentLevel = new AtomicInteger(0);

        levelCost = new AtomicInteger(0);

        adRewarded = new AtomicBoolean(false);

        paused = new AtomicBoolean(false);

        dataWord = new DataWord(getApplicationContext());

        // 金笔公用类
        gamePen = new GamePen(getApplicationContext());

        sharePop = new PybSharePop(this);

        api = new PybApi(this);

        gameAlert = new GameAlert(this);

        // The GameAlert constructor just above reassigns the static GameAlert.model. gameAlert
        // must therefore be created before alertObserver subscribes, or getAlerts would come from
        // an older or unset model.
        baoObserver = new IdiomGameResultObserver(this, context, 0);

        PybHttp.getInstance().baoModel.getBao().observeForever(baoObserver);

        alertObserver = new IdiomGameResultObserver(this, context, 1);
        GameAlert.model.getAlerts().observeForever(alertObserver);

        // Both the pen's and the board's bao sources are added before tomMainObserver subscribes
        // to getTomMain.
        api.toMainModel.add(gamePen.model.getBao());

        api.toMainModel.add(GameBoardView.model.getBao());

        tomMainObserver = new IdiomGameResultObserver(this, context, 2);

        PybTts.getInstance(context);

        api.toMainModel.getTomMain().observeForever(tomMainObserver);

        int level = Api.ApiUserInfoHelper.getInstance(context).getLevel();

        // A stored level of 0 becomes 1, so a user with no saved level starts on level 1. Any
        // other stored value is used as is.
        currentLevel.set(level == 0 ? 1 : level);

        // Background music is prepared only while the game audio setting is on.
        if (PybSysSettingHelper.getInstance(getApplicationContext()).isGameAudioSwitch())
            PybPlayHelper.getInstance(context).initBackgroupMusic(R.raw.com_velroren_game_bg_mp);

        LevelDisplayHelper.show(gameBoard.levelView, 0, currentLevel.get(), 0, 0);

        // The ok button's clicks go to ClickDispatcher with code 11.
        gameBoard.okBut.setOnClickListener(new ClickDispatcher(this, 11));

    }

    @Override
    public void onStart() {
        super.onStart();
        api.registerRefreshToken();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Background music starts on resume and pauses in onPause, so it only plays while the
        // screen is in the foreground.
        PybPlayHelper.getInstance(getApplicationContext()).startBackgroupMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        PybPlayHelper.getInstance(getApplicationContext()).pauseBackgroupMusic();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After super, music and PybHttp state are released and all three forever-observers are
        // detached. Skipping this would leave them receiving values after the activity is gone.
        PybPlayHelper.getInstance(getApplicationContext()).clearMusic();

        PybHttp.getInstance().clear();
        PybHttp.getInstance().baoModel.getBao().removeObserver(baoObserver);

        api.toMainModel.getTomMain().removeObserver(tomMainObserver);

        GameAlert.model.getAlerts().removeObserver(alertObserver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Non-back keys get the default handling untouched.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);

        if (sharePop.isShowing()) {
            sharePop.dis();
            return false;
        }

        // While gameState is 0 or higher, back sets paused and asks for confirmation instead of
        // leaving, and the press is consumed.
        if (gameBoard.gameState.get() > -1) {

            paused.compareAndSet(false, true);

            AiAlert alert = new AiAlert(this);
            // This observer is bound to this activity's lifecycle, so unlike the others it
            // detaches by itself.
            AiAlert.alertModel.getAlerts().observe(this, new QuitAlertObserver(this, alert, 0));

            alert.showAskAlert(R.string.com_velroren_bao_game_quit_alert_title,
                    R.string.com_velroren_bao_game_quit_alert_body,
                    R.string.com_velroren_bao_game_quit_alert_cancel_but,
                    R.string.com_velroren_bao_game_quit_alert_ok_but);

            return false;
        }

        // Reached only with no share popup and gameState below 0, just before the default back
        // handling.
        api.unRegisterRefreshToken();

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus loss is ignored. On the first focus gain while not paused, compareAndSet moves
        // focusCounter from 0 to 1 and posts 999 exactly once; later gains post nothing. If the
        // quit dialog had set paused, the gain only clears paused, for example after the dialog is
        // dismissed.
        if (!hasFocus) return;

        if (!paused.get()) {
            if (focusCounter.compareAndSet(0, 1)) {

                MsgHelper.post(999, api.toMainModel.getTomMain());

            }
        } else {
            paused.compareAndSet(true, false);
        }
    }

    /**
     * This is built during field initialisation, before onCreate runs, with this activity and code
     * 1.
     */
    public final PenGameListener putCardRunnable = new PenGameListener(this, 1);

    @Override
    public void onADLoad() {
        // The ad is shown as soon as it loads, and only while it is still valid.
        if (rewardVideoAD.isValid()) rewardVideoAD.showAD();
    }

    @Override
    public void onVideoCached() {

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
        // Either a click or a completed video marks the view as rewarded, and compareAndSet makes
        // repeats harmless.
        adRewarded.compareAndSet(false, true);
    }

    @Override
    public void onVideoComplete() {
        adRewarded.compareAndSet(false, true);
    }

    @Override
    public void onADClose() {

        // Closing posts the reward message or the no-reward message, then resets the flag so the
        // next ad starts unrewarded.
        if (adRewarded.get()) {

            MsgHelper.post(963963963, api.toMainModel.getTomMain());

        } else {

            MsgHelper.post(852852852, api.toMainModel.getTomMain());

        }

        adRewarded.set(false);

    }

    @Override
    public void onError(AdError adError) {
        int errorCode = adError.getErrorCode();
        String errorMsg = adError.getErrorMsg();

        // 广告加载失败
        ApiToast.getInstance(getApplicationContext()).showTips(R.string.com_velroren_bao_no_video_tips);

        // After the tip toast, a load failure posts the same message as a close without reward.
        MsgHelper.post(852852852, api.toMainModel.getTomMain());

    }
}
