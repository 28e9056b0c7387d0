/*
 * Builds and shows dictionary popups for a single character, a word, an idiom, an entry detail and
 * a study record, all through one shared popup window. Each show method first returns if a popup
 * is already showing or if the weakly held context has been cleared. It then creates a fresh page
 * view, fills its text views and adapter list from decoded model data or a passed Json, and hands
 * the page to asLocal. The character, word and idiom methods take a base64 string that the model
 * classes decode and parse. The word and idiom methods also register observers with observeForever
 * and pass them to the page's error-image click listener.
 */
package com.velroren.pyb.ui.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zensavan.fsk.met.FsPopWin;
import com.zensavan.fsk.met.Json;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.R;
import com.velroren.pyb.model.BaoModel;
import com.velroren.pyb.tools.PybHttp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.BaoObserver;
import unnamed.BaoValueObserver;
import unnamed.ClickDispatcher;
import unnamed.DictInfoPage;
import unnamed.IdiomInfoView;
import unnamed.InfoListAdapter;
import unnamed.PopButtonListener;
import unnamed.PopClickListener;
import unnamed.ProgressBarHelper;
import unnamed.RecordPage;
import unnamed.StringBuilders;
import unnamed.WordInfoAdapter;
import unnamed.ZiExampleAdapter;

/**
 * 字典工具弹窗
 */
public class ToolPop extends FsPopWin {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed popup from
     * any thread.
     */
    public static volatile ToolPop instance;
    /**
     * Static, but reassigned with a new BaoModel every time the constructor runs, so it holds the
     * one made by the latest ToolPop.
     */
    public static BaoModel model;
    /**
     * Held weakly so the popup does not keep its context alive; each show method reads it and
     * returns without showing anything once it has been cleared.
     */
    public final WeakReference contextRef;

    public ToolPop(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        model = new BaoModel();
    }

