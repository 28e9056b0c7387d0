/*
 * Defines the SQLite schema of pyb_member.db at schema version 5, as one shared helper built on
 * FsDb. The constructor adds one CREATE TABLE statement per table to the inherited sqlList, using
 * the table-name constants. filedList keeps column-name lists for some of those tables. onUpgrade
 * runs the parent's upgrade and then patches databases that were at version 1.
 */
package com.velroren.pyb.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zensavan.fsk.met.FsDb;

import java.util.LinkedList;

public class PybDbHelper extends FsDb {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built helper published
     * by another thread.
     */
    public static volatile PybDbHelper instance;

    /**
     * These names are reused in the CREATE statements below, so renaming a constant renames the
     * table in its statement too.
     */
    public static final String loadTableName = "pyb_member_load_table";         //启动运行表，app运行记录等
    public static final String orderTableName = "pyb_member_order_table";       //  支付订单对应表
    public static final String cacheTableName = "pyb_member_cache_table";     //  成语列表缓存的数据
    public static final String countTableName = "pyb_member_count_table";     //  统计表
    public static final String canelUserTable = "pyb_cancel_user_table";     //  注销用户表
    public static final String sunTable = "pyb_sun_table";                         //  记录指定章节答案对错数据
    public static final String cachePinYinTable = "pyb_cache_pinyin_table";     //  拼音缓存表
    public static final String gameSunTable = "pyb_game_sun_table";

    public static final String redPacketTableName ="pyb_red_packet_table"; //红包表

    public static final String tipsShowTable ="pyb_show_table";

    public static final String gameTable ="pyb_game_table";

