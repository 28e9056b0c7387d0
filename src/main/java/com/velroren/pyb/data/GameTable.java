/*
 * Keeps six game counters in memory, mirrors them into pyb_game_table through PybDbHelper, and
 * hands a readable summary to onChange, which subclasses must supply from OnCountChangeCallback.
 * initGame loads the first row, or inserts the current values when the table is empty. After that,
 * every setter stores its field and calls refresh, which rebuilds summary, writes all six columns
 * and calls onChange. Database work is skipped once the weakly held Context has been collected.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.velroren.pyb.call.OnCountChangeCallback;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

/**
 * 游戏记录表
 */

public abstract class GameTable implements OnCountChangeCallback {
    /**
     * Held weakly so this table never keeps a Context alive on its own.
     */
    public final WeakReference<Context> contextRef;
    //显示次数
    public int showCount;
    //开始次数
    public int startCount;
    //失败次数
    public int failCount;
    //成功次数
    public int okCount;
    //超时次数
    public int outCount;
    //最后过的关
    public int lastLevel;

    public String summary;

    public GameTable(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.summary = toString();
    }

    /**
     * The toString shown never returns null, so every call writes to the database, even when only
     * showCount changed and the text stayed the same; onChange always gets the current summary.
     */
    public final void refresh() {
        String newSummary = summary.equals(toString()) ? summary : toString();
        if (newSummary != null) {
            summary = newSummary;
            updateGame();
        }

        onChange(newSummary);
    }


    public int getGameFailCount() {
        return failCount;
    }

    public int getGameLastLevel() {
        return lastLevel;
    }

    public int getGameOkCount() {
        return okCount;
    }

    public int getGameOutCount() {
        return outCount;
    }

    public int getGameShowCount() {
        return showCount;
    }

    public int getGameStartCount() {
        return startCount;
    }

    /**
     * Columns are read by position 0 to 5, so the table must list them as show, start, fail, ok,
     * out, last level; each setter call here also runs refresh, giving one UPDATE and one onChange
     * per column.
     */
    public void initGame() {
        Context context = contextRef.get();
        if (context != null) {
            Cursor cursor = PybDbHelper.getInstance(context)
                    .queryCursor("SELECT * FROM pyb_game_table");
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    setGameShowCount(cursor.getInt(0));
                    setGameStartCount(cursor.getInt(1));
                    setGameFailCount(cursor.getInt(2));
                    setGameOkCount(cursor.getInt(3));
                    setGameOutCount(cursor.getInt(4));
                    setGameLastLevel(cursor.getInt(5));

                    cursor.close();
                } else {
                    cursor.close();

                    //数据表里面没有数据，就创建!
                    PybDbHelper.getInstance(context).exeSql("INSERT INTO pyb_game_table"
                            + " (game_show_count,game_start_count,game_fail_count,game_ok_count,game_out_count,game_last_level) VALUES (?,?,?,?,?,?)"
                            , getGameShowCount()
                            , getGameStartCount()
                            , getGameFailCount()
                            , getGameOkCount()
                            , getGameOutCount()
                            , getGameLastLevel());
                }
            }
        }
    }

    public void setGameFailCount(int gameFailCount) {
        this.failCount = gameFailCount;
        refresh();
    }

    public void setGameLastLevel(int gameLastLevel) {
        this.lastLevel = gameLastLevel;
        refresh();
    }

    public void setGameOkCount(int gameOkCount) {
        this.okCount = gameOkCount;
        refresh();
    }

    public void setGameOutCount(int gameOutCount) {
        this.outCount = gameOutCount;
        refresh();
    }

    public void setGameShowCount(int gameShowCount) {
        this.showCount = gameShowCount;
        refresh();
    }

    public void setGameStartCount(int gameStartCount) {
        this.startCount = gameStartCount;
        refresh();
    }

    @Override
    public String toString() {
        // Example: start 3, ok 1, fail 1, out 1, last level 2 yields
        // 历史成绩:共游戏3次,其中成功:1次,失败:1次,超时:1次,已闯:2关; showCount is never shown.
        return startCount == 0
                ? ""
                : ("历史成绩:共游戏" + getGameStartCount() + "次," +
                "其中成功:" + getGameOkCount() + "次," +
                "失败:" + getGameFailCount() + "次," +
                "超时:" + getGameOutCount() + "次," +
                "已闯:" + getGameLastLevel() + "关");
    }

    public void updateGame() {
        Context context = contextRef.get();
        if (context != null) {
            // No WHERE clause, so every row gets the six values; initGame is what creates the row
            // when the table is empty.
            PybDbHelper.getInstance(context).exeSql("UPDATE pyb_game_table"
                    + " SET game_show_count=?,game_start_count=?,game_fail_count=?,game_ok_count=?,game_out_count=?,game_last_level=?"
                    , getGameShowCount()
                    , getGameStartCount()
                    , getGameFailCount()
                    , getGameOkCount()
                    , getGameOutCount()
                    , getGameLastLevel());
        }
    }
}
