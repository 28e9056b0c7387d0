/*
 * Keeps a single row in pyb_member_load_table with three counters and two epoch-second timestamps,
 * mirrored in fields. The constructor calls initAllCount, so the singleton loads the row, or
 * inserts a zero row, as soon as it is first created. Each update method writes the new value and
 * changes the field only when the write succeeds, so memory and table stay in step. checkPreTime
 * and checkDayAdTime compare the stored timestamps against 48-hour and 24-hour windows.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

public class DataLoadTable {
    public final WeakReference contextRef;
    public static volatile DataLoadTable instance;
    public int loadCount;
    public int mainCount;
    public int loginCount;
    public long preTime;
    public long adTime;

    public DataLoadTable(Context context) {
        contextRef = new WeakReference<>(context);
        initAllCount();
    }

    public static DataLoadTable getInstance(Context context){
        if(null==instance){
            synchronized(DataLoadTable.class){
                if(null==instance){
                    instance = new DataLoadTable(context);
                }
            }
        }
        return instance;
    }

    public final boolean updateLoadCount(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        String sql = "UPDATE pyb_member_load_table SET load_count=?";
        // Writes the current value plus one and keeps the field in step when the write succeeds.
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,getLoadCount()+1);
        if(ok){
            loadCount++;
        }
        return ok;
    }

    public final boolean updateMainCount(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        String sql = "UPDATE pyb_member_load_table SET main_count=?";
        // Same pattern as updateLoadCount for main_count.
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,getMainCount()+1);
        if(ok){
            mainCount++;
        }
        return ok;
    }

    public final boolean updateLoginCount(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        String sql = "UPDATE pyb_member_load_table SET login_count=?";
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,getLoginCount()+1);
        if(ok){
            loginCount++;
        }
        return ok;
    }

    public final boolean updatePreTime(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        // The column is per_time while the field is preTime; any change to the column name must be
        // made in both SQL strings here.
        String sql = "UPDATE pyb_member_load_table SET per_time=?";
        long now = System.currentTimeMillis()/1000;
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,now);
        if(ok){
            preTime = now;
        }
        return ok;
    }

    public final boolean updateAdTime(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        String sql = "UPDATE pyb_member_load_table SET ad_time=?";
        long now = System.currentTimeMillis()/1000;
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,now);
        if(ok){
            adTime = now;
        }
        return ok;
    }

    public DataLoadTable initAllCount(){
        boolean hasRecord=false;
        Context context = (Context) contextRef.get();
        if(null!=context){
            Cursor cursor = PybDbHelper.getInstance(context).queryCursor("SELECT * FROM pyb_member_load_table");
            if(null!=cursor){
                // Fields are loaded only when exactly one row exists; otherwise they keep their
                // Java defaults of 0.
                if(cursor.getCount()==1){
                    if(cursor.moveToNext()){
                        // Columns by position: 0 load_count, 1 main_count, 2 login_count, 3
                        // per_time, 4 ad_time.
                        loadCount = cursor.getInt(0);
                        mainCount = cursor.getInt(1);
                        loginCount = cursor.getInt(2);
                        preTime = cursor.getLong(3);
                        adTime = cursor.getLong(4);
                        hasRecord = true;
                    }
                }
                cursor.close();
            }
            // When no single row was found, a zero row is inserted so that the unfiltered UPDATE
            // statements above have a row to change.
            if(!hasRecord){
                String sql = "INSERT INTO pyb_member_load_table (load_count,main_count,login_count,per_time,ad_time) VALUES (?,?,?,?,?)";
                PybDbHelper.getInstance(context).exeSql(sql,0,0,0,0L,0L);
            }
        }
        return this;
    }

    public long getAdTime() {
        return adTime;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public int getMainCount() {
        return mainCount;
    }

    public long getPreTime() {
        return preTime;
    }

    public boolean checkPreTime(){
        // An unset time counts as not elapsed; otherwise true once 172,800 seconds (48 hours) have
        // passed since preTime.
        if(preTime==0){
            return false;
        }
        return System.currentTimeMillis()/1000 - preTime>=(48*60*60);
    }

    public boolean checkDayAdTime(){
        // The opposite default to checkPreTime: an unset ad time passes at once, and a set one
        // passes after 86,400 seconds (24 hours).
        if(adTime==0){
            return true;
        }
        return System.currentTimeMillis()/1000 - adTime>=(24*60*60);
    }
}
