/*
 * Keeps a cache of text keys and their pinyin in pyb_cache_pinyin_table, each stamped with its
 * insert time in seconds. Rows are added by insertPinYin and removed by id through del. They are
 * read back newest first, either into PyCache objects held in pyCacheList or into Json maps in a
 * list the caller supplies. Each call resolves the weakly held Context first and does nothing when
 * it has been collected.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.fsk.met.Json;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DataPinYinTable {

    /**
     * Mirrors one cache row; the four-argument constructor takes values in column positions 0 to
     * 3, as read in queryAll.
     */
    public static class PyCache {

        public int pybId;
        public String pyKey;
        public String pyValue;
        public long pyTime;

        public long getPyTime() {
            return pyTime;
        }

        public int getPybId() {
            return pybId;
        }

        public void setPybId(int pybId) {
            this.pybId = pybId;
        }

        public String getPyKey() {
            return pyKey;
        }

        public void setPyKey(String pyKey) {
            this.pyKey = pyKey;
        }

        public String getPyValue() {
            return pyValue;
        }

        public void setPyValue(String pyValue) {
            this.pyValue = pyValue;
        }

        public void setPyTime(long pyTime) {
            this.pyTime = pyTime;
        }


        public PyCache(int pybId, String pyKey, String pyValue, long pyTime) {
            this.pybId = pybId;
            this.pyKey = pyKey;
            this.pyValue = pyValue;
            this.pyTime = pyTime;
        }

        public PyCache() {
        }
    }


    public final WeakReference<Context> contextRef;

    public DataPinYinTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Both strings are checked by ShadowTxt before the database is touched. The time is stored in
     * whole seconds, so 5500 ms becomes 5.
     */
    public final boolean insertPinYin(String key, String py) {
        if (!ShadowTxt.checkAllStringNotNull(key, py)) {
            return false;
        }
        Context c = contextRef.get();
        return c != null && PybDbHelper.getInstance(c).exeSql(
                "Insert into pyb_cache_pinyin_table (py_key,py_value,py_time) VALUES (?,?,?)",
                key, py, (System.currentTimeMillis() / 1000L)
        );
    }

    /**
     * Returns false when the Context is gone; otherwise returns exeSql's result for the given id.
     */
    public final boolean del(int pybId) {
        Context c = contextRef.get();
        return c != null && PybDbHelper.getInstance(c).exeSql("DELETE FROM pyb_cache_pinyin_table WHERE pyb_id=?;", pybId);
    }

    public ArrayList<PyCache> pyCacheList;

    public List<PyCache> getPyCacheList() {
        return pyCacheList;
    }

    /**
     * Reads columns by position in the order id, key, value, time, so the table's column order
     * must match.
     */
    public final boolean queryAll() {
        Context c = contextRef.get();
        if (c == null) {
            return false;
        }
        boolean success = false;
        // The list is replaced before querying, so entries from an earlier call never survive,
        // even when this call finds nothing.
        this.pyCacheList = new ArrayList<>();
        Cursor cursor = PybDbHelper.getInstance(c).queryCursor("Select * From pyb_cache_pinyin_table ORDER BY py_time DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    PyCache pyCache = new PyCache(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getLong(3)
                    );
                    pyCacheList.add(pyCache);
                } while (cursor.moveToNext());
                // Set only after at least one row was read, so an empty table leaves an empty list
                // and returns false.
                success = true;
            }
            cursor.close();
        }
        return success;
    }

    /**
     * Clears the caller's list and refills it in place with maps keyed id, key, py and time,
     * newest first; an empty table leaves it empty.
     */
    public final void queryAllData(List<Json> cacheData) {
        Context c = contextRef.get();
        if (c == null) {
            return;
        }
        cacheData = cacheData == null ? new ArrayList<>() : cacheData;
        cacheData.clear();
        Cursor cursor = PybDbHelper.getInstance(c).queryCursor("Select * From pyb_cache_pinyin_table ORDER BY py_time DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Json json = new Json()
                            .addInt("id", cursor.getInt(0))
                            .addStr("key", cursor.getString(1))
                            .addStr("py", cursor.getString(2))
                            .addLong("time", cursor.getLong(3));
                    cacheData.add(json);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }
}
