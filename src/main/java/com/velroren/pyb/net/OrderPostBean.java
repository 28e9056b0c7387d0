/*
 * Carries the fields of an order upload request: identity and credential strings plus which goods
 * and which pay type. It has plain getters and setters that store values with no checks.
 */
package com.velroren.pyb.net;

public class OrderPostBean {
     // 订单上传数据格式
     private String deviceId;
     private String openid;
     private String token;
     private String sign;
     /**
      * goodsIndex and payType are ints, so an unset one reads as 0, not null.
      */
     private int goodsIndex;
     private int payType;

     public String getDeviceId() {
          return deviceId;
     }

     public int getGoodsIndex() {
          return goodsIndex;
     }

     public String getOpenid() {
          return openid;
     }

     public int getPayType() {
          return payType;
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

     public void setGoodsIndex(int goodsIndex) {
          this.goodsIndex = goodsIndex;
     }

     public void setOpenid(String openid) {
          this.openid = openid;
     }

     public void setPayType(int payType) {
          this.payType = payType;
     }

     public void setSign(String sign) {
          this.sign = sign;
     }

     public void setToken(String token) {
          this.token = token;
     }
}
