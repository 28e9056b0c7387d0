/*
 * Base class for a local SQLite database file; a subclass supplies the SqliteDbEvent callbacks.
 * The constructor resolves the file path and notes whether the file is missing. It then builds a
 * data source with UTF-8, shared cache, NORMAL sync and WAL journaling, and calls onOpenCreate and
 * onUpdate with the stored and the requested user_version. Most helpers take a fresh connection
 * and close it together with their statement; with the ResultSet getters the caller must close the
 * set, its statement and its connection, as SelectTableRowCount does. Errors during construction
 * and batch commits go to onError instead of being thrown.
 */
package com.zensavan.api.sql;

import com.zensavan.api.event.SqliteDbEvent;
import com.zensavan.api.utils.WyUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteDataSource;
import org.sqlite.SQLiteOpenMode;

import unnamed.ErrorLogger;

/**
 * SQLite 数据操作抽象类
 */
public abstract class WySqliteDbSource implements SqliteDbEvent {
    public final String dbPath;
    public int userVersion;
    public final int version;
    public SQLiteDataSource dataSource;
    public SQLiteConfig config;
    public File dbFile;
    /**
     * Set by prepareFile when the file does not exist yet; it selects the open mode and is passed
     * to onOpenCreate.
     */
    public boolean newFile = false;

    /**
     * The callbacks run inside this constructor, so a subclass's own field initializers have not
     * yet run when onOpenCreate, onUpdate or onError is called.
     */
    public WySqliteDbSource(String path, int version) {
        this.dbPath = path;
        this.version = version;
        try {
            prepareFile();
            initDataSource();
        } catch (SQLException e) {
            onError(e.getMessage());
        }
    }


    /**
     * 准备数据文件
     */
    public final void prepareFile() throws SQLException {
        dbFile = new File(dbPath);
        // A relative path is resolved against the working directory. mkdirs returns false when the
        // directory already exists, and the exists check stops that case from failing; only a
        // missing parent that cannot be created throws. The database file itself is created later,
        // when SQLite opens it in CREATE mode.
        if (!dbFile.isAbsolute())
            dbFile = dbFile.getAbsoluteFile();
        if (!(dbFile.exists())) {
            if (!(dbFile.getParentFile().mkdirs()) && !dbFile.getParentFile().exists()) {
                throw new SQLException("Unable to create database directory");
            }
            newFile = true;
        }
    }


    /**
     * 初始化数据源
     */
    public final void initDataSource() throws SQLException {
        config = new SQLiteConfig();
        config.setEncoding(SQLiteConfig.Encoding.UTF8);
        config.setSharedCache(true);
        config.setSynchronous(SQLiteConfig.SynchronousMode.NORMAL);//同步方式
        config.setJournalMode(SQLiteConfig.JournalMode.WAL);//预写日志
        // For a new file the user_version is set to version at once, so onUpdate receives equal
        // values, e.g. 3 and 3. For an existing file storing 1 with 3 requested, onUpdate gets 1
        // and 3, and the data source is set to apply version 3. A stored version above the
        // requested one is left unchanged.
        if (newFile) {
            config.setOpenMode(SQLiteOpenMode.CREATE);
            dataSource = new SQLiteDataSource(config);
            dataSource.setUserVersion(version);
            userVersion = version;
            dataSource.setUrl("jdbc:sqlite:" + dbFile.getAbsolutePath());
        } else {
            config.setOpenMode(SQLiteOpenMode.READWRITE);
            dataSource = new SQLiteDataSource(config);
            dataSource.setUrl("jdbc:sqlite:" + dbFile.getAbsolutePath());
            Statement exe = createStatement();
            ResultSet set = exe.executeQuery("PRAGMA user_version;");
            int newVersion = 0;
            if (set != null) {
                if (set.next())
                    newVersion = set.getInt(1);
                set.close();
            }
            exe.close();
            exe.getConnection().close();
            userVersion = newVersion;
            if (version > newVersion) {
                dataSource.setUserVersion(version);
            }
        }
        onOpenCreate(newFile);
        // The connection handed to onUpdate is not closed here, so the callback owns it.
        onUpdate(dataSource.getConnection(), userVersion, version);
    }

    /**
     * 获取执行命令类
     *
     * @return 执行命令
     */
    public final Statement createStatement() throws SQLException {
       // Each call opens a new connection that can be reached only through the returned statement,
       // so the caller must close both.
       if(null!=dataSource)
         return   dataSource.getConnection().createStatement();
        ErrorLogger.nullError("没有数据源");
        return null;
    }
    /**
     * 获取预编译语句
     *
     * @return 预编译语句
     */
    public final PreparedStatement takePreparedStatement(String sql, Object... params) throws NullPointerException, SQLException, IOException {

        if(WyUtils.checkStringIsNull(sql)){
            ErrorLogger.nullError("获取一个预编译语句时未提供sql语句参数");
            return  null;
        }
        if(sql.indexOf("?")>-1){
            if(params==null){
                ErrorLogger.ioError("预编译语句需要一个或多个数据请按顺序提供");
                return  null;
            }
        }
        // The placeholder count from WyUtils.charInTextCount must equal params.length. For
        // example, two ? marks with two params bind indexes 1 and 2; a mismatch is logged and
        // returns null.
        if(WyUtils.charInTextCount(sql,"?")!=params.length){
            ErrorLogger.ioError("sql 语句参数个数与提供实际参数数据个数不匹配");
            return  null;
        }
        PreparedStatement statement=  dataSource.getConnection().prepareStatement(sql);
        if (statement != null && sql.indexOf("?") > -1) {
            for (int i=1;i<=params.length;i++) {
                statement.setObject(i, params[i-1]);
            }
            // The bound row is queued as a batch entry; commitExeBatch later calls executeUpdate
            // on the statement.
            statement.addBatch();
        }
        return statement;
    }

