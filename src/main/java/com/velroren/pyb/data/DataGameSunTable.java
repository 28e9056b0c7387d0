/*
 * Tracks a per-day counter in pyb_game_sun_table, keyed by the date as a yyyyMMdd string. init
 * must run first: it loads today's row or inserts one at zero, and sets gameTime so that
 * updateCount updates that same row. check then decides from the count alone whether the current
 * count is one of the hit points.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.small.ShadowDate;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

public class DataGameSunTable {
    public final WeakReference contextRef;
    public static volatile DataGameSunTable instance;
    public int gameCount;
    public String gameTime;

    public DataGameSunTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static DataGameSunTable getInstance(Context context){
        if(null==instance){
            synchronized(DataGameSunTable.class){
                if(null==instance){
                    instance = new DataGameSunTable(context);
                }
            }
        }
        return instance;
    }

    public String getGameTime() {
        return gameTime;
    }

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public void setGameTime(String gameTime) {
        this.gameTime = gameTime;
    }

    public final DataGameSunTable updateCount(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            setGameCount(getGameCount()+1);
            String update = "UPDATE pyb_game_sun_table SET game_count=? WHERE game_time=?";
            // The field is incremented before the write and not restored if the write fails; the
            // WHERE uses gameTime, so without init it doesn't name today's row.
            PybDbHelper.getInstance(context).exeSql(update,getGameCount(),getGameTime());
        }
        return this;
    }

    public final DataGameSunTable init(){
        ShadowDate shadowDate = ShadowDate.getDate().init();
        String curDate = shadowDate.dateToString("yyyyMMdd");
        Context context = (Context) contextRef.get();
        if(null==context){
            return this;
        }
        String selectTime = "SELECT * From pyb_game_sun_table WHERE game_time=?";
        // Looks up the row for today, for example "20240101" style text from dateToString.
        Cursor cursor = PybDbHelper.getInstance(context).queryCursor(selectTime,curDate);
        if(cursor!=null){
            if(cursor.moveToNext()){
                // Columns by position: 0 the date key, 1 the count.
                setGameTime(cursor.getString(0));
                setGameCount(cursor.getInt(1));
                cursor.close();
            }else{
                cursor.close();
                setGameTime(curDate);
                setGameCount(0);
                String insertTime = "INSERT INTO pyb_game_sun_table (game_time,game_count) VALUES (?,?)";
                // Missing row for today: fields reset to today and 0, and a new row is inserted so
                // later updates have something to change.
                PybDbHelper.getInstance(context).exeSql(insertTime,curDate,0);
            }
        }
        return this;
    }

    public final boolean check(){
        // Hits are count 4; 6 and 9 (multiples of 3 from 5 to 9); every even count from 10 to 24;
        // and every count from 25 up. Count 0 never hits.
        if(getGameCount()==0){
            return false;
        }
        else if(getGameCount()<=4){
            return getGameCount()%4==0;
        }
        else if(getGameCount()>4&&getGameCount()<10){
            return getGameCount()%3==0;
        }
        else if(getGameCount()>=25){
            return true;
        }
        else{
            return getGameCount()%2==0;
        }
    }
}
