package com.velroren.pyb.net;

/**
 * Request body of a real-name check: the identity fields, and the name and ID number as encrypted.
 */
public class CheckCardPostBean {

    private String deviceId;
    private String openid;
    private String token;
    private String sign;
    private String name;
    private String cardid;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
}
