package com.zensavan.api.event;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Implementations get onOpenCreate first and then onUpdate, both during construction of
 * WySqliteDbSource.
 */
public interface SqliteDbEvent {


    /**
     * @param newFile true 新建数据库文件
     */
    public void onOpenCreate(boolean newFile) throws SQLException;


    /**
     * 打开数据库后回调，传入当前版本与目标版本
     *
     * @param connection 数据库连接
     * @param oldVersion 数据库当前版本
     * @param newVersion 目标版本
     */
    public void onUpdate(Connection connection, int oldVersion, int newVersion);


    public void onRelease();

    public void onError(String msg);


}
