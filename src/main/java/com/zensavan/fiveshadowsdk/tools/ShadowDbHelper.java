package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' SQLite helper, in the role fsk/met/FsDb has for the program. Subclasses fill
 * exeSqlList with creation statements before the database is first opened; onCreate runs them in
 * list order.
 */
public abstract class ShadowDbHelper extends SQLiteOpenHelper {
    private final WeakReference<Context> contextRef;
    protected final List<String> exeSqlList = new ArrayList<>();

    public ShadowDbHelper(Context context, String name, int version) {
        super(context, name, null, version);
        contextRef = new WeakReference<>(context);
    }

    /**
     * Runs one statement in its own transaction; false when it fails, and nothing is committed.
     */
    public final boolean exeSql(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        boolean done;
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
            done = true;
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
            done = false;
        } finally {
            db.endTransaction();
        }
        return done;
    }

    /**
     * No tables are created for a context that fails sys.checkContextInfo.
     */
    @Override
    public void onCreate(SQLiteDatabase db) throws SQLException {
        Context context = contextRef.get();
        if (context == null || !sys.checkContextInfo(context)) return;
        for (String sql : exeSqlList) db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
