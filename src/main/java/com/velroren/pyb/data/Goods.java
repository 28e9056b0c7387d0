/*
 * Builds a fixed catalogue of five VIP plans on construction and hands them out as one list; each
 * plan holds an id, day count, display name and a price kept as text.
 */
package com.velroren.pyb.data;

import java.util.ArrayList;
import java.util.List;

public class Goods {

    public final ArrayList items = new ArrayList<>();

    public Goods() {
        // Ids run 10001 to 10005 in this order; only this plan takes -1 as its day count, the rest
        // go from 1825 down to 365.
        items.add(new VipPlan(10001, -1,"终身VIP会员", "99.00"));
        items.add(new VipPlan(10002, 1825, "五年VIP会员", "30.99"));
        items.add(new VipPlan(10003, 1095, "三年VIP会员", "21.99"));
        items.add(new VipPlan(10004, 730,"两年VIP会员", "16.99"));
        items.add(new VipPlan(10005, 365,"一年VIP会员", "9.99"));
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller persist for this instance.
     */
    public List<VipPlan> getGs() {
        return items;
    }

    public static class VipPlan {

        public int id;
        public int dayCount;
        public String name;
        public String price;

        /**
         * The price is stored as the given text, never parsed or checked.
         */
        public VipPlan(int id, int dayCount, String name, String price) {
            setId(id);
            setDayCount(dayCount);
            setName(name);
            setPrice(price);
        }

        public int getDayCount() {
            return dayCount;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
