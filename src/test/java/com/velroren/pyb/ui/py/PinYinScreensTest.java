/*
 * Drives the pinyin screens in Robolectric, reaching each one from the home screen through
 * run.tapHome. It covers letter playback in the basics grid, the study table, the scored test and
 * the pinyin search with its cache. Every MediaPlayer the app creates is recorded in players, and
 * heard() maps the newest one's sound resource back to a letter through OkPlayZm.pyIds. Text and
 * icon colours are checked against their backgrounds with ColorUtils contrast ratios. Stored data
 * is read back directly, through DataPinYinTable for the search cache and through the
 * pyb_sun_table test totals. The helpers below the tests find views by walking only the shown part
 * of the view tree.
 */
package com.velroren.pyb.ui.py;

import static com.velroren.pyb.ui.AppRun.find;
import static com.velroren.pyb.ui.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.velroren.pyb.R;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.tools.OkPlayZm;
import com.velroren.pyb.tools.PybDbHelper;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.tool.PinYinSearchActivity;
import com.velroren.pyb.ui.user.UserActivity;
import com.zensavan.fsk.met.Json;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import unnamed.BoundLayout;
import unnamed.PinYinPage;
import unnamed.PinyinSearchHolder;
import unnamed.PlayHolder;
import unnamed.ResultListHolder;
import unnamed.SearchQueryRow;
import unnamed.SoundPlayerHolder;
import unnamed.StudyStateHolder;
import unnamed.TitleItemView;

/**
 * The pinyin screens as a member reaches them from the home screen (the pinyin row: basics, test,
 * study; the tools row: pinyin search), against the app's server stand-in, with the host's sound
 * and speech.
 */
@RunWith(RobolectricTestRunner.class)
public class PinYinScreensTest {
    /**
     * The running app for one test; each test then signs in with its own code.
     */
    private AppRun run;
    /** Every MediaPlayer the app makes, in order. */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        run = AppRun.start("code-vip");
        // The create listener appends every MediaPlayer the app builds, so heard() can read the
        // newest one's source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void basicsPlaysATappedLetterWithItsPictureAndSendsOthersToVip() {
        run.signIn("code-basics");
        // Taps button 0 of the title row on the home screen and returns the basics screen it
        // started.
        PinYinBaseActivity basics = run.tapHome(run.home(), TitleItemView.class, 0, PinYinBaseActivity.class);

        PlayHolder a = cell(basics, "a");
        a.view.performClick();
        idle(Duration.ofMillis(200));
        // theID holds the raw resource of the sound now loaded.
        assertEquals(R.raw.a, SoundPlayerHolder.player.theID);
        assertTrue("the sound of a plays", SoundPlayerHolder.player.player.isPlaying());
        assertTrue("its speaker moves", a.view.gifSource.isPlaying());
        // After a second the sound has ended: the holder has dropped its player and the letter's
        // picture has stopped moving.
        idle(Duration.ofSeconds(1));
        assertNull("the sound has ended", SoundPlayerHolder.player.player);
        assertFalse(a.view.gifSource.isPlaying());

