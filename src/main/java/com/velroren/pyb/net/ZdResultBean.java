/*
 * Gson model of a dictionary-style reply: an error code, a message and a nested Data of four text
 * fields. checkResult decides whether the reply holds anything usable.
 */
package com.velroren.pyb.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

//返回包含的结果

public class ZdResultBean {

    @SerializedName("data")
    private Data data;

    /**
     * An int, so a reply without an "errorCode" key leaves it 0, which checkResult treats as no
     * result.
     */
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    //检测结果中是否包含查询数据
    public final boolean checkResult(){
        // Requires errorCode 100 and non-null data. After that, zidian or chengyu alone is enough,
        // but tongyi and fanyi count only as a pair. For example, code 100 with only tongyi set
        // returns false.
        if (getErrorCode() == 100){
            if (getData() != null ){
                return !TextUtils.isEmpty(getData().getZiDian())
                        || !TextUtils.isEmpty(getData().getChengYu())
                        || (!TextUtils.isEmpty(getData().getTongYi()) && !TextUtils.isEmpty(getData().getFanYi()));
            }
        }
        return false;
    }

    public ZdResultBean() {

    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Each string stays null when its key is absent from the JSON, and TextUtils.isEmpty treats
     * null as empty.
     */
    public static class Data {

        @SerializedName("zidian")
        private String ziDian;

        @SerializedName("chengyu")
        private String chengYu;

        @SerializedName("tongyi")
        private String tongYi;

        @SerializedName("fanyi")
        private String fanYi;

        public Data() {
        }

        public String getZiDian() {
            return ziDian;
        }

        public void setZiDian(String ziDian) {
            this.ziDian = ziDian;
        }

        public String getChengYu() {
            return chengYu;
        }

        public void setChengYu(String chengYu) {
            this.chengYu = chengYu;
        }

        public String getTongYi() {
            return tongYi;
        }

        public void setTongYi(String tongYi) {
            this.tongYi = tongYi;
        }

        public String getFanYi() {
            return fanYi;
        }

        public void setFanYi(String fanYi) {
            this.fanYi = fanYi;
        }
    }
}
