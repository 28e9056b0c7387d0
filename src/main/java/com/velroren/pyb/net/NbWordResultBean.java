package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a word query: the synonyms and antonyms as Base64 JSON text.
 */
public class NbWordResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with non-empty text passes.
     */
    public final boolean checkResult() {
        return getErrorCode() == 100 && data != null && !TextUtils.isEmpty(data.getJson());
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

        @SerializedName("json")
        private String json;

        public String getJson() {
            return json;
        }
    }
}
