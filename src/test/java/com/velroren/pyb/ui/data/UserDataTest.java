/*
 * Checks the user's saved dictionary words and pinyin lookups end to end: each test seeds the
 * app's local tables directly, opens the screen from the home screen's row of ThreeButtonItemView
 * buttons, and reads or taps its views. Opening an entry shows it in ToolPop's shared popup, and
 * each close asserts that popup is gone before the next opening. Deleting asks a question first,
 * and only the confirming answer removes the row from the list and from its table.
 */
package com.velroren.pyb.ui.data;

import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.find;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static com.velroren.pyb.ui.AppRun.tap;
import static com.velroren.pyb.ui.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.tool.IdiomDictPage;
import com.velroren.pyb.ui.tool.StoredEntries;
import com.velroren.pyb.ui.tool.ToolPop;
import com.velroren.pyb.ui.tool.WordDictPage;
import com.velroren.pyb.ui.tool.ZiDictPage;
import com.velroren.pyb.view.BaoButton;
import com.zensavan.fsk.met.Json;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ThreeButtonItemView;
import unnamed.WordsDataHolder;

/**
 * 我的生词 and 我的拼音, reached from the home screen's "my record" row: the entries that the
 * dictionaries and the pinyin search kept, each shown again, and deleted after a question.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A launch with no VIP members, so this member is not a VIP.
        run = AppRun.start();
        // Signing in before any screen opens puts the member in place before the home screen is
        // built.
        run.signIn("code-data");
    }

    @After
    public void tearDown() {
        // Stops the server and restores the system properties, so the next test starts clean.
        run.stop();
    }

    @Test
    public void myWordsShowEachKeptEntryAgainAndDeleteOne() {
        // The entries go straight into the cache table before home() builds any screen, so the
        // list reads all three when it first loads.
        DataCacheTable cache = new DataCacheTable(run.app);
        cache.addDict("人", StoredEntries.ZI, 1);
        cache.addDict("画蛇添足", StoredEntries.CY, 2);
        cache.addDict("高兴", StoredEntries.CI, 3);

        MainActivity main = run.home();
        // Index 0 counts only the row's non-TextView children, as tapHome skips labels.
        UserWordsActivity words = run.tapHome(main, ThreeButtonItemView.class, 0, UserWordsActivity.class);
        View screen = words.getWindow().getDecorView();
        WordsDataHolder holder = find(screen, WordsDataHolder.class);
        // 高兴 was added last, so it must head the list.
        assertEquals("newest first", "高兴", holder.adapter.items.get(0).optString("key"));
        assertEquals(3, holder.adapter.items.size());
        // the white 查看 and 删除 labels read on their grounds
        WordsDataHolder.WordRow row = find(screen, WordsDataHolder.WordRow.class);
        // 4.5 is the WCAG contrast minimum for normal text; the background must be a
        // GradientDrawable or the cast throws.
        for (BaoButton button : List.of(row.lookButton, row.deleteButton))
            assertTrue(ColorUtils.calculateContrast(button.getCurrentTextColor(), ((GradientDrawable) button.getBackground()).getColor().getDefaultColor()) >= 4.5);

        look(screen, "人");
        View pop = ToolPop.instance.getContentView();
        assertTrue(pop instanceof ZiDictPage);
        // containsAll ignores order, so the page's layout may change without breaking this check.
        assertTrue(texts(pop).containsAll(List.of("人", "部首：人", "笔画：2", "拼音：rén", "五笔：WWWW", "“人”的释义")));
        close(((ZiDictPage) pop).errorImage);

        look(screen, "画蛇添足");
        IdiomDictPage idiom = (IdiomDictPage) ToolPop.instance.getContentView();
        assertTrue(shows(idiom, "拼音：huà shé tiān zú"));
        assertTrue(shows(idiom, "这一段是画蛇添足。"));
        // the speaker: the idiom's page of the dictionary site gives the address of its sound
        idiom.headerView.audioView.performClick();
        // Polled because the player exists only after the idiom page has been fetched; its state
        // leaves IDLE once a data source is set.
        awaitTrue("the idiom's sound", () -> PybPlayHelper.instance != null && PybPlayHelper.instance.httpPlayer != null
                && shadowOf(PybPlayHelper.instance.httpPlayer).getState() != ShadowMediaPlayer.State.IDLE);
        MediaPlayer player = PybPlayHelper.instance.httpPlayer;
        assertEquals(DataSource.toDataSource(run.app, Uri.parse(run.server.getBaseUrl() + "hanyu/audio.wav")),
                shadowOf(player).getDataSource());
        // Gives the looper time to prepare the player before it is checked as playing.
        idle(Duration.ofMillis(300));
        assertTrue(player.isPlaying());
        close(idiom.errorImage);

        look(screen, "高兴");
        WordDictPage word = (WordDictPage) ToolPop.instance.getContentView();
        assertTrue(shows(word, "“高兴”的近义词"));
        assertTrue(shows(word, "快乐"));
        assertTrue(shows(word, "难过"));
        close(word.errorImage);

        // delete 人, after the question
        tapInRow(screen, "人", "删除");
        // The delete question must be the newest dialog for this lookup to find it.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "确定要删除这个生词吗？"));
        tap(ask.getWindow().getDecorView(), "删除");
        idle(Duration.ofMillis(500));
        assertFalse(ask.isShowing());
        assertEquals(2, holder.adapter.items.size());
        assertFalse(shows(screen, "汉字字典"));
        // The row is gone from storage as well as from the list.
        assertNull(cache.getAllDictOfKey("人", "1"));
    }

    @Test
    public void myPinyinListsTheLookupsAndDeletesOnlyWhenConfirmed() {
        DataPinYinTable table = new DataPinYinTable(run.app);
        table.insertPinYin("好", "hǎo hào");
        table.insertPinYin("学", "xué");

        // Index 2 opens the pinyin records.
        UserPinYinDataActivity pinyin = run.tapHome(run.home(), ThreeButtonItemView.class, 2, UserPinYinDataActivity.class);
        View screen = pinyin.getWindow().getDecorView();
        // On failure the message lists every shown text.
        assertTrue(texts(screen).toString(), shows(screen, "学    xué"));
        assertTrue(shows(screen, "好    hǎo hào"));

        tapInRow(screen, "学    xué", "删除");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "确定要删除这条拼音记录吗？"));
        // Cancelling first proves the row survives an answer of 取消.
        tap(ask.getWindow().getDecorView(), "取消");
        idle(Duration.ofMillis(500));
        assertFalse(ask.isShowing());
        assertTrue("cancelled: kept", shows(screen, "学    xué"));

        tapInRow(screen, "学    xué", "删除");
        ask = ShadowDialog.getLatestDialog();
        tap(ask.getWindow().getDecorView(), "删除");
        idle(Duration.ofMillis(500));
        assertFalse(shows(screen, "学    xué"));
        assertTrue(shows(screen, "好    hǎo hào"));
        // Only 好's record may remain in the table.
        List<Json> left = new ArrayList<>();
        table.queryAllData(left);
        assertEquals(1, left.size());
    }

    /** Taps 查看 in the row of this entry. */
    private static void look(View screen, String key) {
        // 查看 is searched within the entry's own row, since every row shows the same label.
        tapInRow(screen, key, "查看");
        idle(Duration.ofMillis(300));
        assertTrue(ToolPop.instance.isShowing());
    }

    private static void close(View closeIcon) {
        closeIcon.performClick();
        idle(Duration.ofMillis(300));
        assertFalse(ToolPop.instance.isShowing());
    }

    /** Taps the button with this text in the list row that shows key. */
    private static void tapInRow(View screen, String key, String button) {
        View v = AppRun.withText(screen, key);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v, button);
        idle(Duration.ofMillis(300));
    }
}
