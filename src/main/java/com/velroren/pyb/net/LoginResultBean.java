/*
 * Gson-mapped login reply: an errorCode/errorMsg envelope around a Data object of account fields
 * such as openId, token, sign, memSign, nick, icon, level state and start and end times.
 * checkResult accepts the reply when Data carries all four identity strings, or else when the code
 * is 100 and the message is "ok".
 */
package com.velroren.pyb.net;

import com.zensavan.fiveshadowsdk.tools.take;
import com.google.gson.annotations.SerializedName;

public class LoginResultBean {

    @SerializedName("data")
    private Data data;
    /**
     * Primitive, so a reply without errorCode reads as 0 and checkResult returns false without
     * touching errorMsg.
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

    /**
     * Several field names differ from their JSON keys: ckname, endtime, starttime and levelsign
     * are lowercase in the JSON, and vSign maps to vipSign. A field can be renamed only if its
     * SerializedName value stays the same.
     */
    public static class Data {

        @SerializedName("ckname")
        private boolean ckName;
        @SerializedName("endtime")
        private long endTime;
        @SerializedName("gtime")
        private long gtime;
        @SerializedName("icon")
        private String icon;
        @SerializedName("level")
        private int level;
        @SerializedName("levelsign")
        private String levelSign;
        @SerializedName("memsign")
        private String memSign;
        @SerializedName("nick")
        private String nick;
        /**
         * Unlike the other keys, openId is camel case in the JSON.
         */
        @SerializedName("openId")
        private String openId;
        @SerializedName("sec")
        private int sec;
        @SerializedName("sign")
        private String sign;
        @SerializedName("starttime")
        private long startTime;
        @SerializedName("token")
        private String token;
        @SerializedName("type")
        private int type;
        @SerializedName("vSign")
        private String vipSign;

        public boolean isCkName() {
            return ckName;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getGtime() {
            return gtime;
        }

        public String getIcon() {
            return icon;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelSign() {
            return levelSign;
        }

        public String getMemSign() {
            return memSign;
        }

        public String getNick() {
            return nick;
        }

        public String getOpenId() {
            return openId;
        }

        public int getSec() {
            return sec;
        }

        public String getSign() {
            return sign;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getToken() {
            return token;
        }

        public int getType() {
            return type;
        }

        public String getVipSign() {
            return vipSign;
        }

        public void setCkName(boolean ckName) {
            this.ckName = ckName;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setGtime(long gtime) {
            this.gtime = gtime;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelSign(String levelSign) {
            this.levelSign = levelSign;
        }

        public void setMemSign(String memSign) {
            this.memSign = memSign;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setSec(int sec) {
            this.sec = sec;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setStartTime(long starttime) {
            this.startTime = starttime;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVipSign(String vipSign) {
            this.vipSign = vipSign;
        }
    }
    /**
     * The first path needs errorCode 100, data present, and openId, token, sign and memSign all
     * passing take.checkAllStringNotNull. The second path covers replies without that data and
     * needs errorCode 100 and errorMsg exactly "ok", case-sensitive. So errorCode 100 with
     * errorMsg "ok" and no data passes, while errorCode 200 fails on both paths. Apart from
     * openId, the fields are read directly rather than through getters.
     */
    public final boolean checkResult(){
        if (getErrorCode()==100&&data!=null){
            if (take.checkAllStringNotNull(
                    data.getOpenId(),
                    data.token,
                    data.sign,
                    data.memSign
            )) {
                return true;
            }
        }
        // The && short-circuits, so errorMsg is compared only when errorCode is 100.
        return getErrorCode() == 100 && getErrorMsg().equals("ok");
    }
}
