/*
 * Opens the word database file once and runs raw SQL against it. The file is found through
 * PybImageHelper.takeWordDbFile and cached in dbFile, and an IOException from that lookup reaches
 * the caller.
 */
package com.velroren.pyb.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public final class PybWordDbHelper {

    public static PybWordDbHelper instance;

    public final SQLiteDatabase sq;

    public static File dbFile;

    public static PybWordDbHelper getInstance(Context context) throws IOException {
        if(instance==null){
             if(dbFile==null){
                 dbFile = PybImageHelper.getInstance(context).
                         takeWordDbFile(context,"pyb_cy_data.db");
             }
             synchronized (PybWordDbHelper.class){
                 instance = new PybWordDbHelper(dbFile);
             }
         }
         return instance;
    }

    public PybWordDbHelper(File file){
        // From API 27 the file is opened with default OpenParams; older versions use
        // openOrCreateDatabase.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O_MR1){
            sq = SQLiteDatabase.openDatabase(file,
                    new SQLiteDatabase.OpenParams.Builder().build());
        }else{
            sq = SQLiteDatabase.openOrCreateDatabase(file,null);
        }
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor queryDb(String sql, String...args){
        return sq.rawQuery(sql,args);
    }
}
