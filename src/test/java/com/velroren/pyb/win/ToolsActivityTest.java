package com.velroren.pyb.win;

import static com.velroren.pyb.ui.AppRun.await;
import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.find;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static com.velroren.pyb.ui.AppRun.tap;
import static com.velroren.pyb.ui.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.data.DataSunTable;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.host.Host;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.view.AllImageView;
import com.zensavan.fiveshadowsdk.tools.ShadowBuyReceiver;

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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SharePopLayout;

/**
 * The older tools screen (win.ToolsActivity) in each of its modes, opened as the older home opens
 * it (a tile of its tools grid, its order button, its dictionary history's 查阅) for a member
 * signed in at the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the share's thumbnail is drawn from the screen
public class ToolsActivityTest {
    private AppRun run;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start("code-vip");
        ShadowChoreographer.setPaused(true); // the older screens' endless animations
    }

    @After
    public void tearDown() {
        // the screens' pools keep a lookup's history as it arrives: done before the next test's
        // database
        idle(Duration.ofMillis(500));
        run.stop();
    }

    @Test
    public void basicsListTheLettersAndSoundThem() {
        home("code-a");
        View screen = decor(tile(0));
        assertTrue(shows(screen, "拼音基础知识阅览"));
        RecyclerView list = find(screen, RecyclerView.class);
        int letters = 0;
        for (int id : new int[]{R.array.dan_letter_list, R.array.shen_letter_list, R.array.fu_letter_list,
                R.array.bi_letter_list, R.array.zheng_letter_list}) {
            letters += run.app.getResources().getStringArray(id).length;
        }
        assertEquals(letters, list.getAdapter().getItemCount());
        assertTrue(shows(screen, "a 的读音同汉字“啊”"));
        Host.heard();
        find(list, AllImageView.class).performClick(); // the first letter's sound
        idle(Duration.ofMillis(500));
        assertEquals(List.of("[sound] a"), Host.heard());
    }

    /** "拼音【x】是 kind" takes x from that kind's own letters: true with 是, false with 不是. */
    @Test
    public void pinyinTestScoresAnswersWhereHomeCountsThem() {
        home("code-a");
        RecyclerView list = find(decor(tile(3)), RecyclerView.class);
        // the header's button turns, then hands out a round of 20 questions
        awaitTrue("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        Host.heard();
        answer(list, true);
        answer(list, false);
        DataSunTable sums = new DataSunTable(run.app);
        sums.init();
        assertEquals(1, sums.getTestOk());
        assertEquals(1, sums.getTestError());
        assertEquals(List.of("[sound] com_velroren_yes", "[sound] com_velroren_error"), Host.heard());
    }

    /** Readings of each new character typed (letters are dropped), kept for the home's list. */
    @Test
    public void typedCharactersShowTheirReadingsAndAreKept() {
        home("code-a");
        View screen = decor(tile(4));
        EditText box = find(screen, EditText.class);
        for (String typed : new String[]{"好人", "行", "ab"}) { // 好人: two writes at once
            box.append(typed);
            idle(Duration.ofMillis(300));
        }
        assertEquals("好人行", box.getText().toString());
        assertTrue(shows(screen, "hǎo") && shows(screen, "xíng") && shows(screen, "háng"));
        Map<String, String> kept = await("the readings kept", () -> {
            DataPinYinTable table = new DataPinYinTable(run.app);
            table.queryAll();
            Map<String, String> m = new HashMap<>();
            for (DataPinYinTable.PyCache c : table.getPyCacheList()) m.put(c.getPyKey(), c.getPyValue());
            return m.size() == 3 ? m : null;
        });
        assertTrue(kept.get("行").contains("xíng") && kept.get("行").contains("háng"));
    }

    /** Sends a result's screen to WeChat with the app's share texts. */
    @Test
    public void aResultIsSharedThroughWeChat() {
        home("code-a");
        ToolsActivity tool = tile(4);
        find(decor(tool), EditText.class).append("好");
        idle(Duration.ofMillis(300));
        find(decor(tool), ActionMenuItemView.class).performClick();
        idle(Duration.ofMillis(500));
        SharePopLayout pop = null;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (pop == null && root.isAttachedToWindow()) pop = find(root, SharePopLayout.class);
        }
        ((View) pop.wechatView.getTarget()).performClick();
        Intent request = await("the share request", () -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            return WeChat.isFor(next) ? next : null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        assertEquals(run.app.getResources().getStringArray(R.array.shape_litter_titles)[0], req.message.title);
        assertEquals(run.app.getString(R.string.shape_description), req.message.description);
        assertTrue(WeChat.answer(run.app, request));
    }

    /**
     * Below VIP an entry is cut to its first character; a character the server lacks adds
     * nothing; the radical and pinyin index pages look up the character their links name.
     */
    @Test
    public void dictionaryLooksUpTheFirstCharacterAndFromItsIndexPages() {
        home("code-a");
        ToolsActivity dict = tile(5);
        View screen = decor(dict);
        RecyclerView list = find(screen, RecyclerView.class);
        EditText box = find(screen, EditText.class);
        box.append("大小");
        awaitTrue("大", () -> shows(screen, "dà"));
        idle(Duration.ofSeconds(1));
        assertFalse(shows(screen, "xiǎo"));
        box.append("龙");
        idle(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getItemCount());

        tap(screen, "部  首");
        idle(Duration.ofMillis(500));
        WebView page = find(screen, ToolsActivity.BsPyView.class);
        assertEquals("file:///android_asset/bush/bs.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(list.isShown());
        tap(screen, "拼  音");
        idle(Duration.ofMillis(500));
        assertEquals("file:///android_asset/pinyin/py.html", shadowOf(page).getLastLoadedUrl());
        // the page's link 山 calls its bridge as the page's script does
        ((ToolsActivity.BsPyView.JavaScriptCats) shadowOf(page).getJavascriptInterface("goto")).showDict("山");
        awaitTrue("山", () -> shows(screen, "shān"));
        assertTrue(list.isShown());
        assertEquals("大小龙山", box.getText().toString());
        DataCacheTable history = new DataCacheTable(run.app);
        awaitTrue("the history", () -> history.findKey("山", "1"));
    }

    @Test
    public void vipLooksUpEveryCharacterOfAnEntry() {
        home("code-vip");
        View screen = decor(tile(5));
        find(screen, EditText.class).append("大小");
        RecyclerView list = find(screen, RecyclerView.class);
        awaitTrue("both characters", () -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * The idiom list of the words database, a query that is too short, one from the list with its
     * sound from the dictionary site's page, one that is no idiom; then the home's history opens
     * the idiom again, queried once also after the member leaves and comes back.
     */
    @Test
    public void idiomsAreLookedUpAndOpenAgainFromTheHistory() {
        home("code-a");
        ToolsActivity idioms = tile(6);
        View screen = decor(idioms);
        EditText box = find(screen, EditText.class);
        box.setText("画");
        idle(Duration.ofMillis(500));
        assertTrue(shows(screen, "包含“画”的成语共2个"));
        assertTrue(shows(screen, "非VIP用户不可直接查看释义"));
        tap(screen, "查询");
        idle(Duration.ofMillis(200));
        assertTrue(shows(screen, "标准成语为4个字以上"));

        ToolsActivity.CyWordsList words = find(screen, ToolsActivity.CyWordsList.class);
        words.performItemClick(words.getChildAt(1), 1, 1);
        awaitTrue("画蛇添足", () -> shows(screen, "成语：画蛇添足"));
        Host.heard();
        find(screen, ToolsActivity.CyNameListView.Audio.class).performClick();
        awaitTrue("its sound", () -> Host.heard().contains("[sound] " + run.server.getBaseUrl() + "hanyu/audio.wav"));

        box.setText("一二三四");
        tap(screen, "查询");
        awaitTrue("not an idiom", () -> "它不是成语".equals(String.valueOf(box.getHint())));

        back(idioms);
        awaitTrue("the history's entry", () -> shows(decor(home.get()), "查阅")); // its list grows a second later
        tap(decor(home.get()), "查阅");
        ActivityController<ToolsActivity> again = started();
        View shown = decor(again.get());
        awaitTrue("画蛇添足 again", () -> shows(shown, "成语：画蛇添足"));
        again.pause().stop();
        idle(Duration.ofSeconds(1));
        again.restart().start().resume();
        idle(Duration.ofSeconds(3));
        assertEquals(1, find(shown, RecyclerView.class).getAdapter().getItemCount());
        assertFalse(AppRun.dialogShown());
    }

    /** The words database's list, a word's synonyms and antonyms, a word too short, one unknown. */
    @Test
    public void synonymsAndAntonymsOfAWord() {
        home("code-a");
        View screen = decor(tile(7));
        EditText box = find(screen, EditText.class);
        box.setText("高兴");
        idle(Duration.ofMillis(500));
        assertTrue(shows(screen, "检索到包含[高兴]的词语1条"));
        tap(screen, "查询");
        awaitTrue("高兴", () -> shows(screen, "高兴近义词"));
        assertTrue(shows(screen, "词1:快乐") && shows(screen, "高兴反义词") && shows(screen, "词1:难过"));

        box.setText("高");
        tap(screen, "查询");
        idle(Duration.ofMillis(200));
        assertTrue(shows(screen, "词语最低以两个字组成"));
        box.setText("天空");
        tap(screen, "查询");
        awaitTrue("not kept", () -> shows(screen, "暂未收录此词"));
    }

    /** A VIP's orders, opened from the home's order button (the stand-in keeps orders unpaid). */
    @Test
    public void aVipSeesTheOrders() {
        home("code-vip").memberDoAction.doBuy(2, 10003); // an order by Alipay (cancelled at the stand-in)
        idle(Duration.ofSeconds(2));
        tap(decor(home.get()), "我的订单");
        View screen = decor(started().get());
        awaitTrue("the order", () -> shows(screen, "共有1个订单"));
        assertTrue(shows(screen, "拼音宝VIP年卡") && shows(screen, "69.80") && shows(screen, "支付宝"));
    }

    /** Without VIP (the home shows no order button then) the screen asks for no orders. */
    @Test
    public void ordersAreNotListedWithoutVip() {
        home("code-a").memberDoAction.doBuy(2, 10003);
        idle(Duration.ofSeconds(2));
        ToolsActivity orders = Robolectric.buildActivity(ToolsActivity.class,
                new Intent(run.app, ToolsActivity.class).putExtra("toolIndex", 8)).setup().get();
        idle(Duration.ofSeconds(2));
        assertTrue(shows(decor(orders), "共有0个订单"));
    }

    /** A member who has used the day's free lookups (the stand-in's own count) is asked to buy VIP. */
    @Test
    public void usedUpFreeLookupsAskToBuyVip() throws Exception {
        run.stop();
        JsonObject used = new JsonObject();
        used.addProperty("queryDay", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString());
        used.addProperty("queries", JsonParser.parseString(Files.readString(Paths.get("stubs/server/pyb-data.json")))
                .getAsJsonObject().getAsJsonObject("settings").get("freeQueriesPerDay").getAsInt());
        JsonObject members = new JsonObject();
        members.add("code-used", used);
        run = AppRun.startWith(members);
        home("code-used");
        String[][] asks = {{"5", "大", "字典查询"}, {"6", "画蛇添足", "成语查询"}, {"7", "高兴", "近反义词查询"}};
        for (String[] ask : asks) {
            ToolsActivity tool = tile(Integer.parseInt(ask[0]));
            EditText box = find(decor(tool), EditText.class);
            box.setText(ask[1]);
            if (!ask[0].equals("5")) tap(decor(tool), "查询");
            Dialog alert = await("the prompt", () -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && shows(d.getWindow().getDecorView(), "今天的“" + ask[2] + "”免费体验次数已用完")) return d;
                }
                return null;
            });
            tap(alert.getWindow().getDecorView(), "开通VIP");
            idle(Duration.ofMillis(500));
            assertNotNull("no goods", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PybAlertHelper.GoodsListView.class));
            ShadowDialog.getLatestDialog().dismiss();
            back(tool);
        }
    }

    // ---- the older home and its tools ------------------------------------------------------

    /**
     * The older home with the member of this WeChat code: WeChat's answer reaches the older screens
     * as their broadcast (result 200 with the code), on which they sign the member in at the server.
     */
    private MainActivity home(String code) {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofSeconds(1));
        run.app.sendBroadcast(new Intent(ShadowBuyReceiver.shadow_buy_action).setPackage(run.app.getPackageName())
                .putExtra("resultCode", 200).putExtra("code", code));
        awaitTrue("the member", () -> PybUserInfoHelper.getInstance(run.app).checkMemberInfo());
        idle(Duration.ofSeconds(1));
        return home.get();
    }

    /** Taps the home's tool tile at this position and opens the tools screen it starts. */
    private ToolsActivity tile(int position) {
        MainActivity.MainView.ToolsGridView grid = find(decor(home.get()), MainActivity.MainView.ToolsGridView.class);
        grid.performItemClick(grid.getChildAt(position), position, position);
        return started().get();
    }

    /** The tools screen the home started, in front of the home. */
    private ActivityController<ToolsActivity> started() {
        idle(Duration.ofMillis(500));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ToolsActivity.class.getName(), next.getComponent().getClassName());
        home.pause().stop();
        ActivityController<ToolsActivity> tools = Robolectric.buildActivity(ToolsActivity.class, next).setup();
        idle(Duration.ofSeconds(1));
        return tools;
    }

    /** Back from the tools screen to the home. */
    private void back(ToolsActivity tools) {
        tools.finish();
        home.restart().start().resume();
        idle(Duration.ofSeconds(1));
    }

    private static View decor(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Answers the first open "拼音【x】..." question, rightly or not. */
    private static void answer(RecyclerView list, boolean right) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String question = texts(row).get(0);
                if (question.startsWith("拼音【") && AppRun.withText(row, "正确").isClickable()) {
                    tap(row, question.contains("】是") == right ? "正确" : "错误");
                    idle(Duration.ofSeconds(1));
                    return;
                }
            }
        }
        throw new AssertionError("no open question");
    }
}
