/*
 * Gson model of the reply to a real-name check: errorCode, errorMsg, and data carrying the member
 * sign. checkResult tells whether data can be read.
 */
package com.velroren.pyb.net;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a real-name check: the new member sign.
 */
public class CardResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with data passes.
     */
    public final boolean checkResult() {
        // A reply with no errorCode leaves the int at 0, so it fails. Passing does not check that
        // memsign itself is present.
        return getErrorCode() == 100 && data != null;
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

        @SerializedName("memsign")
        private String memSign;

        public String getMemSign() {
            return memSign;
        }
    }
}
