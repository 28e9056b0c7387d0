package com.velroren.pyb.win;

import static com.velroren.pyb.ui.AppRun.await;
import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybGameAlert;
import com.velroren.pyb.game.GameView;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.host.Host;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.SignIn;
import com.velroren.pyb.ui.game.PybZooOutSubjectHelper;
import com.velroren.pyb.view.AllTipsButView;
import com.velroren.pyb.view.ZooGifView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The older version's two games, which nothing in the tree opens (the host starts them): the
 * idiom game (win.GameActivity) and the pinyin zoo (win.ZooActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderGamesTest {
    private static final String VIP = "code-older-vip";
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start(VIP);
        PybZooOutSubjectHelper.instance = null; // a new process: the zoo's questions from the first
        ShadowChoreographer.setPaused(true); // frames with the clock (see OlderScreensTest)
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void idiomLevelIsWonWithARightAndAWrongIdiomAndPostedToTheServer() throws Exception {
        GameActivity game = game("code-older-game");
        View screen = game.getWindow().getDecorView();
        assertTrue(shows(screen, "在90秒中找齐2个"));
        List<String> idioms = startLevel(game);
        assertEquals(8, all(screen, GameView.GameCyWordView.class).size()); // two idioms' cards

        place(screen, idioms.get(0));
        awaitTrue("the idiom on the plank", () -> AppRun.texts(screen).contains(idioms.get(0)));
        awaitTrue("its sound, from the dictionary site's page", () -> Host.heard().toString().contains("/hanyu/audio.wav"));
        awaitTrue("its slots emptied", () -> slots(screen).isEmpty());
        // the other one with two of its characters the wrong way round: they stay in the slots
        String word = idioms.get(1);
        int i = 0, j = 1;
        while (word.charAt(i) == word.charAt(j)) j++;
        char[] wrong = word.toCharArray();
        wrong[i] = word.charAt(j);
        wrong[j] = word.charAt(i);
        place(screen, new String(wrong));
        idle(Duration.ofSeconds(1));
        assertEquals(new String(wrong), slots(screen));
        // moved out to the spare places and back in their order
        tapSlot(screen, i);
        tapSlot(screen, j);
        tapCache(screen, word.charAt(i));
        tapCache(screen, word.charAt(j));

        // the level is won, posted to the server, and the next one offered
        awaitTrue("the result", () -> shows(screen, "已玩第1关,用时:") && shows(screen, "结果:成功"));
        awaitTrue("level 2 offered", () -> shows(screen, "在120秒中找齐3个"));
        assertEquals("the level the server signed", 1, PybUserInfoHelper.getInstance(run.app).checkUserLevel());
        List<GameView.GameLevelFrom.GameStartButView> buttons = levelButtons(screen);
        assertEquals(View.VISIBLE, buttons.get(1).getVisibility()); // back
        assertEquals(View.GONE, buttons.get(2).getVisibility()); // no next before level 2 is won
        buttons.get(1).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(shows(screen, "在90秒中找齐2个"));

        // a card still flying to a slot and a held character tapped meanwhile: each gets its own
        String next = startLevel(game).get(0);
        place(screen, next.substring(0, 1));
        tapSlot(screen, 0);
        tapHolding(screen, GameView.GameCyWordView.class, next.charAt(1));
        tapCache(screen, next.charAt(0));
        idle(Duration.ofSeconds(1));
        assertEquals(next.substring(1, 2) + next.charAt(0), slots(screen));
        assertEquals(View.GONE, buttons.get(1).getVisibility());
        assertEquals(View.VISIBLE, buttons.get(2).getVisibility());

        // a card a finger taps twice in its flight goes to one slot, and the game goes on
        View card = null;
        for (View v : all(screen, GameView.GameCyWordView.class)) if (AppRun.texts(v).contains(next.substring(2, 3))) card = v;
        for (int tap = 0; tap < 2; tap++) {
            for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) card.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 1, 1, 0));
            idle(Duration.ofMillis(100));
        }
        idle(Duration.ofSeconds(1));
        assertEquals(next.substring(1, 2) + next.charAt(0) + next.charAt(2), slots(screen));
    }

    @Test
    public void belowVipThePenStaysAndATimedOutLevelOffersRepeatVideoAndBuying() throws Exception {
        GameActivity game = game("code-older-game");
        View screen = game.getWindow().getDecorView();
        startLevel(game);
        AppRun.find(screen, GameView.GameVipPenView.class).performClick();
        awaitTrue("the pen's answer", () -> shows(screen, "非VIP用户,我只在游戏超时时出现"));

        // the clock's last seconds run out: the time-out alert
        GameView view = AppRun.find(screen, GameView.class);
        view.gameClockView.clockModel.setGameClock(2);
        List<PybGameAlert.AlertButView> answers = await("the time-out alert", () -> alertButtons(PybGameAlert.AlertButView.class, 3));
        answers.get(2).performClick(); // watch a video: the ad stand-in has none, the alert is back
        answers = await("the alert again", () -> alertButtons(PybGameAlert.AlertButView.class, 3));
        answers.get(0).performClick(); // play again: level 1 anew, its clock full
        awaitTrue("level 1 again", () -> AppRun.texts(screen).contains("90")
                && all(screen, GameView.GameCyWordView.class).size() == 8);

        view.gameClockView.clockModel.setGameClock(2);
        answers = await("the time-out alert", () -> alertButtons(PybGameAlert.AlertButView.class, 3));
        answers.get(1).performClick(); // buy: the VIP plans
        awaitTrue("the plans", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && shows(d.getWindow().getDecorView(), "终身");
        });
    }

    @Test
    public void forVipThePenFliesAndDealsTheCardsAgain() throws Exception {
        GameActivity game = game(VIP);
        View screen = game.getWindow().getDecorView();
        startLevel(game);
        List<String> before = places(screen);
        AppRun.find(screen, GameView.GameVipPenView.class).performClick();
        idle(Duration.ofSeconds(5)); // its flight
        assertEquals(8, places(screen).size());
        assertFalse("dealt again", before.equals(places(screen)));
    }

    @Test
    public void zooAsksThreeQuestionsBelowVipAndCountsTheAnswersForHome() {
        ZooActivity zoo = zoo().get();
        View screen = zoo.getWindow().getDecorView();
        AppRun.find(screen, ZooActivity.ZooView.ButView.class).performClick();
        String first = answer(screen, true);
        List<String> heard = Host.heard();
        assertTrue(heard.toString(), heard.containsAll(List.of("[sound] com_velroren_bao_dan_jie_shao_gui_ce",
                "[sound] " + first.replace('ü', 'v'))));
        answer(screen, false);
        answer(screen, true);
        List<AllTipsButView> answers = await("the limit alert", () -> alertButtons(AllTipsButView.class, 3));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "非VIP用户功能限制如何解决？"));

        // home's drill chart: two right, one wrong
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        assertTrue(AppRun.texts(home.getWindow().getDecorView()).containsAll(List.of("66%", "33%")));
        answers.get(0).performClick(); // leave
        assertTrue(zoo.isFinishing());
    }

    @Test
    public void zooLimitAlertBringsItselfBackWithoutAnAdAndOffersThePlans() {
        ActivityController<ZooActivity> c = zoo();
        ZooActivity zoo = c.get();
        View screen = zoo.getWindow().getDecorView();
        AppRun.find(screen, ZooActivity.ZooView.ButView.class).performClick();
        for (int q = 0; q < 3; q++) answer(screen, true);
        List<AllTipsButView> answers = await("the limit alert", () -> alertButtons(AllTipsButView.class, 3));
        answers.get(1).performClick(); // watch a video: the ad stand-in has none, the alert is back
        answers = await("the alert again", () -> alertButtons(AllTipsButView.class, 3));
        answers.get(2).performClick(); // buy: the VIP plans
        awaitTrue("the plans", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && shows(d.getWindow().getDecorView(), "终身");
        });
        assertFalse(zoo.isFinishing());

        // ticking the agreement opens the VIP terms, which stop the zoo; back, the order goes to WeChat Pay
        OlderArithmeticTest.signIn(run, "code-older-zoo");
        AppRun.find(Older.dialog(), PybAlertHelper.GoodsListView.class).buyButView.performClick();
        idle(Duration.ofMillis(500));
        View order = Older.dialog();
        AppRun.tap(order, "我已阅读并同意《VIP会员服务协议》");
        shadowOf(run.app).clearNextStartedActivities();
        c.pause().stop();
        c.restart().resume();
        idle(Duration.ofSeconds(1));
        assertSame("no limit alert over the order", order, Older.dialog());
        AppRun.tap(order, "确认支付");
        await("WeChat Pay asked", () -> shadowOf(run.app).peekNextStartedActivity());
        SignIn.weChatAnswers(run, c); // cancelled: the zoo hears it once back
        awaitTrue("the cancel's tip", () -> shows(screen, "您取消了支付"));
        assertFalse(PybUserInfoHelper.getInstance(run.app).checkVip());
    }

    @Test
    public void zooHasNoLimitForVip() {
        ZooActivity zoo = zoo().get();
        OlderArithmeticTest.signIn(run, VIP);
        View screen = zoo.getWindow().getDecorView();
        AppRun.find(screen, ZooActivity.ZooView.ButView.class).performClick();
        for (int q = 0; q < 4; q++) answer(screen, true);
        options(screen); // a fifth question
        assertFalse(AppRun.dialogShown());
    }

    /** The zoo, shown with the window focus (its animals note where they are). */
    private static ActivityController<ZooActivity> zoo() {
        ActivityController<ZooActivity> c = Robolectric.buildActivity(ZooActivity.class).setup();
        idle(Duration.ofMillis(300));
        return c.windowFocusChanged(true);
    }

    /** The idiom game with a member signed in and the first game's help box closed. */
    private GameActivity game(String code) {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        OlderArithmeticTest.signIn(run, code);
        AppRun.find(game.getWindow().getDecorView(), GameView.GameHelpBoxView.GameHelpOutBut.class).performClick();
        idle(Duration.ofSeconds(1));
        return game;
    }

    /** Starts the level offered; its idioms, as a player who knows them would place them. */
    @SuppressWarnings("unchecked")
    private static List<String> startLevel(GameActivity game) throws Exception {
        View screen = game.getWindow().getDecorView();
        levelButtons(screen).get(0).performClick();
        idle(Duration.ofSeconds(1));
        Field f = GameView.class.getDeclaredField("chenYuWords");
        f.setAccessible(true);
        return new ArrayList<>((List<String>) f.get(AppRun.find(screen, GameView.class)));
    }

    /** The level form's buttons: start, back, next. */
    private static List<GameView.GameLevelFrom.GameStartButView> levelButtons(View screen) {
        return all(screen, GameView.GameLevelFrom.GameStartButView.class);
    }

    /** Taps the cards of these characters in turn; each flies to the first free slot. */
    private static void place(View screen, String word) {
        for (char c : word.toCharArray()) {
            tapHolding(screen, GameView.GameCyWordView.class, c);
            idle(Duration.ofMillis(400));
        }
    }

    /** Taps the first view of this kind that shows the character. */
    private static void tapHolding(View screen, Class<? extends View> kind, char c) {
        for (View v : all(screen, kind)) {
            if (AppRun.texts(v).contains(String.valueOf(c))) {
                v.performClick();
                return;
            }
        }
    }

    /** Where the cards lie. */
    private static List<String> places(View screen) {
        List<String> out = new ArrayList<>();
        for (View card : all(screen, GameView.GameCyWordView.class)) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
            out.add(p.leftMargin + "," + p.topMargin);
        }
        return out;
    }

    /** The four slots, left to right. */
    private static List<GameView.GameWordView> slotViews(View screen) {
        List<GameView.GameWordView> slots = all(screen, GameView.GameWordView.class);
        slots.sort(Comparator.comparingInt(View::getLeft));
        return slots;
    }

    private static String slots(View screen) {
        StringBuilder out = new StringBuilder();
        for (View slot : slotViews(screen)) out.append(AppRun.texts(slot).get(0));
        return out.toString();
    }

    private static void tapSlot(View screen, int i) {
        slotViews(screen).get(i).performClick();
        idle(Duration.ofMillis(300));
    }

    /** Taps the spare place holding this character (back to the first free slot). */
    private static void tapCache(View screen, char c) {
        tapHolding(screen, GameView.GameCacheView.class, c);
        idle(Duration.ofMillis(300));
    }

    /** The zoo's four named animals of a question. */
    private static List<ZooGifView> options(View screen) {
        return await("a question", () -> {
            List<ZooGifView> named = new ArrayList<>();
            for (ZooGifView z : all(screen, ZooGifView.class)) if (!z.getZooName().isEmpty()) named.add(z);
            return named.size() == 4 ? named : null;
        });
    }

    /** Taps the animal named with the pinyin heard (right) or another one; the pinyin heard. */
    private static String answer(View screen, boolean right) {
        List<ZooGifView> options = options(screen);
        String heard = PybZooOutSubjectHelper.getInstance().getOkAns();
        for (ZooGifView z : options) {
            if (z.getZooName().equals(heard) == right) {
                z.performClick();
                break;
            }
        }
        awaitTrue("the answer taken", () -> {
            for (ZooGifView z : all(screen, ZooGifView.class)) if (!z.getZooName().isEmpty()) return false;
            return true;
        });
        return heard;
    }

    /** The buttons of the alert up, when it has n of them. */
    private static <T extends View> List<T> alertButtons(Class<T> type, int n) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        List<T> buttons = all(d.getWindow().getDecorView(), type);
        return buttons.size() == n ? buttons : null;
    }

    /** The views of this type under root, shown or not, in the tree's order. */
    private static <T> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }
}
