package com.velroren.pyb.net;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a logout or an account cancel: only the verdict.
 */
public class OutResultBean {

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    public final boolean checkOutOk() {
        return getErrorCode() == 100;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
