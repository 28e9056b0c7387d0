/*
 * Gson model of a response whose top-level JSON key order holds an array of records. Gson maps
 * each record to the nested Order class, which carries its body, fee, order string, state flag,
 * time and type.
 */
package com.velroren.pyb.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllOrderArrayResultBean {

    /**
     * Gson fills this from the top-level order array and leaves it null when the key is absent, so
     * check it before iterating.
     */
    @SerializedName("order")
    private List<Order> order;

    public List<Order> getOrder() {
        return order;
    }

    public void setOrder(List<Order> order) {
        this.order = order;
    }

    public static class Order {
        /**
         * body : 表体
         * fee : 支付金额
         * order : 支付订单
         * time : 订单时间
         */

        @SerializedName("body")
        private String body;
        /**
         * The fee arrives as text, so any arithmetic on it needs parsing first.
         */
        @SerializedName("fee")
        private String fee;
        /**
         * Inside each record the order key holds a single string, while the outer order key holds
         * the whole array.
         */
        @SerializedName("order")
        private String order;
        /**
         * state and type are boxed types, so Gson leaves them null when a record omits them, and
         * unboxing such a value throws NullPointerException.
         */
        @SerializedName("state")
        private Boolean state;
        @SerializedName("time")
        private String time;
        @SerializedName("type")
        private Integer type;

        public String getBody() {
            return body;
        }

        public String getFee() {
            return fee;
        }

        public String getOrder() {
            return order;
        }

        public Boolean getState() {
            return state;
        }

        public String getTime() {
            return time;
        }

        public Integer getType() {
            return type;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setState(Boolean state) {
            this.state = state;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
