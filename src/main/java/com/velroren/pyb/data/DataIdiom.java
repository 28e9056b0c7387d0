/*
 * Looks up idioms in the idiom table through PybWordDbHelper and turns each matching row into a
 * Json object. A caller sets the search text with initKey and then calls queryIdiomList, which ORs
 * one LIKE pattern for the whole keyword with one pattern per distinct character. queryIdiom does
 * an exact match on the word instead. The Context is held weakly, so once it is collected both
 * queries return an empty or null result.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.tools.PybWordDbHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 成语词典数据访问。
 * 支持全词搜索和局部汉字模糊搜索。
 */
public final class DataIdiom {
    /**
     * Caps the result list in two places: the SQL LIMIT and the read loop.
     */
    private static final int MAX_RESULT = 300;
    /**
     * rowToJson reads these columns by position (word is 1, grammar is 10), so reordering this
     * list changes which value lands under each Json key.
     */
    private static final String IDIOM_COLUMNS = "id,word,pinyin,abbreviation,explanation,derivation,example,synonym,antonym,emotion,grammar";

    /**
     * Weak reference, so this object does not keep the Context alive.
     */
    public final WeakReference<Context> contextRef;
    public String keyword;

    public DataIdiom(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * A null keyword becomes "" and surrounding whitespace is trimmed; an empty result makes
     * queryIdiomList return an empty list.
     */
    public DataIdiom initKey(String keyWord) {
        this.keyword = keyWord == null ? "" : keyWord.trim();
        return this;
    }

    /**
     * Returns an empty list when initKey was never called, the keyword is empty, the Context is
     * gone, or the query fails.
     */
    public List<Json> queryIdiomList() {
        ArrayList<Json> result = new ArrayList<>();
        Context context = this.contextRef.get();
        if (context == null || this.keyword == null || this.keyword.isEmpty()) {
            return result;
        }

        try {
            ArrayList<String> like = buildLikePatterns();
            if (like.isEmpty()) return result;

            PybWordDbHelper helper = PybWordDbHelper.getInstance(context);
            int n = like.size();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ").append(IDIOM_COLUMNS).append(" FROM idiom WHERE ");
            // Emits one "word LIKE ?" per pattern so the placeholders match the bind array one to
            // one. With three patterns: "word LIKE ? OR word LIKE ? OR word LIKE ?".
            for (int i = 0; i < n; i++) {
                if (i > 0) sql.append(" OR ");
                sql.append("word LIKE ?");
            }
            // Rows come back newest id first whatever the pattern order, so the whole-keyword
            // pattern does not rank its matches higher.
            sql.append(" ORDER BY id DESC LIMIT ").append(MAX_RESULT);

            Cursor c = helper.queryDb(sql.toString(), like.toArray(new String[0]));
            if (c == null) return result;
            while (c.moveToNext() && result.size() < MAX_RESULT) {
                result.add(rowToJson(c));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Trims idiomWord before binding it. Returns the row with the highest id that has exactly that
     * word, or null when none matches or the input is blank.
     */
    public Json queryIdiom(String idiomWord) {
        Context context = this.contextRef.get();
        Json result = null;
        if (context == null || idiomWord == null || idiomWord.trim().isEmpty()) {
            return null;
        }

        try {
            PybWordDbHelper helper = PybWordDbHelper.getInstance(context);
            Cursor c = helper.queryDb(
                    "SELECT " + IDIOM_COLUMNS + " FROM idiom WHERE word=? ORDER BY id DESC LIMIT 1",
                    idiomWord.trim()
            );
            if (c == null) return null;
            if (c.moveToNext()) result = rowToJson(c);
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Index 0 (id) is skipped.
     */
    public static Json rowToJson(Cursor c) {
        return new Json()
                .addStr("word", readString(c, 1))
                .addStr("pinyin", readString(c, 2))
                .addStr("abbreviation", readString(c, 3))
                .addStr("explanation", readString(c, 4))
                .addStr("derivation", readString(c, 5))
                .addStr("example", readString(c, 6))
                .addStr("synonym", readString(c, 7))
                .addStr("antonym", readString(c, 8))
                .addStr("emotion", readString(c, 9))
                .addStr("grammar", readString(c, 10));
    }

    /**
     * Both SQL NULL and a null string become "", so every Json field is a trimmed non-null string.
     */
    public static String readString(Cursor c, int index) {
        String value = c.isNull(index) ? "" : c.getString(index);
        return value == null ? "" : value.trim();
    }

    /**
     * Example: keyword "ab a" gives "%ab a%", then "%a%" and "%b%". The space is skipped and the
     * second 'a' is dropped as a duplicate.
     */
    public final ArrayList<String> buildLikePatterns() {
        ArrayList<String> result = new ArrayList<>();

        // 整词优先。
        result.add("%" + this.keyword + "%");

        // 再补充去重后的单字模糊匹配，跳过空格、引号和通配符。
        Set<Character> seen = new LinkedHashSet<>();
        for (char ch : this.keyword.toCharArray()) {
            if (ch == ' ' || ch == '\'' || ch == '%' || ch == '_' || ch == '"') continue;
            if (seen.add(ch)) result.add("%" + ch + "%");
        }
        return result;
    }
}
