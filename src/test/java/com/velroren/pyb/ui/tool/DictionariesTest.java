package com.velroren.pyb.ui.tool;

import static com.velroren.pyb.ui.AppRun.await;
import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.find;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static com.velroren.pyb.ui.AppRun.tap;
import static com.velroren.pyb.ui.AppRun.texts;
import static com.velroren.pyb.ui.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.view.View;

import com.velroren.pyb.R;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import unnamed.BoundLayout;
import unnamed.IdiomSearchLay;
import unnamed.TtsWordHolder;
import unnamed.UrlClickSpan;
import unnamed.WordSearchHolder;
import unnamed.QueryBoxView;

/**
 * The three dictionaries, reached from the home screen's tools row as a member taps them, against
 * the app's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionariesTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start("code-vip");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * 汉字字典: an empty query, a character from the server, one from the page's own links (its
     * script calls the bridge "goto"), a character the server does not know, and the explanation
     * popup of a result.
     */
    @Test
    public void charactersAreLookedUpAndExplained() {
        run.signIn("code-zi");
        DictQueryActivity dict = run.tapHome(run.home(), BoundLayout.class, 1, DictQueryActivity.class);
        View screen = dict.getWindow().getDecorView();
        QueryBoxView box = find(screen, QueryBoxView.class);
        assertEquals("file:///android_asset/policy/dict.html", shadowOf(dict.dictAdapter.webView).getLastLoadedUrl());

        box.queryButton.performClick();
        idle(Duration.ofMillis(200));
        assertEquals("请输入要查询的汉字", ShadowToast.getTextOfLatestToast());

        box.editView.setText("人");
        box.queryButton.performClick();
        run.awaitAlert(R.string.com_velroren_pyb_dict_query_ok);
        awaitTrue("the character 人", () -> shows(screen, "部首：人"));
        assertTrue(texts(screen).containsAll(List.of("人", "部首：人", "笔画：2", "拼音：rén", "五笔：WWWW")));
        assertFalse("the help page gives way to the results", dict.dictAdapter.webView.isShown());

        // a link of the help page: 山 through the page's bridge
        Object bridge = shadowOf(dict.dictAdapter.webView).getJavascriptInterface("goto");
        ((DictQueryActivity$DictView$DictWebView$JavaScriptCats) bridge).showDict("山");
        awaitTrue("the character 山", () -> shows(screen, "部首：山"));

        box.editView.setText("龘");
        box.queryButton.performClick();
        run.awaitAlert(R.string.com_velroren_pyb_dict_query_not_find);
        awaitTrue("the alert closes", () -> !AppRun.dialogShown());
        assertEquals(2, dict.dictAdapter.adapter.results.size());

        // 详情 of the newest row, 山: its explanations in a popup
        tap(screen, "详情");
        idle(Duration.ofMillis(300));
        View popup = ToolPop.instance.getContentView();
        assertTrue(ToolPop.instance.isShowing());
        assertTrue(texts(popup).toString(), shows(popup, "“山”的释义"));
        assertTrue(shows(popup, "地面上由土石构成的高耸部分：高山。"));
    }

    /**
     * 成语词典: the local search (a LIKE on the idiom, counted in the hint), a search that finds
     * nothing, and a VIP member's tap on a found idiom, which fetches the whole entry from the
     * server and reads it out.
     */
    @Test
    public void idiomsAreSearchedAndShown() {
        run.signIn("code-vip");
        IdiomDictSearchActivity idioms = run.tapHome(run.home(), BoundLayout.class, 2, IdiomDictSearchActivity.class);
        View screen = idioms.getWindow().getDecorView();
        IdiomSearchLay box = find(screen, IdiomSearchLay.class);

        search(box.searchEdit, box.resultView, "");
        assertEquals("请输入要查询的成语", ShadowToast.getTextOfLatestToast());
        search(box.searchEdit, box.resultView, "没有这个");
        assertTrue(shows(screen, "“没有这个”共找到0条成语"));

        search(box.searchEdit, box.resultView, "画");
        assertTrue(shows(screen, "“画”共找到2条成语"));
        assertTrue(shows(screen, "画蛇添足  huà shé tiān zú"));
        assertTrue(shows(screen, "画龙点睛  huà lóng diǎn jīng"));

        tap(screen, "画蛇添足  huà shé tiān zú");
        run.awaitAlert(R.string.com_velroren_pyb_cy_dict_query_ok);
        awaitTrue("the idiom's entry", () -> shows(screen, "拼音：huà shé tiān zú"));
        assertTrue(shows(screen, "画蛇时给蛇添上脚。比喻做了多余的事，非但无益，反而不合适。"));
        assertTrue(shows(screen, "《战国策·齐策二》"));
        assertTrue(shows(screen, "多此一举"));
        awaitTrue("the alert closes", () -> !AppRun.dialogShown());

        find(screen, CyDetailColumn.class).rowOne.audioView.performClick();
        idle(Duration.ofMillis(500));
        assertEquals("画蛇添足", spoken());
    }

    /**
     * 近反义词: the local search of words, a search that finds nothing, reading a word aloud, and a
     * tap on a word, which fetches its near-synonyms and antonyms from the server.
     */
    @Test
    public void wordsAreSearchedWithTheirSynonymsAndAntonyms() {
        run.signIn("code-ci");
        WordDictSearchActivity words = run.tapHome(run.home(), BoundLayout.class, 3, WordDictSearchActivity.class);
        View screen = words.getWindow().getDecorView();
        WordSearchHolder box = find(screen, WordSearchHolder.class);

        search(box.editView, box.queryButton, "");
        assertEquals("请输入要查询的词语", ShadowToast.getTextOfLatestToast());
        search(box.editView, box.queryButton, "飞机");
        assertTrue(shows(screen, "“飞机”共找到0个词语"));

        search(box.editView, box.queryButton, "高");
        assertTrue(shows(screen, "“高”共找到2个词语"));
        TtsWordHolder first = find(screen, TtsWordHolder.class);
        assertEquals("高兴", first.wordView.getText().toString());
        first.speakerView.performClick();
        idle(Duration.ofMillis(500));
        assertEquals("高兴", spoken());

        first.wordView.performClick();
        run.awaitAlert(R.string.com_velroren_pyb_jfy_dict_query_ok);
        awaitTrue("the word's entry", () -> shows(screen, "“高兴”的近义词"));
        assertTrue(shows(screen, "“高兴”的反义词"));
        assertTrue(shows(screen, "拼音：[kuài lè]"));
        assertTrue(shows(screen, "释义：难受，不痛快。"));
        awaitTrue("the alert closes", () -> !AppRun.dialogShown());

        // a near-synonym's link looks that word up in turn; it comes on top
        WordDictInfoView entry = find(screen, WordDictInfoView.class);
        Spanned text = (Spanned) entry.bodyView.content.getText();
        for (UrlClickSpan link : text.getSpans(0, text.length(), UrlClickSpan.class)) {
            if (link.url.equals("快乐")) link.onClick(entry.bodyView.content);
        }
        run.awaitAlert(R.string.com_velroren_pyb_jfy_dict_query_ok);
        awaitTrue("the linked word's entry", () -> shows(screen, "“快乐”的近义词"));
        assertEquals(2, words.contextModel.wordsAdapter.words.size());
        assertEquals("快乐", words.contextModel.wordsAdapter.words.get(0).getWord());
    }

    /** What the device's speech engine said last. */
    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Types the text and taps the search button as a person does. */
    private static void search(android.widget.EditText field, View button, String text) {
        field.setText(text);
        button.performClick();
        idle(Duration.ofMillis(600));
    }
}
