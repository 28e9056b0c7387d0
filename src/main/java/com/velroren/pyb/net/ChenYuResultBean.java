/*
 * Gson model of the reply to an idiom query. checkResult passes only with code 100 and some idiom
 * text.
 */
package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an idiom query: the idiom entry as text.
 */
public class ChenYuResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with a non-empty entry passes.
     */
    public final boolean checkResult() {
        // TextUtils.isEmpty is true for null and "". So code 100 with chengyu "" gives false, and
        // a missing data gives false before getChengYu is reached.
        return getErrorCode() == 100 && data != null && !TextUtils.isEmpty(data.getChengYu());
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

        @SerializedName("chengyu")
        private String chengYu;

        public String getChengYu() {
            return chengYu;
        }
    }
}
