package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a login ticket request: the encrypted ticket and the time (ms) it runs out.
 */
public class ScanResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with a ticket passes.
     */
    public final boolean checkValue() {
        return getErrorCode() == 100 && data != null && !TextUtils.isEmpty(data.getTicket());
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

        @SerializedName("ticket")
        private String ticket;

        @SerializedName("outtime")
        private long outTime;

        public String getTicket() {
            return ticket;
        }

        public long getOutTime() {
            return outTime;
        }
    }
}
