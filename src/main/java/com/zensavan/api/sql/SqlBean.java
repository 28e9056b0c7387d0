/*
 * Holds MySQL connection settings loaded from a properties file and offers checks on them.
 * readConfig reads the file into a map through WyUtils, and mapToBean turns that map into JSON and
 * then into this class with WyGson. Each map key must therefore match a @SerializedName value such
 * as host_name or db_name to reach a field. When the read fails with an IOException, an empty bean
 * is returned instead of null, with null strings and zero numbers.
 */
package com.zensavan.api.sql;

import com.zensavan.api.error.WyException;
import com.zensavan.api.tool.WyGson;
import com.zensavan.api.utils.WyUtils;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mysql 配置文件 mysql.properties
 */
public class SqlBean {

    @SerializedName("host_name")
    private String hostName;

    @SerializedName("port")
    private int port;

    @SerializedName("user")
    private String user;

    @SerializedName("pwd")
    private String passwd;
    @SerializedName("db_name")
    private String dbName;

    @SerializedName("min")
    private int minCount;

    @SerializedName("max")
    private int maxCount;

    @SerializedName("out_time")
    private int outTime;

    @SerializedName("init")
    private int init;

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getDbName() {
        return dbName;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getOutTime() {
        return outTime;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOutTime(int outTime) {
        this.outTime = outTime;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    /**
     * True only when WyUtils.checkAllStringNotNull accepts the four strings, all three numbers are
     * positive and min is strictly below max; for example min 5 with max 5 fails.
     */
    public final boolean checkValue() {
        return WyUtils.checkAllStringNotNull(dbName, hostName, user, passwd)
                && outTime > 0
                && minCount > 0
                && maxCount > 0
                && (minCount < maxCount);
    }

    /**
     * True when the user, password or database name still equals a fixed default value. A null in
     * any of those fields throws NullPointerException, as on the empty bean readConfig returns
     * after a read error.
     */
    public final boolean checkNoInit() {
        return user.equals("root") || passwd.equals("wy123456") || dbName.equals("mysql");
    }

    public static SqlBean jsonToBean(String json) {
        return WyGson.getInstance().toClass(SqlBean.class, json);

    }

    public static SqlBean mapToBean(ConcurrentHashMap<String, Object> map) {
        // The map is written to JSON first so that Gson applies the same @SerializedName mapping
        // that jsonToBean uses.
        return WyGson.getInstance().toClass(SqlBean.class, WyGson.getInstance().toJson(map));
    }

    /**
     * Same as readConfig(String), but with a fixed file location.
     */
    public static SqlBean readConfig() {
        SqlBean bean = null;
        ConcurrentHashMap<String, Object> mapConfig = null;
        try {
            mapConfig = WyUtils.readPropertiesOfXml("/www/apiwwwroot/pyb/mysql.properties");
            bean = SqlBean.mapToBean(mapConfig);
        } catch (IOException e) {
            // The WyException is only constructed, not thrown, so the caller still gets a bean and
            // must call checkValue to notice missing settings.
            new WyException(10001, 33, "sqlbean", "readConfig", "读数据库配置文件出错", "", e.getMessage());
            bean = new SqlBean();
        }
        return bean;
    }


    public static SqlBean readConfig(String path) {
        SqlBean bean = null;
        ConcurrentHashMap<String, Object> mapConfig = null;
        try {
            mapConfig = WyUtils.readPropertiesOfXml(path);
            bean = SqlBean.mapToBean(mapConfig);
        } catch (IOException e) {
            new WyException(10001, 33, "sqlbean", "readConfig", "读数据库配置文件出错", "", e.getMessage());
            bean = new SqlBean();
        }
        return bean;
    }


}
