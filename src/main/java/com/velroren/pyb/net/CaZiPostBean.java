package com.velroren.pyb.net;

/**
 * Request body of one dictionary, idiom or word query: the identity fields and the key looked up.
 */
public class CaZiPostBean {

    private String deviceId;
    private String openid;
    private String token;
    private String sign;
    private String key;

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

    public void setKey(String key) {
        this.key = key;
    }
}
