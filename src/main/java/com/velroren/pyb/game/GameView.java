/*
 * Runs one screen of a four-character idiom puzzle: the constructor stacks background panels, four
 * answer slots, three holding slots, a title bar with clock and tips, a scrolling result line and
 * a level dialog, and wires their animations together. Starting a level picks a number of idioms,
 * splits them into single-character tiles scattered over mainRect, and lets the player fly tiles
 * into the answer slots. checkWords tests each full row against chenYuWords; a match is shown on
 * the plank and clears the slots, and a mismatch with all holding slots full fails the level.
 * wordViews, wordViewList, chenYuWords, levelIndex and isTimeOut are shared by every handler, and
 * GameEventListener callbacks report results outward.
 */
package com.velroren.pyb.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensavan.fiveshadowsdk.absview.ShadowOldButtonView;
import com.zensavan.fiveshadowsdk.absview.ShadowOldImageView;
import com.zensavan.fiveshadowsdk.absview.ShadowView;
import com.zensavan.fiveshadowsdk.call.OnHttpBodyCallback;
import com.zensavan.fiveshadowsdk.layout.ShadowLayout;
import com.zensavan.fiveshadowsdk.layout.ShadowNewLayout;
import com.zensavan.fiveshadowsdk.tools.ShadowGameAudioPlay;
import com.zensavan.fiveshadowsdk.tools.ShadowNetAudioPlay;
import com.zensavan.fiveshadowsdk.tools.ShadowObjectAnimator;
import com.zensavan.fiveshadowsdk.tools.ShadowOkHttpHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowNum;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataWord;
import com.zensavan.fsk.met.Json;
import com.velroren.pyb.data.GameTable;
import com.velroren.pyb.gson.PybSysSettingHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.GameClockModel;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.view.AllTextView;
import com.velroren.pyb.view.BaoMengTeacherView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zensavan.fsk.call.FsAnimatorCall;
import com.velroren.pyb.call.GameEventListener;
import com.velroren.pyb.call.ThemeColors;

/**
 * Root constraint layout of the game screen; the inner view classes are non-static so they can
 * reach its sounds, level tables and callbacks directly.
 */
public abstract class GameView extends ShadowLayout implements ThemeColors, GameEventListener {
    private final Context context;
    private final Rect mainRect;
    /**
     * Number of idioms per level, read as counts[level - 1]: level 1 needs 2 idioms and level 15
     * needs 16, so levels run from 1 to 15.
     */
    private final int[] counts = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    /**
     * Time limit in seconds per level, indexed like counts: level 1 gets 90 s and each later level
     * adds 30, up to 510 s at level 15.
     */
    private final int[] seconds = {90, 120, 150, 180, 210, 240, 270, 300, 330, 360, 390, 420, 450, 480, 510};
    /**
     * Colour for each idiom's characters: a character at position k of the merged idiom string
     * belongs to idiom k / 4 and is drawn in ysArr[k / 4]; 16 entries cover the 16 idioms of the
     * largest level.
     */
    private final int[] ysArr = {IDIOM_COLOR_1, IDIOM_COLOR_2, IDIOM_COLOR_3, IDIOM_COLOR_4, IDIOM_COLOR_5,
            IDIOM_COLOR_6, IDIOM_COLOR_7, IDIOM_COLOR_8, IDIOM_COLOR_9, IDIOM_COLOR_10, IDIOM_COLOR_11,
            IDIOM_COLOR_12, IDIOM_COLOR_13, IDIOM_COLOR_14, IDIOM_COLOR_15, IDIOM_COLOR_16};
    private GameShowView gameShowView;
    private GameBottomView gameBottomView;
    private GameBoxView gameBoxView;
    private GameCacheView[] gameCacheViews;
    private GameBollView gameBollView;
    private GameCyWordPlank gameCyWordPlank;
    private GameWordView[] gameWordViews;
    /**
     * Character tiles still on the board; a tile leaves this list when it lands in a slot, and an
     * empty list after a correct row means the level is solved.
     */
    private final List<GameCyWordView> wordViews;
    private GameTitleView gameTitleView;
    public GameClockView gameClockView;
    private GameVipPenView gameVipPenView;
    private GameHelpView gameHelpView;
    private GameHelpBoxView gameHelpBoxView;
    private GameLevelFrom gameLevelFrom;
    private GameMarqueeView gameMarqueeView;
    private GameBuyButView gameBuyBut;
    private GameLevelAllOkView gameLevelAllOkView;
    /**
     * Idioms of the running level, filled by showWords and cleared whenever a level ends or
     * restarts.
     */
    private final List<String> chenYuWords;
    /**
     * Answer slots already claimed by a tile, whether still flying or landed; tile and cache taps
     * skip these so two quick taps never aim at the same empty slot.
     */
    private final List<GameWordView> wordViewList;
    /**
     * Plays the hop of the four answer slots one after another; its end triggers clearWords and
     * onWordOk.
     */
    private final AnimatorSet okAnimatorSet;

    private final ShadowGameAudioPlay play;
    private final ShadowNetAudioPlay netAudioPlay;
    private final DataWord dataWord;
    /**
     * Highest level recorded as reached; compared with levelIndex to decide whether the dialog's
     * middle button shows start (0) or restart (1).
     */
    private int endLevel;
    /**
     * Current level, 1-based; every lookup into counts and seconds uses levelIndex - 1.
     */
    private int levelIndex;
    /**
     * Non-zero while the round is blocked, for example after a time-out; checkWords does nothing
     * until it returns to 0.
     */
    private int isTimeOut;

    private final GameDataTable gameTable;
    /**
     * Bound to the main looper so updateShowResult can hand marquee text to the UI thread
     * whichever thread calls it.
     */
    private final Handler myHandler;

