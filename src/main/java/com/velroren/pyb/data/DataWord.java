/*
 * Looks up words in the dictionary database reached through PybWordDbHelper and returns rows as
 * Json maps. pyb_cy_table supplies entries with spelling and content, and pyb_word_table supplies
 * plain words. queryWords and queryJfyWords match the key set by initKey with a LIKE pattern; the
 * other methods take their input directly. Caught exceptions are printed, and the method returns
 * what it had so far, an empty list or null.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.fsk.met.Json;
import com.velroren.pyb.tools.PybWordDbHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class DataWord {
    public final WeakReference<Context> contextRef;

    public DataWord(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Must be set through initKey before queryWords or queryJfyWords. A null key turns the pattern
     * into "%null%", because Java string concatenation renders null as "null".
     */
    public String key;

    /**
     * Returns this so a query can be chained onto the call.
     */
    public DataWord initKey(String setKey) {
        this.key = setKey;
        return this;
    }

    /**
     * Substring match: key "ab" matches any word containing "ab". The result is an empty list when
     * the Context is gone or nothing matches.
     */
    public List<Json> queryWords() {
        Context context = contextRef.get();
        List<Json> cy = new ArrayList<>();
        if ( context != null ) {
            try {
                Cursor cursor = PybWordDbHelper.
                        getInstance(context)
                        .queryDb("SELECT word,spell,content FROM pyb_cy_table WHERE word LIKE ?;", "%" + key + "%");
                while (cursor.moveToNext()) {
                    cy.add(new Json()
                            .addStr("word", cursor.getString(0))
                            .addStr("spell", cursor.getString(1))
                            .addStr("content", cursor.getString(2))
                    );
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cy;
    }

    /**
     * Exact match that uses only the first row. Returns null when the Context is gone, no row
     * matches, or the query fails.
     */
    public Json queryWord(String word) {
        Context context = contextRef.get();
        if ( context == null ) {   return null; }
        Json json = null;
        try {
            Cursor cursor = PybWordDbHelper.getInstance(context)
                    .queryDb("SELECT word,spell,content FROM pyb_cy_table WHERE word=?", word);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    json = new Json()
                            .addStr("word", cursor.getString(0))
                            .addStr("spell", cursor.getString(1))
                            .addStr("content", cursor.getString(2));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * LENGTH(word)=4 limits the match to four-character entries, so input of any other length
     * returns null.
     */
    public Json queryGameWords(String char4) {
        Context context = contextRef.get();
        if ( context == null ) {
            return null;
        }
        Json json = null;
        try {
            Cursor cursor = PybWordDbHelper.getInstance(context)
                    .queryDb("SELECT word FROM pyb_cy_table WHERE LENGTH(word)=4 AND word=?;", char4);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    json = new Json()
                            .addStr("word", cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * limit is written into the SQL text. Rows come in random order, up to limit of them.
     */
    public List<Json> queryGameWords(int limit) {
        Context context = contextRef.get();
        List<Json> cy = new ArrayList<>();
        if ( context != null ) {
            try {
                Cursor cursor = PybWordDbHelper.getInstance(context)
                        .queryDb("SELECT word FROM pyb_cy_table WHERE LENGTH(word)=4 ORDER BY RANDOM() LIMIT " + limit);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        cy.add(new Json()
                                .addStr("word", cursor.getString(0))
                        );
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cy;
    }

    /**
     * Returns matches shortest first. Only IOException is caught, which queryDb must therefore
     * declare.
     */
    public List<Json> queryJfyWords() {

        Context context = contextRef.get();
        List<Json> cy = new ArrayList<>();
        if (context != null) {
            try {
                String word = "SELECT word FROM pyb_word_table WHERE word LIKE ? Order by LENGTH(word) ASC";
                Cursor cursor = PybWordDbHelper.getInstance(context)
                        .queryDb(word, "%" + key + "%");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        cy.add(new Json()
                                .addStr("word", cursor.getString(0)));
                    }
                    cursor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cy;
    }

}
