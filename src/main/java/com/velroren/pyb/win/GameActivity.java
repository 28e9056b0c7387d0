/*
 * Runs one game screen: it stacks a Gv game view and a hidden tips view over the bound layout,
 * turns game-view callbacks into string commands posted to the view's post model, and handles them
 * in a single observer together with commands from a ShadowUser account object. Observers, the
 * alert and the user are built in onStart and torn down in onStop, so every command is handled
 * only between those two calls. Level results are kept in fields so a failed upload can be retried
 * with the same values, and the playState and isOutTime flags decide which pen, time-out and
 * payment flows run. A clock time-out offers non-VIP players a reward video through the GDT SDK,
 * whose callbacks feed back into the game view.
 */
package com.velroren.pyb.win;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensavan.fiveshadowsdk.bean.PayResult;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fiveshadowsdk.win.ShadowAppCompatActivity;
import com.velroren.pyb.alert.PybGameAlert;
import com.velroren.pyb.databinding.ActivityGameBinding;
import com.velroren.pyb.game.GameSmallTipsView;
import com.velroren.pyb.game.GameView;
import com.velroren.pyb.gson.PybImageHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybSharePop;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.model.GamePostModel;
import com.velroren.pyb.net.CommandBean;
import com.velroren.pyb.net.ShadowUser;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import com.velroren.pyb.call.ThemeColors;

public class GameActivity extends ShadowAppCompatActivity implements ThemeColors, RewardVideoADListener {

    private ActivityGameBinding binding;


    private PybGameAlert alert;


    private Context context;

