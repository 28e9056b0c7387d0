/*
 * Base SQLiteOpenHelper that adds helpers for counting, querying and running single write
 * statements. Subclasses fill sqlList with schema statements, which onCreate runs in list order
 * when the database is first created. onOpen turns on write-ahead logging for each connection it
 * opens. asCount, getCount, keyFinds and exeSql are synchronized on the helper, so they run one at
 * a time. queryCursor is not synchronized and hands back an open cursor that the caller must
 * close.
 */
package com.zensavan.fsk.met;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class FsDb extends SQLiteOpenHelper {
    public final WeakReference<Context> contextRef;
    protected final List<String> sqlList = new ArrayList<>();

    public FsDb(Context context, String name, int version) {
        super(context, name, null, version);
        contextRef = new WeakReference<>(context);
    }

    public final synchronized int asCount(String sql, String column, String... params) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, params);
        int J = 0;
        // Reads the named column from the first row only; a query with no rows gives 0.
        if (cursor.moveToFirst()) J = cursor.getInt(cursor.getColumnIndex(column));
        cursor.close();
        return J;
    }

    public boolean compressData() {
        SQLiteDatabase db = getReadableDatabase();
        try {
            // VACUUM rebuilds the file to reclaim free pages; any SQLException becomes a false
            // result instead of propagating.
            db.execSQL("VACUUM");
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public final Cursor queryCursor(String sql, String... params) {
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, params);
    }

    /**
     * Runs one statement in its own transaction. On SQLException or IllegalStateException nothing
     * is committed and false is returned. The database is closed after either outcome; writes, and
     * the reads that end here, take turns, so that close cannot cut another one short.
     */
    public final synchronized boolean exeSql(String sql, Object... args) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        boolean done;
        try {
            db.execSQL(sql, args);
            db.setTransactionSuccessful();
            done = true;
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
            done = false;
        } finally {
            db.endTransaction();
        }
        db.close();
        return done;
    }

    public final synchronized int getCount(String table, String whereClause, String... params) {
        SQLiteDatabase db = getReadableDatabase();
        // Table and whereClause go into the SQL text, and only params are bound. Example: table
        // "t" with whereClause "a = ?" becomes SELECT COUNT(*) AS J From t WHERE a = ?; with
        // params filling the placeholder.
        String query = "SELECT COUNT(*) AS J From " + table;
        if (FsGet.checkTextNotNull(whereClause)) query += (" WHERE " + whereClause + ";");
        else query += ";";
        Cursor cursor = db.rawQuery(query, params);
        int J = 0;
        // COUNT(*) always yields one row, so column 0 holds the count; an empty or null
        // whereClause counts the whole table.
        if (cursor.moveToFirst()) J = cursor.getInt(0);
        cursor.close();
        return J;
    }

    public final synchronized int keyFinds(String sql, String... params) {
        Cursor cursor = queryCursor(sql, params);
        // Counts rows by having the cursor load the full result, unlike getCount, which lets
        // SQLite do the counting.
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    @Override
    public void onCreate(SQLiteDatabase db) throws SQLException {
        Context context = contextRef.get();
        if (context == null) return;
        // The schema statements run only when FsGet.checkContext accepts the package name;
        // otherwise the database is created with none of them.
        if (FsGet.checkContext(context.getPackageName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sqlList.forEach(db::execSQL);
            } else {
                for (String s : sqlList) db.execSQL(s);
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.enableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
