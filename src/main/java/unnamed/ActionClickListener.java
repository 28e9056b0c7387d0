/*
 * Routes a click to one of several behaviors chosen by kind. The behaviors are starting a game
 * level, submitting a print-out request, submitting an answer, a board action gated on game state
 * and VIP status, closing an update popup, forwarding to a snackbar action, starting a purchase,
 * or playing a letter sound. Four of them hand their result on by posting a Result or code to a
 * model's LiveData rather than acting directly. Several toggle clickability around their work. The
 * creator must pair kind with matching target and extra types, because the cases cast them
 * unchecked and a mismatch throws ClassCastException on click.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.FsPopWin;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybUpdatePop;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.ui.game.GamePen;
import com.velroren.pyb.ui.user.UserActivity;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.view.BaoWinSpinnerView;
import com.google.android.material.snackbar.Snackbar;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the behavior in onClick. Any value other than 0 to 6 runs the default sound branch,
     * which expects a SoundItem target and a Context extra.
     */
    public final int kind;
    /**
     * Cast per case to GamePen, PrintOutPopup, AnswerView, GameBoardView, PybUpdatePop,
     * UserActivity or SoundItem; case 5 passes it on uncast.
     */
    public final Object target;
    /**
     * Usually the Context used for tips; in cases 0, 4 and 6 it is instead a PenLevelInfo, an
     * AnimHolder or a BuyPanel.
     */
    public final Object extra;

    public ActionClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                GamePen pen = (GamePen) this.target;
                PenLevelInfo levelItem = (PenLevelInfo) this.extra;

                // The level from levelItem.nowLevel travels in the JSON from BaoHelper.jsonOf(0,
                // "but") under the key level, and it is posted before dis() is called.
                pen.model.getBao().postValue(new Result.Data(GamePen.START_LEVEL, BaoHelper.jsonOf(0, "but").addInt("level", levelItem.nowLevel)));
                pen.dis();
                break;
            }
            case 1: {
                PrintOutPopup printOutPopup = (PrintOutPopup) this.target;
                Context context = (Context) this.extra;

                BaoWinSpinnerView pageSpinner = printOutPopup.pageSpinner;
                BaoWinSpinnerView typeSpinner = printOutPopup.typeSpinner;
                BaoButton button = printOutPopup.submitButton;

                // Disabled first to block repeated submits. The validation failures below
                // re-enable it, while both posting paths leave it disabled.
                button.setClickable(false);

                // The button's current text picks the action: text equal to the submit title
                // validates and starts a print-out, and any other text posts code 124 instead.
                if (button.getText().toString().equals(printOutPopup.getResources().getString(R.string.com_velroren_pyb_ks_sub_print_out_sub_but_title))) {
                    // A spinner value of 0 is rejected with a tip, type checked before page, so
                    // with neither chosen only the type tip shows.
                    if (typeSpinner.getValue() == 0) {
                        ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_sub_print_tips);
                        button.setClickable(true);
                    } else if (pageSpinner.getValue() == 0) {
                        ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_sub_print_page_tips);
                        button.setClickable(true);
                    } else {

                        // Sends the type as a long, the type spinner's key as title and the page
                        // value cast to int, all under code 123.
                        Json printOutStartJson = new Json().addLong("type", typeSpinner.getValue()).addStr("title", typeSpinner.getKey()).addInt("page", (int) pageSpinner.getValue());
                        PrintOutPopup.baoSource.getBao().postValue(new Result.Go<>(123, printOutStartJson));
                    }
                } else {
                    BaoHelper.postCode(124, PrintOutPopup.baoSource.getBao());
                }

                break;
            }
            case 2: {
                AnswerView answerView = (AnswerView) this.target;
                Context context = (Context) this.extra;

                TextView answerText = answerView.answerText;

                // Disabled during handling and re-enabled at the end on every path, since no
                // branch returns early.
                answerView.setClickable(false);

                if (GameState.started) {
                    String answer = answerText.getText().toString();

                    // Empty text and the text "-" get separate tips and keep the text; only any
                    // other answer is posted under code 7 and then cleared.
                    if (ShadowTxt.checkStringIsNull(answer)) {
                        ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_ks_toast_no_ans_tips);
                    } else if (answer.equals("-")) {
                        ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_ks_toast_not_ans_tips);
                    } else {
                        AnswerRecord.model.getBao().postValue(new Result.Go<>(7, answer));
                        answerText.setText("");
                    }

                } else {
                    // Before the game starts, any typed text is discarded along with the tip.
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_pyb_ks_toast_no_start_tips);
                    answerText.setText("");
                }

                answerView.setClickable(true);

                break;
            }
            case 3: {
                GameBoardView board = (GameBoardView) this.target;
                Context context = (Context) this.extra;

                // Nothing happens at 9 or fewer children. The code is posted only when gameState
                // is -1 and the user is VIP.
                if (board.gameState.get() == -1 && board.getChildCount() > 9) {
                    // VIP status decides between posting the code to GameBoardView's model and
                    // showing a not-VIP tip.
                    if (Api.ApiUserInfoHelper.getInstance(context).checkVip()) {
                        BaoHelper.postCode(87328342, GameBoardView.model.getBao());
                    } else {
                        ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_game_pen_not_vip);
                    }
                } else if (board.getChildCount() > 9) {
                    ApiToast.getInstance(context).showTips(R.string.com_velroren_bao_game_pen_not_out_clock);
                }
                break;
            }
            case 4: {
                FsPopWin popup = (PybUpdatePop) this.target;
                AnimHolder animHolder = (AnimHolder) this.extra;

                BaoModel model = PybUpdatePop.model;
                // The animator is started before dis() is called on the popup.
                animHolder.animator.start();
                popup.dis();
                break;
            }
            case 5:
                // The snackbar's action lambda, which the library keeps private.
                LibraryAccess.call(Snackbar.class, "lambda$setAction$0", new Class[]{View.OnClickListener.class, View.class}, this.target, this.extra, view);
                break;
            case 6: {
                UserActivity activityTarget = (UserActivity) this.target;
                BuyPanel panelTarget = (BuyPanel) this.extra;
                int flag = UserActivity.DEFAULT_CODE;
                // The clicked view is disabled here, and this method does not re-enable it on
                // either path.
                view.setClickable(false);

                // An unchecked checkView diverts to the confirmation alert instead of buying; its
                // DispatchTask of kind 20 carries the activity and the panel.
                if (!panelTarget.checkView.isChecked()) {
                    ShareHelper.showBuyCheckAlert(activityTarget, new DispatchTask(activityTarget, panelTarget, 20), null);
                } else {

                    // Logs state and requestCode before the debug override, so in debug builds the
                    // logged goods id may differ from the 10006 actually used.
                    Bug.getInstance().e(activityTarget.getApplicationContext(), new Object[]{"pay type==" + activityTarget.state, "goods id==", activityTarget.requestCode});

                    if (FsGet.isDeBug(activityTarget.getApplicationContext())) {
                        // fixed goods id in debug builds
                        activityTarget.requestCode = 10006;
                    }

                    // Starts the purchase with the activity's state and goods id, the id being
                    // 10006 whenever FsGet.isDeBug is true.
                    activityTarget.api.doBuy(activityTarget.state, activityTarget.requestCode);
                }
                break;
            }
            default: {
                SoundItem soundItem = (SoundItem) this.target;
                Context context = (Context) this.extra;

                // Disabled only around the play calls and re-enabled right after, whether or not
                // anything played.
                view.setClickable(false);

                // Nothing is played when the text (the letter) is empty.
                if (ShadowTxt.checkAllStringNotNull(soundItem.text)) {
                    // OkPlayZm maps the letter text to an id, which PybPlayHelper plays, and then
                    // the item's own player plays as well.
                    int zmId = OkPlayZm.getInstance().takeZmId(soundItem.text);
                    PybPlayHelper.getInstance(context).play(zmId);
                    soundItem.player.playOne();
                }

                view.setClickable(true);

                break;
            }
        }
    }

}
