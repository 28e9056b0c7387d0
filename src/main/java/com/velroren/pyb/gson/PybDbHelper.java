/*
 * Defines the SQLite schema for pyb_member.db and gives out one shared helper for it. The
 * constructor appends one CREATE TABLE statement per table to the inherited exeSqlList, and builds
 * each column clause from the table-name and keyword constants. getInstance creates that single
 * helper lazily. The static filedList holds column names for seven of the tables in a fixed order.
 * onUpgrade adds two columns to the load table when it is called with oldVersion 1.
 */
package com.velroren.pyb.gson;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.zensavan.fiveshadowsdk.tools.ShadowDbHelper;

import androidx.annotation.NonNull;

import java.util.LinkedList;

/**
 * Extends ShadowDbHelper to supply the table definitions, the version and an upgrade step for this
 * database.
 */
public class PybDbHelper extends ShadowDbHelper {
    private final static String DBNAME = "pyb_member.db";
    /**
     * Passed to the base helper as the schema version; the only extra upgrade step in onUpgrade is
     * for databases whose old version is 1.
     */
    private final static int VERSION = 5; // 数据库版本号
    /**
     * volatile, so the unsynchronized first read in getInstance cannot see a partly constructed
     * helper.
     */
    private static volatile PybDbHelper dbHelper; // 单例对象
    /**
     * Keyword fragments spliced into the DDL strings; DEFAULT carries no spaces, so each use adds
     * them around it.
     */
    private final static String UNSIGNED = "UNSIGNED", UNIQUE = "UNIQUE",
            DEFAULT = "DEFAULT", PRIMARY_KEY = " PRIMARY KEY";

    /**
     * Public so other code can build queries against the same names used in the CREATE statements
     * below.
     */
    public static final String
            loadTableName = "pyb_member_load_table",  // 基础数据表
            orderTableName = "pyb_member_order_table",  // 订单数据表
            cacheTableName = "pyb_member_cache_table",  // 缓存数据表
            countTableName = "pyb_member_count_table",  // 计数的数据表
            redPacketTableName = "pyb_red_packet_table", // 红包数据表
            canelUserTable = "pyb_cancel_user_table", // 曾经注销用户数据表
            tipsShowTable = "pyb_show_table", // 提示显示记录表
            sunTable = "pyb_sun_table",
            cachePinYinTable = "pyb_cache_pinyin_table",
            gameSunTable = "pyb_game_sun_table",
            gameTable = "pyb_game_table";

    /**
     * Private, so the only way to get an instance is getInstance. The ten statements are queued in
     * this order: load, order, cache, count, cancel-user, sun, pinyin cache, game sun, tips and
     * game.
     */
    private PybDbHelper(@Nullable Context context, String dbName, int version) {
        super(context, dbName, version);
        // The load table has no key column, and every column defaults to 0; per_time and ad_time
        // are also what onUpgrade adds to version-1 databases.
        exeSqlList.add(
                "CREATE TABLE " + loadTableName + " (" +
                        "load_count integer" +
                        " " + DEFAULT + " 0," +
                        "main_count integer" +
                        " " + DEFAULT + " 0," +
                        "login_count integer" +
                        " " + DEFAULT + " 0," +
                        "per_time long " + DEFAULT + " 0," +
                        "ad_time long " + DEFAULT + " 0" +
                        ");"
        );

        // SQLite does not enforce VARCHAR lengths, so a goodsName longer than 8 characters is
        // still stored. float columns get REAL affinity, and payMode defaults to 1 when an insert
        // omits it.
        exeSqlList.add("CREATE TABLE " + orderTableName + " (" +
                "pyb_id integer PRIMARY KEY NOT NULL," +
                "orderId VARCHAR(" + 64 + ") NOT NULL," +
                "goodsName varchar(" + 8 + ") NOT NULL," +
                "price float " + DEFAULT + " 0.00," +
                "money float " + DEFAULT + " 0.00," +
                "payMode int(4) " + DEFAULT + " 1,"+
                "payDate Long NOT NULL," +
                "toDate Long NOT NULL"+
                ");");

        exeSqlList.add("CREATE TABLE " + cacheTableName + " (" +
                "pyb_id integer PRIMARY KEY NOT NULL," +
                "pyb_key VARCHAR(" + 32 + ") NOT NULL," +
                "pyb_info TEXT NULL," +
                "pyb_type integer " + DEFAULT + " 0" +
                ");");

        exeSqlList.add("CREATE TABLE " + countTableName + " (" +
                "pyb_id integer PRIMARY KEY NOT NULL," +
                "pyb_time INT " + DEFAULT + " 0," +
                "pyb_do varchar(" + 32 + ") NOT NULL" +
                ");");

        exeSqlList.add("CREATE TABLE " + canelUserTable + " (" +
                "cancel_count integer " + DEFAULT + " 0," +
                "do_time long " + DEFAULT + " 0," +
                "old_token varchar(" + 32 + ") NULL" +
                ");");

        exeSqlList.add("CREATE TABLE " + sunTable + " (" +
                "video_key text NULL," +
                "drill_error INT " + DEFAULT + " 0," +
                "drill_ok INT " + DEFAULT + " 0," +
                "test_error INT " + DEFAULT + " 0," +
                "test_ok INT " + DEFAULT + " 0" +
                ");");

        // The UNIQUE constraint on py_key makes a second insert with an existing key fail with a
        // constraint error unless the insert names a conflict policy.
        exeSqlList.add("CREATE TABLE " + cachePinYinTable + " (" +
                "pyb_id integer PRIMARY KEY NOT NULL," +
                "py_key VARCHAR(" + 2 + ") "+ UNIQUE +" NOT NULL," +
                "py_value VARCHAR(" + 32 + ") NOT NULL," +
                "py_time long " + DEFAULT + " 0" +
                ");");

        exeSqlList.add("CREATE TABLE " + gameSunTable + " (" +
                "game_time VARCHAR(" + 8 + ") NOT NULL," +
                "game_count integer " + DEFAULT + " 0" +
                ");");

        // The missing space before the parenthesis is still valid SQL.
        exeSqlList.add("CREATE TABLE " + tipsShowTable + "(" +
                "pyb_id integer PRIMARY KEY NOT NULL," +
                "tips_key VARCHAR(" + 30 + ") NOT NULL" +
                ");");

        exeSqlList.add("CREATE TABLE " + gameTable + " (" +
                "game_show_count INT " + DEFAULT + " 0," +
                "game_start_count INT " + DEFAULT + " 0," +
                "game_ok_count INT " + DEFAULT + " 0," +
                "game_fail_count INT " + DEFAULT + " 0," +
                "game_out_count INT " + DEFAULT + " 0," +
                "game_last_level INT " + DEFAULT + " 0" +
                ");");
    }

