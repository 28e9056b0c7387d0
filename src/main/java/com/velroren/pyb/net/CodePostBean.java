package com.velroren.pyb.net;

/**
 * Request body of a login with the WeChat auth code (ticket), with the client's language, country,
 * device, mobile and channel.
 */
public class CodePostBean {

    private String ticket;
    private String lang;
    private String country;
    private String deviceId;
    private String mobile;
    private String channel;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
