/*
 * Keeps a SQLite table of reported bugs. getInstance supplies the store, and onOpenCreate creates
 * api_bug_table when connectLast is true. addBug inserts one row stamped with the current time,
 * and getBuffer reads every row back newest first and renders each as an HTML row block. getBuffer
 * reads columns by the positions the CREATE statement fixes, and it escapes text columns before
 * they go into markup.
 */
package com.zensavan.api.error;

import com.zensavan.api.sql.WySqliteDbSource;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import unnamed.ApiCollectors;
import unnamed.LogUtil;

public final class WyBugSql extends WySqliteDbSource {
    public static WyBugSql getInstance(){
        // Returns whatever ApiCollectors.lookup() yields, else a store on the fixed path at
        // version 1; orElse takes a value, so the fallback WyBugSql is constructed on every call,
        // even when lookup finds one.
        return (WyBugSql) ApiCollectors.lookup().orElse(new WyBugSql("/www/apiwwwroot/word/pyb_bug.db",1));
    }

    public WyBugSql(String dbName, int version) {
        super(dbName, version);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onUpdate(Connection connection, int oldVersion, int newVersion) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onOpenCreate(boolean connectLast) {
        // A failed CREATE is logged, not thrown, so later inserts into the missing table make
        // addBug return false.
        if (connectLast) {
            try {
                initTable("CREATE TABLE IF NOT EXISTS 'api_bug_table'('id' integer PRIMARY KEY,'code' int NOT NULL,'codeLine' int NOT NULL,'pageName' varchar(10) NOT NULL,'wayName' VARCHAR(10) NOT NULL,'errorName' VARCHAR(10) NOT NULL,'parameter' text DEFAULT NULL,'msg' text NOT NULL,'time' long DEFAULT 0);");
            }catch (SQLException e){
                LogUtil.error("Bug Table On CREATE ERROR:请检查系统BUG收集本地库配置");
            }
        }
    }

    public boolean addBug(int code,int codeLine,String pageName,String wayName,String errorName,String parameter,String msg){
        try{
            return exeSql("INSERT INTO api_bug_table (code,codeLine,pageName,wayName,errorName,parameter,msg,time)VALUES(?,?,?,?,?,?,?,?)",code,codeLine,pageName,wayName,errorName,parameter,msg,System.currentTimeMillis());
        }catch (SQLException | IOException e){
            return false;
        }
    }

    public StringBuffer getBuffer(){
        StringBuffer bf=new StringBuffer();
        try{
            ResultSet set=takeResultSet("SELECT * From api_bug_table ORDER BY time DESC");
            if(set!=null){
                // Column indexes are 1-based and follow the CREATE order: 2 code, 3 codeLine, 4
                // pageName, 5 wayName, 6 errorName, 7 parameter, 8 msg, 9 time.
                try{ while (set.next()) {
                    StringBuffer ms=new StringBuffer();
                    // The template holds a single "1" and replace does not rescan the inserted
                    // text, so codeLine 41 gives <p>代码行：41</p>.
                    ms.append("<p>1</p>".replace("1","代码行：" + set.getInt(3)));
                    ms.append("<p>1</p>".replace("1","页名称：" + escapeHtml(set.getString(4))));
                    ms.append("<p>1</p>".replace("1","方法名：" + escapeHtml(set.getString(5))));
                    ms.append("<p>1</p>".replace("1","错误名：" + escapeHtml(set.getString(6))));
                    ms.append("<p>1</p>".replace("1","参数：" + escapeHtml(set.getString(7))));
                    ms.append("<p>1</p>".replace("1","具体：" + escapeHtml(set.getString(8))));
                    bf.append(String.format(rowTemplate,set.getInt(2),ms.toString(),getDateToString(set.getLong(9))));
                }} finally {
                // Closes the set, then its statement, then that statement's connection, even when
                // reading a row throws.
                Statement st=set.getStatement();
                Connection conn=st.getConnection();
                set.close();
                st.close();
                conn.close();
                }
            }
            // An empty buffer means no rows or a null set, so one placeholder row with code 0 and
            // the current time is shown instead.
            if(bf.length()==0){
                bf.append(String.format(rowTemplate,0,"<p>------------没发现BUG^_^----------</p>",getDateToString(System.currentTimeMillis())));
            }
        }catch (SQLException e){
            // Rows appended before the failure stay in the buffer, followed by this failure row.
            bf.append(String.format(rowTemplate,0,"<p>------------数据加载失败^~^----------</p>",getDateToString(System.currentTimeMillis())));
        }
        return bf;
    }
    private final String rowTemplate="<div class=\"row\">\n" +
            "\t\t\t\t\t<div class=\"cell\"><div class=\"m\">%1$d</div></div>\n" +
            "\t\t\t\t\t<div class=\"cell1\">\n" +
            "\t\t\t\t\t\t<div class=\"m\">\n" +
            "\t\t\t\t\t\t\t%2$s\n" +
            "\t\t\t\t\t\t</div>\n" +
            "\t\t\t\t\t</div>\n" +
            "\t\t\t\t\t<div class=\"cell2\">\n" +
            "\t\t\t\t\t\t<div class=\"m1\">\n" +
            "\t\t\t\t\t\t\t%3$s\n" +
            "\t\t\t\t\t\t</div>\n" +
            "\t\t\t\t\t</div>\n" +
            "\t\t\t\t</div>";

    /**
     * String.valueOf turns a null column into the text "null"; each of the five HTML-special
     * characters is replaced, so "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(String text) {
        String value = String.valueOf(text);
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Formats epoch millis in the JVM's default time zone without a year; a new SimpleDateFormat
     * per call means no instance of that non-thread-safe class is shared.
     */
    public String getDateToString(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }
}
