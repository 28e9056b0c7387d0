package com.velroren.pyb.ui.game;

import static com.velroren.pyb.ui.AppRun.await;
import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static com.velroren.pyb.ui.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velroren.pyb.R;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.host.Host;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.main.MainActivity;
import com.zensavan.fsk.api.Api;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.IntStream;

import unnamed.AnswerSlot;
import unnamed.ClickableView;
import unnamed.GameBoardView;
import unnamed.PenLevelInfo;
import unnamed.TimeoutAlertView;
import unnamed.TwoButtonItemView;
import unnamed.ZoomBottomView;
import unnamed.ZoomLay;

/**
 * The two games as a member reaches them from the home screen's games row (idiom game, listening
 * game), against the app's server stand-in, with the host's sound and speech.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private AppRun run;
    /** Everything heard in the test so far. */
    private final List<String> heardAll = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The idiom game from the home screen, with the level chooser of level 1 up. */
    private PenIdiomGameActivity idiomGame(String code) {
        run.signIn(code);
        MainActivity main = run.home();
        PenIdiomGameActivity game = run.tapHome(main, TwoButtonItemView.class, 0, PenIdiomGameActivity.class);
        assertTrue("no level chooser", game.gamePen.isShowing());
        return game;
    }

    /** Starts the chosen level: its cards are dealt and its clock runs. */
    private static GameBoardView startLevel(PenIdiomGameActivity game) {
        ((PenLevelInfo) game.gamePen.getContentView()).actionBut.performClick();
        idle(Duration.ofSeconds(1));
        GameBoardView board = game.gameBoard;
        assertEquals(1, board.gameState.get());
        return board;
    }

    /** Taps, in order, a card of each character of chars. */
    private static void place(GameBoardView board, String chars) {
        for (char c : chars.toCharArray()) {
            ClickableView card = null;
            for (int i = 9; i < board.getChildCount() && card == null; i++) {
                View child = board.getChildAt(i);
                if (child instanceof ClickableView && child.isClickable() && ((ClickableView) child).word.equals(String.valueOf(c))) {
                    card = (ClickableView) child;
                }
            }
            assertNotNull("no card " + c + " on the board", card);
            card.performClick();
            idle(Duration.ofMillis(100));
        }
        idle(Duration.ofMillis(300));
    }

    /** What was heard since the last call (Host.heard()), kept in heardAll too. */
    private List<String> heard() {
        List<String> now = Host.heard();
        heardAll.addAll(now);
        return now;
    }

    private static int cards(GameBoardView board) {
        return board.getChildCount() - 9;
    }

    @Test
    public void idiomGamePlaysALevelToItsReport() {
        PenIdiomGameActivity game = idiomGame("code-idiom");
        // game audio is on by default: the background music plays
        assertTrue(heard().contains("[sound] com_velroren_game_bg_mp"));
        View chooser = game.gamePen.getContentView();
        assertTrue(texts(chooser).toString(), shows(chooser, "第1关"));
        assertTrue(texts(chooser).toString(), shows(chooser, "找出2个成语，限时90秒"));

        GameBoardView board = startLevel(game);
        List<String> idioms = new ArrayList<>(board.idioms);
        assertEquals(2, idioms.size());
        assertEquals(8, cards(board));
        // a card's picture, painted over its character, leaves the middle clear for it
        Bitmap box = ((ClickableView) board.getChildAt(9)).getBackBitmap();
        assertEquals(0, Color.alpha(box.getPixel(box.getWidth() / 2, box.getHeight() / 2)));
        assertTrue(heard().contains("[sound] com_velroren_pyb_game_put_kp"));
        assertEquals("90秒", board.selectCounter.timeText.getText().toString());
        idle(Duration.ofSeconds(2));
        assertEquals("88秒", board.selectCounter.timeText.getText().toString());

        // a wrong placement: the halves of two idioms; the error sounds and the cards come back
        String a = idioms.get(0), b = idioms.get(1);
        place(board, a.substring(0, 2) + b.substring(0, 2));
        assertTrue(heard().contains("[sound] com_velroren_game_words_error"));
        assertEquals(8, cards(board));
        assertEquals("", board.selectCounter.getWord());
        assertEquals(2, board.idioms.size());

        // a right placement: the idiom leaves the board, its meaning is shown and read aloud
        place(board, a);
        assertEquals(4, cards(board));
        assertEquals(a, board.wordView.wordText.getText().toString());
        assertFalse(board.wordView.spellText.getText().toString().isEmpty());
        assertFalse(board.wordView.contentText.getText().toString().isEmpty());
        List<String> heard = heard();
        assertTrue(heard.toString(), heard.contains("[sound] com_velroren_pyb_game_word_ok"));
        assertTrue(heard.toString(), heard.contains("[speech] " + a));
        assertEquals(1, board.gameState.get());

        // the last idiom ends the level: pyb/level records it and the level opened is stored
        place(board, b);
        assertEquals(0, cards(board));
        assertEquals(-1, board.gameState.get());
        awaitTrue("the level stored", () -> Api.ApiUserInfoHelper.getInstance(run.app).getLevel() == 2);
        awaitTrue("the level result", () -> board.levelResult.getVisibility() == View.VISIBLE);
        int cost = game.levelCost.get();
        assertTrue("cost " + cost, cost > 0 && cost < 90);
        // the seconds the clock ran: what it shows left is the rest of the 90
        assertEquals((90 - cost) + "秒", board.selectCounter.timeText.getText().toString());
        int score = Math.round((1f - cost / 90f) * 100f);
        assertEquals(run.app.getString(R.string.com_velroren_pyb_game_level_result, 1, 2, cost, score),
                board.levelResult.getText().toString());
        assertTrue(heard().contains("[sound] com_velroren_game_level_ok"));
        // the level's idioms in the popup
        View found = game.gamePen.getContentView();
        assertTrue(game.gamePen.isShowing());
        assertTrue(texts(found).toString(), shows(found, String.format(
                run.app.getString(R.string.com_velroren_pyb_game_ok_info_tips), 2)));
        assertTrue(texts(found).toString(), shows(found, a) && shows(found, b));
        // the music has played on all along, started once, as a looping sound does on a device
        heard();
        assertEquals(1, heardAll.stream().filter(s -> s.equals("[sound] com_velroren_game_bg_mp")).count());
        assertTrue(PybPlayHelper.getInstance(run.app).backgroundPlayer.isPlaying());
    }

    @Test
    public void idiomLevelTimesOutAndTheRewardVideoFallsBackWithoutAnAd() {
        PenIdiomGameActivity game = idiomGame("code-clock");
        GameBoardView board = startLevel(game);

        // the clock runs out: the level ends and the time-out dialog offers the reward video
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(92));
        idle(Duration.ofMillis(500));
        assertEquals(-1, board.gameState.get());
        assertEquals("0秒", board.selectCounter.timeText.getText().toString());
        TimeoutAlertView alert = await("the time-out dialog", GamesTest::timeoutAlert);
        assertTrue(shows(alert, run.app.getString(R.string.com_velroren_pyb_game_out_time_title)));
        assertEquals(View.VISIBLE, alert.cancelBut.getVisibility()); // not a VIP: the video is offered
        // each button's picture carries its word: dark strokes across its middle
        for (ImageView but : new ImageView[]{alert.okBut, alert.contentView, alert.cancelBut}) {
            Bitmap pic = ((BitmapDrawable) but.getDrawable()).getBitmap();
            assertTrue(IntStream.range(0, pic.getWidth()).map(x -> pic.getPixel(x, pic.getHeight() / 2))
                    .anyMatch(p -> Color.alpha(p) > 0 && Color.red(p) < 64));
        }

        // the ad stand-in has no video: a tip, and the dialog comes back
        alert.cancelBut.performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(run.app.getString(R.string.com_velroren_bao_no_video_tips), ShadowToast.getTextOfLatestToast());
        TimeoutAlertView again = await("the time-out dialog again", GamesTest::timeoutAlert);
        assertNotEquals(alert, again);

        // play again: the level chooser of the same level
        again.okBut.performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(game.gamePen.isShowing());
        assertTrue(shows(game.gamePen.getContentView(), "第1关"));
    }

    private static TimeoutAlertView timeoutAlert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                TimeoutAlertView v = AppRun.find(d.getWindow().getDecorView(), TimeoutAlertView.class);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void listeningGamePlaysTheQuestionAndCountsAnswers() {
        run.signIn("code-zoo");
        MainActivity main = run.home();
        ZoomGameActivity zoo = run.tapHome(main, TwoButtonItemView.class, 1, ZoomGameActivity.class);
        DataSunTable before = new DataSunTable(run.app).init();
        int ok = before.getDrillOk(), error = before.getDrillError();

        // the start button: the teacher walks in and the first question is played three times
        assertTrue("no start button", ZoomLay.pop.isShowing());
        ZoomLay.pop.getContentView().performClick();
        Host.heard();
        ZoomBottomView answers = zoo.zooHolder.bottomView;
        String[] choices = awaitChoices(answers);
        PybZooOutSubjectHelper subject = PybZooOutSubjectHelper.getInstance();
        assertEquals(4, choices.length);
        assertEquals(4, new HashSet<>(Arrays.asList(choices)).size());
        assertTrue(Arrays.asList(subject.pinyinUnits).containsAll(Arrays.asList(choices)));
        String right = subject.getOkAns();
        assertTrue(Arrays.asList(choices).contains(right));
        String sound = "[sound] " + run.app.getResources().getResourceEntryName(OkPlayZm.getInstance().takeZmId(right));
        awaitTrue("the answer's sound three times", () -> {
            heardAll.addAll(Host.heard());
            return heardAll.stream().filter(sound::equals).count() >= 3;
        });
        idle(Duration.ofMillis(200));
        heardAll.addAll(Host.heard());
        assertEquals("the answer's sound, three times", 3, heardAll.stream().filter(sound::equals).count());

        // right answers: drill_ok grows by each, the well-done popup, then the next question
        tapChoice(answers, right);
        assertEquals(ok + 1, new DataSunTable(run.app).init().getDrillOk());
        String[] next = awaitChoices(answers);
        String second = subject.getOkAns();
        assertNotEquals(right, second);
        assertTrue(Arrays.asList(next).contains(second));
        tapChoice(answers, second);
        assertEquals(ok + 2, new DataSunTable(run.app).init().getDrillOk());

        // a wrong one: drill_error grows and the right answer is shown
        String[] third = awaitChoices(answers);
        String thirdRight = subject.getOkAns();
        String wrong = Arrays.stream(third).filter(c -> !c.equals(thirdRight)).findFirst().get();
        tapChoice(answers, wrong);
        DataSunTable after = new DataSunTable(run.app).init();
        assertEquals(error + 1, after.getDrillError());
        assertEquals(ok + 2, after.getDrillOk());
        assertTrue(ZoomLay.pop.isShowing());
        assertTrue(shows(ZoomLay.pop.getContentView(), thirdRight));
    }

    @Test
    public void listeningGameOffersItsStartAgainWhenTheChildComesBack() {
        run.signIn("code-zoo");
        ZoomGameActivity zoo = run.tapHome(run.home(), TwoButtonItemView.class, 1, ZoomGameActivity.class);
        ZoomLay.pop.getContentView().performClick();
        awaitChoices(zoo.zooHolder.bottomView);
        assertFalse(ZoomLay.pop.isShowing());
        // another app in front, then the game again
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        zoo.onWindowFocusChanged(false);
        device.callActivityOnPause(zoo);
        device.callActivityOnStop(zoo);
        device.callActivityOnRestart(zoo);
        device.callActivityOnStart(zoo);
        device.callActivityOnResume(zoo);
        zoo.onWindowFocusChanged(true);
        idle(Duration.ofMillis(500));
        assertTrue("no start button", ZoomLay.pop.isShowing());
    }

    /** Waits (in real time: the question plays at 0, 3 and 6 s) for the four choices. */
    private static String[] awaitChoices(ZoomBottomView answers) {
        return await("the four choices", () -> answers.slotA.isShown() && answers.slotD.isShown()
                ? new String[]{answers.slotA.value, answers.slotB.value, answers.slotC.value, answers.slotD.value}
                : null);
    }

    private static void tapChoice(ZoomBottomView answers, String value) {
        for (AnswerSlot slot : new AnswerSlot[]{answers.slotA, answers.slotB, answers.slotC, answers.slotD}) {
            if (slot.value.equals(value)) {
                slot.performClick();
                idle(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no choice " + value);
    }
}