        // no VIP: b does not play, the VIP screen opens
        cell(basics, "b").view.performClick();
        idle(Duration.ofMillis(200));
        // The loaded sound is still a's, so b's sound was never loaded.
        assertEquals(R.raw.a, SoundPlayerHolder.player.theID);
        assertStarted(basics, UserActivity.class);
    }

    @Test
    public void studyShowsReadsAndRecordsATappedLetter() {
        run.signIn("code-study");
        PinYinStudyActivity study = run.tapHome(run.home(), TitleItemView.class, 2, PinYinStudyActivity.class);
        StudyStateHolder screen = find(study.getWindow().getDecorView(), StudyStateHolder.class);
        // it opens on a, shown with its texts
        assertEquals("a", screen.letterHolder.letterView.getText().toString());
        // The study screen opens on a, and its writing text equals takeXgs("a", null).
        assertEquals(PybPyHelper.getInstance().takeXgs("a", null), screen.writeHolder.textView.getText().toString());
        for (TextView label : Arrays.asList(screen.gifHolder.titleView, screen.writeHolder.titleView)) // 读一读, 写一写
            assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), ((GradientDrawable) label.getBackground()).getColor().getDefaultColor()) >= 4.5);

        letter(screen, "o").performClick();
        idle(Duration.ofMillis(200));
        // The helper keeps its players keyed by raw resource id.
        MediaPlayer sound = PybPlayHelper.getInstance(run.app).players.get(R.raw.o);
        assertTrue("the sound of o plays", sound != null && sound.isPlaying());
        assertEquals("o", screen.letterHolder.letterView.getText().toString());
        assertEquals(run.app.getString(R.string.zm_sort_name_dym), screen.letterHolder.nameView.getText().toString());
        assertTrue(screen.letterHolder.hanziView.getText().toString().contains("喔"));
        assertEquals(PybPyHelper.getInstance().takeMouthShape("o"), screen.gifHolder.textView.getText().toString());
        assertEquals(PybPyHelper.getInstance().takeXgs("o", null), screen.writeHolder.textView.getText().toString());
        assertEquals("o", screen.recordHolder.textView.getText().toString());
        // The word list then holds only the tapped letter.
        assertEquals(Arrays.asList("o"), screen.wordAdapter.items);

        // no VIP: b is not studied, the VIP screen opens
        letter(screen, "b").performClick();
        idle(Duration.ofMillis(200));
        // The letter and the record box still show o, so b was not studied.
        assertEquals("o", screen.letterHolder.letterView.getText().toString());
        assertEquals("o", screen.recordHolder.textView.getText().toString());
        assertStarted(study, UserActivity.class);
    }

    @Test
    public void vipMembersHearAndStudyEveryLetter() {
        run.signIn("code-vip");
        MainActivity main = run.home();
        PinYinBaseActivity basics = run.tapHome(main, TitleItemView.class, 0, PinYinBaseActivity.class);
        cell(basics, "b").view.performClick();
        idle(Duration.ofMillis(200));
        assertEquals(R.raw.b, SoundPlayerHolder.player.theID);
        assertTrue(SoundPlayerHolder.player.player.isPlaying());
        // For a VIP member no screen is started, so nothing leads to the VIP screen.
        assertNull(shadowOf(basics).getNextStartedActivity());

        PinYinStudyActivity study = run.tapHome(main, TitleItemView.class, 2, PinYinStudyActivity.class);
        StudyStateHolder screen = find(study.getWindow().getDecorView(), StudyStateHolder.class);
        letter(screen, "b").performClick();
        idle(Duration.ofMillis(200));
        assertTrue(PybPlayHelper.getInstance(run.app).players.get(R.raw.b).isPlaying());
        assertEquals("b", screen.letterHolder.letterView.getText().toString());
        assertEquals(Arrays.asList("b"), screen.wordAdapter.items);
        assertNull(shadowOf(study).getNextStartedActivity());
    }

    @Test
    public void testAsksScoresAndCountsTheAnswers() throws Exception {
        run.signIn("code-test");
        MainActivity main = run.home();
        PinYinTestActivity test = run.tapHome(main, TitleItemView.class, 1, PinYinTestActivity.class);
        ResultListHolder screen = find(test.getWindow().getDecorView(), ResultListHolder.class);

        screen.typeButtons[0].performClick(); // 声母测试
        idle(Duration.ofMillis(200));
        // The first 23 entries of the letter list are taken as the set of initials.
        String[] initials = Arrays.copyOf(run.app.getResources().getStringArray(R.array.py_letter_list), 23);
        String heard = heard();
        assertTrue("an initial is read: " + heard, Arrays.asList(initials).contains(heard));
        assertTrue(screen.questionView.getText().toString().startsWith("1. "));
        // Returns the option whose text equals the letter heard.
        TextView shown = (TextView) option(screen, heard, true);
        TransformationMethod caps = shown.getTransformationMethod();
        // When the button transforms its text, the transformed text must still equal the letter,
        // so no capitals are shown; when it has no transformation the check passes as it stands.
        assertEquals("in small letters", heard, caps == null ? heard : caps.getTransformation(heard, shown).toString());
        option(screen, heard, true).performClick();
        idle(Duration.ofMillis(200));

        heard = heard();
        assertTrue(screen.questionView.getText().toString().startsWith("2. "));
        // A wrong option this time, which gives one right answer and one wrong answer.
        option(screen, heard, false).performClick();
        idle(Duration.ofMillis(200));

        assertEquals("正确 1    错误 1", screen.scoreView.getText().toString());
        int ground = ((GradientDrawable) screen.getBackground()).getColor().getDefaultColor(); // readable on it
        assertTrue(ColorUtils.calculateContrast(screen.scoreView.getCurrentTextColor(), ground) >= 4.5);
        for (int icon : new int[] {R.mipmap.back, R.mipmap.share}) // the header's pictograms show on it
            assertTrue(ColorUtils.calculateContrast(ImageIO.read(run.app.getResources().openRawResource(icon)).getRGB(24, 24), ground) >= 3);
        assertEquals(2, screen.adapter.items.size());
        assertEquals(1, test.correctCount.get());
        assertEquals(1, test.wrongCount.get());
        // The stored totals after this first visit are 1 right and 1 wrong.
        assertEquals(Arrays.asList(1, 1), testTotals());

        // the totals of pyb_sun_table add up over visits; the score on the screen is this visit's
        screen.exitButton.performClick();
        idle(Duration.ofMillis(200));
        assertTrue(test.isFinishing());
        // The test screen is opened again from the home screen, this time for the third test type.
        test = run.tapHome(main, TitleItemView.class, 1, PinYinTestActivity.class);
        screen = find(test.getWindow().getDecorView(), ResultListHolder.class);
        screen.typeButtons[2].performClick(); // 整体认读音节测试
        idle(Duration.ofMillis(200));
        option(screen, heard(), true).performClick();
        idle(Duration.ofMillis(200));
        assertEquals("正确 1    错误 0", screen.scoreView.getText().toString());
        // The screen shows 1 right and 0 wrong for this visit, while the stored totals add up over
        // visits to 2 right and 1 wrong.
        assertEquals(Arrays.asList(2, 1), testTotals());
    }

    @Test
    public void searchShowsThePinyinOfEachCharacterKeepsItAndReadsItAloud() {
        run.signIn("code-search");
        MainActivity main = run.home();
        PinYinSearchActivity search = run.tapHome(main, BoundLayout.class, 0, PinYinSearchActivity.class);
        PinYinPage page = find(search.getWindow().getDecorView(), PinYinPage.class);
        PinyinSearchHolder box = page.searchHolder;
        int ground = ((GradientDrawable) page.getBackground()).getColor().getDefaultColor(); // the title reads on it
        assertTrue(ColorUtils.calculateContrast(page.checkGroup.titleView.getCurrentTextColor(), ground) >= 4.5);

        // An empty query only shows the no-input toast.
        box.queryButton.performClick();
        idle(Duration.ofMillis(200));
        assertEquals(run.app.getString(R.string.com_velroren_bao_pin_yin_search_no_input_word),
                ShadowToast.getTextOfLatestToast());

        box.editView.setText("你好");
        box.queryButton.performClick();
        idle(Duration.ofMillis(200));
        // One row per character, in query order, and a character with several readings lists them
        // separated by spaces.
        assertEquals(Arrays.asList("你 nǐ", "好 hǎo hào"), rows(page));
        // the cache reads newest first by the second it was written in: rows of one second, or of two
        // seconds when a boundary falls between the two writes, come in either order
        assertEquals(Arrays.asList("你 nǐ", "好 hǎo hào"), sorted(cached()));

        SearchQueryRow row = find(page, SearchQueryRow.class);
        row.leftText.performClick();
        idle(Duration.ofMillis(200));
        // Tapping a row's character speaks it through the TTS.
        assertEquals("你", shadowOf(PybTts.getInstance(run.app).tts).getLastSpokenText());

        // the cache: the screen opens with it, and a character looked up again is kept once
        search.finish();
        search = run.tapHome(main, BoundLayout.class, 0, PinYinSearchActivity.class);
        page = find(search.getWindow().getDecorView(), PinYinPage.class);
        // The reopened screen lists the cache, sorted because rows written within the same second
        // may come back in either order.
        assertEquals(Arrays.asList("你 nǐ", "好 hǎo hào"), sorted(rows(page)));
        page.searchHolder.editView.setText("你们");
        page.searchHolder.queryButton.performClick();
        idle(Duration.ofMillis(200));
        assertEquals(Arrays.asList("你 nǐ", "们 men mén"), rows(page));
        // Three entries, not four: 你 from the second query is kept only once.
        assertEquals(3, cached().size());
        assertTrue(cached().containsAll(Arrays.asList("你 nǐ", "好 hǎo hào", "们 men mén")));
    }

    // ---- the screens' parts ----------------------------------------------------------------

    /** The basics grid's cell of this letter, scrolled to. */
    private static PlayHolder cell(Activity basics, String letter) {
        SoundPlayerHolder screen = find(basics.getWindow().getDecorView(), SoundPlayerHolder.class);
        // Scrolls the grid to the letter's position so its cell is bound and shown, and the idle
        // lets the layout finish before the walk.
        screen.listView.scrollToPosition(screen.adapter.letters.indexOf(letter));
        idle(Duration.ofMillis(100));
        for (PlayHolder cell : all(screen.listView, PlayHolder.class, new ArrayList<>())) {
            if (cell.letterView.getText().toString().equals(letter)) return cell;
        }
        throw new AssertionError("no cell " + letter);
    }

    /** The study screen's table cell of this letter. */
    private static View letter(StudyStateHolder screen, String letter) {
        // Only clickable TextViews are matched, so labels that show the same letter are skipped.
        for (TextView cell : all(screen, TextView.class, new ArrayList<>())) {
            if (cell.isClickable() && cell.getText().toString().equals(letter)) return cell;
        }
        throw new AssertionError("no letter " + letter);
    }

    /** The option button with the letter heard (right) or another (wrong). */
    private static View option(ResultListHolder screen, String heard, boolean right) {
        for (TextView option : screen.optionButtons) {
            // The test equals(heard) == right takes the first option matching the letter when
            // right is true, and the first non-matching one when it is false; it throws when no
            // option fits.
            if (option.getText().toString().equals(heard) == right) return option;
        }
        throw new AssertionError("no option for " + heard);
    }

    /** The letter of the sound the newest player was made for. */
    private String heard() {
        // The newest player's source resource id is looked up by value in pyIds; it throws when no
        // letter maps to that id.
        int id = shadowOf(players.get(players.size() - 1)).getSourceResId();
        for (Map.Entry<String, Integer> e : OkPlayZm.getInstance().pyIds.entrySet()) {
            if (e.getValue() == id) return e.getKey();
        }
        throw new AssertionError("no letter sounds " + id);
    }

    /** The search result rows as shown, "character pinyin". */
    private static List<String> rows(PinYinPage page) {
        List<String> out = new ArrayList<>();
        for (SearchQueryRow row : all(page, SearchQueryRow.class, new ArrayList<>())) {
            // Each row reads as its left text, a space, then its centre text.
            out.add(row.leftText.getText() + " " + row.centerText.getText());
        }
        return out;
    }

    private static List<String> sorted(List<String> rows) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(rows);
        return rows;
    }

    private List<String> cached() {
        List<Json> rows = new ArrayList<>();
        // queryAllData fills rows with the cache; each row becomes its key and pinyin joined by a
        // space.
        new DataPinYinTable(run.app).queryAllData(rows);
        List<String> out = new ArrayList<>();
        for (Json row : rows) out.add(row.optString("key") + " " + row.optString("py"));
        return out;
    }

    /** test_ok and test_error of pyb_sun_table. */
    private List<Integer> testTotals() {
        // The cursor is closed by try-with-resources; moveToFirst must succeed, and only the first
        // row's two totals are read.
        try (Cursor c = PybDbHelper.getInstance(run.app).queryCursor("SELECT test_ok, test_error FROM pyb_sun_table")) {
            assertTrue(c.moveToFirst());
            return Arrays.asList(c.getInt(0), c.getInt(1));
        }
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static <T> List<T> all(View view, Class<T> type, List<T> out) {
        // A view that is not shown, along with its whole subtree, is skipped; matches are added to
        // out in depth-first order.
        if (!view.isShown()) return out;
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all(group.getChildAt(i), type, out);
        }
        return out;
    }
}
