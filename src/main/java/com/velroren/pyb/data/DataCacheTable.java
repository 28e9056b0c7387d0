/*
 * Reads and writes rows of pyb_member_cache_table through the PybDbHelper singleton, with each row
 * holding an id, key, info text and integer type. Every database method first resolves the weakly
 * held Context and does nothing, returning false, null or 0, once it has been collected. The two
 * selectDict methods turn rows into Cache objects appended to the shared caches list, while
 * queryAllWord fills a caller's list with Json objects instead. Column names for updates and row
 * mapping come from PybDbHelper.filedList entry 1, whose order (id, key, info, type) the mapping
 * code relies on.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.fsk.met.FsDb;
import com.zensavan.fsk.met.Json;
import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataCacheTable {
    /**
     * Weak so a long-lived table object doesn't keep an Activity alive; callers must expect every
     * query to become a no-op after collection.
     */
    public final WeakReference contextRef;
    /**
     * Only grows: selectDict results are appended and nothing here clears it, so two selects in a
     * row leave rows twice.
     */
    public ArrayList caches;

    public DataCacheTable(Context context){
        contextRef = new WeakReference<>(context);
        caches = new ArrayList<Cache>();
    }

    // 新增数据
    public final boolean addDict(Object... inserts){
        Context context = (Context) contextRef.get();
        if(null!=context){
            LinkedList<String> list = new LinkedList<>();
            list.add("pyb_key");
            list.add("pyb_info");
            list.add("pyb_type");
            // Placeholders come from ShadowTxt.getSizeStr for list.size() entries, so inserts must
            // supply values in column order: key, info, type.
            StringBuilder sql = new StringBuilder("INSERT INTO pyb_member_cache_table(")
                    .append(ShadowTxt.merge(",",list))
                    .append(") VALUES (").append(ShadowTxt.getSizeStr("?",",",list.size()))
                    .append(")");
            return PybDbHelper.getInstance(context).exeSql(sql.toString(),inserts);
        }
        return false;
    }

    // 查询关键字
    public final boolean findKey(String... keys){
        Context context = (Context) contextRef.get();
        if(null!=context){
            String sql = "Select * From pyb_member_cache_table Where pyb_key=? And pyb_type=?";
            // keys binds positionally, first to pyb_key and then to pyb_type, and the method is
            // true when keyFinds counts at least one match.
            return PybDbHelper.getInstance(context).keyFinds(sql,keys)>0;
        }
        return false;
    }

    // 修改数据
    public final boolean updateDict(Object... updates){
        Context context = (Context) contextRef.get();
        if(null!=context){
            // A copy is taken because the first entry is removed below; editing filedList itself
            // would break every later column lookup.
            LinkedList<String> list = new LinkedList<>(PybDbHelper.filedList.get(1));
            String filed = list.get(0);
            list.remove(0);
            // The first column becomes the WHERE field and the rest the SET list, so updates must
            // hold the SET values first and the first column's value last.
            StringBuilder sql = new StringBuilder("UPDATE pyb_member_cache_table SET ")
                    .append(ShadowTxt.merge("=?","=?,",list))
                    .append(" WHERE ")
                    .append(filed).append("=?");
            return PybDbHelper.getInstance(context).exeSql(sql.toString(),updates);
        }
        return false;
    }

    // 删除数据
    public final boolean deleteDict(String filedName,Object putId){
        Context context = (Context) contextRef.get();
        if(null!=context){
            // filedName is concatenated into the SQL text, so it must be a real column name; only
            // putId is bound as a parameter.
            StringBuilder sql = new StringBuilder("DELETE FROM pyb_member_cache_table WHERE ").append(filedName).append("=?");
            return PybDbHelper.getInstance(context).exeSql(sql.toString(),putId);
        }
        return false;
    }

    // 按关键字搜索
    public final boolean selectDict(String key){
        Context context = (Context) contextRef.get();
        if(null!=context){
            LinkedList<String> list = PybDbHelper.filedList.get(1);
            // Filters on filedList column 1, the same column mapped to Cache.key below.
            StringBuilder sql = new StringBuilder("Select * From pyb_member_cache_table Where ").append(list.get(1)).append("=?");
            Cursor cursor = PybDbHelper.getInstance(context).queryCursor(sql.toString(),key);

            boolean findAt=false;
            // Rows are read only when the result has exactly four columns; any other shape leaves
            // caches untouched and returns false.
            if(cursor!=null && cursor.getColumnCount() == 4 && cursor.moveToFirst()){
                do {
                    Cache cache = new Cache();
                    cache.setPybId(cursor.getInt(cursor.getColumnIndex(list.get(0))));
                    cache.setKey(cursor.getString(cursor.getColumnIndex(list.get(1))));
                    cache.setInfo(cursor.getString(cursor.getColumnIndex(list.get(2))));
                    cache.setType(cursor.getInt(cursor.getColumnIndex(list.get(3))));
                    addCache(cache);
                    findAt=true;
                }while (cursor.moveToNext());
            }
            if(cursor!=null){
                cursor.close();
            }
            // True when at least one row was added to caches.
            return findAt;
        }
        return false;
    }

    // 查询全部数据
    public final boolean selectDict(){
        Context context = (Context) contextRef.get();
        if(null!=context){
            LinkedList<String> list = PybDbHelper.filedList.get(1);
            // Newest rows first, by descending pyb_id.
            StringBuilder sql = new StringBuilder("Select * From pyb_member_cache_table ORDER BY pyb_id DESC");
            Cursor cursor = PybDbHelper.getInstance(context).queryCursor(sql.toString());

            boolean findAt=false;
            if(cursor!=null && cursor.getColumnCount() == 4 && cursor.moveToFirst()){
                do {
                    Cache cache = new Cache();
                    cache.setPybId(cursor.getInt(cursor.getColumnIndex(list.get(0))));
                    cache.setKey(cursor.getString(cursor.getColumnIndex(list.get(1))));
                    cache.setInfo(cursor.getString(cursor.getColumnIndex(list.get(2))));
                    cache.setType(cursor.getInt(cursor.getColumnIndex(list.get(3))));
                    addCache(cache);
                    findAt=true;
                }while (cursor.moveToNext());
            }
            if(cursor!=null){
                cursor.close();
            }
            return findAt;
        }
        return false;
    }

    // 获取缓存字典，参数对比
    public final String getAllDictOfKey(String... inserts){
        Context context = (Context) contextRef.get();
        String findStr=null;
        if(null!=context){
            String keys = "pyb_info";
            // Only pyb_info is selected; inserts binds to pyb_key then pyb_type, and just the
            // first matching row is read, with null returned when none match.
            StringBuilder sql = new StringBuilder("select ")
                    .append(keys)
                    .append(" From pyb_member_cache_table WHERE pyb_key=? And pyb_type=?;");
            FsDb fsDb = PybDbHelper.getInstance(context);
            Cursor cursor = fsDb.queryCursor(sql.toString(),inserts);
            if(null!=cursor){
                if (cursor.moveToNext()){
                    findStr = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return findStr;
    }

    // 缓存数据
    public void addCache(Cache cache){
        // Recreates the list if a caller set the public field to null.
        if(null==caches){
            caches = new ArrayList<Cache>();
        }
        caches.add(cache);
    }

    // 缓存数据集合
    public List<Cache> getCaches(){
        return caches;
    }

    // 获取指定类型的数据总数
    public final int getTypeCount(int type){
        Context context = (Context) contextRef.get();
        int count=0;
        if(null!=context){
            String table = "pyb_member_cache_table";
            String where = "pyb_type=?";
            FsDb fsDb = PybDbHelper.getInstance(context);
            // The type is bound as its decimal string, for example 3 becomes "3", and the count
            // stays 0 without a Context.
            count = fsDb.asCount(table,where,String.valueOf(type));
        }
        return count;
    }

    // 获取所有数据
    public final void queryAllWord(List<Json> fastList){
        Context context = (Context) contextRef.get();
        if(null!=context){
            // A non-null list is cleared and refilled in place, so the caller sees the rows.
            if(null==fastList){
                fastList = new ArrayList<>();
            }else{
                fastList.clear();
            }
            String sql = "Select * From pyb_member_cache_table ORDER BY pyb_id DESC";
            Cursor cursor = PybDbHelper.getInstance(context).queryCursor(sql);
            if(cursor!=null && cursor.getColumnCount() == 4 && cursor.moveToFirst()){
                do {
                    Json json = new Json();
                    // Columns are read by position (0 id, 1 key, 2 info, 3 type), so this depends
                    // on the table's column order rather than filedList.
                    json.addInt("id",cursor.getInt(0));
                    json.addStr("key",cursor.getString(1));
                    json.addStr("info",cursor.getString(2));
                    json.addInt("type",cursor.getInt(3));
                    fastList.add(json);
                }
                while (cursor.moveToNext());
            }
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    /**
     * 缓存数据
     */
    public static class Cache{
        public String key;
        public String info;
        public int type;
        public int pybId;

        public String getInfo() {
            return info;
        }

        public String getKey() {
            return key;
        }

        public int getPybId() {
            return pybId;
        }

        public int getType() {
            return type;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPybId(int pybId) {
            this.pybId = pybId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
