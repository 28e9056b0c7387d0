/*
 * Counts today's "zoo" and "dict" actions by storing one timestamped row per action in
 * pyb_member_count_table, tagged with the hashed "zoo" or "dict" string. initCount works out local
 * midnight in epoch seconds and loads both counts for rows after it into the DoCount holder.
 * insertZooCount and insertDictCount add a row stamped with the current second, and
 * deleteYesterday removes rows older than midnight. The insert methods don't touch DoCount, so
 * callers must call initCount again to see new totals.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.met.FsDb;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录相关数据表
 */
public class DataCountTable {
    public final WeakReference contextRef;
    public final DoCount doCount;
    public static volatile DataCountTable instance;
    /**
     * Computed once when the class loads; this hash is the pyb_do value both written and counted,
     * so it must not change between runs.
     */
    public static final String zooMd5 = Api.ApiRsaHelper.getInstance().md5String("zoo");
    public static final String dictMd5 = Api.ApiRsaHelper.getInstance().md5String("dict");

    /**
     * Not private, so other code can build a second instance next to the singleton.
     */
    public DataCountTable(Context context) {
        contextRef = new WeakReference<>(context);
        doCount = new DoCount();
    }

    public static DataCountTable getInstance(Context context){
        if(null==instance){
            synchronized(DataCountTable.class){
                if(null==instance){
                    instance = new DataCountTable(context);
                }
            }
        }
        return instance;
    }

    /**
     * 创建并返回记录
     * @return 记录
     */
    public DataCountTable initCount(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            // Midnight is found by formatting today as a date only and parsing it back with a time
            // of midnight, in the default time zone.
            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String todayDate = dateFormat1.format(new Date());
            todayDate+=" 00:00:00:";
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date d;
            long todayTime=0;
            try {
                d = dateFormat.parse(todayDate);
                todayTime = d.getTime()/1000;
            } catch (ParseException ignore) {
            }
            String selectCount = "SELECT " +
                    "(SELECT COUNT(*) FROM pyb_member_count_table WHERE pyb_do='%1$s' And pyb_time>%2$d) AS zooCount," +
                    "(SELECT COUNT(*) FROM pyb_member_count_table WHERE pyb_do='%3$s' AND pyb_time>%4$d) As dictCount;";
            // The hashes and the timestamp are formatted into the SQL text rather than bound; both
            // come from this class, not from callers.
            String sqlSelectCount = String.format(selectCount,zooMd5,todayTime,dictMd5,todayTime);
            Cursor cursor = PybDbHelper.getInstance(context).queryCursor(sqlSelectCount);
            if(null!=cursor){
                // A single row comes back with both counts, column 0 for zoo and column 1 for
                // dict.
                if (cursor.moveToNext()){
                    int zooCount = cursor.getInt(0);
                    doCount.setZooCount(zooCount);
                    int dictCount = cursor.getInt(1);
                    doCount.setDictCount(dictCount);
                }
                cursor.close();
            }
        }
        return this;
    }

    public final DataCountTable insertZooCount(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            String insertCountZoo = "Insert INTO pyb_member_count_table (pyb_time,pyb_do) VALUES(?,?);";
            // Returns this for chaining, so whether the insert worked is not reported.
            PybDbHelper.getInstance(context).exeSql(insertCountZoo,System.currentTimeMillis()/1000,zooMd5);
        }
        return this;
    }

    public final DataCountTable insertDictCount(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            String insertCountDict = "INSERT INTO pyb_member_count_table (pyb_time,pyb_do) VALUES(?,?);";
            PybDbHelper.getInstance(context).exeSql(insertCountDict,System.currentTimeMillis()/1000,dictMd5);
        }
        return this;
    }

    public final void deleteYesterday(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            FsDb fsDb = PybDbHelper.getInstance(context);
            DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String todayDate = dateFormat1.format(new Date());
            todayDate+=" 00:00:00";
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date d;
            long todayTime=0;
            try {
                d = dateFormat.parse(todayDate);
                todayTime = d.getTime()/1000;
            } catch (ParseException ignore) {
            }
            // Rows stamped before local midnight are removed; if parsing failed the bound 0
            // matches no row with a positive time.
            fsDb.exeSql("DELETE FROM pyb_member_count_table WHERE pyb_time<?;",todayTime);
        }
    }

    public DoCount getDoCount() {
        return doCount;
    }

    /**
     * In-memory snapshot of the two counts, refreshed only by initCount.
     */
    public static class DoCount {
        public int zooCount;
        public int dictCount;

        public int getDictCount() {
            return dictCount;
        }
        public void setDictCount(int dictCount) {
            this.dictCount = dictCount;
        }

        public int getZooCount() {
            return zooCount;
        }
        public void setZooCount(int zooCount) {
            this.zooCount = zooCount;
        }
    }
}