    /**
     * Double-checked locking: only the first caller's context is used to build the helper, and
     * later calls return the same object and ignore their argument.
     */
    public static PybDbHelper getInstance(Context context) {
        if (dbHelper == null) {
            synchronized (PybDbHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new PybDbHelper(context, DBNAME, VERSION);
                }
            }
        }
        return dbHelper;
    }

    /**
     * Built once when the class is initialized and shared by every caller.
     */
    public static LinkedList<LinkedList<String>> filedList = loadList();

    @NonNull
    private static LinkedList<LinkedList<String>> loadList() {
        LinkedList<LinkedList<String>> filedsList = new LinkedList<>();
        LinkedList<String> orderTableList = new LinkedList<>();
        orderTableList.add("pyb_id");
        orderTableList.add("orderId");
        orderTableList.add("goodsName");
        orderTableList.add("price");
        orderTableList.add("money");
        orderTableList.add("payMode");
        orderTableList.add("payDate");
        orderTableList.add("toDate");
        filedsList.add(orderTableList);

        LinkedList<String> cacheTableList = new LinkedList<>();
        cacheTableList.add("pyb_id");
        cacheTableList.add("pyb_key");
        cacheTableList.add("pyb_info");
        cacheTableList.add("pyb_type");
        filedsList.add(cacheTableList);

        LinkedList<String> countTableList = new LinkedList<>();
        countTableList.add("pyb_id");
        countTableList.add("pyb_time");
        countTableList.add("pyb_do");
        filedsList.add(countTableList);

        LinkedList<String> redPacketTableList = new LinkedList<>();
        redPacketTableList.add("red_id");
        redPacketTableList.add("red_price");
        redPacketTableList.add("red_time");
        redPacketTableList.add("red_totime");
        redPacketTableList.add("red_invalid");
        filedsList.add(redPacketTableList);

        LinkedList<String> cancelUserTableList = new LinkedList<>();
        cancelUserTableList.add("cancel_count");
        cancelUserTableList.add("do_time");
        cancelUserTableList.add("old_token");
        filedsList.add(cancelUserTableList);

        LinkedList<String> sunTableList = new LinkedList<>();
        sunTableList.add("video_key");
        sunTableList.add("drill_error");
        sunTableList.add("drill_ok");
        sunTableList.add("test_error");
        sunTableList.add("test_ok");
        filedsList.add(sunTableList);

        LinkedList<String> cachePinYinList = new LinkedList<>();
        cachePinYinList.add("pyb_id");
        cachePinYinList.add("py_key");
        cachePinYinList.add("py_value");
        cachePinYinList.add("py_time");
        filedsList.add(cachePinYinList);
        return filedsList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        if(oldVersion == 1){
            // ADD COLUMN with a DEFAULT fills existing rows with 0, so older load rows read 0 for
            // per_time and ad_time.
            exeSql("ALTER TABLE "+ loadTableName +" ADD per_time long "+ DEFAULT +" 0");
            exeSql("ALTER TABLE "+ loadTableName +" ADD ad_time long "+ DEFAULT +" 0");
        }
    }

}
