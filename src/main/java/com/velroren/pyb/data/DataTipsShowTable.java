/*
 * Treats pyb_show_table as a queue of tip keys. addTips appends a key, takeTips loads the row with
 * the lowest pyb_id into the fields, and delTips deletes the row whose id is currently held.
 * delTips therefore depends on an earlier takeTips; before that, pyb_id keeps its default of 0.
 * Each call returns false when the weakly held Context is gone.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

public final class DataTipsShowTable {

    public final WeakReference<Context> contextRef;

    public DataTipsShowTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public int pyb_id;
    public String tips_key;

    public int getPyb_id() {
        return pyb_id;
    }

    public void setPyb_id(int pyb_id) {
        this.pyb_id = pyb_id;
    }

    public String getTips_key() {
        return tips_key;
    }

    public void setTips_key(String tips_key) {
        this.tips_key = tips_key;
    }

    /**
     * 读取最前的tips.
     */
    public boolean takeTips() {
        // Reads column 0 as the id and column 1 as the key. It returns true only when a row
        // exists; on an empty table the fields stay unchanged.
        Context c = contextRef.get();
        if (c == null) {
            return false;
        }
        Cursor cursor = PybDbHelper
                .getInstance(c)
                .queryCursor("SELECT * FROM pyb_show_table ORDER BY pyb_id ASC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                setPyb_id(cursor.getInt(0));
                setTips_key(cursor.getString(1));
                if (getPyb_id() > 0){
                    ShadowTxt.checkStringNotNull(getTips_key());
                }
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Returns exeSql's result, or false when the Context has been collected.
     */
    public boolean addTips(String key) {
        Context c = contextRef.get();
        if (c != null) {
            return PybDbHelper.getInstance(c).exeSql(
                    "INSERT INTO pyb_show_table (tips_key) VALUES (?)",
                    key
            );
        }
        return false;
    }

    /**
     * Deletes by the id held in pyb_id, which is 0 until takeTips has loaded a row.
     */
    public boolean delTips() {
        Context c = contextRef.get();
        if (c != null ) {
            return PybDbHelper.getInstance(c).exeSql(
                    "DELETE FROM pyb_show_table Where pyb_id=?",
                    getPyb_id()
            );
        }
        return false;
    }

}
