/*
 * Wraps a MySQL Connector/J pooled data source built from a SqlBean read at the given path, and
 * adds helpers for statements and transactions on the connections it hands out. A caller takes a
 * connection with getMysql and prepares statements with preparedSql or addBatch. It then either
 * runs them in one transaction through postAllData or postOneData, or executes them directly and
 * releases them with releaseConn or resetExe. Closing the connection is left to the caller, except
 * where a method's mode or finally block closes it.
 */
package com.zensavan.api.sql;

import com.zensavan.api.error.WyException;
import com.mysql.cj.jdbc.MysqlConnectionPoolDataSource;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * mysql 的jdbc 数据源
 */
public abstract class WyMysqlDbSource {

    public final MysqlConnectionPoolDataSource dataSource;

    public WyMysqlDbSource(String path) {
        SqlBean sqlBean = SqlBean.readConfig(path);
        dataSource = new MysqlConnectionPoolDataSource();
        dataSource.setUser(sqlBean.getUser());
        dataSource.setPassword(sqlBean.getPasswd());
        dataSource.setPort(sqlBean.getPort());
        dataSource.setServerName(sqlBean.getHostName());
        dataSource.setDatabaseName(sqlBean.getDbName());
        try {
            // These driver options can throw SQLException. A failure is recorded as a WyException
            // and does not stop construction, so the user, host and database set above stay in
            // place. The connect timeout comes from the bean's out_time value.
            dataSource.setSelfDestructOnPingMaxOperations(200);
            dataSource.setAutoReconnect(true);
            dataSource.setMaxReconnects(100);
            dataSource.setAllowMultiQueries(true);
            dataSource.setConnectTimeout(sqlBean.getOutTime());
            dataSource.setUseSSL(true);
        } catch (SQLException e) {
            new WyException(10002, 19, "wyMySqlDbSource", "make", "setuseSSL错误", "", e.getMessage());
        }
    }

    public final void closeSource(){
        dataSource.reset();
    }

    /**
     * Runs every statement through commitAll in one transaction. On an SQLException it rolls back
     * and returns false, and only a failing rollback is rethrown. Mode 0 then closes only the
     * statements; any other mode also restores auto-commit and closes the connection, so the
     * connection must not be reused after a nonzero mode. An exception raised during this cleanup
     * replaces the return value.
     */
    public final boolean postAllData(Connection connection, int mode, PreparedStatement... exes) throws SQLException {
        // mode == 0 只关闭语句，否则同时关闭连接
        try {
            commitAll(connection, exes);
            return true;
        } catch (SQLException e1) {
            try {
                rollAll(connection);
            } catch (SQLException e2) {
                throw  new SQLException(e2);
            }
            return false;
        } finally {
            if (mode == 0) {
                resetPst(exes);
            } else {
                clearAll(connection, exes);
            }
        }
    }

    /**
     * Prepares sql on the given connection, binds params from index 1 in order, and runs it in its
     * own transaction: a commit gives true, and an execution error rolls back and gives false.
     * Auto-commit is switched back on and the statement closed afterwards, but the connection
     * stays open. Any SQLException that escapes, from a rollback or from cleanup, is rethrown with
     * the sql text in its message.
     */
    public final boolean postOneData(Connection connection, String sql, Object... params) throws SQLException {
        PreparedStatement pst = null;
        try {
            pst = preparedSql(sql, connection);
            // With null params nothing is bound, so sql must then contain no placeholders.
            if (params != null) {
                int parameterIndex = 1;
                for (Object obj : params) {
                    pst.setObject(parameterIndex, obj);
                    parameterIndex++;
                }
                pst.addBatch();
            }
            try {
                connection.setAutoCommit(false);
                pst.executeUpdate();
                connection.commit();
                return true;
            } catch (SQLException e) {
                try {
                    connection.rollback();
                } catch (SQLException gx) {
                   throw new SQLException(gx);
                }
                return false;
            } finally {
                try {
                    connection.setAutoCommit(true);
                    pst.clearBatch();
                    pst.close();
                } catch (SQLException e) {
                    throw new SQLException(e);
                }
            }
        } catch (SQLException e1) {
             throw  new SQLException("post one sql:"+sql+" error:"+e1.getMessage());
        }
    }