    /**
     * Only the first call's context is used; later calls return the existing popup and ignore
     * their argument, so every page built later uses that first context.
     */
    public static ToolPop getInstance(Context context) {
        if (instance == null) {
            synchronized (ToolPop.class) {
                if (instance == null) {
                    instance = new ToolPop(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param code base64编码的字典数据,解码后显示
     */
    public final void showDictAlert(View view, String code) {
        // Returning here keeps a second page from opening while one is showing; the call is
        // dropped, not queued.
        if (isShowing()) return;
        Context context = (Context) contextRef.get();

        if (context == null) return;

        ZiDictPage ziDictPage = new ZiDictPage(context);
        // Decodes the base64 argument and parses it; a null result means nothing is shown.
        ToolsZdModel zdModel = ToolsZdModel.initZd(code);

        if (zdModel != null) {
            // This check does not require wubi or xiangjie, which is why both are null-guarded
            // below; if it fails the method ends without showing the popup.
            if (zdModel.checkResultOfNoXj()) {//检查时不检测详解
                //字
                ziDictPage.charView.setText(zdModel.getResult().getZi());
                //部首
                String bushouFormat = ziDictPage.infoKeys[0];
                // Each info line is a format string from infoKeys, indexed 0 radical, 1 strokes, 2
                // pinyin, 3 wubi, filled with the matching model field.
                String bushou = String.format(bushouFormat, zdModel.getResult().getBushou());
                ziDictPage.bushouView.setText(bushou);
                //笔画
                String bihuaFormat = ziDictPage.infoKeys[1];
                String bihua = String.format(bihuaFormat, zdModel.getResult().getBihua());
                ziDictPage.bihuaView.setText(bihua);
                //拼音
                String pinyinFormat = ziDictPage.infoKeys[2];
                String pinyin = String.format(pinyinFormat, zdModel.getResult().getPinyin());
                ziDictPage.pinyinView.setText(pinyin);
                //五笔
                String wubiFormat = ziDictPage.infoKeys[3];
                // A missing wubi becomes an empty string so the format still yields its label.
                String wubi = String.format(wubiFormat, zdModel.getResult().getWubi() != null ? zdModel.getResult().getWubi() : "");
                ziDictPage.wubiView.setText(wubi);
                //集解
                StringBuilder infoBuilder = new StringBuilder();
                Json json = new Json();
                // Jijie entries are filtered and joined: entries starting with a newline, entries
                // holding the stroke-count, radical or stroke-order labels, and blank entries are
                // dropped. The rest are joined by newlines with a break after every 。, so 甲。乙
                // becomes 甲。 followed by 乙 on the next line.
                for (String item : zdModel.getResult().getJijie()) {
                    if (item.indexOf("\n") == 0) continue;
                    if (item.indexOf("笔画数：") > -1) continue;
                    if (item.indexOf("部首：") > -1) continue;
                    if (item.indexOf("笔顺编号：") > -1) continue;
                    if (item.trim().length() <= 0) continue;
                    // The separator goes before every entry except the first, so the text has no
                    // leading newline.
                    if (infoBuilder.length() > 0) {
                        infoBuilder.append("\n");
                    }
                    infoBuilder.append(item.replace("。", "。\n"));
                }
                // One Json carries the character under z, the joined jijie under jj and, further
                // below, the formatted xiangjie under xj; it becomes the single row of the
                // examples list.
                json.addStr("z",zdModel.getResult().getZi())
                        .addStr("jj",infoBuilder.toString());

                //详解
                StringBuilder xiangjieBuilder = new StringBuilder();
                // A null or empty xiangjie leaves xj as an empty string.
                if(zdModel.getResult().getXiangjie()!=null
                        && !zdModel.getResult().getXiangjie().isEmpty()){
                    for (String item : zdModel.getResult().getXiangjie()) {
                        if (xiangjieBuilder.length() > 0) {
                            xiangjieBuilder.append("\n");
                        }

                        // All three branches turn ASCII and full-width semicolons into ";" plus a
                        // newline, move 英文 onto a new line before 〖 and append 词 after 】. Entries
                        // with "(" get only that, entries with —— are also wrapped in blank lines,
                        // and other entries also break after each 。. An entry holding both "(" and
                        // —— takes the first branch.
                        if(item.indexOf("(")>-1 ){
                            xiangjieBuilder.append(
                                    item.replace(";", ";\n")
                                            .replace("；", ";\n")
                                            .replace("〖", "\n英文〖")
                                            .replace("】", "】词")
                            );
                        }else if(item.indexOf("——")>-1){
                            xiangjieBuilder.append("\n"+
                                    item.replace(";", ";\n")
                                            .replace("；", ";\n")
                                            .replace("〖", "\n英文〖")
                                            .replace("】", "】词")
                                            +"\n"
                            );
                        }
                        else{
                            xiangjieBuilder.append(
                                    item.replace(";", ";\n")
                                            .replace("；", ";\n")
                                            .replace("〖", "\n英文〖")
                                            .replace("】", "】词")
                                            .replace("。","。\n")
                            );
                        }

                    }
                }
                json.addStr("xj", xiangjieBuilder.toString());

                //例句
                String examplesFormat = ziDictPage.examplesFormat;
                String examplesTitle = String.format(examplesFormat,zdModel.getResult().getZi());
                ziDictPage.examplesTitle.setText(examplesTitle);
                ZiExampleAdapter examplesAdapter = ziDictPage.examplesAdapter;
                // The adapter's own list is cleared and given the one Json, so the page shows only
                // this character.
                ArrayList examplesList = examplesAdapter.items;
                examplesList.clear();
                examplesList.add(json);
                examplesAdapter.notifyDataSetChanged();

                //错误
                PopButtonListener buttonListener = new PopButtonListener(this, 0);
                ziDictPage.errorImage.setOnClickListener(buttonListener);

                // Centered at zero offset with wrap-content size; reached only when the check
                // above passed.
                asLocal(view, ziDictPage,
                        Gravity.CENTER,
                        0,
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
        }
    }

    /**
     * Unlike the character popup, this one is shown even when the code cannot be parsed, with the
     * title and list left as the page built them; its height is the anchor view's current height.
     */
    public final void showWordAlert(View view, String code) {
        if (isShowing()) return;
        Context context = (Context) contextRef.get();
        if (context == null) return;
        WordDictPage wordDictPage = new WordDictPage(context);

        // Both observers are registered forever before any data is parsed, on PybHttp's baoModel
        // and on WordDictPage.sharedModel, then passed with this popup to the error image's
        // PopClickListener, which receives references to both.
        BaoObserver knowObserver = new BaoObserver(context, 2);
        PybHttp.getInstance().baoModel.getBao().observeForever(knowObserver);
        BaoValueObserver valueObserver = new BaoValueObserver(1);
        WordDictPage.sharedModel.getBao().observeForever(valueObserver);
        PopClickListener clickListener = new PopClickListener(this, knowObserver, valueObserver, 2);
        wordDictPage.errorImage.setOnClickListener(clickListener);

        // A null result skips the title and both list rows but not the popup itself.
        Words words = Words.initWords(code);
        if (words != null) {
            //标题
            String[] keys = wordDictPage.infoKeys;
            // infoKeys is used by position: 0 title, 1 and 2 the two section headings, 3 the
            // numbered entry line, 4 the pinyin line, 5 the meaning line, 6 and 7 the texts for an
            // empty section.
            wordDictPage.titleView.setText(String.format(keys[0], words.getWord()));
            //列表
            ArrayList<Json> dataList = new ArrayList<>();
            //近音
            Json jinJson = new Json();
            jinJson.addStr("key", String.format(keys[1], words.getWord()));
            // Each entry becomes HTML: a bold numbered line from keys[3] with the 1-based index
            // and the word, then a line from keys[4] followed by an anchor whose href is the entry
            // word and whose bracketed text is its pinyin list merged with commas. After that come
            // the meanings merged with commas, and a blank line closes each entry; two entries get
            // indexes 1 and 2.
            if (words.getJin() != null && !words.getJin().isEmpty()) {
                StringBuilder infoBuilder = new StringBuilder();
                int index = 1;
                for (Words.Jin item : words.getJin()) {
                    infoBuilder.append(String.format(StringBuilders.concat(new StringBuilder("<B>"), keys[3], "</B>"), index, item.getWord()));
                    infoBuilder.append("<br />");
                    infoBuilder.append(String.format(StringBuilders.concat(new StringBuilder(), keys[4], "<a href='%1$s'>[%2$s]</a>"), item.getWord(), ShadowTxt.merge("", "", ",", item.getPy())));
                    infoBuilder.append("<br />");
                    infoBuilder.append(String.format(keys[5], ShadowTxt.merge("", "", ",", item.getSy())));
                    infoBuilder.append("<br /><br />");
                    index++;
                }
                jinJson.addStr("value", infoBuilder.toString());
            } else {
                // With no entries, the value is keys[6] formatted with the word rather than an
                // empty string.
                jinJson.addStr("value", String.format(keys[6], words.getWord()));
            }
            dataList.add(jinJson);
            //反义
            Json fanJson = new Json();
            // Same layout as the section above but over getFan, with keys[7] as the empty text.
            fanJson.addStr("key", String.format(keys[2], words.getWord()));
            if(words.getFan()!=null && !words.getFan().isEmpty()){
                StringBuilder infoBuilder = new StringBuilder();
                int index = 1;
                for (Words.Fan item : words.getFan()) {
                    infoBuilder.append(String.format(StringBuilders.concat(new StringBuilder("<B>"), keys[3], "</B>"), index, item.getWord()));
                    infoBuilder.append("<br />");
                    infoBuilder.append(String.format(StringBuilders.concat(new StringBuilder(), keys[4], "<a href='%1$s'>[%2$s]</a>"), item.getWord(), ShadowTxt.merge("", "", ",", item.getPy())));
                    infoBuilder.append("<br />");
                    infoBuilder.append(String
                            .format(keys[5], ShadowTxt.merge("", "", ",", item.getSy())));
                    infoBuilder.append("<br /><br />");
                    index++;
                }
                fanJson.addStr("value", infoBuilder.toString());
            }else {
                fanJson.addStr("value", String.format(keys[7], words.getWord()));
            }
            dataList.add(fanJson);
            //列表加载
            WordInfoAdapter adapter = wordDictPage.listAdapter;
            ArrayList items = adapter.items;
            // dataList always holds the two section rows here, so the adapter list is replaced
            // whenever the code parsed.
            if (!dataList.isEmpty()) {
                items.clear();
                items.addAll(dataList);
                adapter.notifyDataSetChanged();
            }

        }

        //显示
        asLocal(view,
                wordDictPage,
                Gravity.CENTER,
                0,
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, view.getHeight(), false);
    }

    /**
     * Shows a ready-made Json: the title is titleFormat filled with its z value, and the Json
     * becomes the only list row. The page opens at bottom center with wrap-content size and the
     * final asLocal flag true, where the other popups pass false.
     */
    public final void showDictInfoAlert(View view, Json json) {
        if (isShowing()) return;
        Context context = (Context) contextRef.get();
        if (context == null) return;
        DictInfoPage dictInfoPage = new DictInfoPage(context);
        //关闭
        PopButtonListener closeListener = new PopButtonListener(this, 2);
        dictInfoPage.closeView.setOnClickListener(closeListener);
        //字
        String titleFormat = dictInfoPage.titleFormat;
        String title = String.format(titleFormat,json.takStr("z"));
        dictInfoPage.titleView.setText(title);
        //list
        ArrayList jsonList = dictInfoPage.listAdapter.items;
        jsonList.clear();
        jsonList.add(json);
        dictInfoPage.listAdapter.notifyDataSetChanged();
        //显示
        asLocal(view,
                dictInfoPage,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0,
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Same observer wiring as the word popup but with ids 1, 0 and 1 where the word popup uses 2,
     * 1 and 2; height again follows the anchor view.
     */
    public final void showIdiomAlert(View view, String code) {
        if (isShowing()) return;
        Context context = (Context) contextRef.get();
        if (context == null) return;
        IdiomDictPage dictPage = new IdiomDictPage(context);
        //错误
        BaoObserver knowObserver = new BaoObserver(context, 1);
        PybHttp.getInstance().baoModel.getBao().observeForever(knowObserver);
        BaoValueObserver valueObserver = new BaoValueObserver(0);
        IdiomDictPage.sharedModel.getBao().observeForever(valueObserver);
        PopClickListener clickListener = new PopClickListener(this, knowObserver, valueObserver, 1);
        dictPage.errorImage.setOnClickListener(clickListener);
        //加载模型
        ToolsCyModel cyModel = ToolsCyModel.initCy(code);
        // The page's selectedWord is set from the parsed idiom name before the header is filled.
        dictPage.selectedWord = cyModel.getResult().getName();
        //头部
        IdiomInfoView headerView = dictPage.headerView;
        String[] keys = dictPage.infoKeys;
        headerView.nameView.setText(String.format(keys[0],cyModel.getResult().getName()));
        headerView.pinyinView.setText(String.format(keys[1],cyModel.getResult().getPinyin()));
        // The audio view is loaded with a raw resource and stopped, and its clicks go to a
        // ClickDispatcher for the page with id 22.
        headerView.audioView.loadIdAndStop(R.raw.com_velroren_audio);
        headerView.audioView.setOnClickListener(new ClickDispatcher(dictPage, 22));
        //列表
        ArrayList<Json> dataList = new ArrayList<>();
        //基本释义
        Json basicJson = new Json();
        // Six rows follow, titled keys[2] to keys[7], each with an info text that falls back to a
        // string resource when the field is empty; basic and detailed meanings share the same
        // fallback.
        basicJson.addStr("title", keys[2]);
        if (cyModel.getResult().getJbsy()!=null && !cyModel.getResult().getJbsy().isEmpty()) {
            // List fields are merged with newlines and every "<br>" is removed; the synonym and
            // antonym lists are merged with commas instead.
            basicJson.addStr("info", ShadowTxt.merge("", "", "\n", cyModel.getResult().getJbsy()).replace("<br>", ""));
        }else{
            basicJson.addStr("info", dictPage.getResources().getString(R.string.com_velroren_pyb_idiom_jj_is_empty));
        }
        dataList.add(basicJson);
        //详细释义
        Json extendJson = new Json();
        extendJson.addStr("title", keys[3]);
        if(cyModel.getResult().getXxsy()!=null && !cyModel.getResult().getXxsy().isEmpty()){
            extendJson.addStr("info", ShadowTxt.merge("", "", "\n", cyModel.getResult().getXxsy()).replace("<br>", ""));
        }else{
            extendJson.addStr("info", dictPage.getResources().getString(R.string.com_velroren_pyb_idiom_jj_is_empty));
        }
        dataList.add(extendJson);
        //例句
        Json exampleJson = new Json();
        exampleJson.addStr("title", keys[4]);
        // Example and source are single strings, tested with checkStringIsNull rather than a
        // null-or-empty list test.
        if(ShadowTxt.checkStringIsNull(cyModel.getResult().getLiju())){
            exampleJson.addStr("info", dictPage.getResources().getString(R.string.com_velroren_pyb_idion_ql_is_empty));
        }else{
            exampleJson.addStr("info", cyModel.getResult().getLiju());
        }
        dataList.add(exampleJson);
        //成语出处
        Json chuchuJson = new Json();
        chuchuJson.addStr("title", keys[5]);
        if(ShadowTxt.checkStringIsNull(cyModel.getResult().getChuchu())){
            chuchuJson.addStr("info", dictPage.getResources().getString(R.string.com_velroren_pyb_idiom_qc_is_empty));
        }else{
            chuchuJson.addStr("info", cyModel.getResult().getChuchu());
        }
        dataList.add(chuchuJson);
        //近义词
        Json juanyiJson = new Json();
        juanyiJson.addStr("title", keys[6]);
        if(cyModel.getResult().getJyc() != null && !cyModel.getResult().getJyc().isEmpty()){
            juanyiJson.addStr("info", ShadowTxt.merge("", "", ",", cyModel.getResult().getJyc()));
        }else{
            juanyiJson.addStr("info", dictPage.getResources().getString(R.string.com_velroren_pyb_idiom_jfy_is_empty));
        }
        dataList.add(juanyiJson);
        //反义词
        Json fanyiJson = new Json();
        fanyiJson.addStr("title", keys[7]);
        if(cyModel.getResult().getFyc() != null && !cyModel.getResult().getFyc().isEmpty()){
            fanyiJson.addStr("info", ShadowTxt.merge("", "", ",", cyModel.getResult().getFyc()));
        }else{
            fanyiJson.addStr("info", dictPage.getResources().getString(R.string.com_velroren_pyb_idiom_fyc_is_empty));
        }
        dataList.add(fanyiJson);


        //列表加载
        InfoListAdapter adapter = dictPage.listAdapter;
        ArrayList items = adapter.items;
        // There are always six rows at this point, so the list is always replaced.
        if (!dataList.isEmpty()) {
            items.clear();
            items.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
        //显示
        asLocal(view,
                dictPage,
                Gravity.CENTER,
                0,
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, view.getHeight(), false);
    }

    /**
     * Each counter is read with takeInt from the passed Json under idiom, word, zi and py, and
     * formatted with infoFormats 0 to 3; the popup size comes from the page's getDms applied to
     * 1080 and 640 rather than wrap-content.
     */
    public final void showRecordAlert(View view,Json json) {
        if (isShowing()) return;
        Context context = (Context) contextRef.get();
        if (context == null) return;
        RecordPage recordPage = new RecordPage(context);
        String[] keys = recordPage.infoFormats;
        //总词语
        String idiom = String.format(keys[0],json.takeInt("idiom"));
        recordPage.idiomView.setText(idiom);
        //总单词
        String words = String.format(keys[1],json.takeInt("word"));
        recordPage.wordView.setText(words);
        //总标注
        String zi = String.format(keys[2],json.takeInt("zi"));
        recordPage.ziView.setText(zi);
        //总拼音
        String py = String.format(keys[3],json.takeInt("py"));
        recordPage.pyView.setText(py);
        //今日任务
        recordPage.dillTitleView.setText(R.string.com_velroren_bao_dill_record_title);
        //今日检阅
        recordPage.testTitleView.setText(R.string.com_velroren_bao_test_record_title);
        //显示最近的得分
        int dill_ok = json.takeInt("dill_ok");
        int dill_err = json.takeInt("dill_err");
        // Each result bar is drawn by ProgressBarHelper.bind from an ok count and an error count.
        ProgressBarHelper.bind(recordPage.dillStatsView,dill_ok,dill_err);
        //显示最近的测试
        int test_ok = json.takeInt("test_ok");
        int test_err = json.takeInt("test_err");
        ProgressBarHelper.bind(recordPage.testStatsView,test_ok,test_err);
        //关闭
        PopButtonListener closeListener = new PopButtonListener(this,1);
        recordPage.closeView.setOnClickListener(closeListener);
        //添加显示方式
        asLocal(view,
                recordPage,
                Gravity.CENTER,
                0,0,
                recordPage.getDms().getWidthOfValue(1080),
                recordPage.getDms().getErectOfValue(640),
                false);
    }


}
