package com.velroren.pyb.net;

/**
 * Request body of a video-on-demand query: the identity fields and the key of the video.
 */
public class VideoPostBean {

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
