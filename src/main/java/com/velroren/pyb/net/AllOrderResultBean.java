package com.velroren.pyb.net;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an order list query: the number of orders and the list, encrypted (AllOrderArrayResultBean once decrypted).
 */
public class AllOrderResultBean {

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

        @SerializedName("count")
        private int count;

        @SerializedName("order")
        private String order;

        public int getCount() {
            return count;
        }

        public String getOrder() {
            return order;
        }
    }
}
