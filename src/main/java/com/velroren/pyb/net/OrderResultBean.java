/*
 * Holds an order result (order id, uuid, mode, and either a pay request bean or order text) and
 * decides through checkResult whether the result can be used. The other members are plain getters
 * and setters.
 */
package com.velroren.pyb.net;

public class OrderResultBean {
     // 订单信息
     private String orderId;
     private OrderBean bean;
     /**
      * Defaults to 0 when never set, and checkResult treats 0 like any mode other than 1.
      */
     private int mode;
     private String orderJson;
     private String uuid;

     /**
      * A WeChat order (mode 1) needs its pay request bean, any other mode the order text; both
      * need the order id and uuid.
      */
     public final boolean checkResult() {
          if (orderId == null || orderId.isEmpty() || uuid == null || uuid.isEmpty()) {
               return false;
          }
          // Examples: mode 2 with orderJson "" gives false; mode 1 with bean set and orderJson
          // null gives true. An empty orderId or uuid fails first, whatever the mode.
          return mode == 1 ? bean != null : orderJson != null && !orderJson.isEmpty();
     }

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
