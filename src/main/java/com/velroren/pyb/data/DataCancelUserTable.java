/*
 * Keeps a single-row record of account cancellations in pyb_cancel_user_table: how many times,
 * when last (epoch seconds) and the previous account's token. initCount loads the row into fields
 * and sets hasRecord; the update methods then bump the fields and write either an INSERT or an
 * unfiltered UPDATE depending on hasRecord. checkDo and checkDays use the loaded fields to apply a
 * waiting period of 100 days for the same token, 1 day before any cancellation and 3 days after
 * one, and report the time still left.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

/**
 * 注销相关数据表
 */
public class DataCancelUserTable {
    public final WeakReference contextRef;
    /**
     * Double-checked locking on a volatile field; the Context of the first call is the one kept,
     * later arguments are ignored.
     */
    public static volatile DataCancelUserTable instance;
    public int cancelCount;//注销次数
    public long doTime;//注销时间
    public String oldToken;//原账号token
    public boolean hasRecord;//是否有存在记录

    public DataCancelUserTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static DataCancelUserTable getInstance(Context context){
        if(null==instance){
            synchronized(DataCancelUserTable.class){
                if(null==instance){
                    instance = new DataCancelUserTable(context);
                }
            }
        }
        return instance;
    }

    /**
     * 续存记录
     * @return true false
     */
    public final boolean updateAll(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        // The counter and time are changed in memory before the write and are not rolled back if
        // it fails.
        setCancelCount(getCancelCount()+1);
        // Stored in seconds, matching the second-based arithmetic in checkDo and checkDays.
        setDoTime(System.currentTimeMillis()/1000);
        String sql = "INSERT INTO pyb_cancel_user_table (cancel_count,do_time,old_token) VALUES (?,?,?)";
        // hasRecord comes from initCount or a successful insert. Without it the write inserts a
        // new row. The UPDATE has no WHERE because the table is kept at one row.
        if(hasRecord){
            sql = "UPDATE pyb_cancel_user_table SET cancel_count=?,do_time=?,old_token=?";
        }
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,getCancelCount(),getDoTime(),getOldToken());
        if(ok){
            hasRecord = true;
        }
        return ok;
    }

    /**
     * 续存记录
     * @return true false
     */
    public final boolean updateCountAndDoTime(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        setCancelCount(getCancelCount()+1);
        setDoTime(System.currentTimeMillis()/1000);
        // Same as updateAll but leaves old_token out, so a freshly inserted row has whatever
        // default the table gives that column.
        String sql = "INSERT INTO pyb_cancel_user_table (cancel_count,do_time) VALUES (?,?)";
        if(hasRecord){
            sql = "UPDATE pyb_cancel_user_table SET cancel_count=?,do_time=?";
        }
        boolean ok = PybDbHelper.getInstance(context).exeSql(sql,getCancelCount(),getDoTime());
        if(ok){
            hasRecord = true;
        }
        return ok;
    }

    /**
     * 续存记录
     * @return true false
     */
    public final boolean updateCancelCount(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        // Writes the field as it stands, with no increment and no INSERT fallback, so it only
        // changes anything once a row exists.
        String sql = "UPDATE pyb_cancel_user_table SET cancel_count=?";
        return PybDbHelper.getInstance(context).exeSql(sql,getCancelCount());
    }

    /**
     * 续存记录
     * @return true false
     */
    public final boolean updateDoTime(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        String sql = "UPDATE pyb_cancel_user_table SET do_time=?";
        return PybDbHelper.getInstance(context).exeSql(sql,getDoTime());
    }

    /**
     * 续存记录
     * @return true false
     */
    public final boolean updateOldToken(){
        Context context = (Context) contextRef.get();
        if(null==context){
            return false;
        }
        String sql = "UPDATE pyb_cancel_user_table SET old_token=?";
        return PybDbHelper.getInstance(context).exeSql(sql,getOldToken());
    }

    /**
     * 记录初始化
     * @return this
     */
    public DataCancelUserTable initCount(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            String select = "SELECT * FROM pyb_cancel_user_table";
            Cursor cursor = PybDbHelper.getInstance(context).queryCursor(select);
            if(null!=cursor){
                // Fields are loaded only when exactly one row exists; otherwise they keep their
                // current values and hasRecord is not set.
                if(cursor.getCount()==1){
                    if(cursor.moveToNext()){
                        // Columns are read by position: 0 count, 1 time, 2 token.
                        cancelCount = cursor.getInt(0);
                        doTime = cursor.getLong(1);
                        oldToken = cursor.getString(2);
                        hasRecord = true;
                    }
                }
                cursor.close();
            }
        }
        return this;
    }

    /**
     * 是否能进行注销操作
     * @param newToken 当前用户
     * @return true false
     */
    public boolean checkDo(String newToken){
        // Same token as the last cancelled account: allowed only after 8,640,000 seconds (100
        // days). A doTime of 0 makes the elapsed time huge, so a never-recorded state passes.
        if(null!=getOldToken()&&getOldToken().equals(newToken)){
            long oldTime = System.currentTimeMillis()/1000-getDoTime();
            return oldTime>(100*24*60*60);
        }
        // Otherwise a first cancellation needs 86,400 seconds (1 day) since doTime and later ones
        // 259,200 seconds (3 days).
        if(getCancelCount()==0){
            long oldTime = System.currentTimeMillis()/1000-getDoTime();
            return oldTime>(24*60*60);
        }else{
            long oldTime = System.currentTimeMillis()/1000-getDoTime();
            return oldTime>(3*24*60*60);
        }
    }

    /**
     * 剩余申请注销时间
     * @param newToken 当前用户
     * @return 剩余天数小时
     */
    public String checkDays(String newToken){
        long lastTime = 0;
        if(null!=getOldToken()&&getOldToken().equals(newToken)){
            long oldTime = System.currentTimeMillis()/1000-getDoTime();
            // Remaining seconds before checkDo would pass; for the same token with 8,550,000
            // seconds elapsed this is 90,000.
            lastTime=(100*24*60*60)-oldTime;
        }else{
            if(getCancelCount()==0){
                long oldTime = System.currentTimeMillis()/1000-getDoTime();
                lastTime=(24*60*60)-oldTime;
            }else{
                long oldTime = System.currentTimeMillis()/1000-getDoTime();
                lastTime=(3*24*60*60)-oldTime;
            }
        }
        long d;
        long h;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // With 90,000 seconds left: floorDiv gives 1 day, floorMod leaves 3,600, and dividing
            // by 3,600 gives 1 hour, producing "1天1小时".
            d = Math.floorDiv(lastTime,24L*60*60);
            long m = Math.floorMod(lastTime,24L*60*60);
            h = Math.floorDiv(m,60L*60);
        }else{
            // Before API 24 plain / and % are used; they agree with floorDiv and floorMod while
            // lastTime is not negative.
            d = (long) Math.floor(lastTime/(24*60*60));
            h = (long) Math.floor((lastTime%(24*60*60))/(60*60));
        }
        return String.format("%1$d天%2$d小时",d,h);
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public long getDoTime() {
        return doTime;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public void setDoTime(long doTime) {
        this.doTime = doTime;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
