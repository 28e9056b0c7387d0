package com.velroren.pyb.ui.tool;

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

import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.velroren.pyb.R;
import com.velroren.pyb.data.DataCacheTable;
import com.velroren.pyb.data.DataWord;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.main.MainActivity;
import com.zensavan.fsk.met.Json;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.BoundLayout;
import unnamed.IdiomSearchLay;
import unnamed.QueryBoxView;
import unnamed.TtsWordHolder;
import unnamed.UrlClickSpan;
import unnamed.WordSearchHolder;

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
     * script calls the bridge "goto"), a query of a kept character and one the server does not
     * know, and the explanation popup of a result.
     */
    @Test
    public void charactersAreLookedUpAndExplained() {
        run.signIn("code-zi");
        DictQueryActivity dict = run.tapHome(run.home(), BoundLayout.class, 1, DictQueryActivity.class);
        View screen = dict.getWindow().getDecorView();
        QueryBoxView box = find(screen, QueryBoxView.class);
        assertEquals("file:///android_asset/policy/dict.html", shadowOf(dict.dictAdapter.webView).getLastLoadedUrl());

        search(box.editView, box.queryButton, "");
        assertEquals("请输入要查询的汉字", ShadowToast.getTextOfLatestToast());
        // the box tells the keyboard that it takes text, so that a Chinese keyboard composes in it
        EditorInfo info = new EditorInfo();
        box.editView.onCreateInputConnection(info);
        assertEquals(InputType.TYPE_CLASS_TEXT, info.inputType & InputType.TYPE_MASK_CLASS);

        search(box.editView, box.queryButton, "人");
        run.awaitAlert(R.string.com_velroren_pyb_dict_query_ok);
        awaitTrue("the character 人", () -> shows(screen, "部首：人"));
        assertTrue(texts(screen).containsAll(List.of("人", "部首：人", "笔画：2", "拼音：rén", "五笔：WWWW")));
        assertFalse("the help page gives way to the results", dict.dictAdapter.webView.isShown());

        // a link of the help page: 山 through the page's bridge
        Object bridge = shadowOf(dict.dictAdapter.webView).getJavascriptInterface("goto");
        ((JavaScriptCats) bridge).showDict("山");
        awaitTrue("the character 山", () -> shows(screen, "部首：山"));

        // each character of a query: 人 is kept from before, only 龘 is asked of the server
        search(box.editView, box.queryButton, "人龘");
        assertEquals(1, dict.requestCounter.get());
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

        tap(screen, "画龙点睛  huà lóng diǎn jīng");
        run.awaitAlert(R.string.com_velroren_pyb_cy_dict_query_ok);
        awaitTrue("the idiom's entry", () -> shows(screen, "拼音：huà lóng diǎn jīng"));
        assertTrue(shows(screen, "【用法】连动式；作谓语、定语；含褒义。"));
        assertTrue(shows(screen, "文章结尾这一句起到了画龙点睛的作用。"));
        assertTrue(shows(screen, "唐·张彦远《历代名画记》"));
        assertTrue(shows(screen, "点睛之笔"));
        awaitTrue("the alert closes", () -> !AppRun.dialogShown());

        find(screen, CyDetailColumn.class).rowOne.audioView.performClick();
        idle(Duration.ofMillis(500));
        assertEquals("画龙点睛", spoken());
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

    /**
     * Lookups kept before come before the server: with the server gone, each kind is shown from
     * what the app kept (and the stored answer is not kept twice).
     */
    @Test
    public void keptLookupsAreShownWithoutTheServer() {
        run.signIn("code-vip");
        DataCacheTable cache = new DataCacheTable(run.app);
        cache.addDict("人", StoredEntries.ZI, 1);
        cache.addDict("画蛇添足", StoredEntries.CY, 2);
        cache.addDict("高兴", StoredEntries.CI, 3);
        run.server.stop();
        MainActivity main = run.home();

        DictQueryActivity dict = run.tapHome(main, BoundLayout.class, 1, DictQueryActivity.class);
        QueryBoxView zi = find(dict.getWindow().getDecorView(), QueryBoxView.class);
        search(zi.editView, zi.queryButton, "人");
        assertTrue(shows(dict.getWindow().getDecorView(), "部首：人"));
        assertEquals(0, dict.requestCounter.get());

        IdiomDictSearchActivity idioms = run.tapHome(main, BoundLayout.class, 2, IdiomDictSearchActivity.class);
        IdiomSearchLay cy = find(idioms.getWindow().getDecorView(), IdiomSearchLay.class);
        search(cy.searchEdit, cy.resultView, "画蛇");
        tap(idioms.getWindow().getDecorView(), "画蛇添足  huà shé tiān zú");
        idle(Duration.ofMillis(300));
        assertTrue(shows(idioms.getWindow().getDecorView(), "这一段是画蛇添足。"));

        WordDictSearchActivity words = run.tapHome(main, BoundLayout.class, 3, WordDictSearchActivity.class);
        WordSearchHolder ci = find(words.getWindow().getDecorView(), WordSearchHolder.class);
        search(ci.editView, ci.queryButton, "高兴");
        find(words.getWindow().getDecorView(), TtsWordHolder.class).wordView.performClick();
        idle(Duration.ofMillis(300));
        assertTrue(shows(words.getWindow().getDecorView(), "“高兴”的近义词"));

        assertFalse("no alert of a request", AppRun.dialogShown());
        List<Json> kept = new ArrayList<>();
        cache.queryAllWord(kept);
        assertEquals(3, kept.size());
    }

    /** The idiom and word searches are a LIKE on the word: the key anywhere in it. */
    @Test
    public void theSearchesFindTheKeyAnywhereInTheWord() {
        DataWord data = new DataWord(run.app);
        assertEquals(List.of("一心一意", "专心致志"), words(data.initKey("心").queryWords()));
        assertEquals(List.of("狐假虎威", "三人成虎"), words(data.initKey("虎").queryWords()));
        assertEquals(List.of("一心一意"), words(data.initKey("一心一意").queryWords()));
        assertEquals(List.of("胆小", "矮小"), words(data.initKey("小").queryJfyWords()));
        assertEquals(List.of(), words(data.initKey("飞").queryJfyWords()));
        assertEquals(List.of(), words(data.initKey("' OR '1'='1").queryWords()));
    }

    /**
     * The server's answers carry each entry as Base64 of its JSON: it is read back into the
     * entry; an answer that is not the dictionary's success or not Base64 JSON gives none.
     */
    @Test
    public void entriesAreReadFromBase64Json() {
        ToolsZdModel zi = ToolsZdModel.initZd(StoredEntries.ZI);
        assertTrue(zi.checkResultOfNoXj());
        assertEquals("人", zi.getResult().getZi());
        assertEquals("WWWW", zi.getResult().getWubi());
        ToolsCyModel cy = ToolsCyModel.initCy(StoredEntries.CY);
        assertTrue(cy.checkResult());
        assertEquals(List.of("多此一举"), cy.getResult().getJyc());
        Words ci = Words.initWords(StoredEntries.CI);
        assertEquals("快乐", ci.getJin().get(0).getWord());
        assertEquals("难过", ci.getFan().get(0).getWord());

        assertFalse(ToolsZdModel.initZd(StoredEntries.b64("{\"error_code\":1017,\"reason\":\"没有找到\"}")).checkResultOfNoXj());
        assertFalse(ToolsCyModel.initCy(StoredEntries.b64("{\"error_code\":0,\"reason\":\"fail\",\"result\":"
                + "{\"name\":\"画蛇添足\",\"pinyin\":\"huà shé tiān zú\",\"jbsy\":[],\"xxsy\":[]}}")).checkResult());
        assertNull(ToolsZdModel.initZd("人不是Base64"));
    }

    private static List<String> words(List<Json> rows) {
        List<String> out = new ArrayList<>();
        for (Json row : rows) out.add(row.optString("word"));
        return out;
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