    /**
     * 在一个事务中提交一个或多个数据操作
     */

    public final  boolean commitExeBatch(PreparedStatement... preparedStatements) {
        // Opens a connection, turns off its auto-commit, runs executeUpdate on each statement and
        // commits that connection. It returns true only when every statement ran; a null array, a
        // null element or any SQLException gives false, and the exception goes to onError before
        // the rollback. The finally block closes the opened connection and each non-null statement
        // together with the connection it was prepared on, so the statements cannot be reused.
        if(preparedStatements==null){
            return  false;
        }
        Connection connection = null;
        try {
            connection = dataSource.getConnection();
            connection.setAutoCommit(false);
            for (PreparedStatement exe : preparedStatements) {
                if (exe == null)
                    return false;
                exe.executeUpdate();
            }
            connection.commit();
            return true;
        } catch (SQLException e) {
            onError(e.getMessage());
            try {
                connection.rollback();
            } catch (SQLException gx) {
                onError(gx.getMessage());

            }
        } finally {
            try {
                connection.setAutoCommit(true);
                connection.close();
                for (PreparedStatement exe : preparedStatements) {
                    if (exe == null)
                        continue;
                    exe.clearBatch();
                    Connection own = exe.getConnection();
                    exe.close();
                    own.close();
                }
                System.gc();
            } catch (SQLException e) {
                onError(e.getMessage());

            }
        }
        return false;

    }
    public final  ResultSet takeResultSet(String sql) throws SQLException {
      return  createStatement().executeQuery(sql);
    }

    public final  ResultSet takeResultSet(String sql,Object... params) throws NullPointerException, SQLException, IOException {
        return   takePreparedStatement(sql,params).executeQuery();
    }

    /**
     * Binds, runs and closes in one call. It returns false when takePreparedStatement returns
     * null, because commitExeBatch rejects a null element.
     */
    public final boolean exeSql(String sql, Object... params) throws NullPointerException, SQLException, IOException {
        return commitExeBatch(takePreparedStatement(sql,params));
    }
    /**
     * Returns the affected row count and closes the statement and its connection even when
     * executeUpdate throws.
     */
    public final  int exeSql(String sql) throws SQLException {
        Statement statement = createStatement();
        try {
            return  statement.executeUpdate(sql);
        } finally {
            Connection connection = statement.getConnection();
            statement.close();
            connection.close();
        }
    }

    /**
     * tableName is run as a complete query, such as a COUNT(*) select. The first column of the
     * first row is returned, or 0 when there are no rows. The set, its statement and its
     * connection are closed afterwards.
     */
    public final int  SelectTableRowCount(String tableName)throws SQLException{
      ResultSet set=  takeResultSet(tableName);
      int count=0;
      if(set!=null){
          if(set.next()){
              count=set.getInt(1);
          }
          Statement st=set.getStatement();
          Connection conn=st.getConnection();
          set.close();
          st.close();
          conn.close();
      }
        return  count;
    }
    /**
     * Same as the single-string overload, with placeholders bound from params through
     * takePreparedStatement.
     */
    public final int  SelectTableRowCount(String sql, Object... params)throws SQLException, NullPointerException, IOException{
        ResultSet set=  takeResultSet(sql,params);
        int count=0;
        if(set!=null){
            if(set.next()){
                count=set.getInt(1);
            }
            Statement st=set.getStatement();
            Connection conn=st.getConnection();
            set.close();
            st.close();
            conn.close();
        }
        return  count;
    }

    /**
     * Null sqls return silently, and a missing data source is logged before returning. All
     * statements run on one connection in auto-commit mode, so a failure partway leaves the
     * earlier ones applied and skips the rest. The statement and connection are closed in every
     * case.
     */
    public final void initTable(String... sqls)throws SQLException, NullPointerException {
        if(sqls==null||dataSource==null){
            if(null==sqls){
                return;
            }
            if(dataSource==null){
                ErrorLogger.nullError("没有数据源");
            }
            return;
        }

        Connection connection=dataSource.getConnection();
        Statement statement= connection.createStatement();
        try {
            for (String sql:sqls) {
                statement.executeUpdate(sql);
            }
        } finally {
            statement.close();
            connection.close();
        }
    }
    /**
     * Drops the config, data source and file references and then calls onRelease. After this,
     * createStatement logs and returns null, and the other helpers that use dataSource will fail.
     */
    public void release() throws SQLException {
        if (dataSource != null) {
            Connection connection = dataSource.getConnection();
            if (!(connection.isClosed()))
                connection.close();
        }
        config = null;
        dataSource = null;
        dbFile = null;
        onRelease();
    }

}
