/*
 * Reads and writes rows of pyb_member_order_table through the shared PybDbHelper. Column names
 * come from PybDbHelper.filedList entry 0, and the first name in that list serves as the key
 * column. Insert and update build their SQL from that list and bind the caller's values in list
 * order. Both select methods turn each row into an Order and append it to the orders list, which
 * getOrders returns. Every operation first resolves the weakly held Context and gives up with
 * false when it has been collected.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.zensavan.small.ShadowTxt;
import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.BaoHelper;

public class DataOrderTable {

    /**
     * One row of the order table; the select methods fill its eight fields from the first eight
     * names in filedList entry 0, in order.
     */
    public static class Order {

        public int pybId;
        public String orderId;
        public String goodsName;
        public float price;
        public float money;
        public int payMode;
        public long payDate;
        public long toDate;

        public int getPybId() {
            return pybId;
        }

        public void setPybId(int pybId) {
            this.pybId = pybId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public int getPayMode() {
            return payMode;
        }

        public void setPayMode(int payMode) {
            this.payMode = payMode;
        }

        public long getPayDate() {
            return payDate;
        }

        public void setPayDate(long payDate) {
            this.payDate = payDate;
        }

        public long getToDate() {
            return toDate;
        }

        public void setToDate(long toDate) {
            this.toDate = toDate;
        }
    }

    /**
     * Held weakly so this object does not keep the Context alive; each method checks it and stops
     * early once it is gone.
     */
    public final WeakReference<Context> contextRef;

    public DataOrderTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * value must hold one argument per column after the key column, in filedList order. For names
     * [k, a, b], the values go to a then b. The count passed to getSizeStr is one less than the
     * number of remaining names.
     */
    public final boolean addOrder(Object... value) {

        Context c = contextRef.get();
        if (c == null) {
            return false;
        }

        // The LinkedList constructor copies the shared list, so remove(0) drops the key column
        // only from this copy.
        LinkedList<String> arrays = new LinkedList<>(PybDbHelper.filedList.get(0));
        arrays.remove(0);
        String files = ShadowTxt.merge(",", arrays);
        String ph = ShadowTxt.getSizeStr("?", ",", arrays.size() - 1);
        String sql = "INSERT INTO pyb_member_order_table(" + files + ") VALUES (" + ph + ")";

        return PybDbHelper.getInstance(c).exeSql(sql, value);
    }

    /**
     * Stays null until the first addOrders, so getOrders returns null when no row has ever been
     * read.
     */
    public ArrayList<Order> orders;

    public void addOrders(Order order) {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        orders.add(order);
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * field becomes part of the SQL text and must be a column name of the table; only value is
     * bound as a parameter.
     */
    public final boolean deleteOrder(String field, Object value) {
        Context c = contextRef.get();
        if (c == null) {
            return false;
        }
        String sql = BaoHelper.concat("DELETE FROM pyb_member_order_table WHERE ", field, "=?");
        return PybDbHelper.getInstance(c).exeSql(sql, value);
    }

    /**
     * The argument field is bound as the value matched against the first column in filedList entry
     * 0, not used as a column name.
     */
    public final boolean selectOrder(String field) {
        Context c = contextRef.get();
        if (c == null) {
            return false;
        }
        // This is the shared list itself, not a copy; it is only read here.
        LinkedList<String> arrays = PybDbHelper.filedList.get(0);
        String table = BaoHelper.concatBuilder(new StringBuilder("Select * From pyb_member_order_table Where "), arrays.get(0), "=?");
        Cursor cursor = PybDbHelper.getInstance(c).queryCursor(table, field);
        // An empty result closes the cursor and returns false, leaving orders as it was.
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return false;
        }
        do {
            Order order = new Order();
            order.setPybId(cursor.getInt(cursor.getColumnIndex(arrays.get(0))));
            order.setOrderId(cursor.getString(cursor.getColumnIndex(arrays.get(1))));
            order.setGoodsName(cursor.getString(cursor.getColumnIndex(arrays.get(2))));
            order.setPrice(cursor.getFloat(cursor.getColumnIndex(arrays.get(3))));
            order.setMoney(cursor.getFloat(cursor.getColumnIndex(arrays.get(4))));
            order.setPayMode(cursor.getInt(cursor.getColumnIndex(arrays.get(5))));
            order.setPayDate(cursor.getLong(cursor.getColumnIndex(arrays.get(6))));
            order.setToDate(cursor.getLong(cursor.getColumnIndex(arrays.get(7))));
            // Rows are appended after any orders already held, so a second select adds to the
            // earlier results.
            addOrders(order);
        } while (cursor.moveToNext());
        cursor.close();
        return true;
    }

    /**
     * param lists the values for every column after the key column, in filedList order, followed
     * by the key value last, because the WHERE placeholder comes after the SET clause.
     */
    public final boolean updateOrder(Object... param) {
        Context c = contextRef.get();
        if (c == null) {
            return false;
        }

        LinkedList<String> arrays = new LinkedList<>(PybDbHelper.filedList.get(0));
        // The key column name is saved before it is removed, so it can still be used in the WHERE
        // clause.
        String field = arrays.get(0);
        arrays.remove(0);
        String fix = ShadowTxt.merge("=?", "=?,", arrays);
        String sql = BaoHelper.concatBuilder(new StringBuilder("UPDATE pyb_member_order_table SET ").append(fix).append(" WHERE "), field, "=?");

        return PybDbHelper.getInstance(c).exeSql(sql, param);
    }

    /**
     * Uses the same name-to-field mapping as the keyed select, but reads every row of the table.
     */
    public final boolean selectOrder() {
        Context c = contextRef.get();
        if (c == null) {
            return false;
        }
        LinkedList<String> arrays = PybDbHelper.filedList.get(0);
        Cursor cursor = PybDbHelper.getInstance(c).queryCursor("Select * From pyb_member_order_table");
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) cursor.close();
            return false;
        }
        do {
            Order order = new Order();
            order.setPybId(cursor.getInt(cursor.getColumnIndex(arrays.get(0))));
            order.setOrderId(cursor.getString(cursor.getColumnIndex(arrays.get(1))));
            order.setGoodsName(cursor.getString(cursor.getColumnIndex(arrays.get(2))));
            order.setPrice(cursor.getFloat(cursor.getColumnIndex(arrays.get(3))));
            order.setMoney(cursor.getFloat(cursor.getColumnIndex(arrays.get(4))));
            order.setPayMode(cursor.getInt(cursor.getColumnIndex(arrays.get(5))));
            order.setPayDate(cursor.getLong(cursor.getColumnIndex(arrays.get(6))));
            order.setToDate(cursor.getLong(cursor.getColumnIndex(arrays.get(7))));
            addOrders(order);
        } while (cursor.moveToNext());

        cursor.close();

        return true;
    }

}
