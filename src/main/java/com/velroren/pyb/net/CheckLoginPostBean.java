package com.velroren.pyb.net;

/**
 * Request body with device, user, sign and token fields; nothing is set by default, so any field
 * left unset is null.
 */
public class CheckLoginPostBean {

    private String deviceId;
    private String openid;
    private String sign;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public String getOpenid() {
        return openid;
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

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
