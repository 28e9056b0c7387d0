/*
 * Gson model of the reply to a synonym/antonym query: errorCode, errorMsg, and data with the key
 * and both word lists as text. checkResult tests only the code and the key.
 */
package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a synonym/antonym query: the key, and the synonyms and antonyms as Base64 JSON text.
 */
public class JFYResultBean {

    @SerializedName("data")
    private Data data;

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    /**
     * Only errorCode 100 with a key passes.
     */
    public final boolean checkResult() {
        // Example: code 100, key present and both lists empty still gives true. Code 100 with key
        // "" gives false.
        return getErrorCode() == 100 && data != null && !TextUtils.isEmpty(data.getKey());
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

        @SerializedName("key")
        private String key;

        /**
         * Kept as the raw string sent, and nothing in this class decodes it.
         */
        @SerializedName("tongyi")
        private String tongYi;

        /**
         * Like tongYi, this may be null even when checkResult passes.
         */
        @SerializedName("fanyi")
        private String fanYi;

        public String getKey() {
            return key;
        }

        public String getTongYi() {
            return tongYi;
        }

        public String getFanYi() {
            return fanYi;
        }
    }
}
