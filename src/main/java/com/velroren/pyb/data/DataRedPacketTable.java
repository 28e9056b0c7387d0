/*
 * Holds the red packet record from pyb_red_packet_table in memory and keeps it in step with the
 * database. initRedPacket loads the record. acceptRedPacket checks and inserts a new one that
 * expires after five days. updateRedPrice adds to the amount and marks the record invalid once the
 * amount passes 199. checkIsExpire and takeExpireDays compare the current time in seconds with
 * redToTime.
 */
package com.velroren.pyb.data;

import android.content.Context;
import android.database.Cursor;

import com.velroren.pyb.tools.PybDbHelper;

import java.lang.ref.WeakReference;

public class DataRedPacketTable {

    public final WeakReference<Context> contextRef;

    public DataRedPacketTable(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public String redId;            //暂存接收到的红包ID.
    public int redPrice;         //红包金额，以分为单位.
    public long redTime;         //接收到红包的时间，秒数.
    public long redToTime;       //红包过期的时间，秒数.每个红包5天过期.
    public int redInvalid;       //红包终身失效，0=有效，1=无效.当红包大于1.99后，本条记录终身失效.

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public int getRedPrice() {
        return redPrice;
    }

    public void setRedPrice(int redPrice) {
        this.redPrice = redPrice;
    }

    public long getRedTime() {
        return redTime;
    }

    public void setRedTime(long redTime) {
        this.redTime = redTime;
    }

    public long getRedToTime() {
        return redToTime;
    }

    public void setRedToTime(long redToTime) {
        this.redToTime = redToTime;
    }

    public int getRedInvalid() {
        return redInvalid;
    }

    public void setRedInvalid(int redInvalid) {
        this.redInvalid = redInvalid;
    }

    /**
     * 检查红包是否过期
     */
    public boolean checkIsExpire() {
        // Uses a strict comparison, so at the exact expiry second the packet is not yet expired.
        return (System.currentTimeMillis() / 1000L) > redToTime;
    }


    /**
     * 获取红包到过期的天数
     */
    public int takeExpireDays() {

        long currentSec = (System.currentTimeMillis() / 1000L);  //秒数.
        // exp is positive after expiry and negative before it. At 1.5 days past, 129600/86400 =
        // 1.5, which rounds up to 2. At 1.5 days before, -1.5 rounds up to -1.
        long exp = currentSec - redToTime;

        double day = Math.ceil(exp / 86400d);

        return (int) day;
    }

    /**
     * 累加红包金额，超过199后标记为终身失效
     */
    public final DataRedPacketTable updateRedPrice(int randomPrice) {
        // The argument is scaled by 10 before adding. A stored 100 plus randomPrice 10 gives 200,
        // which is above 199 and sets the invalid flag.
        int currentPrice = randomPrice * 10;
        setRedPrice(currentPrice + getRedPrice());
        // The UPDATE has no WHERE clause, so it writes every row; initRedPacket only accepts a
        // table holding exactly one row.
        PybDbHelper.getInstance(contextRef.get()).exeSql("UPDATE pyb_red_packet_table SET red_price=?", getRedPrice());
        if (getRedPrice() > 199) {
            setRedInvalid(1);
            Context c = contextRef.get();
            PybDbHelper.getInstance(c).exeSql("UPDATE pyb_red_packet_table SET red_invalid=?", 1);
        }
        return this;
    }

    /**
     * 初始化红包
     *
     * @return true 本地已经存储
     * false 本地没有存储
     */
    public boolean initRedPacket() {
        Context c = contextRef.get();
        if (null == c) {
            return false;
        }
        Cursor cursor = PybDbHelper.getInstance(c).queryCursor("SELECT * FROM pyb_red_packet_table");
        if (cursor != null) {
            // The cursor starts before the first row, so moveToNext lands on it. With zero rows or
            // more than one, the fields stay untouched and the result is false.
            if (cursor.getCount() == 1 && cursor.moveToNext()) {
                // Column positions 0 to 4 are read as id, price, receive time, expiry time and
                // invalid flag.
                setRedId(cursor.getString(0));
                setRedPrice(cursor.getInt(1));
                setRedTime(cursor.getLong(2));
                setRedToTime(cursor.getLong(3));
                setRedInvalid(cursor.getInt(4));
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * 接收并保存一个新红包
     */
    public final boolean acceptRedPacket(String redId, int redPrice, long currentSec) {
        // Accepts only a 32-character id, an opening amount of exactly 100 and a positive second
        // count.
        if (redId == null || redId.isEmpty() || (redId.length() != 32) || redPrice != 100 || currentSec <= 0) {
            return false;
        }
        setRedId(redId);
        setRedPrice(redPrice);
        setRedTime(currentSec);
        // 3600 * 24 * 5 = 432000 seconds after receipt.
        setRedToTime(currentSec + (3600L * 24 * 5));
        // The fields were already set above, so a collected Context leaves memory changed while
        // nothing is stored.
        Context c = contextRef.get();
        if (null == c) {
            return false;
        }
        // red_invalid is not among the inserted columns.
        return PybDbHelper.getInstance(c).exeSql(
                "INSERT INTO pyb_red_packet_table (red_id,red_price,red_time,red_totime) VALUES (?,?,?,?)",
                getRedId(), getRedPrice(), getRedTime(), getRedToTime()
        );
    }
}
