/*
 * Receives LiveData values for the idiom game screen and acts on its PenIdiomGameActivity, with id
 * choosing one of three handlers. Id 0 reads HTTP results and may hand a URL to the shared player;
 * id 1 takes integer commands that redraw the board, show the pen or level panel, the buy prompt
 * or a reward video; any other id dispatches Msg, Go, Views and Data results. The handlers share
 * the activity's atomic state, mainly currentLevel, levelCost, paused and the board's remaining
 * count. Id 0 and the default branch end by posting an Oks reset, while id 1 posts nothing back.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiBase;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.game.PenIdiomGameActivity;
import com.velroren.pyb.ui.game.GamePen;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public final class IdiomGameResultObserver implements Observer {

    public final PenIdiomGameActivity activity;
    public final Context context;
    /**
     * Picks the handler in onChanged: 0, 1, or any other value for the default branch.
     */
    public final int id;

    public IdiomGameResultObserver(
            PenIdiomGameActivity activity,
            Context context,
            int id) {
        this.id = id;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onChanged(final Object next) {

        // The Oks reset that cases 0 and 2 post back into the data they observe ends here;
        // handled again, it would post another reset, without end.
        if (next instanceof Result.Oks) return;

        switch (id) {

            case 0:
                // A non-null value that is not a Result throws ClassCastException here, before the
                // reset is posted; null skips the Msg check and still posts it.
                Result result = (Result) next;

                if (result instanceof Result.Msg) {
                    Result.Msg msg = (Result.Msg) result;
                    // Only HTTP_BODY messages carry the text the player URL is extracted from; it
                    // is logged, then passed to the shared player.
                    if (msg.getCode() == PybHttp.HTTP_BODY) {
                        String chenYuPinYin = PybHttp.getChenYuPinYin(msg.getMsg());
                        Bug.getInstance().e(activity.getApplicationContext(), LayFactory.concat("player url", chenYuPinYin));
                        PybPlayHelper.getInstance(context).initHttpPlayer(chenYuPinYin);
                    }
                }

                // This runs for every other value on id 0, including non-Msg results and other
                // codes.
                PybHttp.getInstance().baoModel.getBao().postValue(new Result.Oks<>(null));

                break;

            case 1:
                // Non-Integer values are ignored, and integer codes not listed below do nothing.
                if (next instanceof Integer) {

                    int mt = (int) next;

                    switch (mt) {

                        case 1:
                            activity.runOnUiThread(new GameBoardRunnable(activity.gameBoard, 0));
                            activity.gamePen.showLevel(activity.gameBoard, activity.currentLevel.get(), Api.ApiUserInfoHelper.getInstance(context).getLevel());
                            break;

                        case 3:
                            activity.runOnUiThread(new GameBoardRunnable(activity.gameBoard, 1));
                            activity.gamePen.showLevel(activity.gameBoard, activity.currentLevel.get(), Api.ApiUserInfoHelper.getInstance(context).getLevel());
                            break;

                        case 888:
                            take.showBuy(activity.resultHelper, activity);
                            break;

                        case 777:
                            activity.gamePen.showPen(activity.gameBoard, activity.gameBoard.getDms().getWidthOfValue(489));
                            break;

                        case 999:
                            activity.rewardVideoAD = new RewardVideoAD(activity, "YOUR_REWARD_VIDEO_POS_ID", activity);
                            activity.rewardVideoAD.loadAD();
                            break;
                    }
                }

                break;

            default:
                // Reuses the result variable declared in case 0, since a switch shares one scope;
                // a non-Result value throws here and skips the final reset.
                result = (Result) next;

                if (result instanceof Result.Msg) {
                    Result.Msg msg = (Result.Msg) result;

                    // Codes are tested in order against these groups; a code in none of them does
                    // nothing before the final reset.
                    if (msg.getCode() == 834838392
                            || msg.getCode() == ApiBase.postNoLink
                            || msg.getCode() == 354545455
                            || msg.getCode() == 304588999
                            || msg.getCode() == 459234354) {
                        // these codes need no handling here
                    } else if (msg.getCode() == 94584959) {
                        ShareHelper.showNoEquipmentAlert(activity, activity.resultHelper);
                    } else if (msg.getCode() == 83948394
                            || msg.getCode() == 309438499
                            || msg.getCode() == 2043049034) {
                        // Token refresh registration is dropped before the login prompt opens.
                        activity.api.unRegisterRefreshToken();
                        take.showLogin(activity.resultHelper, activity);
                    } else if (msg.getCode() == 143434554
                            || msg.getCode() == 1203434839
                            || msg.getCode() == 134230450) {
                        Bug.getInstance().e(activity.getApplicationContext(), "At share result code:" + msg.getCode());
                        // compareAndSet clears paused only if it is set, so an unpaused game stays
                        // as it is.
                        activity.paused.compareAndSet(true, false);
                    }

                } else if (result instanceof Result.Go) {
                    Result.Go go = (Result.Go) result;

                    if (go.getType() == OkText.back) {
                        // With gameState at -1 or below, the activity finishes without asking.
                        // Otherwise play is paused and the quit confirmation is shown.
                        if (activity.gameBoard.gameState.get() > -1) {
                            // QuitAlertObserver is bound to the activity's lifecycle through
                            // observe, so it stops receiving alert results once the activity is
                            // destroyed.
                            activity.paused.compareAndSet(false, true);
                            AiAlert alert = new AiAlert(activity);
                            AiAlert.alertModel.getAlerts().observe(activity, new QuitAlertObserver(activity, alert, 1));
                            alert.showAskAlert(R.string.com_velroren_bao_game_quit_alert_title,
                                    R.string.com_velroren_bao_game_quit_alert_body,
                                    R.string.com_velroren_bao_game_quit_alert_cancel_but,
                                    R.string.com_velroren_bao_game_quit_alert_ok_but);
                        } else {
                            // The share popup is closed and token refresh dropped before
                            // finishing, so neither outlives the activity.
                            if (activity.sharePop.isShowing()) activity.sharePop.dis();
                            activity.api.unRegisterRefreshToken();
                            activity.finish();
                        }

                    } else if (go.getType() == OkText.share) {
                        activity.paused.compareAndSet(false, true);
                        Json secJson = new Json()
                                .addStr("title", activity.getString(R.string.com_velroren_bao_app_share_idiom_game_title))
                                .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_idiom_game_des));
                        // The popup gets the board as its anchor and a JSON body with title and
                        // des read from string resources.
                        activity.sharePop.showShareAlert(activity.gameBoard, secJson);
                    } else if (go.getType() == 999) {
                        activity.runOnUiThread(new GameBoardRunnable(activity.gameBoard, 0));
                        activity.gamePen.showLevel(activity.gameBoard, activity.currentLevel.get(), Api.ApiUserInfoHelper.getInstance(context).getLevel());
                    } else if (go.getType() == 333) {
                        PybPlayHelper.getInstance(context).play(R.raw.com_velroren_pyb_game_put_kp);
                        // The card is placed by putCardRunnable, posted to the board 50 ms after
                        // the sound starts.
                        activity.gameBoard.postDelayed(activity.putCardRunnable, 50L);
                    } else if (go.getType() == 222) {
                        activity.runOnUiThread(new GameActivityTask(activity, 2));
                    } else if (go.getType() == 1212) {

                        activity.runOnUiThread(new GameActivityTask(activity, 0));
                        String obj = go.getObj();
                        // The word is added to the board's list before the lookup, so it is kept
                        // even when queryWord returns null and the word view stays unchanged.
                        activity.gameBoard.words.add(obj);
                        Json json = activity.dataWord.queryWord(obj);
                        WordInfoView wordView = activity.gameBoard.wordView;
                        if (json != null) {
                            String word = json.takStr("word");
                            PybTts.getInstance(wordView.getContext()).speakStr(word);
                            wordView.wordText.setText(word);
                            wordView.spellText.setText(json.takStr("spell"));
                            wordView.contentText.setText(json.takStr("content"));
                        }
                        // all cards placed: stop the timer and report the level
                        if (activity.gameBoard.getChildCount() == 9) {
                            // getAndSet(-1) reads the remaining count and marks the board finished
                            // in one step. The cost is total minus that count, for example total
                            // 120 and 45 left gives 75, which is stored in levelCost and sent with
                            // the level and current time.
                            int left = activity.gameBoard.remaining.getAndSet(-1);
                            TimerView timerView = activity.gameBoard.timerView;
                            // The flag flip makes sure pause runs once, even if the timer was
                            // already stopped.
                            if (timerView.running.compareAndSet(true, false)) {
                                timerView.timer.pause();
                            }
                            int cost = activity.gameBoard.total.get() - left;
                            activity.levelCost.set(cost);
                            activity.api.doLevel(activity.currentLevel.get(), cost, System.currentTimeMillis());
                        }
                    } else if (go.getType() == 852852852) {
                        activity.paused.compareAndSet(false, true);
                        activity.gameAlert.showOutTimeAlert(Api.ApiUserInfoHelper.getInstance(context).checkVip());
                    } else if (go.getType() == 123123123) {
                        PybPlayHelper.getInstance(context).play(R.raw.com_velroren_game_level_ok);
                        // Level 1 reads index 0 of both tables, so currentLevel must be at least
                        // 1. The float cast makes both divisions floating point: cost 30, limit 60
                        // and divisor 1 give 1 - 0.5 = 0.5, shown as 50.
                        int levelIndex = activity.currentLevel.get() - 1;
                        float percent = 1.0F - (float) activity.levelCost.get()
                                / GameBoardLayout.LEVEL_LIMITS[levelIndex] / GameBoardLayout.LEVEL_DIVISORS[levelIndex];
                        LevelResultView.showResult(activity.gameBoard.levelResult, activity.currentLevel.get(),
                                Api.ApiUserInfoHelper.getInstance(context).getLevel(), activity.levelCost.get(),
                                Math.round(percent * 100.0F));
                        activity.runOnUiThread(new GameBoardRunnable(activity.gameBoard, 0));
                        activity.gamePen.showIdiom(activity.gameBoard, activity.gameBoard.words);
                    } else if (go.getType() == 5546565) {
                        activity.paused.compareAndSet(false, true);
                        activity.gameAlert.showOutTimeAlert(Api.ApiUserInfoHelper.getInstance(context).checkVip());
                    } else if (go.getType() == 9982932) {
                        // Uses the same -1 marker as the finished level, so the board's count is
                        // closed before the over alert.
                        activity.gameBoard.remaining.set(-1);
                        activity.gameAlert.showOverAlert();
                    } else if (go.getType() == 963963963) {
                        activity.gamePen.showPen(activity.gameBoard, activity.gameBoard.getDms().getWidthOfValue(489));
                    } else if (go.getType() == 951951) {
                        // restartLevel and openLevel take a zero-based index, while currentLevel
                        // counts from 1.
                        GameBoardLayout.restartLevel(activity.gameBoard, activity.currentLevel.get() - 1);
                    } else if (go.getType() == 898898) {
                        // incrementAndGet moves the shared level forward before the panel shows
                        // it, so later level lookups see the new value.
                        activity.gamePen.showLevel(activity.gameBoard, activity.currentLevel.incrementAndGet(), Api.ApiUserInfoHelper.getInstance(context).getLevel());
                    } else if (go.getType() == 87328342) {
                        activity.gamePen.showPen(activity.gameBoard, activity.gameBoard.getDms().getWidthOfValue(489));
                    }

                } else if (result instanceof Result.Views) {

                    Result.Views v = (Result.Views) result;

                    // The view is removed at each index it still occupies until indexOfChild
                    // returns -1, and its animation is cleared each time; a view not on the board
                    // skips the loop.
                    if (v.getId() == 111 && v.getView() instanceof ClickableView) {
                        ClickableView clickableView = (ClickableView) v.getView();
                        int index = activity.gameBoard.indexOfChild(clickableView);

                        while (index >= 0) {
                            v.getView().clearAnimation();
                            activity.gameBoard.removeViewAt(index);
                            index = activity.gameBoard.indexOfChild(clickableView);
                        }
                    }
                } else if (result instanceof Result.Data) {
                    Result.Data data = (Result.Data) result;

                    // The level from the JSON becomes the current level in every case, but the
                    // board opens it only when but is 0.
                    if (data.getId() == GamePen.START_LEVEL) {
                        Json json = data.getJson();
                        int level = json.takeInt("level");
                        int but = json.takeInt("but");
                        activity.currentLevel.set(level);
                        if (but == 0) {
                            GameBoardLayout.openLevel(activity.gameBoard, level - 1);
                        }
                    }
                }

                // Runs after every non-Oks value on this branch, including those that matched
                // nothing.
                activity.api.toMainModel.getTomMain().postValue(new Result.Oks<>(null));
                break;
        }
    }
}
