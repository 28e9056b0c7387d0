/*
 * Gson-mapped reply to a game-level request: an errorCode/errorMsg envelope around a Data object,
 * with checkResult deciding whether the reply is usable. Data maps the lowercase JSON keys
 * levelsign and replevel to camel-case fields.
 */
package com.velroren.pyb.net;

import com.zensavan.small.ShadowTxt;
import com.google.gson.annotations.SerializedName;

public class GameResultBean {

    @SerializedName("data")
    private Data data;
    /**
     * Primitive, so a reply without errorCode reads as 0 and checkResult returns false.
     */
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorMsg")
    private String errorMsg;

    public Data getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public static class Data {

        @SerializedName("gtime")
        private long gtime;
        @SerializedName("level")
        private int level;
        @SerializedName("levelsign")
        private String levelSign;
        @SerializedName("replevel")
        private int repLevel;
        @SerializedName("sec")
        private int sec;

        public long getGtime() {
            return gtime;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelSign() {
            return levelSign;
        }

        public int getRepLevel() {
            return repLevel;
        }

        public int getSec() {
            return sec;
        }

        public void setGtime(long gtime) {
            this.gtime = gtime;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelSign(String levelSign) {
            this.levelSign = levelSign;
        }

        public void setRepLevel(int repLevel) {
            this.repLevel = repLevel;
        }

        public void setSec(int sec) {
            this.sec = sec;
        }
    }
    /**
     * True only for errorCode 100 with data present, repLevel zero or more, positive gtime and
     * sec, and a levelSign accepted by ShadowTxt.checkStringNotNull; level itself is not checked.
     * For example, sec 0 or repLevel -1 returns false whatever the other fields hold.
     */
    public final boolean checkResult(){
        if (getErrorCode()==100&&data!=null){
            return data.getRepLevel()>=0&&data.getGtime()>0&&data.getSec()>0&& ShadowTxt.checkStringNotNull(data.getLevelSign());
        }
        return false;
    }
}
