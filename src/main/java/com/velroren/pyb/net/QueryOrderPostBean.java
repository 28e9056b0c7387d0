/*
 * Carries the fields of an order query request: the same identity and credential strings as the
 * other request beans, plus the uuid of the order to look up. It has plain getters and setters
 * with no checks.
 */
package com.velroren.pyb.net;

/**
 * 订单查询请求数据格式
 */
public class QueryOrderPostBean {
     private String deviceId;
     private String openid;
     private String token;
     private String sign;
     /**
      * Stored as given, so a null or empty uuid passes through unchanged.
      */
     private String uuid;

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

     public String getUuid() {
          return uuid;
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

     public void setUuid(String uuid) {
          this.uuid = uuid;
     }
}
