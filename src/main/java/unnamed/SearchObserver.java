/*
 * Sends each result posted to a screen's main model to the handling for one of two screens, chosen
 * by kind when the observer is built. The kind picks how activity and page are cast, both here and
 * in api(), resultHelper() and sharePop(). A mismatched pair throws ClassCastException on first
 * use. The pinyin constructor fills the page's list from the pinyin table at once, before any
 * event arrives. A character lookup tries cacheTable first and only asks the server on a miss; the
 * later server answer goes through showDict, which stores it so the next lookup of that character
 * stays local.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.zensavan.fsk.api.AiAlert;
import com.zensavan.fsk.api.ApiCodes;
import com.zensavan.fsk.api.OkLabel;
import com.zensavan.fsk.met.Json;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybSharePop;
import com.velroren.pyb.alert.ShareHelper;
import com.velroren.pyb.api.Bug;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.call.OkText;
import com.velroren.pyb.data.DataPinYinTable;
import com.velroren.pyb.net.ZdResultBean;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.data.UserWordsActivity;
import com.velroren.pyb.ui.py.PybHanYuPinYinHelper;
import com.velroren.pyb.ui.tool.PinYinSearchActivity;
import com.velroren.pyb.ui.tool.ToolPop;
import com.velroren.pyb.ui.tool.ToolsZdModel;
import com.zensavan.fsk.met.FsActivityResultHelper;
import com.zensavan.fsk.win.FsActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Main-model observer of two screens, picked by kind.
 * kind 0, "my words" (UserWordsActivity with its WordsDataHolder): WORD_LOOK shows the stored
 * entry in ToolPop (character, idiom or word page by its type), WORD_DELETE asks before deleting
 * it (DeleteConfirm kind 1).
 * kind 1, pinyin search (PinYinSearchActivity with its PinYinPage): Data 893498 shows the pinyin
 * of each character of the text (every reading of a character with several) and keeps them in
 * pyb_cache_pinyin_table; Data 75656567 looks one character up in the dictionary (the stored entry
 * when there is one, else the server, whose answer comes back as Go 234234234) and shows it in
 * ToolPop. The screen opens with the characters looked up before.
 * Both: the account codes as on the other screens, Go 35 leaves, Go 36 shares.
 */
public final class SearchObserver implements Observer<Result<?>> {

    /**
     * Most branches test only kind == 0 against anything else, so any other value acts as the
     * pinyin screen, but the dictionary-answer branch in onChanged needs exactly 1.
     */
    public final int kind;
    public final FsActivity activity;
    /**
     * Cast to WordsDataHolder or PinYinPage by kind, and also cast to android.view.View to anchor
     * the share popup and the dictionary dialog, so the object passed must be a View or those
     * casts throw.
     */
    public final Object page;
    /**
     * Null on the word-list screen; only search reads it, and search is reached only when kind is
     * not 0.
     */
    public final DataPinYinTable pinYinTable;
    /**
     * The word-list screen supplies its own context, while the pinyin constructor takes the
     * application context.
     */
    public final Context context;

    public SearchObserver(UserWordsActivity activity, WordsDataHolder holder, Context context) {
        this.kind = 0;
        this.activity = activity;
        this.page = holder;
        this.pinYinTable = null;
        this.context = context;
    }

    /**
     * The kind is passed in rather than fixed, unlike the word-list constructor; the pinyin
     * handling in onChanged runs for any non-zero value, but the server-answer branch needs 1.
     */
    public SearchObserver(PinYinSearchActivity activity, PinYinPage page, DataPinYinTable pinYinTable, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.page = page;
        this.pinYinTable = pinYinTable;
        this.context = activity.getApplicationContext();
        List<Json> history = new ArrayList<>();
        // queryAllData fills the list passed in; each stored row is then copied into a new Json
        // with only key and py, so other columns of the table never reach the adapter.
        pinYinTable.queryAllData(history);
        ArrayList<Json> rows = new ArrayList<>();
        for (Json json : history) {
            rows.add(new Json().addStr("key", json.optString("key")).addStr("py", json.optString("py")));
        }
        // items is changed directly rather than through an adapter method, so notifyDataSetChanged
        // is needed for the restored history to appear.
        page.adapter.items.addAll(rows);
        page.adapter.notifyDataSetChanged();
    }

