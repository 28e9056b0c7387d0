/*
 * Routes clicks from many screens through one listener, whose branch is picked by kind and whose
 * target is cast to the type that branch expects. Most branches turn the click into a Result
 * message and post it to a static shared model on the target's class. Others start an animation,
 * play a sound or call into a date picker. Many branches read checkBut from a button group and map
 * its result to back or share. Those branches differ in which results they ignore.
 */
package unnamed;

import android.view.View;

import com.zensavan.fsk.met.FsPlayHelper;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.ui.game.PenIdiomGameActivity;
import com.velroren.pyb.ui.tool.CyDetailColumn;
import com.velroren.pyb.ui.tool.CyDictPage;
import com.velroren.pyb.ui.tool.IdiomDictPage;
import com.velroren.pyb.ui.tool.ZiResultItemView;
import com.google.android.material.datepicker.MaterialDatePicker;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * kind fixes both the branch taken and the runtime type target must have; a target of another
     * type makes the cast in that branch throw ClassCastException on click.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind not listed, including values above 27, falls to the default branch, which
        // expects a WordsDataHolder.
        switch (kind) {
            case 0:
                // Packs the item's character, summary text and detail text into a Json under the
                // keys z, jj and xj. It then posts that Json as data to DictQueryView's shared
                // model.
                ZiResultItemView ziResultItemView = (ZiResultItemView) target;
                DictQueryView.model.getBao().postValue(new Result.Data(686695959, new Json().addStr("z", ziResultItemView.character).addStr("jj", ziResultItemView.summaryText).addStr("xj", ziResultItemView.detailText)));
                return;
            // Kinds 1, 2, 5 and 9 do nothing but start the holder's animator.
            case 1:
                ((AnimHolder) target).animator.start();
                return;
            case 2:
                ((TtsWordHolder) target).animator.start();
                return;
            case 3:
                CyDictPage cyDictPage = (CyDictPage) target;
                // checkBut reports which header button was pressed. A result of 1 posts back, any
                // other positive result posts share, and 0 or below posts nothing.
                int checkBut = cyDictPage.header.checkBut(view);
                if (checkBut > 0) {
                    Result.Go go = new Result.Go(checkBut == 1 ? OkText.back : OkText.share);
                    CyDictPage.sharedModel.getBao().postValue(go);
                    return;
                }
                return;
            case 4:
                CyDetailColumn cyDetailColumn = (CyDetailColumn) target;
                cyDetailColumn.getClass();
                // Clickability is switched off and back on within this single call. In between,
                // the row animation starts and the column title is posted together with the
                // clicked view.
                view.setClickable(false);
                cyDetailColumn.rowOne.animator.start();
                Result.Views views = new Result.Views(434355656, cyDetailColumn.title, view);
                CyDictPage.sharedModel.getBao().postValue(views);
                view.setClickable(true);
                return;
            case 5:
                ((TtsTextHolder) target).animator.start();
                return;
            case 6:
                GameState gameState = (GameState) target;
                // Uses the same mapping as kind 3: only positive results post, with 1 as back.
                int checkBut2 = gameState.checkGroup.checkBut(view);
                if (checkBut2 > 0) {
                    GameState.baoSource.getBao().postValue(new Result.Go(checkBut2 == 1 ? OkText.back : OkText.share));
                    return;
                }
                return;
            case 7:
                LoginPage loginPage = (LoginPage) target;
                view.setClickable(false);
                loginPage.enterAnimator.start();
                view.setClickable(true);
                return;
            case 8:
                MainPage mainPage = (MainPage) target;
                // Every result other than 2, including 0, posts sys; only 2 posts share.
                int checkBut3 = mainPage.header.checkBut(view);
                ItemAdapter.model.getBao().postValue(new Result.Go(checkBut3 != 2 ? OkText.sys : OkText.share));
                return;
            case 9:
                ((UserItemView) target).animator.start();
                return;
            case 10:
                // The picker's header-toggle lambda, which the library keeps private.
                LibraryAccess.call(MaterialDatePicker.class, "lambda$initHeaderToggle$0", new Class[]{View.class}, target, view);
                return;
            case 11:
                PenIdiomGameActivity penIdiomGameActivity = (PenIdiomGameActivity) target;
                // Passes the game board's help text to the game pen's showHelp.
                penIdiomGameActivity.gamePen.showHelp(penIdiomGameActivity.gameBoard.helpText);
                return;
            case 12:
                SoundPlayerHolder soundPlayerHolder = (SoundPlayerHolder) target;
                BaoModel baoModel = SoundPlayerHolder.baoSource;
                // Only results 1 and 2 send anything, as back and share respectively; every other
                // value is ignored.
                int checkBut4 = soundPlayerHolder.checkGroup.checkBut(view);
                if (checkBut4 == 1) {
                    BaoHelper.send(OkText.back, baoModel.getBao());
                    return;
                } else if (checkBut4 != 2) {
                    return;
                } else {
                    BaoHelper.send(OkText.share, baoModel.getBao());
                    return;
                }
            case 13:
                PlayHolder playHolder = (PlayHolder) target;
                playHolder.view.setClickable(false);
                // When soundId is 0 or the shared player is null, nothing is posted. The holder's
                // view is still made unclickable and then clickable again.
                if (playHolder.soundId != 0) {
                    FsPlayHelper fsPlayHelper = SoundPlayerHolder.player;
                    if (fsPlayHelper != null) {
                        fsPlayHelper.model.getToModel().postValue(new Result.Views(playHolder.soundId, view));
                    }
                }
                playHolder.view.setClickable(true);
                return;
            case 14:
                PinYinPage pinYinPage = (PinYinPage) target;
                int checkBut5 = pinYinPage.checkGroup.checkBut(view);
                // Kinds 14 and 16 test against 0 rather than for a positive value. So a negative
                // result here posts share, where kinds 3 and 6 would post nothing.
                if (checkBut5 != 0) {
                    PinYinPage.model.getBao().postValue(new Result.Go(checkBut5 == 1 ? OkText.back : OkText.share));
                    return;
                }
                return;
            case 15:
                SearchQueryRow searchQueryRow = (SearchQueryRow) target;
                View queryBut = searchQueryRow.queryBut;
                queryBut.setClickable(false);
                // Posts the row's key under OkText.query to PinYinPage's model, the same model
                // that kind 14 posts to.
                PinYinPage.model.getBao().postValue(new Result.Data(OkText.query, searchQueryRow.key));
                queryBut.setClickable(true);
                return;
            case 16:
                StudyStateHolder studyStateHolder = (StudyStateHolder) target;
                int checkBut6 = studyStateHolder.checkGroup.checkBut(view);
                if (checkBut6 != 0) {
                    StudyStateHolder.baoSource.getBao().postValue(new Result.Go(checkBut6 == 1 ? OkText.back : OkText.share));
                    return;
                }
                return;
            case 17:
                InputHolder inputHolder = (InputHolder) target;
                // Posts the input's current text with a numeric id to StudyStateHolder's model,
                // which kind 16 also uses.
                StudyStateHolder.baoSource.getBao().postValue(new Result.Ids(1390234, inputHolder.input.getText().toString()));
                return;
            case 18:
                GifPageHolder gifPageHolder = (GifPageHolder) target;
                view.setClickable(false);
                int soundId = gifPageHolder.soundId;
                // A zero soundId skips playback.
                if (soundId != 0) {
                    gifPageHolder.soundPool.play(soundId);
                }
                view.setClickable(true);
                return;
            case 19:
                GifWritePageHolder gifWritePageHolder = (GifWritePageHolder) target;
                gifWritePageHolder.setClickable(false);
                // Unlike kind 18, plays without first checking soundId.
                gifWritePageHolder.soundPool.play(gifWritePageHolder.soundId);
                gifWritePageHolder.setClickable(true);
                return;
            case 20:
                ResultListHolder resultListHolder = (ResultListHolder) target;
                int checkBut7 = resultListHolder.checkGroup.checkBut(view);
                // There is no zero check here: any result other than 1, including 0, posts share.
                // Kinds 26, 27 and the default branch map the same way.
                ResultListHolder.baoSource.getBao().postValue(new Result.Go(checkBut7 == 1 ? OkText.back : OkText.share));
                return;
            case 21:
                // Only result 1 acts, by sending back; kind 23 does the same with BuyPanel's
                // model.
                if (((SettingPage) target).checkGroup.checkBut(view) == 1) {
                    BaoHelper.send(OkText.back, SettingPage.model.getBao());
                    return;
                }
                return;
            case 22:
                IdiomDictPage idiomDictPage = (IdiomDictPage) target;
                view.setClickable(false);
                idiomDictPage.headerView.animator.start();
                // Starts the header animation, then posts the page's selected word together with
                // the clicked view.
                IdiomDictPage.sharedModel.getBao().postValue(new Result.Views(2133455, idiomDictPage.selectedWord, view));
                view.setClickable(true);
                return;
            case 23:
                if (((BuyPanel) target).checkGroup.checkBut(view) == 1) {
                    BaoHelper.send(OkText.back, BuyPanel.baoSource.getBao());
                    return;
                }
                return;
            case 24:
                PayOptionView payOptionView = (PayOptionView) target;
                // Posts the option's payType, the tag pay and whether its check box is checked.
                // They go to BuyPanel's model, the same one kind 23 sends back on.
                BuyPanel.baoSource.getBao().postValue(new Result.Ids(payOptionView.payType, "pay", payOptionView.check.isChecked()));
                return;
            case 25:
                ActionButton actionButton = (ActionButton) target;
                // Disables the button and starts its animator; the button stays unclickable once
                // this call returns.
                actionButton.setClickable(false);
                actionButton.animator.start();
                return;
            case 26:
                AppEventHub appEventHub = (AppEventHub) target;
                int checkBut8 = appEventHub.checkGroup.checkBut(view);
                AppEventHub.baoModel.getBao().postValue(new Result.Go(checkBut8 == 1 ? OkText.back : OkText.share));
                return;
            case 27:
                WordDictModel wordDictModel = (WordDictModel) target;
                int checkBut9 = wordDictModel.checkGroup.checkBut(view);
                WordDictModel.sharedModel.getBao().postValue(new Result.Go(checkBut9 == 1 ? OkText.back : OkText.share));
                return;
            default:
                WordsDataHolder wordsDataHolder = (WordsDataHolder) target;
                int checkBut10 = wordsDataHolder.checkGroup.checkBut(view);
                WordsDataHolder.baoModel.getBao().postValue(new Result.Go(checkBut10 == 1 ? OkText.back : OkText.share));
                return;
        }
    }
}
