package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a unified order: the encrypted order, its pay model (1 WeChat, 2 Alipay) and uuid.
 */
public class UnifiedOrderResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with an order and its uuid passes.
     */
    public final boolean checkResult() {
        return getErrorCode() == 100 && data != null
                && !TextUtils.isEmpty(data.getOrder()) && !TextUtils.isEmpty(data.getUuid());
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

        @SerializedName("order")
        private String order;

        @SerializedName("model")
        private int model;

        @SerializedName("uuid")
        private String uuid;

        public String getOrder() {
            return order;
        }

        public int getModel() {
            return model;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