    public final PybApi api() {
        return kind == 0 ? ((UserWordsActivity) activity).api : ((PinYinSearchActivity) activity).pybApi;
    }

    public final FsActivityResultHelper resultHelper() {
        return kind == 0 ? ((UserWordsActivity) activity).resultHelper : ((PinYinSearchActivity) activity).resultHelper;
    }

    public final PybSharePop sharePop() {
        return kind == 0 ? ((UserWordsActivity) activity).sharePop : ((PinYinSearchActivity) activity).sharePop;
    }

    @Override
    public void onChanged(Result<?> result) {
        if (result instanceof Result.Msg) {
            int code = ((Result.Msg) result).getCode();
            // These codes end handling with no dialog, log or navigation.
            if (code == 834838392 || code == ApiCodes.postNoLink || code == 354545455
                    || code == 304588999 || code == 459234354) {
                return;
            }
            if (code == 94584959) {
                ShareHelper.showNoEquipmentAlert(activity, resultHelper());
            } else if (code == 83948394 || code == 309438499 || code == 2043049034) {
                api().unRegisterRefreshToken();
                take.showLogin(resultHelper(), activity);
            } else if (code == 12341234) {
                api().unRegisterRefreshToken();
                take.showBuy(resultHelper(), activity);
            } else if (code == 143434554 || code == 1203434839 || code == 134230450) {
                Bug.getInstance().e(context, "At share result code:" + code);
            }
        } else if (result instanceof Result.Go) {
            Result.Go go = (Result.Go) result;
            // An open share popup is dismissed before finish so it does not outlive the finishing
            // activity.
            if (go.getType() == OkText.back) {
                if (sharePop().isShowing()) {
                    sharePop().dis();
                }
                api().unRegisterRefreshToken();
                activity.finish();
            } else if (go.getType() == OkText.share) {
                // Share title and text come from string resources chosen by kind: the word-list
                // strings for 0, the pinyin-search strings otherwise.
                Json json = kind == 0
                        ? new Json().addStr("title", activity.getString(R.string.com_velroren_bao_user_word_title))
                        .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_word_data_des))
                        : new Json().addStr("title", activity.getString(R.string.com_velroren_bao_app_share_py_search_title))
                        .addStr("des", activity.getString(R.string.com_velroren_bao_app_share_py_search_des));
                sharePop().showShareAlert((android.view.View) page, json);
            } else if (go.getType() == OkLabel.dict0k && kind == 1) {
                ZdResultBean bean = (ZdResultBean) go.getOne();
                if (bean.checkResult()) {
                    showDict(bean.getData().getZiDian());
                }
            }
        } else if (result instanceof Result.Data) {
            Result.Data data = (Result.Data) result;
            if (kind == 0) {
                WordsDataHolder holder = (WordsDataHolder) page;
                if (data.getId() == WordsDataHolder.WORD_LOOK) {
                    look(holder, data.getJson());
                } else if (data.getId() == WordsDataHolder.WORD_DELETE) {
                    askDelete(holder, data.getJson());
                }
            } else {
                if (data.getId() == 893498) {
                    search(data.getMsg());
                } else if (data.getId() == OkText.query) {
                    // getAllDictOfKey returns a stored entry for the key in category "1", or null.
                    // On null, doDict asks the server, and its answer comes back later through the
                    // branch above into showDict, which stores a valid entry so the next query for
                    // the same key is served locally.
                    String key = data.getMsg();
                    String code = ((PinYinSearchActivity) activity).cacheTable.getAllDictOfKey(key, "1");
                    if (code != null) {
                        showDict(code);
                    } else {
                        api().doDict(key);
                    }
                }
            }
        }
    }

    /**
     * Shows a stored entry: type 1 the character page, 2 the idiom page, 3 the word page.
     */
    public final void look(WordsDataHolder holder, Json json) {
        // A null row is ignored; any type other than 1 or 2 falls to the word page.
        if (json == null) return;
        String code = json.optString("info");
        int type = json.optInt("type");
        ToolPop pop = ToolPop.getInstance(context);
        if (type == 1) {
            pop.showDictAlert(holder, code);
        } else if (type == 2) {
            pop.showIdiomAlert(holder, code);
        } else {
            pop.showWordAlert(holder, code);
        }
    }

    /**
     * Title and tips strings are picked by the same type values as look, with anything other than
     * 1 or 2 treated as a word.
     */
    public final void askDelete(WordsDataHolder holder, Json json) {
        if (json == null) return;
        int type = json.optInt("type");
        int title = type == 1 ? R.string.com_velroren_pyb_data_word_del_title
                : type == 2 ? R.string.com_velroren_pyb_data_cy_word_del_title
                : R.string.com_velroren_pyb_data_jfy_word_del_title;
        int tips = type == 1 ? R.string.com_velroren_pyb_data_word_del_tips
                : type == 2 ? R.string.com_velroren_pyb_data_cy_word_del_tips
                : R.string.com_velroren_pyb_data_jfy_word_del_tips;
        AiAlert alert = new AiAlert(activity);
        // The DeleteConfirm observer is registered on the shared alert model, tied to this
        // activity's lifecycle, before the dialog opens, so the answer is caught; it carries the
        // row's id for the deletion.
        AiAlert.alertModel.getAlerts().observe(activity, new DeleteConfirm(alert, holder, json.optInt("id"), 1));
        alert.showAskAlert(title, tips,
                R.string.com_velroren_pyb_data_wrod_del_but,
                R.string.com_velroren_pyb_data_word_del_cel_but,
                1, -1);
    }

    /**
     * Stores a character entry (type 1) when it is new and shows it on the character page.
     */
    public final void showDict(String code) {
        // Casts to PinYinSearchActivity, so this is only reached from pinyin-screen paths.
        PinYinSearchActivity searchActivity = (PinYinSearchActivity) activity;
        ToolsZdModel model = ToolsZdModel.initZd(code);
        // The entry is stored only when it parses, passes checkResultOfNoXj and its character is
        // not already in the cache under "1"; otherwise nothing is stored.
        if (model != null && model.checkResultOfNoXj()
                && !searchActivity.cacheTable.findKey(model.getResult().getZi(), "1")) {
            searchActivity.cacheTable.addDict(model.getResult().getZi(), code, 1);
        }
        // The dialog is shown even when parsing failed or the entry was already stored.
        ToolPop.getInstance(context).showDictAlert((android.view.View) page, code);
    }

    /**
     * One row {key, py} per distinct Chinese character of text; each row is also kept in the
     * pinyin table (a character already there is kept once).
     */
    public final void search(String text) {
        // For a text with the same character typed three times, the seen set lets only the first
        // occurrence through, giving one row.
        PinYinPage pinYinPage = (PinYinPage) page;
        ArrayList<Json> rows = new ArrayList<>();
        LinkedHashSet<Character> seen = new LinkedHashSet<>();
        // toCharArray works on UTF-16 units, so a character outside the Basic Multilingual Plane
        // is looked up as two separate halves.
        for (char c : text.toCharArray()) {
            // A character is marked as seen before its readings are checked, so a character with
            // no readings is tried only once.
            if (!seen.add(c)) continue;
            String[] readings = PybHanYuPinYinHelper.takeReadings(c);
            // Characters for which takeReadings returns an empty array produce no row and no table
            // insert.
            if (readings.length == 0) continue;
            // Several readings are joined with single spaces into one py string, so a character
            // with two readings gives "first second".
            String py = String.join(" ", readings);
            String key = String.valueOf(c);
            rows.add(new Json().addStr("key", key).addStr("py", py));
            pinYinTable.insertPinYin(key, py);
        }
        // Rows are handed to the page once, after the loop; a text with no readable characters
        // passes an empty list.
        pinYinPage.showRows(rows);
    }
}