    /**
     * Added to the root in onCreate and kept GONE; messages and their OK callbacks are pushed into
     * it from both observers.
     */
    private GameSmallTipsView smallTipsView;
    /**
     * Set true in onStop and false in onPause and at the end of onResume, so onResume can tell
     * whether the activity went through a full stop since it last paused.
     */
    private boolean isShowWin;
    private Gv gameView;
    /**
     * Last finished level and its seconds, with pTime; onLevelOk stores them so every
     * "doPostLevel" retry re-sends the same result.
     */
    private int pLevel, pSec;
    private long pTime;
    /**
     * 0 = not playing, 1 = playing, 2 = clock ran out; set only from the "game_no_play",
     * "game_is_play", "game_out_clock" and "doPostLevel" commands.
     */
    private int playState;
    /**
     * Counts upload attempts for the current level; reset to 0 only by "at_level_ok" and
     * "at_level_rep_ok".
     */
    private int levelPostCount;
    private boolean isWxPay;//是否开始了支付
    private boolean isOutTime;//超时了!!玩家还没做出操作!新GAME 未开始前什么都不做!
    private ShadowUser user;
    private RewardVideoAD rewardVideoAD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ThemeColors.STATUS_BAR_COLOR);
        getWindow().setNavigationBarColor(ThemeColors.NAVIGATION_BAR_COLOR);

        binding = ActivityGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = getApplicationContext();

        // Built from the application context rather than the activity; inserted at index 0 so it
        // lies beneath every view the binding already holds.
        gameView = new Gv(context);
        CoordinatorLayout.LayoutParams lp1 = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        binding.getRoot().addView(gameView, 0, lp1);


        smallTipsView = new GameSmallTipsView(context);
        binding.getRoot().addView(smallTipsView, takeStateTipsLay());
        smallTipsView.setVisibility(View.GONE);
        // Shows or hides the buy control depending on the stored VIP state.
        gameView.showAndGoneBuy(PybUserInfoHelper.getInstance(context).checkVip());
    }

    @NonNull
    public CoordinatorLayout.LayoutParams takeStateTipsLay() {
        // Full width less 100 px on each side, centred vertically and horizontally in the
        // coordinator layout.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 100;
        layoutParams.rightMargin = 100;
        return layoutParams;
    }


    /**
     * Called from onStart before user.allInit, because it creates the user and alert that the rest
     * of onStart and the observers use; clearView undoes it in onStop.
     */
    private void buildView() {
        PybUserInfoHelper.getInstance(context).readUser();
        alert = new PybGameAlert(this);
        gameView.gameClockView.clockModel.getGameClock().observe(this, integer -> {
            // One second left marks the view as timing out; at zero the level is ended and the
            // clock is set to -1, so a later delivery of the same clock value does not end it
            // again.
            if (integer == 1) {
                gameView.setIsTimeOut(2);
            }
            gameView.gameClockView.updateClock(integer);
            if (integer == 0) {
                gameView.playLevelOnClockOut();
                gameView.gameClockView.clockModel.setGameClock(-1);
            }
        });


        // Single dispatcher for every string the Gv callbacks post; each branch runs on the main
        // thread through the lifecycle-bound observer.
        gameView.postModel.getMedPost().observe(this, s -> {
            // A timestamp post is only a placeholder and is not handled again.
            if (s.matches("\\d+")) {
                return;
            }
            switch (s) {
                case "showBuy":
                    user.showGoods();
                    gameView.postModel.setPost(null);
                    break;
                case "shapeMe":
                    Bitmap bitmap = PybImageHelper.getInstance(getApplicationContext()).screenshotAppImages(gameView, dms.getWidth(), dms.getHeight(),
                            96, 128);
                    String channel = take.takeChannelName(getApplicationContext(), "PYB_CHANNEL");
                    new PybSharePop(GameActivity.this).showShareAlert(gameView, new Json().addStr("title", getString(R.string.com_velroren_bao_app_share_idiom_game_title)).addStr("des", getString(R.string.com_velroren_bao_app_share_idiom_game_des)));
                    break;
                // With playState 0 a base pen is shown with a tip; while playing, members get pen
                // 1 if VIP and pen 0 with a tip otherwise; playState 2 does nothing here.
                case "No_vip_pen":
                    if (playState == 0) {
                        gameView.showPen(0);
                        smallTipsView.update("我只守护在游戏中!您接着玩吧^_^");
                    } else if (playState == 1) {
                        if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
                            if (PybUserInfoHelper.getInstance(context).checkVip()) {
                                gameView.showPen(1);
                            } else {
                                gameView.showPen(0);
                                smallTipsView.update("非VIP用户,我只在游戏超时时出现");
                            }
                        }
                    }
                    break;
                case"showHelp":
                    gameView.addHelpBox();
                    break;
                case "game_is_play":
                    playState = 1;
                    break;
                case "game_no_play":
                    playState = 0;
                    break;
                case "game_out_clock":
                    playState = 2;
                    break;
                // Example: first call shows "提交中" and counts 1; calls two to five show "重新提交中";
                // the sixth shows the give-up message and closes after 1000 ms without uploading.
                // Only levels below 16 are sent to the server, though the counter still rises.
                case "doPostLevel":
                    playState = 0;
                    if (levelPostCount < 5) {
                        alert.showLoadAlert(levelPostCount == 0 ? "提交中" : "重新提交中");
                        Log.e("NPP", "LEVEL===" + pLevel);
                        if (pLevel < 16) {
                            user.doGamePostLevel(pLevel, pSec, pTime);
                        }
                        levelPostCount++;
                    } else {
                        alert.showLoadAlert("多次尝试提交失败请退出重新登录再试");
                        alert.atToTimeClose(1000);
                    }
                    break;
                case "showAlert":
                    showOutAlert();
                    break;
                case "at_win":
                    // Acts only when the stored user level is above 0, refreshing the title from
                    // the stored level and seconds.
                    if (PybUserInfoHelper.getInstance(context).checkUserLevel() > 0) {
                        int levelX = PybUserInfoHelper.getInstance(context).getLevel();
                        int secX = PybUserInfoHelper.getInstance(context).getSec();
                        gameView.updateTitleOnAtWin(levelX, secX);
                        gameView.updateLevelFrom(1);
                    }
                    break;
            }
            // Replacing the handled command with a timestamp leaves a value the digit check above
            // skips, so a later delivery of the current value does not run the command twice.
            gameView.postModel.setPost(System.currentTimeMillis() + "");
        });

        user = new ShadowUser(this, this);
        // Handles results from the account, order, payment and level-upload calls; branches that
        // return skip the generic keyword checks further down.
        user.commandModel.getMyCommandCall().observe(this, commandBean -> {
            if (commandBean != null) {
                Log.e("mgm", commandBean.getCode() + "===" + commandBean.getMsg());
                switch (commandBean.getCode()) {
                    // Each login failure code is passed straight back to the user object to show
                    // its own alert.
                    case "at_login_service_error":
                    case "at_login_no_dev":
                    case "at_login_all_error":
                    case "at_login_check_out":
                    case "at_login_local_no_login":
                        user.showAlert(commandBean.getCode());
                        break;
                    case "at_order_ok": {
                        // No break here, so a successful order also falls into the next case and
                        // shows its message with the same OK handler.
                        gameView.showAndGoneBuy(PybUserInfoHelper.getInstance(context).checkVip());
                    }
                    case "at_order_error": {
                        // When the tip is confirmed and the player had timed out, the time-out
                        // alert is shown again and the command cleared; the handler removes itself
                        // either way.
                        smallTipsView.setShowOkRun(() -> {
                            if (isOutTime) {
                                showOutAlert();
                                user.commandModel.setMyCommand(null);
                            }
                            smallTipsView.setShowOkRun(null);
                        });
                        smallTipsView.update(commandBean.getMsg());
                        return;
                    }
                    case "at_wait_for_wechat_pay": {
                        // Remembered so onResume can report a cancelled WeChat payment if the app
                        // resumes without having been stopped.
                        isWxPay = true;
                        return;
                    }
                    case "at_pay_result_ok": {
                        // Only a PayResult object is forwarded for checking; any other payload is
                        // ignored silently.
                        if (commandBean.getObj() instanceof PayResult) {
                            user.gotoCheckZfbPayResult((PayResult)commandBean.getObj());
                        }
                        return;
                    }

                    case "at_buy_start": {

                        return;
                    }
                    case "cancel_zfb_pay":
                    case "at_cancel-buy":
                    case "cancel-buy": {
                        // After a time-out the time-out alert is deferred until the tip is
                        // confirmed; otherwise the command is cleared at once. Clearing it to null
                        // lets the observer's null check skip the value.
                        if (isOutTime) {
                            smallTipsView.setShowOkRun(() -> {
                                showOutAlert();
                                smallTipsView.setShowOkRun(null);
                                user.commandModel.setMyCommand(null);
                            });
                            smallTipsView.update(commandBean.getMsg());
                        } else {
                            smallTipsView.update(commandBean.getMsg());
                            user.commandModel.setMyCommand(null);
                        }
                        return;
                    }
                    default:
                        break;
                }
                // Fallback for any other code containing "pay", "buy" or "order": only its message
                // is shown.
                if (commandBean.getCode().indexOf("pay") > -1 || commandBean.getCode().indexOf("buy") > -1 || commandBean.getCode().indexOf("order") > -1) {

                    smallTipsView.update(commandBean.getMsg());
                    return;
                }
                if (commandBean.getCode().indexOf("level") > -1) {
                    switch (commandBean.getCode()) {
                        case "at_level_no_net": {
                            // Tip counts down from 15 s and closes after 16 s, then re-posts
                            // "doPostLevel" through the user's thread pool, which repeats the
                            // upload and counts another attempt.
                            alert.updateLoadTips(commandBean.getMsg() + "%1$d秒后重试", 15).atToTimeCloseOfRun(16000, () -> {
                                user.threadPool.exeScheduleRunnableOfOne(() -> {
                                    gameView.postModel.setPost("doPostLevel");
                                }, 0);
                            });
                            break;
                        }
                        case "at_level_start": {
                            alert.updateLoadTips(commandBean.getMsg());
                            break;
                        }
                        case "at_level_rep_ok": {
                            levelPostCount = 0;
                            // Example: payload 3 shows level 4 after the 500 ms tip closes; a
                            // missing or non-Integer payload shows nothing.
                            alert.updateLoadTips(commandBean.getMsg()).atToTimeCloseOfRun(500, () -> {
                                if (commandBean.getObj() != null && commandBean.getObj() instanceof Integer) {
                                    int levelX = (int) commandBean.getObj();
                                    gameView.showNextLevel(levelX + 1);
                                }
                            });
                            break;
                        }
                        case "at_level_ok": {
                            levelPostCount = 0;
                            alert.updateLoadTips(commandBean.getMsg()).atToTimeCloseOfRun(500, () -> {
                                // Next level is taken from the stored user level plus one, not
                                // from the payload.
                                gameView.showNextOkLevel(PybUserInfoHelper.getInstance(context).checkUserLevel() + 1);
                            });
                            break;
                        }
                        case "at_level_rep_error": {
                            // Server-side failures wait 60 s, closing at 61 s, before re-posting
                            // the upload, and this raises levelPostCount again.
                            alert.updateLoadTips(commandBean.getMsg() + "%1$d秒后重试", 60).atToTimeCloseOfRun(61000, () -> {
                                user.threadPool.exeScheduleRunnableOfOne(() -> {
                                    gameView.postModel.setPost("doPostLevel");
                                }, 0);
                            });
                            break;
                        }
                        case "at_level_error": {

                            alert.updateLoadTips(commandBean.getMsg() + "%1$d秒后重试", 60).atToTimeCloseOfRun(61000, () -> {
                                user.threadPool.exeScheduleRunnableOfOne(() -> {
                                    gameView.postModel.setPost("doPostLevel");
                                }, 0);
                            });
                            break;
                        }
                        case "at_leve_no_dev": {
                            alert.alertDismiss();
                            user.showAlert("at_login_no_dev");
                            break;
                        }
                        default:
                            break;
                    }
                }


            }
        });
    }

    /**
     * Must run after user.allDestroy in onStop; observers are removed so the next onStart can add
     * fresh ones without duplicates, and user and alert become null until then.
     */
    private void clearView() {
        alert.alertDismiss();
        gameView.gameClockView.clockModel.getGameClock().removeObservers(this);
        gameView.postModel.getMedPost().removeObservers(this);
        user.commandModel.getMyCommandCall().removeObservers(this);
        user = null;
        alert = null;
    }

    /**
     * Inner subclass so game callbacks can reach the activity's flags and post commands to its own
     * postModel instead of acting directly.
     */
    public class Gv extends GameView {
        private GamePostModel postModel;
        private boolean adIsOk;

        public Gv(@NonNull Context context) {
            super(context);
            postModel = new GamePostModel();
        }

        @Override
        public void onPlay(int s) {
            // Starting or stopping play clears any pending time-out state.
            isOutTime = false;
            postModel.setPost((s == 0) ? "game_no_play" : "game_is_play");
        }

        @Override
        public void onVipFlyOk() {
            Log.e("jjj", "on vip fly ok");
            repeatedVitaToShowWords(playState);
        }

        @Override
        public void onClockOut() {
            postModel.setPost("game_out_clock");
            // Shown immediately while "game_out_clock" moves playState to 2.
            showOutAlert();
        }

        @Override
        public void onBuyClick() {
            postModel.setPost("showBuy");
        }

        @Override
        public void onVipClick() {
            postModel.setPost("No_vip_pen");
        }

        @Override
        public void onFinish() {
            showSysAlert();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onShape() {
            postModel.setPost("shapeMe");
        }

        @Override
        public void onAtWin() {
            postModel.setPost("at_win");
        }

        @Override
        public void onLook() {

        }

        @Override
        public void onRestart() {

        }

        @Override
        public void onBack() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onVitaOut() {

        }

        @Override
        public void onWordOk() {

        }

        @Override
        public void onWordError() {

        }

        @Override
        public void onLookOk() {
            adIsOk = true;
        }

        @Override
        public void onLookError() {
            postModel.setPost("showAlert");
        }

        /**
         * A completed video sets adIsOk before the close; only then is the time-out cleared and a
         * fly click made, otherwise closing early re-opens the time-out alert.
         */
        @Override
        public void onLookClose() {
            if (adIsOk) {
                isOutTime = false;
                adIsOk = false;
                callFlyClick();
            } else {
                postModel.setPost("showAlert");
            }
        }

        @Override
        public void onHelpClick() {
            postModel.setPost("showHelp");
        }

        @Override
        public void onLevelFail() {
        }

        /**
         * The result is stored first because the upload and every retry read pLevel, pSec and
         * pTime from the fields.
         */
        @Override
        public void onLevelOk(int level, int sec, long nTime) {
            pLevel = level;
            pSec = sec;
            pTime = nTime;
            postModel.setPost("doPostLevel");
        }

    }

    /**
     * While playing, leaving needs confirmation and the confirm path also calls updateStart;
     * otherwise the activity finishes at once. Both exits set result code 3333.
     */
    private void showSysAlert() {

        if (playState == 1) {
            alert.showSysTips(() -> {
            }, () -> {
                gameView.updateStart();
                setResult(3333);
                finish();
            });
        } else {
            setResult(3333);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("1game", "on resume");
        // Example: WeChat opens, onPause then onStop set isShowWin true, so the next onResume
        // skips this block and only resets the flag. If the activity was paused but never stopped,
        // the payment is reported as cancelled here.
        if (isWxPay && !isShowWin) {
            isWxPay = false;
            user.commandModel.setMyCommand(new CommandBean("at_cancel-buy", "您取消了微信支付"));
        }
        isShowWin = false;

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the same exit flow as onFinish, and false is returned after that.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showSysAlert();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("1game", "on start");
        buildView();
        user.allInit();
        PybUserInfoHelper.getInstance(context).readUser();
        PybWxHelper.getInstance().wx(this);
        // onStop dismissed the alert, so a still-pending time-out is shown again after returning.
        if (isOutTime) {
            showOutAlert();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("1game", "on pause");
        isShowWin = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("1game", "on stop");
        // Marks the full stop that onResume checks before treating a pending WeChat payment as
        // cancelled.
        isShowWin = true;
        user.allDestroy();
        clearView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gameView.clearAudio();
    }

    private void showAds() {
        // Loading is asynchronous; the result arrives in onADLoad or onError on this activity as
        // listener.
        rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this);
        rewardVideoAD.loadAD();

    }

    private void showMyAD() {
        // The SDK is started on each request; only a successful start loads the reward video, and
        // a failed start is reported as a failed viewing.
        GDTAdSdk.initWithoutStart(getApplicationContext(), "YOUR_GDT_APP_ID");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                showAds();
            }

            @Override
            public void onStartFailed(Exception e) {
                gameView.onLookError();
            }
        });

    }

    @Override
    public void onADLoad() {
        // A loaded ad is shown only while still valid; otherwise nothing is shown and no callback
        // reaches the game view from here.
        if (rewardVideoAD.isValid()) {
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void onVideoCached() {
        Log.e("jjj", "ad is video cached");
    }

    @Override
    public void onADShow() {
        gameView.onLook();
    }

    @Override
    public void onADExpose() {
        Log.e("jjj", "ad is expose");
    }

    @Override
    public void onReward(Map<String, Object> map) {

    }

    @Override
    public void onADClick() {
        Log.e("jjj", "ad is click");
    }

    @Override
    public void onVideoComplete() {
        // Marks the reward as earned; the grant itself happens later in onADClose.
        gameView.onLookOk();
        Log.e("jjj", "ad is ok");
    }

    @Override
    public void onADClose() {
        gameView.onLookClose();
        Log.e("jjj", "ad is close");
    }

    @Override
    public void onError(@NonNull AdError adError) {
        // Routed through onLookError, which posts "showAlert" and so brings back the time-out
        // alert.
        gameView.onLookError();
        Log.e("jjj", "ad is error:" + adError.getErrorMsg() + "code==" + adError.getErrorCode());
    }

    /**
     * Nothing is shown unless member info passes. VIPs choose between replaying the level and a
     * fly click; others are marked timed out and choose between replaying, buying goods and
     * watching a reward video.
     */
    private void showOutAlert() {
        if (PybUserInfoHelper.getInstance(context).checkMemberInfo()) {
            if (PybUserInfoHelper.getInstance(context).checkVip()) {
                alert.showVipClockOut(() -> {
                    gameView.onClockTimeOutRepeatedTheLevel(true);
                }, () -> {
                    gameView.callFlyClick();
                });
            } else {
                isOutTime = true;
                alert.showClockOut(() -> {
                    gameView.onClockTimeOutRepeatedTheLevel(false);
                }, () -> {
                    user.showGoods();

                }, () -> {
                    showMyAD();
                });
            }
        }


    }

}
