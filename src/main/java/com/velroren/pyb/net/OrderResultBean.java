package com.velroren.pyb.net;

/**
 * mode is a primitive int and reads 0 when never set. The other fields stay null until set.
 */
public class OrderResultBean {
     // 订单信息
     private String orderId;
     private OrderBean bean;
     private int mode;
     private String orderJson;
     private String uuid;

     public OrderBean getBean() {
          return bean;
     }

     public int getMode() {
          return mode;
     }

     public String getOrderId() {
          return orderId;
     }

     public String getOrderJson() {
          return orderJson;
     }

     public String getUuid() {
          return uuid;
     }

     public void setBean(OrderBean bean) {
          this.bean = bean;
     }

     public void setMode(int mode) {
          this.mode = mode;
     }

     public void setOrderId(String orderId) {
          this.orderId = orderId;
     }

     public void setOrderJson(String orderJson) {
          this.orderJson = orderJson;
     }

     public void setUuid(String uuid) {
          this.uuid = uuid;
     }
}
