/*
 * Mutable holder for a level submission: device id, gtime, level, openid, sec, sign and token.
 * Each field has a plain getter and setter with no checks, so unset strings stay null and unset
 * numbers stay zero.
 */
package com.velroren.pyb.net;

public class GameLevelPostBean {
    private String deviceId;
    private long gtime;
    private int level;
    private String openid;
    private int sec;
    /**
     * sign and token are stored as given; nothing here computes or verifies them.
     */
    private String sign;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public long getGtime() {
        return gtime;
    }

    public int getLevel() {
        return level;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSec() {
        return sec;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGtime(long gtime) {
        this.gtime = gtime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