    /**
     * Builds the whole screen, then wires the level dialog, help box and buy button; the level
     * does not start until the dialog's start button has finished both of its animations.
     */
    public GameView(@NonNull Context context) {
        super(context);
        this.context = context;
        myHandler = new Handler(context.getMainLooper());
        gameTable = new GameDataTable(context);
        play = new ShadowGameAudioPlay(context);
        netAudioPlay = new ShadowNetAudioPlay(context);
        // Registers every sound with the player up front so later playAudio calls refer to ids the
        // player already knows.
        play.initPlay(R.raw.com_velroren_game_bg_mp);
        play.initPlay(R.raw.com_velroren_game_word_click);
        play.initPlay(R.raw.com_velroren_game_words_error);
        play.initPlay(R.raw.com_velroren_error);
        play.initPlay(R.raw.com_velroren_game_words_ok);
        play.initPlay(R.raw.com_velroren_game_four_words_ok);
        play.initPlay(R.raw.com_velroren_game_level_ok);
        play.initPlay(R.raw.com_velroren_game_level_fail);
        play.initPlay(R.raw.com_velroren_game_pen_play_long);
        play.initPlay(R.raw.com_velroren_game_out_clock);
        play.initPlay(R.raw.com_velroren_game_clock_out);
        play.initPlay(R.raw.com_velroren_game_word_cache_click);
        // The screen always opens on level 1; the dialog's back and next buttons move from here.
        levelIndex = 1;

        // Background music plays and loops only when the game audio switch in the stored settings
        // is on.
        if (PybSysSettingHelper.getInstance(context).isGameAudioSwitch()) {
            playAudio(R.raw.com_velroren_game_bg_mp);
            play.setLoop(true, R.raw.com_velroren_game_bg_mp);
        }
        chenYuWords = new ArrayList<>();
        dataWord = new DataWord(context);
        wordViews = new ArrayList<>();
        wordViewList = new ArrayList<>();

        /*view==============view*/
        addShowView();
        // The order of these calls matters: several views are anchored to ids of views added
        // earlier, such as box and ball to the bottom panel, clock to the title, help to the clock
        // and the marquee to the pen, title and clock.
        addBottomView();
        addBoxView();
        addBollView();
        addGameCyWordPlank();
        addWordViews();
        addCacheViews();
        addTitleView();
        addVipPenView();
        addClockView();
        addHelpView();
        addResultView();

        /*logic==============logic*/
        mainRect = new Rect();
        // Area where tiles are scattered, 90 to 815 across and 200 to 1000 down in design units,
        // converted by takeAllOffset and takeAllErectOffset to the screen.
        int left = takeAllOffset(90);
        int right = takeAllOffset(815);
        mainRect.set(left, takeAllErectOffset(200), right, takeAllErectOffset(1000));

        // The help button disables itself and plays its press animation; the animation's end
        // listener inside GameHelpView then calls onHelpClick.
        gameHelpView.setOnClickListener(v -> {
            v.setClickable(false);
            gameHelpView.click.start();
        });
        // The four okAnimator objects belong to the slot views, so this set can only be built
        // after addWordViews has created them.
        okAnimatorSet = new AnimatorSet();
        okAnimatorSet.playSequentially(gameWordViews[0].okAnimator,
                gameWordViews[1].okAnimator, gameWordViews[2].okAnimator, gameWordViews[3].okAnimator);
        // When the last slot has hopped, the slots are emptied (and the level may be won) before
        // onWordOk reports the match.
        okAnimatorSet.addListener(new FsAnimatorCall(() -> {
        }, () -> {
            clearWords();
            onWordOk();
        }));

        // Leaving the game waits for the exit button's shake to finish, then calls onFinish.
        gameTitleView.outButView.animator.addListener(new FsAnimatorCall(() -> {
        }, this::onFinish));
        gameTitleView.outButView.setOnClickListener(v -> {
            gameTitleView.outButView.animator.start();
        });

        // The dialog is anchored under the title, so it is added after addTitleView; it plays its
        // show animation when attached.
        addLevelFrom();
        //level from
        gameLevelFrom.updateButState(levelIndex, 0, seconds[0], counts[0]);
        gameLevelFrom.showAnimator.addListener(new FsAnimatorCall(() -> {
        }, () -> {
        }));
        gameLevelFrom.levelNumView.updateLevel(levelIndex);

        if (null != gameLevelFrom) {
            // Back button: after its press animation the level drops by one and the dialog shows
            // the restart state with that level's limits, e.g. from level 3 to level 2 with 120 s
            // and 3 idioms; update(-1, 1) hides the button on level 1, so this path does not go
            // below 1.
            gameLevelFrom.backButView.animator.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                levelIndex--;
                gameLevelFrom.levelNumView.updateLevel(levelIndex);

                gameLevelFrom.updateButState(levelIndex, 1, seconds[levelIndex - 1], counts[levelIndex - 1]);
                onBack();
            }));
            gameLevelFrom.backButView.setOnClickListener(v -> {
                gameLevelFrom.backButView.animator.start();
            });
            // Next button: after its press animation the level rises by one; the middle button
            // shows start (0) when the new level is beyond endLevel and restart (1) otherwise,
            // e.g. with endLevel 4 moving from 4 to 5 gives start.
            gameLevelFrom.nextButView.animator.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                levelIndex++;
                gameLevelFrom.levelNumView.updateLevel(levelIndex);

                int i = getEndLevel();
                Log.e("jjjj", "i==" + i + ",level===" + levelIndex);
                // The next button is hidden at level 15 or when the level equals checkLevel() + 1,
                // which keeps levelIndex - 1 inside the 15-entry arrays along this path.
                gameLevelFrom.updateButState(levelIndex, levelIndex > i ? 0 : 1,
                        seconds[levelIndex - 1],
                        counts[levelIndex - 1]);
                onNext();
            }));
            gameLevelFrom.nextButView.setOnClickListener(v -> {
                gameLevelFrom.nextButView.animator.start();
            });
            // The level only starts once the dialog has slid out of view, so tiles are laid out
            // after it is gone.
            gameLevelFrom.outAnimator.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                gameStart(levelIndex);

                onStart();
            }));

            // Start chain: tap plays the button's press animation, its end plays the dialog's out
            // animation, and that end calls gameStart and onStart.
            gameLevelFrom.startButView.animator.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                gameLevelFrom.outAnimator.start();
            }));
            gameLevelFrom.startButView.setOnClickListener(v -> {
                gameLevelFrom.startButView.animator.start();
            });
        }
        // On the first show ever (stored count 0) the help box opens; the count is raised on every
        // construction so it never opens automatically again.
        gameTable.initGame();
        if (gameTable.getGameShowCount() == 0) {
            addHelpBox();
        }
        gameTable.setGameShowCount(gameTable.getGameShowCount() + 1);
        // Buy button sits under the help button, so it must be added after addHelpView.
        addGameBuyBut();
        gameBuyBut.setOnClickListener(v -> {
            onBuyClick();
        });
    }

    /**
     * Places the moving ball just above the bottom panel near its left edge; the bottom panel must
     * already be added because its id is used as anchor.
     */
    private void addBollView() {
        if (gameBollView == null) {
            gameBollView = new GameBollView(getContext());
        }

        int left = takeAllOffset(0 + 51);
        int bottom = takeAllErectOffset(0 + 266);
        addLayView(gameBollView, 46, 46, 0, -1, -1, -gameBottomView.getId(), new Rect(left, 0, 0, -bottom));
    }

    /**
     * Releases only the sound-effect player; the network audio player is reset in
     * onDetachedFromWindow instead.
     */
    public void clearAudio() {
        play.clearAudio();
    }

    /**
     * Bottom panel spans the full width with height 654 design units and is the anchor for the box
     * and ball views.
     */
    private void addBottomView() {
        if (gameBottomView == null) {
            gameBottomView = new GameBottomView(getContext());
        }
        addLayView(gameBottomView, 0, 654, 0, -1, 0, 0);
    }

    /**
     * Box view stretches across the bottom panel with equal side margins, sitting 345 design units
     * above the panel's anchor.
     */
    private void addBoxView() {
        if (gameBoxView == null) {
            gameBoxView = new GameBoxView(getContext());
        }
        int left = takeAllOffset(0 + 64);
        int b = takeAllErectOffset(0 + 345);
        addLayView(gameBoxView, 0, 201, 0, -1, 0, -gameBottomView.getId(), new Rect(left, 0, left, -b));
    }

    /**
     * Creates three holding slots; a character moved here is kept until the player taps it back
     * into an answer slot.
     */
    private void addCacheViews() {
        //init cache data
        if (gameCacheViews == null) {
            gameCacheViews = new GameCacheView[3];
        }
        int left = takeAllOffset(0 + 168);
        int b = takeAllErectOffset(0 + 430);

        // Each pass replaces the view in the slot array, so calling this again would drop the old
        // holding slots from the array.
        for (int i = 0; i < 3; i++) {
            gameCacheViews[i] = new GameCacheView(getContext());
            // A filled cache slot moves its character, with its colour, into the first empty word
            // slot that no flying tile has reserved, and then checks the row.
            gameCacheViews[i].setOnClickListener((view) -> {
                GameCacheView gameCacheView = (GameCacheView) view;
                if (!gameCacheView.textView.getText().equals("")) {
                    for (GameWordView frameView : gameWordViews) {
                        if (!wordViewList.contains(frameView) && frameView.textView.getText().equals("")) {
                            playAudio(R.raw.com_velroren_game_word_cache_click);
                            frameView.textView.setText(gameCacheView.textView.getText());
                            frameView.textView.setTextColor(gameCacheView.textView.getTextColors());
                            gameCacheView.textView.setText("");
                            gameCacheView.textView.setTextColor(CACHE_TEXT_COLOR);
                            // Moving a character back can complete the row, so the row is tested
                            // right away.
                            checkWords();
                            break;
                        }

                    }
                }

            });
        }
        // Slot 0 hugs the left, slot 2 the right, and slot 1 is chained between them with equal
        // margins so it sits centred.
        int center = takeAllOffset(0 + 40);
        addLayView(gameCacheViews[0], 221, 204, 0, -1, -1, 0, new Rect(left, 0, 0, b));
        addLayView(gameCacheViews[2], 221, 204, -1, -1, 0, 0, new Rect(0, 0, left, b));
        addLayView(gameCacheViews[1], 221, 204, -gameCacheViews[0].getId(), -1, -gameCacheViews[2].getId(), 0,
                new Rect(center, 0, center, b));
    }

    /**
     * Clock sits under the title at the right edge; help and buy buttons hang below it in turn.
     */
    private void addClockView() {
        if (gameClockView == null) {
            gameClockView = new GameClockView(getContext());
        }
        int b = takeAllErectOffset(0 + 40);
        int right = takeAllOffset(0 + 40);
        addLayView(gameClockView, 100, 110, -1, -gameTitleView.getId(), 0, -1, new Rect(0, b, right, 0));
    }

    /**
     * Shows the all-levels-complete overlay; the view and its two button listeners are created
     * once, and later calls only add the existing view again after it was removed.
     */
    private void addGameAllOkFrom() {
        if (gameLevelAllOkView == null) {
            gameLevelAllOkView = new GameLevelAllOkView(context);
            // Repeat button disables itself while its animation runs, then removes the overlay and
            // restarts the game from level 1.
            gameLevelAllOkView.allOkTipsFrom.repBut.clickAnim.addListener(new FsAnimatorCall(() -> {
                gameLevelAllOkView.allOkTipsFrom.repBut.setClickable(false);
            }, () -> {
                gameLevelAllOkView.allOkTipsFrom.repBut.setClickable(true);
                GameView.this.removeView(gameLevelAllOkView);
                onAllOkRepeatedTheLevel();
            }));
            // Exit button follows the same pattern but ends the game through onFinish.
            gameLevelAllOkView.allOkTipsFrom.exitBut.clickAnim.addListener(new FsAnimatorCall(() -> {
                gameLevelAllOkView.allOkTipsFrom.exitBut.setClickable(false);
            }, () -> {
                gameLevelAllOkView.allOkTipsFrom.exitBut.setClickable(true);
                GameView.this.removeView(gameLevelAllOkView);
                onFinish();
            }));
        }
        // Width 0 with start and end tied to the parent makes the overlay fill the width; it spans
        // from under the title to the bottom.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToBottom = gameTitleView.getId();
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.setMargins(0, 0, 0, 0);
        addView(gameLevelAllOkView, params);
        playAudio(R.raw.com_velroren_game_all_ok);
    }

    private void addGameBuyBut() {
        if (gameBuyBut == null) {
            gameBuyBut = new GameBuyButView(context);
        }
        int b = takeAllErectOffset(0 + 30);
        addLayView(gameBuyBut, 100, 100, -1, -gameHelpView.getId(), 0, -1, new Rect(0, b, b, 0));
    }

    /**
     * The plank is tied with its top to the parent's bottom, so it starts below the visible area;
     * its show animation lifts it into view.
     */
    private void addGameCyWordPlank() {
        if (gameCyWordPlank == null) {
            gameCyWordPlank = new GameCyWordPlank(getContext());
        }
        int b = takeAllErectOffset(0 + 320);
        int center = takeAllOffset(0 + 40);
        // Fixed width of 900 design units with equal side margins centres it horizontally.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(takeAllOffset(900), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.setMargins(center, 0, center, 0);
        addView(gameCyWordPlank, layoutParams);
    }

    /**
     * Help button sits under the clock at the right edge.
     */
    private void addHelpView() {
        if (gameHelpView == null) {
            gameHelpView = new GameHelpView(getContext());
        }
        int b = takeAllErectOffset(0 + 30);
        int right = takeAllOffset(0 + 30);
        addLayView(gameHelpView, 100, 100, -1, -gameClockView.getId(), 0, -1, new Rect(0, b, right, 0));
    }

    /**
     * Level dialog, 865 by 709 design units, is centred under the title with a 280-unit top
     * margin.
     */
    private void addLevelFrom() {
        if (gameLevelFrom == null) {
            gameLevelFrom = new GameLevelFrom(getContext());
        }
        int b = takeAllErectOffset(0 + 280);
        addLayView(gameLevelFrom, 865, 709, 0, -gameTitleView.getId(), 0, -1, new Rect(0, b, 0, 0));
    }

    /**
     * Scrolling result text fills the space between the pen on the left and the clock on the
     * right, under the title.
     */
    private void addResultView() {
        if (gameMarqueeView == null) {
            gameMarqueeView = new GameMarqueeView(context);
        }
        addLayView(gameMarqueeView, 0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -gameVipPenView.getId(), -gameTitleView.getId(),
                -gameClockView.getId(), -1, 5);
    }

    /**
     * Large background panel of 1290 design units, full width, sitting 17 units above the bottom
     * edge.
     */
    private void addShowView() {
        if (gameShowView == null) {
            gameShowView = new GameShowView(getContext());
        }

        int left = takeAllOffset(0 + 0);
        int b = takeAllErectOffset(0 + 17);
        addLayView(gameShowView, 0, 1290, 0, -1, 0, 0, new Rect(left, 0, left, -b));
    }

    /**
     * Title bar across the top, 93 design units high; many views use its id as anchor.
     */
    private void addTitleView() {
        if (gameTitleView == null) {
            gameTitleView = new GameTitleView(getContext());
        }
        addLayView(gameTitleView, 0, 93, 0, 0, 0, -1);
    }

    /**
     * Pen button sits at the left under the title; its fly animation moves it across the board.
     */
    private void addVipPenView() {
        if (gameVipPenView == null) {
            gameVipPenView = new GameVipPenView(getContext());
        }
        int top = takeAllErectOffset(0 + 50);
        int left = takeAllOffset(0 + 40);
        addLayView(gameVipPenView, 100, 400, 0, -gameTitleView.getId(), -1, -1, new Rect(left, top, 0, 0));
    }

    /**
     * Creates the four answer slots; reading them left to right gives the row that checkWords
     * tests.
     */
    private void addWordViews() {
        int left = takeAllOffset(0 + 146);
        int top = takeAllErectOffset(0 + 240);
        //init word data
        if (gameWordViews == null) {
            gameWordViews = new GameWordView[4];
        }
        int[] wordInt = new int[4];
        // Each pass replaces the array entry, so the animators in okAnimatorSet belong to whatever
        // views exist when the constructor builds that set.
        for (int i = 0; i < 4; i++) {
            gameWordViews[i] = new GameWordView(getContext());
            gameWordViews[i].textView.setText("");
            // Tapping a filled answer slot moves its character and colour into the first empty
            // holding slot with a pulse; if all three holding slots are full the tap does nothing.
            gameWordViews[i].setOnClickListener((view) -> {
                GameWordView gameWordView = (GameWordView) view;
                if (!gameWordView.textView.getText().equals("")) {
                    for (GameCacheView frameView : gameCacheViews) {
                        if (frameView.textView.getText().equals("")) {
                            frameView.textView.setText(gameWordView.textView.getText());
                            frameView.textView.setTextColor(gameWordView.textView.getTextColors());
                            frameView.dzAnimator.start();
                            // A landed tile keeps its slot in wordViewList, so the slot is
                            // released here; without this the emptied slot would be skipped by
                            // every later tile.
                            wordViewList.remove(gameWordView);
                            gameWordView.textView.setText("");
                            gameWordView.textView.setTextColor(WORD_SLOT_TEXT_COLOR);
                            checkWords();
                            break;
                        }
                    }
                }
            });
            wordInt[i] = gameWordViews[i].getId();
        }
        int center = takeAllOffset(0 + 20);
        // Slot 0 hugs the left, slot 3 the right, slot 1 follows slot 0, and slot 2 is chained
        // between slots 1 and 3.
        addLayView(gameWordViews[0], 182, 167, 0, -1, -1, 0, new Rect(left, 0, 0, top));
        addLayView(gameWordViews[3], 182, 167, -1, -1, 0, 0, new Rect(0, 0, left, top));
        addLayView(gameWordViews[1], 182, 167, -gameWordViews[0].getId(), -1, -1, 0, new Rect(center, 0, 0, top));
        addLayView(gameWordViews[2], 182, 167, -gameWordViews[1].getId(), -1, -gameWordViews[3].getId(), 0, new Rect(center, 0, center, top));
    }

    /**
     * Tests the four answer slots once all are filled; while a round is blocked by isTimeOut it
     * returns at once.
     */
    private void checkWords() {
        if (getIsTimeOut() > 0) {
            return;
        }
        // Filled slots are made unclickable during the test so the row cannot change under it;
        // each return path below decides when to re-enable them.
        applyWordsClick(false);
        int wordColor = PLANK_TEXT_COLOR;
        StringBuilder word = new StringBuilder();
        // Any empty slot means the row is not complete yet, so clicks come back and nothing else
        // happens.
        for (GameWordView wordView : gameWordViews) {
            if (wordView.textView.getText().equals("")) {
                applyWordsClick(true);
                return;
            }
            // The colour kept is that of the last slot, which becomes the plank colour for a
            // matched idiom.
            wordColor = wordView.textView.getCurrentTextColor();
            word.append(wordView.textView.getText());
        }
        // Also accepts the two halves in swapped order: with slots reading C D A B, s becomes A B
        // C D, so an idiom A B C D matches either way.
        String s = word.substring(2, 4) + word.substring(0, 2);
        // The plank always receives the idiom in the form stored in chenYuWords, whichever order
        // the slots hold.
        if (chenYuWords.contains(word.toString()) || chenYuWords.contains(s)) {
            playAudio(R.raw.com_velroren_game_four_words_ok);
            if (chenYuWords.contains(word.toString())) {
                gameCyWordPlank.update(word.toString(), wordColor);
            } else {
                gameCyWordPlank.update(s, wordColor);
            }
            gameCyWordPlank.roll();
            // A second match while the hop set is still running does not restart it; clicks stay
            // off until clearWords turns them on.
            if (!okAnimatorSet.isStarted()) {
                okAnimatorSet.start();
            }
        } else {
            // A wrong row is only final when no holding slot is free, because a free slot still
            // lets the player move a character out.
            boolean bo = false;
            for (GameCacheView gameCacheView : gameCacheViews) {
                if (gameCacheView.textView.getText().equals("")) {
                    bo = true;
                    break;
                }
            }
            if (bo) {
                playAudio(R.raw.com_velroren_error);
                onWordError();
            } else {
                // All three holding slots full and the row wrong: the level fails and the board is
                // reset through clearVita.
                playAudio(R.raw.com_velroren_game_level_fail);
                clearVita();//卡死
            }
            // Runs after both mismatch branches, so filled slots become clickable again for the
            // next attempt.
            applyWordsClick(true);
        }
    }

    /**
     * Only filled slots change; empty slots keep their current clickable state.
     */
    private void applyWordsClick(boolean bo) {
        for (GameWordView wordView : gameWordViews) {
            if (!wordView.textView.getText().equals("")) {
                wordView.setClickable(bo);
            }
        }
        for (GameCacheView cacheView : gameCacheViews) {
            if (!cacheView.textView.getText().equals("")) {
                cacheView.setClickable(bo);
            }
        }
    }

    /**
     * Ends a failed level: empties all slots, removes every tile, counts the failure, stops the
     * clock and brings the dialog back for a retry.
     */
    private void clearVita() {
        //try again
        wordViewList.clear();
        for (GameWordView wordView : gameWordViews) {
            wordView.textView.setText("");
        }
        for (GameCacheView cacheView : gameCacheViews) {
            cacheView.textView.setText("");
        }
        for (GameCyWordView wordView : wordViews) {
            GameView.this.removeView(wordView);
        }
        // The failure counter is part of the game table that onDetachedFromWindow saves.
        gameTable.setGameFailCount(gameTable.getGameFailCount() + 1);

        // The clock is stopped before its value is read, so the tips show the remaining time at
        // the moment of failure, with result code 1.
        gameClockView.stopClock();
        gameTitleView.rightView.updateTips(levelIndex, gameClockView.clockModel.getGameClock().getValue(), 1);
        // Tiles are removed from the layout first and the list is cleared afterwards, since the
        // removal loop walks this list.
        wordViews.clear();
        chenYuWords.clear();
        // Dialog returns in restart state (1) for the same level with its time and idiom count.
        gameLevelFrom.updateButState(levelIndex, 1, seconds[levelIndex - 1], counts[levelIndex - 1]);
        gameLevelFrom.showAnimator.start();
        onVitaOut();
        onLevelFail();
        onPlay(0);
    }

    /**
     * Runs after the hop set finishes: empties the answer slots and, if no tiles remain on the
     * board, records the level as won.
     */
    private void clearWords() {
        //ok
        wordViewList.clear();
        for (GameWordView wordView : gameWordViews) {
            wordView.textView.setText("");
        }
        // An empty tile list after a correct row means every idiom of the level has been formed.
        if (wordViews.size() == 0) {
            gameTable.setGameOkCount(gameTable.getGameOkCount() + 1);
            gameClockView.stopClock();
            gameTitleView.rightView.updateTips(levelIndex, gameClockView.clockModel.getGameClock().getValue(), 0);
            chenYuWords.clear();
            playAudio(R.raw.com_velroren_game_level_ok);
            // Time used is the limit minus the clock value: level 1 with 35 s left reports 90 - 35
            // = 55 s, together with the current time in milliseconds.
            onLevelOk(levelIndex, seconds[levelIndex - 1] - gameClockView.clockModel.getGameClock().getValue(), System.currentTimeMillis());
        }
        applyWordsClick(true);
    }

    /**
     * Shows the help box over the whole screen; the help button stays disabled until the box has
     * been closed.
     */
    public void addHelpBox() {
        if (gameHelpBoxView == null) {
            gameHelpBoxView = new GameHelpBoxView(getContext());
        }
        if (null != gameHelpView) {
            gameHelpView.setClickable(false);
        }
        // Closing disables the close button, then lets its press animation run before the box
        // shrinks away.
        gameHelpBoxView.outBut.setOnClickListener(v -> {
            v.setClickable(false);
            // Window positions of the box and of the help button give the distance the box travels
            // while shrinking.
            int[] ints = new int[2];
            gameHelpBoxView.getLocationInWindow(ints);
            int[] ints1 = new int[2];
            if (null != gameHelpView) {
                gameHelpView.getLocationInWindow(ints1);
                // The target is offset by half the box height (963 / 2) and a third of its width
                // (944 / 3) in design units, so the shrinking box heads toward the help button.
                int h = takeAllErectOffset(0 + 963);
                h = h / 2;
                int w = takeAllOffset(0 + 944);
                w = w / 3;
                // Fade and scale to 0 while moving, over 500 ms.
                ObjectAnimator animator = new ShadowObjectAnimator()
                        .init(ShadowObjectAnimator.alpha, 1f, 0f)
                        .init(ShadowObjectAnimator.scaleX, 1f, 0f)
                        .init(ShadowObjectAnimator.scaleY, 1f, 0f)
                        .init(ShadowObjectAnimator.translationX, 0f, ints1[0] - ints[0] - w)
                        .init(ShadowObjectAnimator.translationY, 0f, ints1[1] - ints[1] - h)
                        .initHolder()
                        .bindObjectAnimator(gameHelpBoxView, 500);
                // When the box has gone it is removed and the field set to null, so the next
                // addHelpBox call builds a fresh box.
                animator.addListener(new FsAnimatorCall(() -> {
                }, () -> {
                    removeView(gameHelpBoxView);
                    gameHelpBoxView = null;
                    gameHelpView.setClickable(true);
                }));
                // The shrink animation starts only after the close button's press animation has
                // ended.
                gameHelpBoxView.outBut.animator.addListener(new FsAnimatorCall(() -> {
                }, () -> {
                    animator.start();
                }));
            }
            // If the help button is missing only the press animation plays and the box stays on
            // screen.
            gameHelpBoxView.outBut.animator.start();
        });
        // The box fills 944 by 963 design units, centred in the parent.
        addLayView(gameHelpBoxView, 944, 963, 0, 0, 0, 0);
    }

    /**
     * Gives every tile in wordViews a fresh random position inside mainRect; unlike showWords it
     * does not pull positions back from the right or bottom edge.
     */
    private void repShowWords() {
        for (GameCyWordView cyWordView : wordViews) {
            int x = take.randomNumber(mainRect.width());
            x = x + mainRect.left;
            int y = take.randomNumber(mainRect.height());
            y = y + mainRect.top;
            int left = x;
            int top = y;
            addLayView(cyWordView, 135, 135, 0, 0, -1, -1, new Rect(left, top, 0, 0));
        }
    }

    /**
     * Revives a round: characters sitting in answer and holding slots become tiles again on the
     * board, keeping their colours.
     */
    private void repeatedVita() {
        wordViewList.clear();
        // Existing tiles are only removed from the layout and stay in wordViews, so repShowWords
        // re-adds them at new positions along with the new ones.
        for (GameCyWordView cyWordView : wordViews) {
            GameView.this.removeView(cyWordView);
        }

        // Each filled answer slot produces a new tile with the slot's character and colour, and
        // the slot is emptied.
        for (GameWordView wordView : gameWordViews) {
            if (!wordView.textView.getText().equals("")) {
                String word = wordView.textView.getText().toString();
                GameCyWordView cyWordView = new GameCyWordView(getContext());
                cyWordView.updateWord(word, wordView.textView.getCurrentTextColor());
                // Same tap handling as the tiles made in showWords: claim the first free unclaimed
                // slot, fly there in 300 ms, then fill it and test the row.
                cyWordView.setOnClickListener(view -> {
                    GameCyWordView cyWordView1 = (GameCyWordView) view;
                    if (cyWordView1 != null) {
                        for (GameWordView wordView1 : gameWordViews) {
                            // A slot is claimed at tap time, before the flight, so a second tap
                            // during the flight picks the next free slot.
                            if (!wordViewList.contains(wordView1) && wordView1.textView.getText().equals("")) {
                                wordViewList.add(wordView1);
                                cyWordView1.setClickable(false);
                                int[] ints = new int[2];
                                cyWordView1.getLocationInWindow(ints);
                                int[] ints1 = new int[2];
                                wordView1.getLocationInWindow(ints1);

                                // Translation is the difference of window positions, so the tile
                                // ends exactly over the slot.
                                ObjectAnimator animator = (new ShadowObjectAnimator())
                                        .init(ShadowObjectAnimator.translationY, 0f, ints1[1] - ints[1])
                                        .init(ShadowObjectAnimator.translationX, 0f, ints1[0] - ints[0])
                                        .initHolder()
                                        .bindObjectAnimator((cyWordView1), 300);
                                animator.addListener(new FsAnimatorCall(() -> {
                                    playAudio(R.raw.com_velroren_game_word_click);
                                }, () -> {
                                    wordView1.textView.setText(cyWordView1.wordView.getText());
                                    wordView1.textView.setTextColor(cyWordView1.wordView.getTextColors());
                                    wordView1.dzAnimator.start();
                                    // The tile is found by identity and removed by index after its
                                    // view is taken off the layout.
                                    int i = wordViews.indexOf(cyWordView1);
                                    GameView.this.removeView(cyWordView1);
                                    wordViews.remove(i);
                                    checkWords();
                                }));
                                animator.start();
                                break;
                            }
                        }
                    }
                });
                // Holding slots are turned into tiles the same way below, so a revive empties all
                // seven slots.
                wordViews.add(cyWordView);
                wordView.textView.setText("");
            }
        }

        for (GameCacheView cacheView : gameCacheViews) {
            if (!cacheView.textView.getText().equals("")) {
                String word = cacheView.textView.getText().toString();
                GameCyWordView cyWordView = new GameCyWordView(getContext());
                cyWordView.updateWord(word, cacheView.textView.getCurrentTextColor());
                cyWordView.setOnClickListener(view -> {
                    GameCyWordView cyWordView1 = (GameCyWordView) view;
                    if (cyWordView1 != null) {
                        for (GameWordView wordView1 : gameWordViews) {
                            if (!wordViewList.contains(wordView1) && wordView1.textView.getText().equals("")) {
                                wordViewList.add(wordView1);
                                cyWordView1.setClickable(false);
                                int[] ints = new int[2];
                                cyWordView1.getLocationInWindow(ints);
                                int[] ints1 = new int[2];
                                wordView1.getLocationInWindow(ints1);
                                ObjectAnimator animator = (new ShadowObjectAnimator())
                                        .init(ShadowObjectAnimator.translationY, 0f, ints1[1] - ints[1])
                                        .init(ShadowObjectAnimator.translationX, 0f, ints1[0] - ints[0])
                                        .initHolder()
                                        .bindObjectAnimator((cyWordView1), 300);

                                animator.addListener(new FsAnimatorCall(() -> {
                                    playAudio(R.raw.com_velroren_game_word_click);
                                }, () -> {
                                    wordView1.textView.setText(cyWordView1.wordView.getText());
                                    wordView1.textView.setTextColor(cyWordView1.wordView.getTextColors());
                                    wordView1.dzAnimator.start();
                                    int i = wordViews.indexOf(cyWordView1);
                                    GameView.this.removeView(cyWordView1);
                                    wordViews.remove(i);
                                    checkWords();
                                }));
                                animator.start();
                                break;
                            }
                        }
                    }
                });

                wordViews.add(cyWordView);
                cacheView.textView.setText("");
            }
        }
    }

    /**
     * Starts the board for a level: loads counts[level - 1] idioms, merges them and lays every
     * character out as a tile at a random spot in mainRect.
     */
    private void showWords(int level) {
        onPlay(1);
        Map<String, Integer> wordsMap = new HashMap<>();
        // Level 3, for example, loads 4 idioms, giving 16 tiles.
        int count = counts[level - 1];
        for (Json w : dataWord.queryGameWords(count)) chenYuWords.add(w.takStr("word"));
        // The merged string is read as four characters per idiom, which is what the index / 4
        // colour lookup below depends on.
        String merge = ShadowTxt.merge("", "", "", chenYuWords);
       char[] chars = merge.toCharArray();
        int left = mainRect.left;
        int w = takeAllOffset(0 + 135);
        Log.e("jjjj", merge);
        try {

            int len = chars.length;
            // When the last character is taken delArrayOfIndex returns null, len keeps its old
            // value, and the chars != null test ends the loop.
            while (chars != null && len > 0) {
                // A point that falls past the right edge is pulled back to mainRect.right minus
                // one tile width; the vertical position is handled the same way against the
                // bottom.
                int x = take.randomNumber(mainRect.width());
                x = x + left;
                if (x > mainRect.right) {
                    x = x - (x - mainRect.right) - w;
                }
                int y = take.randomNumber(mainRect.height());
                y = y + mainRect.top;
                if (y > mainRect.bottom) {
                    y = y - (y - mainRect.bottom) - w;
                }

                // Characters are drawn in random order without replacement, so every character of
                // the merged string becomes exactly one tile.
                int rai = take.randomNumber(chars.length);
                String cha = String.valueOf(chars[rai]);
                chars = delArrayOfIndex(chars, rai);
                len = chars == null ? len : chars.length;
                GameCyWordView cyWordView = new GameCyWordView(getContext());
                int index;
                // wordsMap remembers the last index used for each character so a repeated
                // character maps to its next occurrence: in merged text A B C D E F A G, the first
                // A gets index 0 (idiom 0) and the second gets index 6, so 6 / 4 = 1 and the
                // colour of idiom 1.
                if (wordsMap.containsKey(cha)) {
                    index = merge.indexOf(cha, wordsMap.get(cha) + 1);
                } else {
                    index = merge.indexOf(cha);
                }
                wordsMap.put(cha, index);
                int i = index / 4;
                int color = i == -1 ? WORD_TEXT_COLOR : ysArr[i];
                cyWordView.updateWord(cha, color);
                // Tapping a tile claims the first free slot not in wordViewList and flies the tile
                // there; when the flight ends the slot takes its character and colour, pulses, the
                // tile is removed from layout and list, and the row is tested.
                cyWordView.setOnClickListener((view) -> {
                    GameCyWordView cyWordView1 = (GameCyWordView) view;
                    if (cyWordView1 != null) {
                        for (GameWordView wordView : gameWordViews) {
                            if (!wordViewList.contains(wordView) && wordView.textView.getText().equals("")) {
                                wordViewList.add(wordView);
                                cyWordView1.setClickable(false);
                                int[] ints = new int[2];
                                cyWordView1.getLocationInWindow(ints);
                                int[] ints1 = new int[2];
                                wordView.getLocationInWindow(ints1);
                                ObjectAnimator animator = (new ShadowObjectAnimator())
                                        .init(ShadowObjectAnimator.translationY, 0f, ints1[1] - ints[1])
                                        .init(ShadowObjectAnimator.translationX, 0f, ints1[0] - ints[0])
                                        .initHolder()
                                        .bindObjectAnimator((cyWordView1), 300);
                                animator.addListener(new FsAnimatorCall(() -> {
                                    playAudio(R.raw.com_velroren_game_word_click);
                                }, () -> {
                                    wordView.textView.setText(cyWordView1.wordView.getText());
                                    wordView.textView.setTextColor(cyWordView1.wordView.getTextColors());
                                    wordView.dzAnimator.start();
                                    int i1 = wordViews.indexOf(cyWordView1);
                                    GameView.this.removeView(cyWordView1);
                                    wordViews.remove(i1);
                                    checkWords();
                                }));
                                animator.start();
                                break;
                            }
                        }
                    }
                });
                wordViews.add(cyWordView);
                // Tiles are 135 design units square and placed by top and left margins from the
                // parent corner.
                addLayView(wordViews.get(wordViews.size() - 1), 135, 135, 0, 0, -1, -1, new Rect(x, y, 0, 0));
            }
        } catch (Exception e) {
            // An exception stops the layout loop; tiles added before it stay on the board.
            e.printStackTrace();
        }
    }

    /**
     * Starts the pen's fly animation, which ends in onVipFlyOk.
     */
    public void callFlyClick() {
        gameVipPenView.vipSet.start();
    }

    /**
     * User level as kept by the user info helper; used for the next-button limit and the restart
     * tips.
     */
    private int checkLevel() {
        return PybUserInfoHelper.getInstance(context).checkUserLevel();
    }

    /**
     * Clears the time-out block, counts the start, lays out the tiles and then starts the
     * countdown with the level's time limit.
     */
    private void gameStart(int level) {
        setIsTimeOut(0);
        gameTable.setGameStartCount(gameTable.getGameStartCount() + 1);
        showWords(level);
        gameClockView.clockTimerStart(seconds[level - 1]);
    }

    /**
     * Returns a new array without the element at index, or null when the input is null, empty, or
     * holds only that element; e.g. [a, b, c] at index 1 gives [a] followed by [c], so [a, c].
     */
    private char[] delArrayOfIndex(char[] array, int index) {
        if (array == null || array.length == 0) {
            return null;
        }
        int length = array.length;
        // Removing the first element is just the tail from position 1.
        if (index == 0) {
            if (length == 1) {
                return null;
            } else {
                return Arrays.copyOfRange(array, 1, length);
            }
        }
        // Prefix before the index; if the index is the last position the prefix is the whole
        // result.
        char[] ints = Arrays.copyOfRange(array, 0, index);

        if (length == index + 1) {
            return ints;
        }
        // Tail after the index, appended behind the prefix in a grown copy.
        char[] ints1 = Arrays.copyOfRange(array, 1 + index, length);
        int len = ints.length;
        ints = Arrays.copyOf(ints, ints.length + ints1.length);
        System.arraycopy(ints1, 0, ints, len, ints1.length);
        return ints;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Restarts the game at level 1 after every level is complete: stops the clock, empties all
     * slots, removes all tiles and starts level 1 at once without the dialog.
     */
    public void onAllOkRepeatedTheLevel() {
        gameClockView.stopClock();

        wordViewList.clear();
        for (GameWordView wordView : gameWordViews) {
            wordView.textView.setText("");
        }
        for (GameCacheView cacheView : gameCacheViews) {
            cacheView.textView.setText("");
        }
        for (GameCyWordView textView : wordViews) {
            GameView.this.removeView(textView);
        }
        wordViews.clear();
        chenYuWords.clear();
        // Tips show the restart message with the user's level from checkLevel.
        gameTitleView.rightView.noVipRepUpdateTips(checkLevel());

        levelIndex = 1;
        gameStart(levelIndex);

        onPlay(1);
    }

    /**
     * Restarts after a time-out: bo false sends the player back to level 1 with the restart tips,
     * bo true replays the current level with the time-out tips (code 2).
     */
    public void onClockTimeOutRepeatedTheLevel(boolean bo) {
        gameClockView.stopClock();

        wordViewList.clear();
        for (GameWordView wordView : gameWordViews) {
            wordView.textView.setText("");
        }
        for (GameCacheView cacheView : gameCacheViews) {
            cacheView.textView.setText("");
        }
        for (GameCyWordView textView : wordViews) {
            GameView.this.removeView(textView);
        }
        wordViews.clear();
        chenYuWords.clear();
        // Both branches reset the board the same way and differ only in the level chosen and the
        // tips shown.
        if (!bo) {
            gameTitleView.rightView.noVipRepUpdateTips(checkLevel());
            levelIndex = 1;
        } else {
            gameTitleView.rightView.updateTips(levelIndex, 0, 2);
        }
        gameStart(levelIndex);
        onPlay(1);
    }

    /**
     * Saves the game counters and resets network audio when the screen leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        gameTable.updateGame();
        netAudioPlay.resetPlay();
        Log.e("jjj", "game view detached win");
    }


    /**
     * Each time the view becomes visible onAtWin is called; other visibility values are ignored.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE){
            onAtWin();
        }
    }

    /**
     * Sound errors are printed and swallowed so a failed effect never interrupts game flow.
     */
    public void playAudio(int id) {
        try {
            play.playAudio(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the countdown runs out: locks the filled slots, counts the time-out, plays its
     * sound and reports onClockOut.
     */
    public void playLevelOnClockOut() {
        applyWordsClick(false);
        gameTable.setGameOutCount(gameTable.getGameOutCount() + 1);
        playAudio(R.raw.com_velroren_game_clock_out);

        onClockOut();
    }

    /**
     * Revives the current round: s other than 1 restarts the countdown at the full limit, s equal
     * to 1 leaves the clock as it is; slot characters return to the board and all tiles are
     * re-scattered.
     */
    public void repeatedVitaToShowWords(int s) {
        setIsTimeOut(0);
        if (s != 1) {
            gameClockView.stopClock();
            gameClockView.clockTimerStart(seconds[levelIndex - 1]);
        }
        // Tips use result code 2 with time 0, so they show the whole limit as time used.
        gameTitleView.rightView.updateTips(levelIndex, 0, 2);
        repeatedVita();
        repShowWords();
        onPlay(1);
    }

    public int getEndLevel() {
        return endLevel;
    }

    /**
     * Also stores the level in the game table so it is saved with the other counters.
     */
    public void setEndLevel(int endLevel) {
        this.endLevel = endLevel;
        gameTable.setGameLastLevel(endLevel);
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }

    /**
     * 0 always clears the block; a non-zero value is stored only when the current value is 0, so
     * the first reason sticks: 0 then 2 gives 2, then 3 keeps 2, then 0 gives 0.
     */
    public void setIsTimeOut(int isTimeOut) {
        if (isTimeOut == 0) {
            this.isTimeOut = isTimeOut;
        } else if (this.isTimeOut == 0) {
            this.isTimeOut = isTimeOut;
        }
    }

    /**
     * true hides the buy button, false shows it.
     */
    public void showAndGoneBuy(boolean bo) {
        if (!bo) {
            gameBuyBut.setVisibility(VISIBLE);
        } else {
            gameBuyBut.setVisibility(GONE);
        }
    }

    /**
     * For levels 1 to 15 opens the dialog on that level with start or restart depending on
     * endLevel; 16 or above shows the all-complete overlay.
     */
    public void showNextLevel(int level) {
        if (level < 16) {
            levelIndex = level;
            gameLevelFrom.levelNumView.updateLevel(levelIndex);
            gameLevelFrom.updateButState(levelIndex, getEndLevel() < levelIndex ? 0 : 1, seconds[levelIndex - 1],
                    counts[levelIndex - 1]);
            gameLevelFrom.showAnimator.start();
        } else {
            addGameAllOkFrom();
        }
    }

    /**
     * Like showNextLevel but first records the level as reached and always shows the start state.
     */
    public void showNextOkLevel(int level) {
        if (level < 16) {
            levelIndex = level;
            setEndLevel(level);
            gameLevelFrom.levelNumView.updateLevel(levelIndex);
            gameLevelFrom.updateButState(levelIndex, 0, seconds[levelIndex - 1],
                    counts[levelIndex - 1]);
            gameLevelFrom.showAnimator.start();
        } else {
            addGameAllOkFrom();
        }
    }

    /**
     * 1 plays the pen's fly animation; any other value only makes the pen tappable again.
     */
    public void showPen(int pen) {
        if (pen == 1) {
            gameVipPenView.vipSet.start();
        } else {
            gameVipPenView.setClickable(true);
        }
    }

    /**
     * Restart state when the level is not beyond endLevel, start state otherwise.
     */
    public void updateLevelFrom(int level) {
        gameLevelFrom.updateButState(level, level <= getEndLevel() ? 1 : 0,
                seconds[level - 1],
                counts[level - 1]);
    }

    /**
     * Marquee text is always set on the main thread through myHandler.
     */
    public void updateShowResult(String s) {
        myHandler.post(() -> {
            gameMarqueeView.setText(s);
        });
    }

    /**
     * Takes back one counted start from the game table.
     */
    public void updateStart() {
        gameTable.setGameStartCount(gameTable.getGameStartCount() - 1);
    }

    /**
     * Records the level as reached and shows its success tips with the given clock value.
     */
    public void updateTitleOnAtWin(int level, int value) {
        setEndLevel(level);
        gameTitleView.rightView.updateTips(level, value, 0);
    }

    /**
     * A level time-out is reported through the same callback as a clock run-out.
     */
    private void onLevelTimeOut() {
        onClockOut();
    }

    /**
     * Game counters table whose change text is forwarded to the scrolling result line.
     */
    public class GameDataTable extends GameTable {
        public GameDataTable(Context context) {
            super(context);
        }

        @Override
        public void onChange(String s) {
            GameView.this.updateShowResult(s);
        }
    }

    /**
     * Countdown badge; clockModel holds the running time and updateClock draws each value.
     */
    public class GameClockView extends ShadowLayout {
        public GameClockModel clockModel;
        private AllTextView clockView;
        private ObjectAnimator clockAnimator;

        public GameClockView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_time_bg);

            clockView = new AllTextView(context);
            clockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            clockView.setGravity(Gravity.CENTER);
            clockView.setTextColor(WORD_TEXT_COLOR);
            clockView.setTypeface(Typeface.DEFAULT_BOLD);

            int d = takeAllOffset(5);
            int top = takeAllErectOffset(10);
            addLayView(clockView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, new Rect(d, top, d, d));

            // Wobble of rotation and scale lasting 100 ms, used during the last seconds.
            clockAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.rotation, -15, 0, 15, 0)
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 100);
            // Repeat count 3 makes the wobble play four times per start.
            clockAnimator.setRepeatCount(3);
            clockModel = new GameClockModel();
        }

        /**
         * Shows 0 as soon as the badge is attached, before any countdown runs.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            updateClock(0);
        }

        /**
         * Only the outer class calls this, from gameStart and repeatedVitaToShowWords.
         */
        private void clockTimerStart(int value) {
            clockModel.startClock(value);
        }

        /**
         * Also stops the run-out sound in case it is still playing.
         */
        public void stopClock() {
            clockModel.stopClock();
            play.stop(R.raw.com_velroren_game_clock_out);
        }

        /**
         * Negative values are ignored; smaller numbers get larger type, e.g. 7 at 22 dip, 45 at 16
         * dip and 120 at 14 dip.
         */
        public void updateClock(int value) {
            if (value < 0) {
                return;
            }
            if (value < 10) {
                clockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            } else if (value < 100) {
                clockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                clockView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            clockView.setText(String.valueOf(value));
            // The warning sound plays once at exactly 30, and every value from 29 down to 1
            // wobbles the badge; 0 shows without a wobble.
            if (value == 30) {
                playAudio(R.raw.com_velroren_game_out_clock);
            }
            if (value > 0 && value < 30) {
                clockAnimator.start();
            }
        }
    }

    /**
     * Help button; its press animation leads to onHelpClick.
     */
    public class GameHelpView extends ShadowLayout {

        private ObjectAnimator click;

        public GameHelpView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_help_but);
            click = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 300);
            // The button stays unclickable after the help callback; the help box's close path sets
            // it clickable again.
            click.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                onHelpClick();
                setClickable(false);
            }));
        }
    }

    /**
     * Holding slot; text is inset 32 design units from the top and starts in CACHE_TEXT_COLOR
     * while empty.
     */
    public class GameCacheView extends ShadowLayout {
        private AllTextView textView;
        private ObjectAnimator dzAnimator;

        public GameCacheView(Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_cache_word);

            textView = new AllTextView(context);
            int w = takeAllOffset(32);
            addLayView(textView, 0, 0, 0, 0, 0, 0, new Rect(0, w, 0, 0));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            textView.setTextColor(CACHE_TEXT_COLOR);

            // Quick shrink from 1.2 to normal size in 100 ms when a character arrives.
            dzAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.scaleX, 1.2f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 1.2f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 100L);
        }
    }

    /**
     * Plain button showing the buy image; its click is wired in the outer constructor.
     */
    public class GameBuyButView extends ShadowView {
        public GameBuyButView(Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_buy_but);
        }
    }

    /**
     * Pen button that, when used, flies out over the board, spins and returns; clicks are blocked
     * until it is back.
     */
    public class GameVipPenView extends ShadowView {
        private ObjectAnimator clickAnimator;
        private ObjectAnimator lineFly;
        private ObjectAnimator downFly;
        private ObjectAnimator rotateFly;
        private ObjectAnimator returnFly;
        private AnimatorSet vipSet;

        public GameVipPenView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_vip_pen);
            clickAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 300);

            // Flight targets in design units: 500 right and 80 down, then on to 400 down.
            int x = GameView.this.takeAllOffset(500);
            int y = GameView.this.takeAllErectOffset(80);
            lineFly = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationX, 0, x)
                    .init(ShadowObjectAnimator.translationY, 0, y)
                    .initHolder()
                    .bindObjectAnimator(this, 300);

            int y1 = GameView.this.takeAllErectOffset(400);
            downFly = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, y, y1)
                    .initHolder()
                    .bindObjectAnimator(this, 300);

            // One turn per 100 ms at even speed; repeat count 30 gives 31 turns, about 3.1 s of
            // spin.
            rotateFly = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.rotation, 0, 360)
                    .initHolder()
                    .bindObjectAnimator(this, 100, new LinearInterpolator());
            rotateFly.setRepeatCount(30);

            // Return path goes back to the start while scale dips to 0.01 and comes back to 1.
            returnFly = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.scaleX, 1, 0.01f, 1)
                    .init(ShadowObjectAnimator.scaleY, 1, 0.01f, 1)
                    .init(ShadowObjectAnimator.translationY, y1, 0)
                    .init(ShadowObjectAnimator.translationX, x, 0)
                    .initHolder()
                    .bindObjectAnimator(this, 300);
            // Order is fly out, drop, spin, return; start brings the pen to the front and plays
            // the long sound, end makes it tappable and calls onVipFlyOk.
            vipSet = new AnimatorSet();
            vipSet.playSequentially(lineFly, downFly, rotateFly, returnFly);
            vipSet.addListener(new FsAnimatorCall(() -> {
                bringToFront();
                playAudio(R.raw.com_velroren_game_pen_play_long);
            }, () -> {
                setClickable(true);
                onVipFlyOk();
            }));
            clickAnimator.addListener(new FsAnimatorCall(() -> {
                bringToFront();
            }, () -> {
                onVipClick();
            }));
            // A tap disables the pen, plays its press animation and then calls onVipClick; the pen
            // stays disabled until showPen or the fly animation enables it.
            setOnClickListener((v) -> {
                v.setClickable(false);
                clickAnimator.start();
            });
        }
    }

    /**
     * Answer slot; text is inset 30 design units from the top and starts in WORD_SLOT_TEXT_COLOR
     * while empty.
     */
    public class GameWordView extends ShadowLayout {
        private AllTextView textView;
        private ObjectAnimator dzAnimator;
        private ObjectAnimator okAnimator;

        public GameWordView(Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_word);

            textView = new AllTextView(context);
            int w = takeAllOffset(30);
            addLayView(textView, 0, 0, 0, 0, 0, 0, new Rect(0, w, 0, 0));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            textView.setTextColor(WORD_SLOT_TEXT_COLOR);

            // Small pulse from 0.8 to full size when a character lands.
            dzAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 100L);

            // Hop of 30 px up and back in 300 ms, chained over the four slots by okAnimatorSet.
            okAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, 0f, -30f, 0f)
                    .initHolder()
                    .bindObjectAnimator(this, 300);
        }
    }

    /**
     * One character tile on the board, drawn bold at 34 dip over its own background.
     */
    public class GameCyWordView extends ShadowLayout {
        private AllTextView wordView;

        public GameCyWordView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_word_bg);
            wordView = new AllTextView(context);
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            wordView.setTextColor(WORD_TEXT_COLOR);
            wordView.setTypeface(Typeface.DEFAULT_BOLD);
            addLayView(wordView, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
        }

        /**
         * Colour and character are set together whenever a tile is made from a word or slot.
         */
        private void updateWord(String w, int color) {
            wordView.setTextColor(color);
            wordView.setText(w);
        }
    }

    /**
     * Ball that circles the box view without end while the screen is attached.
     */
    public class GameBollView extends ShadowLayout {

        private ObjectAnimator up, upRight, right, downRight, down, downLeft, left, upLeft, ok;
        private AnimatorSet animatorSet;
        private boolean looping;

        public GameBollView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_boll);
            // a to d are vertical offsets and e to g horizontal ones in design units; each segment
            // starts where the one before ended, so the path is continuous.
            int a = takeAllErectOffset(0 + 65);
            int b = takeAllErectOffset(0 + 55);
            int c = takeAllErectOffset(0 + 94);
            int d = takeAllErectOffset(0 + 90);
            int e = takeAllOffset(930 - 1);
            int f = takeAllOffset(920 + 1);
            int g = takeAllOffset(928 + 1);
            // Segments total 60 + 22 + 850 + 22 + 120 + 24 + 846 + 26 + 60 = 2030 ms per lap,
            // played at even speed.
            up = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, 0f, -a)
                    .initHolder()
                    .bindObjectAnimator(this, 60);


            upRight = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, -a, -d)
                    .init(ShadowObjectAnimator.translationX, 0f, b)
                    .initHolder()
                    .bindObjectAnimator(this, 22);

            right = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationX, b, e)
                    .initHolder()
                    .bindObjectAnimator(this, 850);

            downRight = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, -d, -a)
                    .init(ShadowObjectAnimator.translationX, e, g)
                    .initHolder()
                    .bindObjectAnimator(this, 22);

            down = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, -a, a)
                    .initHolder()
                    .bindObjectAnimator(this, 120);


            downLeft = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, a, c)
                    .init(ShadowObjectAnimator.translationX, g, f)
                    .initHolder()
                    .bindObjectAnimator(this, 24);

            left = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationX, f, b)
                    .initHolder()
                    .bindObjectAnimator(this, 846);

            upLeft = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, c, a)
                    .init(ShadowObjectAnimator.translationX, b, 0f)
                    .initHolder()
                    .bindObjectAnimator(this, 26);

            ok = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, a, 0f)
                    .initHolder()
                    .bindObjectAnimator(this, 60);


            animatorSet = new AnimatorSet();

            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playSequentially(up, upRight, right, downRight, down, downLeft, left, upLeft, ok);
            // The set restarts itself on end while looping is true.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NonNull Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    if (looping) {
                        animatorSet.start();
                    }
                }

                @Override
                public void onAnimationStart(@NonNull Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                }
            });
        }

        /**
         * Starts the lap loop as soon as the ball is attached.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            looping = true;
            animatorSet.start();
        }

        @Override
        public void onDetachedFromWindow() {
            // looping is cleared before cancel so the end callback fired by cancel does not
            // restart the set.
            looping = false;
            animatorSet.cancel();
            super.onDetachedFromWindow();
        }
    }

    /**
     * Overlay shown after the last level: an image on top and a panel with repeat and exit buttons
     * below it.
     */
    public class GameLevelAllOkView extends ShadowLayout {
        private final BaoMengTeacherView topView;
        private final AllOkTipsFrom allOkTipsFrom;

        public GameLevelAllOkView(@NonNull Context context) {
            super(context);
            topView = new BaoMengTeacherView(context);
            topView.setImageResource(R.drawable.com_velroren_game_ok);
            addLayView(topView, 800, 450, 0, 0, 0, -1);

            allOkTipsFrom = new AllOkTipsFrom(context);
            addLayView(allOkTipsFrom, 1080, 720, 0, -topView.getId(), 0, 0);
        }

        /**
         * Panel whose two buttons each play a press animation; their listeners are attached in
         * addGameAllOkFrom.
         */
        public class AllOkTipsFrom extends ShadowLayout {
            private final FromBut repBut;
            private final FromBut exitBut;

            public AllOkTipsFrom(@NonNull Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_game_level_all_ok_from);

                // Repeat button sits centred at the bottom, exit button at the right, both 50
                // design units above the bottom edge.
                repBut = new FromBut(context, 0);
                int i = takeAllErectOffset(50);
                addLayView(repBut, 305, 79, 0, -1, 0, 0, new Rect(0, 0, 0, i));
                exitBut = new FromBut(context, 1);
                int x = takeAllOffset(150);
                addLayView(exitBut, 135, 90, -1, -1, 0, 0, new Rect(0, 0, x, i));

                repBut.setOnClickListener(v -> {
                    repBut.clickAnim.start();
                });
                exitBut.setOnClickListener(v -> {
                    exitBut.clickAnim.start();
                });
            }

            /**
             * type 1 draws the exit image, any other type the repeat image.
             */
            public class FromBut extends ShadowView {
                private final ObjectAnimator clickAnim;

                public FromBut(Context context, int type) {
                    super(context);
                    setWillNotDraw(false);
                    if (type != 1) {
                        parameter.setBackgroundId(R.raw.com_velroren_game_level_all_ok_rep_but);
                    } else {
                        parameter.setBackgroundId(R.raw.com_velroren_game_level_all_ok_exit_but);
                    }

                    clickAnim = (new ShadowObjectAnimator())
                            .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                            .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                            .initHolder()
                            .bindObjectAnimator(this, 300);
                }
            }
        }
    }

    public class GameBottomView extends ShadowLayout {
        public GameBottomView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_bottom_bg);
        }
    }

    public class GameShowView extends ShadowLayout {
        public GameShowView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_show_bg);
        }
    }

    public class GameBoxView extends ShadowLayout {
        public GameBoxView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_line_bg);
        }
    }

    /**
     * Single-line text that scrolls sideways without end to show table updates.
     */
    public class GameMarqueeView extends AllTextView {

        /**
         * Reporting focus keeps the marquee scrolling even though the view never really holds
         * focus.
         */
        @Override
        public boolean isFocused() {
            return true;
        }

        public GameMarqueeView(Context context) {
            super(context);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            setTextColor(CACHE_TEXT_COLOR);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setSingleLine(true);
            setFocusable(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setFocusableInTouchMode(true);
            // A repeat limit of -1 makes the marquee run forever.
            setMarqueeRepeatLimit(-1);
            setHorizontallyScrolling(true);
        }
    }

    /**
     * Help panel with a close button in its top right corner; closing is handled in addHelpBox.
     */
    public class GameHelpBoxView extends ShadowLayout {
        private GameHelpOutBut outBut;

        public GameHelpBoxView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_help_box);

            outBut = new GameHelpOutBut(context);
            int top = takeAllErectOffset(10);
            int right = takeAllOffset(8);
            addLayView(outBut, 80, 80, -1, 0, 0, -1, new Rect(0, top, right, 0));
        }

        /**
         * Close button; its press animation must end before the panel's shrink animation starts.
         */
        public class GameHelpOutBut extends ShadowView {

            private ObjectAnimator animator;

            public GameHelpOutBut(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_game_help_out_but);
                animator = (new ShadowObjectAnimator())
                        .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 300);
            }
        }
    }

    /**
     * Title bar with the exit button at the left and the tips panel at the right.
     */
    public class GameTitleView extends ShadowLayout {
        private GameOutButView outButView;
        private GameRightView rightView;

        public GameTitleView(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_title_bg);

            outButView = new GameOutButView(context);
            int left = takeAllOffset(20);
            addLayView(outButView, 123, 73, 0, 0, -1, 0, new Rect(left, 0, 0, 0));


            rightView = new GameRightView(context);
            addLayView(rightView, 950, 84, -1, 0, 0, 0);
        }

        /**
         * Tips panel showing a line about the last result, with a share button at its right.
         */
        public class GameRightView extends ShadowLayout {
            /**
             * Five placeholders: level, seconds used, result word, a whole percentage, and the
             * percent sign passed in as an argument.
             */
            private static final String tipsAllTime = "已玩第%1$d关,用时:%2$d秒,结果:%3$s,超过了全国%4$d%5$s的用户";
            private AllTextView tipsView;
            private GameShapeView shapeView;

            public GameRightView(@NonNull Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_game_title_mu_bg);

                tipsView = new AllTextView(context);
                tipsView.setTextColor(TIPS_TEXT_COLOR);
                tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tipsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int top = takeAllOffset(20);

                int right = takeAllOffset(54);
                int left = takeAllOffset(74);

                addLayView(tipsView, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, new Rect(right, top, left, top));

                shapeView = new GameShapeView(context);
                right = takeAllOffset(24);
                addLayView(shapeView, 45, 60, -1, 0, 0, 0, new Rect(0, top, right, top));
            }

            /**
             * Below 15 the message includes the given level; from 15 on a fixed message is shown.
             */
            private void noVipRepUpdateTips(int i) {
                if (i < 15) {
                    tipsView.setText(String.format("又从第1关开始，已玩至%1$d关，加油!小提示:超时看广告可复活", i));
                } else {
                    tipsView.setText("接着玩接着学习，不为玩游戏只为学成语！已通关!");
                }
            }

            /**
             * time arrives as the clock value and is turned into seconds used before formatting.
             */
            private void updateTips(int i, int time, int s) {
                time = seconds[i - 1] - time;
                // The percentage is only worked out on success: level 1 with 30 s left gives 60
                // used, 60 / 90 / 2 = 0.333, and (1 - 0.333) × 100 rounds to about 67; failure and
                // time-out show 0.
                int n = s == 0 ? ShadowNum.numRound((1 - (time / (float) seconds[i - 1] / counts[i - 1])) * 100) : 0;
                // Result word chosen by s: 0 success, 1 failure, anything else time-out.
                tipsView.setText(String.format(tipsAllTime, i, time, s == 0 ? "成功" : s == 1 ? "失败" : "超时", n, "%"));
            }

            /**
             * Share button; after its press animation it becomes tappable again and calls onShape.
             */
            public class GameShapeView extends ShadowOldImageView {
                private ObjectAnimator animator;

                public GameShapeView(Context context) {
                    super(context);
                    setImageIcon(Icon.createWithResource(context, R.mipmap.share));
                    animator = (new ShadowObjectAnimator())
                            .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                            .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                            .initHolder()
                            .bindObjectAnimator(this, 300);
                    animator.addListener(new FsAnimatorCall(() -> {
                    }, () -> {
                        setClickable(true);
                        onShape();
                    }));
                    setOnClickListener((v) -> {
                        v.setClickable(false);
                        animator.start();
                    });
                }
            }
        }


        /**
         * Exit button; the outer constructor starts its shake on tap and calls onFinish when it
         * ends.
         */
        public class GameOutButView extends ShadowLayout {
            private ObjectAnimator animator;

            public GameOutButView(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_game_back_but);
                animator = (new ShadowObjectAnimator())
                        .init(ShadowObjectAnimator.translationX, -10f, 10f, 0f)
                        .initHolder()
                        .bindObjectAnimator(this, 300);
            }
        }
    }

    /**
     * Level dialog with a two-digit level number, a line of rules, and back, start and next
     * buttons.
     */
    public class GameLevelFrom extends ShadowLayout {
        /**
         * Placeholders are the time limit and the number of idioms.
         */
        private static final String levelString = "在%1$d秒中找齐%2$d个\n成语即可过关;";
        private ObjectAnimator showAnimator;
        private ObjectAnimator outAnimator;
        private GameLevelNumView levelNumView;
        private GameStartButView backButView;
        private GameStartButView startButView;
        private GameStartButView nextButView;
        private AllTextView levelTextView;

        public GameLevelFrom(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            parameter.setBackgroundId(R.raw.com_velroren_game_level_alert_bg);

            levelNumView = new GameLevelNumView(context);
            addLayView(levelNumView, 180, 123, 0, 0, 0, -1, 30);

            backButView = new GameStartButView(context);
            startButView = new GameStartButView(context);
            nextButView = new GameStartButView(context);
            int x = takeAllOffset(140);
            int y = takeAllErectOffset(5);
            int b = takeAllOffset(140 + 12);
            // Start button centred at the bottom, back button to its left, next button to its
            // right.
            addLayView(startButView, 158, 68, 0, -1, 0, 0, new Rect(0, 0, 0, b));
            addLayView(backButView, 158, 68, -1, -1, -startButView.getId(), 0, new Rect(0, 0, y, b));
            addLayView(nextButView, 158, 68, -startButView.getId(), -1, -1, 0, new Rect(y, 0, 0, b));


            levelTextView = new AllTextView(context);
            levelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            levelTextView.setTextColor(TIPS_TEXT_COLOR);
            levelTextView.setGravity(Gravity.CENTER);
            int top = takeAllErectOffset(5);
            addLayView(levelTextView, 0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -levelNumView.getId(),
                    0, -startButView.getId(), new Rect(x, top, x, top));

            // Appears by rising 800 px and growing from 0.01; outAnimator is the reverse.
            showAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, 800f, 0f)
                    .init(ShadowObjectAnimator.scaleX, .01f, 1f)
                    .init(ShadowObjectAnimator.scaleY, .01f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 400);

            outAnimator = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, 0f, 800f)
                    .init(ShadowObjectAnimator.scaleX, 1f, .01f)
                    .init(ShadowObjectAnimator.scaleY, 1f, .01f)
                    .initHolder()
                    .bindObjectAnimator(this, 400);
        }

        /**
         * Plays the show animation each time the dialog is attached.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            showAnimator.start();
        }

        /**
         * back always uses state -1 and next state 2; only the middle button's state s varies.
         */
        private void updateButState(int level, int s, int time, int count) {
            backButView.update(-1, level);
            startButView.update(s, level);
            nextButView.update(2, level);

            String format = String.format(levelString, time, count);
            levelTextView.setText(format);
        }

        /**
         * Shows the level as two digit images side by side.
         */
        public class GameLevelNumView extends ShadowNewLayout {
            private GameLevelCountView levelCountView;
            private GameLevelCountView levelCountView1;

            public GameLevelNumView(@NonNull Context context) {
                super(context);
                setWillNotDraw(false);
                initRange(true, true, 2, 2, 2, 2);
                levelCountView = new GameLevelCountView(context);
                addView(levelCountView);
                addViewToLayout(levelCountView.getId(), 0, 123, 1f);
                levelCountView1 = new GameLevelCountView(context);
                addView(levelCountView1);
                addViewToLayout(levelCountView1.getId(), 0, 123, 1f);

            }

            /**
             * Levels below 10 show a leading 0, e.g. 7 as 0 and 7; 12 is split into 1 and 2, so
             * two digits are shown.
             */
            private void updateLevel(int index) {
                if (index < 10) {
                    levelCountView.update(0);
                    levelCountView1.update(index);
                } else {
                    String s = String.valueOf(index);
                    levelCountView.update(Integer.valueOf(s.substring(0, 1)));
                    levelCountView1.update(Integer.valueOf(s.substring(1, 2)));
                }
            }

            /**
             * One digit image.
             */
            public class GameLevelCountView extends ShadowLayout {
                public GameLevelCountView(Context context) {
                    super(context);
                    setWillNotDraw(false);
                }


                private void update(int index) {
                    // Old backgrounds are cleared first so only the new digit is drawn.
                    if (null != parameter.backgroundMap) {
                        parameter.backgroundMap.clear();
                    }
                    int id;
                    switch (index) {
                        case 1:
                            id = R.raw.com_velroren_game_one;
                            break;
                        case 2:
                            id = R.raw.com_velroren_game_two;
                            break;
                        case 3:
                            id = R.raw.com_velroren_game_three;
                            break;
                        case 4:
                            id = R.raw.com_velroren_game_four;
                            break;
                        case 5:
                            id = R.raw.com_velroren_game_five;
                            break;
                        case 6:
                            id = R.raw.com_velroren_game_six;
                            break;
                        case 7:
                            id = R.raw.com_velroren_game_seven;
                            break;
                        case 8:
                            id = R.raw.com_velroren_game_eight;
                            break;
                        case 9:
                            id = R.raw.com_velroren_game_nine;
                            break;
                        case 0:
                        // Any value outside 1 to 9 draws the zero image.
                        default:
                            id = R.raw.com_velroren_game_zero;
                            break;
                    }
                    parameter.setBackgroundId(id);
                    postInvalidate();
                }
            }
        }

        /**
         * Dialog button whose image and visibility depend on the state passed to update.
         */
        public class GameStartButView extends ShadowOldButtonView {
            private ObjectAnimator animator;

            public GameStartButView(Context context) {
                super(context);
                setWillNotDraw(false);
                parameter.setBackgroundId(R.raw.com_velroren_game_start_button_bg);

                animator = (new ShadowObjectAnimator())
                        .init(ShadowObjectAnimator.scaleX, 0.9f, 1.1f, 1f)
                        .init(ShadowObjectAnimator.scaleY, 0.9f, 1.1f, 1f)
                        .initHolder()
                        .bindObjectAnimator(this, 300);
            }

            /**
             * -1 is the back image, hidden on level 1; 1 restart; 2 next, hidden at level 15 or
             * when the level is one above checkLevel(); 0 start.
             */
            private void update(int s, int level) {
                if (null != parameter.backgroundMap) {
                    parameter.backgroundMap.clear();
                }
                switch (s) {
                    case -1:
                        parameter.setBackgroundId(R.raw.com_velroren_game_back_level_but);
                        if (level == 1) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        parameter.setBackgroundId(R.raw.com_velroren_game_restart_button_bg);
                        break;
                    case 2:
                        parameter.setBackgroundId(R.raw.com_velroren_game_next_level_but);
                        // Example: with checkLevel() returning 4, the next button is hidden on
                        // level 5.
                        if (level == 15 || checkLevel() + 1 == level) {
                            setVisibility(GONE);
                        } else {
                            setVisibility(VISIBLE);
                        }
                        break;
                    case 0:
                        parameter.setBackgroundId(R.raw.com_velroren_game_start_button_bg);
                        break;
                }
                postInvalidate();
            }
        }
    }

    /**
     * Panel that rises to show a matched idiom with its reading and meaning, and replays the
     * idiom's audio when tapped.
     */
    public class GameCyWordPlank extends ShadowLayout {
        private ShadowOkHttpHelper httpHelper;
        private DataWord dataWord;
        private DataCacheTable dataCacheTable;
        private AllTextView wordView;
        private AllTextView pyView;
        private AllTextView syView;
        private ObjectAnimator show;
        private ObjectAnimator hide;
        private ObjectAnimator rep;
        /**
         * true after the show animation ends and until hide ends; roll uses it to choose between
         * showing and replacing.
         */
        private boolean isShow;
        private final ObjectAnimator click;

        public GameCyWordPlank(@NonNull Context context) {
            super(context);
            setWillNotDraw(false);
            httpHelper = new ShadowOkHttpHelper();
            parameter.setBackgroundId(R.raw.com_velroren_game_plank_bg);

            dataWord = new DataWord(context);
            dataCacheTable = new DataCacheTable(context);
            wordView = new AllTextView(context);
            wordView.setGravity(Gravity.CENTER);
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            wordView.setTextColor(PLANK_TEXT_COLOR);
            addLayView(wordView, 0, LayoutParams.WRAP_CONTENT, 0, 0, 0, -1);

            pyView = new AllTextView(context);
            pyView.setGravity(Gravity.CENTER);
            pyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            pyView.setTextColor(PLANK_TEXT_COLOR);
            addLayView(pyView, 0, LayoutParams.WRAP_CONTENT, 0, -wordView.getId(), 0, -1);

            syView = new AllTextView(context);
            syView.setGravity(Gravity.CENTER);
            syView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            syView.setTextColor(PLANK_TEXT_COLOR);
            addLayView(syView, 0, LayoutParams.WRAP_CONTENT, 0, -pyView.getId(), 0, 0);
            // Show lifts the panel 260 design units into view while fading in; hide carries it on
            // to 542 up while fading out.
            int top = takeAllOffset(-260);
            show = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationY, 0f, top)
                    .init(ShadowObjectAnimator.alpha, 0f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 300);
            int y = takeAllOffset(-542);
            hide = new ShadowObjectAnimator()
                    .init(ShadowObjectAnimator.translationY, top, y)
                    .init(ShadowObjectAnimator.alpha, 1f, 0f)
                    .initHolder()
                    .bindObjectAnimator(this, 300);
            // Snaps back from the hidden height to 0 in 100 ms, then restores opacity and shows
            // again, so a replace is hide, snap back, show.
            rep = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.translationY, (float) y, 0f)
                    .initHolder()
                    .bindObjectAnimator(this, 100);
            rep.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                GameCyWordPlank.this.setAlpha(1f);
                show.start();
            }));
            show.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                isShow = true;
            }));
            hide.addListener(new FsAnimatorCall(() -> {
            }, () -> {
                isShow = false;
                rep.start();
            }));
            isShow = false;
            click = (new ShadowObjectAnimator())
                    .init(ShadowObjectAnimator.scaleX, 0.8f, 1f)
                    .init(ShadowObjectAnimator.scaleY, 0.8f, 1f)
                    .initHolder()
                    .bindObjectAnimator(this, 200);
            // A tap replays the last fetched audio, blocking further taps until the press
            // animation ends.
            click.addListener(new FsAnimatorCall(() -> {
                setClickable(false);
                netAudioPlay.rePlay();
            }, () -> setClickable(true)));
        }

        /**
         * Tilts the panel about the X axis by 28 plus the value takeSim returns for 28.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            setRotationX(28f + takeSim(28));
        }

        /**
         * First use shows the panel; later calls hide it and bring it back through the rep chain.
         */
        public void roll() {
            if (isShow) {
                hide.start();
            } else {
                show.start();
            }
        }

        /**
         * Fills the panel with a matched idiom's details and fetches its audio.
         */
        public void update(String word, int color) {
            Json words = dataWord.queryWord(word);
            // Each matched idiom is recorded once in the cache table under key "2".
            if (!dataCacheTable.findKey(word, "2")) {
                dataCacheTable.addDict(word, "", 2);
            }
            // With no details found the panel keeps its previous text, though roll still animates
            // it.
            if (words != null) {
                // A system property of that name can override the base address of the lookup page;
                // the idiom is URL-encoded into the query.
                String url = (System.getProperty("pyb.idiom.audio", "https://hanyu.baidu.com/s") + "?wd={wd}&cf=rcmd&t=img&ptype=zici").
                        replace("{wd}", take.urlEncode(word));
                // The value PybHttp.getChenYuPinYin extracts from the reply is played through
                // netAudioPlay when not empty; request errors are ignored.
                httpHelper.get(url, new OnHttpBodyCallback() {
                    @Override
                    public void onBody(String body) {
                        String py = PybHttp.getChenYuPinYin(body);
                        if (ShadowTxt.checkStringNotNull(py)) {
                            netAudioPlay.playUrl(py);
                        }
                    }

                    @Override
                    public void onError(String e) {

                    }
                });

                setOnClickListener(v -> {
                    click.start();
                });
                // Idiom, reading and meaning all take the colour of the matched row.
                wordView.setText(words.takStr("word"));
                wordView.setTextColor(color);
                pyView.setText(words.takStr("spell"));
                pyView.setTextColor(color);
                syView.setText(words.takStr("content"));
                syView.setTextColor(color);
            }
        }


    }

}
