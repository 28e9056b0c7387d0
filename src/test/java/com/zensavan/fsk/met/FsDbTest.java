/*
 * Checks a database built on FsDb: a subclass queues two CREATE TABLE statements, and the test
 * confirms both tables exist, take rows through exeSql, read back through getCount and asCount,
 * and that a statement on an absent table returns false.
 */
package com.zensavan.fsk.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's databases create their tables from sqlList when first opened, inside the app's own
 * package.
 */
@RunWith(RobolectricTestRunner.class)
public class FsDbTest {

    static final class WordDb extends FsDb {
        WordDb(Context context) {
            super(context, "fsk_words.db", 1);
            // The statements are queued only after super() has returned, so FsDb must run them
            // later, when the database is first used, as getCount does below.
            sqlList.add("CREATE TABLE word_table(id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL)");
            sqlList.add("CREATE TABLE count_table(word TEXT, times INTEGER DEFAULT 0)");
        }
    }

    @Test
    public void tablesAreCreatedOnFirstOpenAndTakeRows() {
        WordDb db = new WordDb(RuntimeEnvironment.getApplication());
        // Binding "table" to type=? keeps indexes out of the count, so 2 means one table per
        // queued statement.
        assertEquals(2, db.getCount("sqlite_master", "type=? AND name IN ('word_table', 'count_table')", "table"));

        assertTrue(db.exeSql("INSERT INTO word_table(word) VALUES(?)", "拼"));
        assertTrue(db.exeSql("INSERT INTO count_table(word) VALUES(?)", "拼"));
        assertEquals(1, db.getCount("word_table", "word=?", "拼"));
        // The insert left times out, so asCount reads the column's DEFAULT 0.
        assertEquals(0, db.asCount("SELECT times FROM count_table WHERE word=?", "times", "拼"));
        assertFalse(db.exeSql("INSERT INTO missing_table(word) VALUES(?)", "音"));
    }
}
