package com.velroren.pyb.net;

/**
 * Request body of a login ticket: the device, a nonce, the time in seconds and their signature.
 */
public class ScanPostBean {

    private String deviceId;
    private String nonce;
    private String timeStamp;
    private String sign;

    public String getDeviceId() {
        return deviceId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
