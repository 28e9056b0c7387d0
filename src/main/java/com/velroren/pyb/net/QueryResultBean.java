/*
 * Gson model of the reply to an order query. data holds the member record the order produced: its
 * type, start and end times, and the member and VIP signatures. checkResult requires code 100 and
 * a member sign before data is used.
 */
package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an order query: the member record the order gave, with its member and VIP signatures.
 */
public class QueryResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with a signed member record passes.
     */
    public final boolean checkResult() {
        // Only memsign is checked. vSign, type and the times are not, so a passing reply may still
        // lack the VIP signature.
        return getErrorCode() == 100 && data != null && !TextUtils.isEmpty(data.getMemSign());
    }

    public Data getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static class Data {

        @SerializedName("type")
        private int type;

        /**
         * Both times are longs, so values beyond the int range are read without overflow.
         */
        @SerializedName("starttime")
        private long startTime;

        @SerializedName("endtime")
        private long endTime;

        @SerializedName("memsign")
        private String memSign;

        /**
         * Gson matches "vSign" case-sensitively, so a reply key spelled "vsign" would leave this
         * null.
         */
        @SerializedName("vSign")
        private String memVipSign;

        public int getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getMemSign() {
            return memSign;
        }

        public String getMemVipSign() {
            return memVipSign;
        }
    }
}
