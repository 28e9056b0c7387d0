/*
 * Mirrors the single row of pyb_sun_table, which stores the list of seen video keys and the drill
 * and test right/wrong counters. It also gathers row counts from two cache tables. init must run
 * first: it loads the row by column position or inserts an empty one, then fills the four counts.
 * Each update method writes one column with an UPDATE that has no WHERE clause. It then copies the
 * value into the matching field, whatever exeSql returns.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

public class DataSunTable {

    public final WeakReference<Context> contextRef;

    public DataSunTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public String videoKey;
    public int drillError;
    public int drillOk;
    public int testError;
    public int testOk;

    /**
     * These four counts are filled only by init and are never written back.
     */
    public int dictCount;
    public int idiomCount;
    public int ciCount;
    public int pyCount;

    public int getDictCount() {
        return dictCount;
    }

    public void setDictCount(int dictCount) {
        this.dictCount = dictCount;
    }

    public int getIdiomCount() {
        return idiomCount;
    }

    public void setIdiomCount(int idiomCount) {
        this.idiomCount = idiomCount;
    }

    public int getCiCount() {
        return ciCount;
    }

    public void setCiCount(int ciCount) {
        this.ciCount = ciCount;
    }

    public int getPyCount() {
         return pyCount;
    }

    public void setPyCount(int pyCount) {
        this.pyCount = pyCount;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public int getDrillError() {
        return drillError;
    }

    public void setDrillError(int drillError) {
        this.drillError = drillError;
    }

    public int getDrillOk() {
        return drillOk;
    }

    public void setDrillOk(int drillOk) {
        this.drillOk = drillOk;
    }


    public int getTestError() {
        return testError;
    }

    public void setTestError(int testError) {
        this.testError = testError;
    }

    public int getTestOk() {
        return testOk;
    }

    public void setTestOk(int testOk) {
        this.testOk = testOk;
    }

    /**
     * 检查视频key是否已经记录
     */
    public final boolean findVideoKey(String key) {
        if (ShadowTxt.checkStringIsNull(getVideoKey())) {
            return false;
        }
        if (ShadowTxt.checkStringIsNull(key)) {
            return false;
        }
        // Brackets delimit whole keys. With a stored "[12],[34]" and key "3", the search is for
        // "[3]" and fails, while a bare "3" would have matched inside "34".
        key = "[" + key + "]";
        return getVideoKey().indexOf(key) > -1;
    }

    /**
     * 保存训练正确数
     */
    public final void updateDrillOk(int incrementOk) {
        // The argument replaces the stored column; zero skips the write.
        if (incrementOk != 0) {
            Context c = contextRef.get();
            if (c == null) { return; }
            PybDbHelper.getInstance(c).exeSql(
                    "UPDATE pyb_sun_table SET drill_ok=?",
                    incrementOk
            );
            // Keeps the field in step with the value just written, so the next answer counts on.
            setDrillOk(incrementOk);
        }
    }

    /**
     * 保存训练错误数
     */
    public final void updateDrillError(int incrementError) {
        // The argument replaces the stored column; zero skips the write.
        if (incrementError != 0) {
            Context c = contextRef.get();
            if (c == null) { return; }
            PybDbHelper.getInstance(c).exeSql(
                    "UPDATE pyb_sun_table SET drill_error=?",
                    incrementError
            );
            setDrillError(incrementError);
        }
    }

    /**
     * 保存测试正确数
     */
    public final void updateTestOk(int incrementOk) {
        // Follows the same rule as the drill counters: the argument replaces the column, zero
        // skips the write, and the field follows the written value.
        if (incrementOk != 0) {
            Context c = contextRef.get();
            if (c == null) { return; }
            PybDbHelper.getInstance(c).exeSql(
                    "UPDATE pyb_sun_table SET test_ok=?",
                    incrementOk
            );
            setTestOk(incrementOk);
        }
    }

    /**
     * 保存测试错误数
     */
    public final void updateTestError(int incrementError) {
        // Same rule as updateTestOk, applied to test_error.
        if (incrementError != 0) {
            Context c = contextRef.get();
            if (c == null) { return; }
            PybDbHelper.getInstance(c).exeSql(
                    "UPDATE pyb_sun_table SET test_error=?",
                    incrementError
            );
            setTestError(incrementError);
        }
    }


    /**
     * 更新视频key
     */
    public final void updateVideoKey(String currentVideoKey) {
        // A null or empty key is ignored.
        if (ShadowTxt.checkStringIsNull(currentVideoKey)) {
            return;
        }
        currentVideoKey = "[" + currentVideoKey + "]";
        // If the bracketed key is already in the list, the method returns without writing.
        if (ShadowTxt.checkStringNotNull(getVideoKey())) {
            int index = getVideoKey().indexOf(currentVideoKey);
            if (index > -1) {
                return;
            }
        }
        // Appends with a comma, so "[a]" plus key b gives "[a],[b]"; with no stored list, the
        // first key is stored as "[b]".
        String localKey = ShadowTxt.checkStringNotNull(getVideoKey())
                ? getVideoKey() + "," + currentVideoKey : currentVideoKey;
        Context c = contextRef.get();
        // The Context is checked only after the list is built; when it is gone, neither the
        // database nor the field changes.
        if ( c == null) { return; }
        PybDbHelper.getInstance(c).exeSql("UPDATE pyb_sun_table SET video_key=?", localKey);
        setVideoKey(localKey);
    }

    /**
     * 获取总表的数据
     */
    public final DataSunTable init() {
        Context context = contextRef.get();
        if (context != null) {
            Cursor cursor = PybDbHelper
                    .getInstance(context)
                    .queryCursor("SELECT * FROM pyb_sun_table");

            if (cursor != null) {
                // Only the first row is read, with positions 0 to 4 as video_key, drill_error,
                // drill_ok, test_error and test_ok.
                if (cursor.moveToNext()) {
                    setVideoKey(cursor.getString(0));
                    setDrillError(cursor.getInt(1));
                    setDrillOk(cursor.getInt(2));
                    setTestError(cursor.getInt(3));
                    setTestOk(cursor.getInt(4));
                    cursor.close();
                } else {
                    cursor.close();
                    // An empty table gets a row with test_ok 0, so later UPDATEs have a row to
                    // change; the fields keep their current values.
                    PybDbHelper
                            .getInstance(context)
                            .exeSql("INSERT INTO pyb_sun_table (test_ok) VALUES (?)", 0);
                }
            }

            // Rows of pyb_member_cache_table are counted separately for pyb_type 1, 2 and 3, into
            // the dict, idiom and ci counts.
            setDictCount(PybDbHelper.getInstance(context).getCount("pyb_member_cache_table", "pyb_type=?", "1"));
            setIdiomCount(PybDbHelper.getInstance(context).getCount("pyb_member_cache_table", "pyb_type=?", "2"));
            setCiCount(PybDbHelper.getInstance(context).getCount("pyb_member_cache_table", "pyb_type=?", "3"));
            // The pinyin cache count passes an empty condition and no argument.
            setPyCount(PybDbHelper.getInstance(context).getCount("pyb_cache_pinyin_table", ""));
        }
        return this;
    }

}