    /**
     * The lock is taken only while instance is still null, and the second check stops two racing
     * threads from both constructing. Only the Context from the first call is kept; contexts
     * passed later are ignored.
     */
    public static PybDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PybDbHelper.class) {
                if (instance == null) {
                    instance = new PybDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Entries 0, 1, 2, 4, 5 and 6 repeat, in statement order, the columns of the order, cache,
     * count, cancel-user, sun and pinyin tables, and entry 3 holds the red_ columns. A list is
     * reached by index (the pinyin columns are at 6), so inserting or reordering entries shifts
     * every later one.
     */
    public static LinkedList<LinkedList<String>> filedList;

    static {
        filedList = new LinkedList<>();

        LinkedList<String> stringList1 = new LinkedList<>();
        stringList1.add("pyb_id");
        stringList1.add("orderId");
        stringList1.add("goodsName");
        stringList1.add("price");
        stringList1.add("money");
        stringList1.add("payMode");
        stringList1.add("payDate");
        stringList1.add("toDate");
        filedList.add(stringList1);

        LinkedList<String> stringList2 = new LinkedList<>();
        stringList2.add("pyb_id");
        stringList2.add("pyb_key");
        stringList2.add("pyb_info");
        stringList2.add("pyb_type");
        filedList.add(stringList2);

        LinkedList<String> stringList3 = new LinkedList<>();
        stringList3.add("pyb_id");
        stringList3.add("pyb_time");
        stringList3.add("pyb_do");
        filedList.add(stringList3);

        LinkedList<String> stringList7 = new LinkedList<>();
        stringList7.add("red_id");
        stringList7.add("red_price");
        stringList7.add("red_time");
        stringList7.add("red_totime");
        stringList7.add("red_invalid");
        filedList.add(stringList7);

        LinkedList<String> stringList5 = new LinkedList<>();
        stringList5.add("cancel_count");
        stringList5.add("do_time");
        stringList5.add("old_token");
        filedList.add(stringList5);

        LinkedList<String> stringList6 = new LinkedList<>();
        stringList6.add("video_key");
        stringList6.add("drill_error");
        stringList6.add("drill_ok");
        stringList6.add("test_error");
        stringList6.add("test_ok");
        filedList.add(stringList6);

        LinkedList<String> stringList9 = new LinkedList<>();
        stringList9.add("pyb_id");
        stringList9.add("py_key");
        stringList9.add("py_value");
        stringList9.add("py_time");
        filedList.add(stringList9);
    }

    public PybDbHelper(Context context) {
        super(context, "pyb_member.db", 5);

        sqlList.add("CREATE TABLE " + loadTableName + " (load_count integer DEFAULT 0," +
                "main_count integer DEFAULT 0,login_count integer DEFAULT 0,per_time long DEFAULT 0,ad_time long DEFAULT 0);");
        // payDate and toDate are NOT NULL with no default, so every order insert must supply both;
        // an omitted pyb_id is assigned by SQLite as an INTEGER PRIMARY KEY.
        sqlList.add("CREATE TABLE " + orderTableName + " (pyb_id integer PRIMARY KEY NOT NULL," +
                "orderId VARCHAR(64) NOT NULL,goodsName varchar(8) NOT NULL,price float DEFAULT 0.00," +
                "money float DEFAULT 0.00,payMode int(4) DEFAULT 1,payDate Long NOT NULL,toDate Long NOT NULL" +
                ");");
        sqlList.add("CREATE TABLE " + cacheTableName + " (pyb_id integer PRIMARY KEY NOT NULL," +
                "pyb_key VARCHAR(32) NOT NULL,pyb_info TEXT NULL,pyb_type integer DEFAULT 0);");
        sqlList.add("CREATE TABLE " + countTableName + " (pyb_id integer PRIMARY KEY NOT NULL," +
                "pyb_time INT DEFAULT 0,pyb_do varchar(32) NOT NULL);");
        sqlList.add("CREATE TABLE " + canelUserTable + " (cancel_count integer DEFAULT 0," +
                "do_time long DEFAULT 0,old_token varchar(32) NULL);");
        sqlList.add("CREATE TABLE " + sunTable + " (video_key text NULL," +
                "drill_error INT DEFAULT 0,drill_ok INT DEFAULT 0,test_error INT DEFAULT 0,test_ok INT DEFAULT 0);");
        // A second row with an existing py_key fails the UNIQUE constraint instead of adding a
        // duplicate; SQLite does not enforce the VARCHAR lengths.
        sqlList.add("CREATE TABLE "+cachePinYinTable+" (pyb_id integer PRIMARY KEY NOT NULL," +
                "py_key VARCHAR(2) UNIQUE NOT NULL," +
                "py_value VARCHAR(32) NOT NULL," +
                "py_time long DEFAULT 0" +
                ");");
        sqlList.add("CREATE TABLE "+gameSunTable+" (game_time VARCHAR(8) NOT NULL,game_count integer DEFAULT 0" +
                ");");

        sqlList.add("CREATE TABLE "+tipsShowTable+"(pyb_id integer PRIMARY KEY NOT NULL,tips_key VARCHAR(30) NOT NULL);");

        sqlList.add("CREATE TABLE "+gameTable+" (game_show_count INT DEFAULT 0,game_start_count INT DEFAULT 0," +
                "game_ok_count INT DEFAULT 0,game_fail_count INT DEFAULT 0,game_out_count INT DEFAULT 0," +
                "game_last_level INT DEFAULT 0);");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The parent's upgrade runs first for every version pair, before the version-specific
        // steps.
        super.onUpgrade(db, oldVersion, newVersion);
        // Only old version 1 is handled: it gains per_time and ad_time, which the load table's
        // CREATE statement already declares, so an upgraded file matches a new one. For old
        // version 3, for example, no case matches and only the parent's upgrade applies.
        switch (oldVersion) {
            case 1:
                exeSql("ALTER TABLE " + loadTableName + " ADD per_time long DEFAULT 0");
                exeSql("ALTER TABLE " + loadTableName + " ADD ad_time long DEFAULT 0");
                return;
        }
    }
}