    /**
     * Each call asks the data source for a new connection. The caller must close it.
     */
    public final Connection getMysql() throws SQLException {
        return dataSource.getConnection();
    }

    public final ResultSet getResult(PreparedStatement pst) throws SQLException  {
        return pst.executeQuery();
    }

    public final ResultSet getResult(Statement exe, String sql) throws SQLException  {
        return exe.executeQuery(sql);
    }


    public final int[] exeBatch(Statement exe) throws SQLException {
        return exe.executeBatch();
    }


    /**
     * Binds params to placeholders 1..n in order and queues them as one batch row. Call it once
     * per row, then run all rows with exeBatch. Null params leave the statement unchanged.
     */
    public final PreparedStatement addBatch(PreparedStatement pst, Object... params) throws SQLException {
        if (params == null)
            return pst;
        int parameterIndex = 0;
        for (Object obj : params) {
            parameterIndex++;
            pst.setObject(parameterIndex, obj);
        }
        pst.addBatch();
        return pst;
    }

    public final Statement getExe(Connection connection) throws SQLException {
        return connection.createStatement();
    }

    /**
     * Queues each plain sql string on exe; exeBatch then runs them together.
     */
    public final Statement getExeBatch(Statement exe, String... sqls) throws SQLException {
        for (String sta : sqls) {
            exe.addBatch(sta);
        }
        return exe;
    }

    public final CallableStatement callSql(String sql, Connection connection) throws SQLException {
        return connection.prepareCall(sql);
    }

    public final PreparedStatement preparedSql(String sql, Connection connection) throws SQLException {
        return connection.prepareStatement(sql);
    }

    public final void rollAll(Connection connection) throws SQLException {
        connection.rollback();
    }

    public final void commitAll(Connection connection, PreparedStatement... exes) throws SQLException {
        // Auto-commit is switched off before any update so that all of them share one transaction.
        // It is not switched back on here; clearAll does that, and postAllData reaches clearAll
        // only for a nonzero mode.
        connection.setAutoCommit(false);
        for (PreparedStatement exe : exes) {
            exe.executeUpdate();
        }
        connection.commit();
    }

    public final int updateSql(Statement exe, String sql) throws SQLException {
        return exe.executeUpdate(sql);
    }

    /**
     * Both overloads skip null or already closed objects, so they can be called from a finally
     * block after a setup that stopped partway.
     */
    public final void releaseConn(Connection connection, PreparedStatement exe) throws SQLException {
        if (exe != null && !exe.isClosed()) {
            exe.clearBatch();
            exe.close();
        }
        if (connection != null && !connection.isClosed())
            connection.close();
        System.gc();
    }

    public final void releaseConn(Connection connection, Statement exe) throws SQLException {
        if (exe != null && !exe.isClosed()) {
            exe.clearBatch();
            exe.close();
        }
        if (connection != null && !connection.isClosed())
            connection.close();
        System.gc();
    }

    /**
     * Unlike resetPst, this does not skip null or closed statements, and it needs a non-null
     * connection.
     */
    public final void clearAll(Connection connection, PreparedStatement... exes) throws SQLException {
        for (Statement exe : exes) {
            exe.clearBatch();
            exe.close();
        }
        connection.setAutoCommit(true);
        connection.close();
    }

    public final void resetExe(PreparedStatement exe) throws SQLException {
        if (exe != null && !exe.isClosed()) {
            exe.clearBatch();
            exe.close();
        }
    }

    /**
     * This overload closes the statement without clearing its batch.
     */
    public final void resetExe(Statement exe) throws SQLException {
        if (exe != null && !exe.isClosed()) {
            exe.close();
        }
    }

    public final void resetPst(PreparedStatement... exes) throws SQLException {
        for (Statement exe : exes) {
            if (exe != null && !exe.isClosed()) {
                exe.clearBatch();
                exe.close();
            }
        }
    }


}
