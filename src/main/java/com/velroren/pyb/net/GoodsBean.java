/*
 * Builds a fixed product catalogue with exactly one item and holds it for callers of getGoods. The
 * constructor fills one Goods entry with literal name, description, member-level text and two raw
 * image resources. It also fills in the two prices, which are kept Base64-encoded in static fields
 * and decoded through PybRsaHelper at construction time. Goods is a plain mutable holder read
 * through getters and written through setters.
 */
package com.velroren.pyb.net;

import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybRsaHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsBean {
    /**
     * Both prices are stored Base64-encoded. The constructor turns each into a display string with
     * base64Decode followed by byteToString, so any new value must be written in the same
     * encoding.
     */
    private static String oldPrice="MTk5LjAw5YWD";
    private static String price="OTkuMDDlhYM=";
    /**
     * Holds whatever list was last passed to setGoods; after construction it is a one-element
     * list.
     */
    private List<Goods> goods;

    public GoodsBean(){
        Goods itemGoods = new Goods();
        itemGoods.setGoodsId(10001);
        itemGoods.setGoodsName("拼音宝APP终身VIP使用授权");
        // The varargs call packs both raw resource ids into one int[], in this order.
        itemGoods.setGoodsImages(R.raw.com_velroren_pyb_py_banner,R.raw.com_velroren_pyb_cd_banner);
        itemGoods.setGoodsOldPrice(PybRsaHelper.getInstance()
                .byteToString(PybRsaHelper.getInstance().base64Decode(oldPrice)));
        itemGoods.setGoodsNewPrice(PybRsaHelper.getInstance()
                .byteToString(PybRsaHelper.getInstance().base64Decode(price)));
        itemGoods.setGoodsDescribe("授权内容包括:47个拼音教学视频+16个整读音节教学视频，视频包括发音书写格式再加拼音记忆练习功能无限次使用同时您还将拥有(新华字典、成语字典、近反义词词典)三部多功能词典查询功能,一次购买终身使用，购买并且系统赠送VIP权限，点亮VIP图标。");

        itemGoods.setMemberLevelName("VIP会员");
        itemGoods.setMemberLevelBody("终身享受VIP权限");
        // Set alongside the lifetime level text; setMemberName is never called here, so
        // getMemberName returns null for this item.
        itemGoods.setMemberCycle(-1);
        itemGoods.setMemberLevel(1);

        List<Goods> goodsList=new ArrayList<>();
        goodsList.add(itemGoods);

        this.setGoods(goodsList);
    }


    public static class Goods {
        private String memberName;
        private String memberLevelName;
        private String memberLevelBody;
        /**
         * Keeps the exact array handed to setGoodsImages, and getGoodsImages returns that same
         * array.
         */
        private int[] goodsImages;
        private int goodsId;
        private String goodsName;
        private int memberCycle;
        private String goodsOldPrice;
        private String goodsNewPrice;
        private String goodsDescribe;
        private int memberLevel;

        public String getGoodsDescribe() {
            return goodsDescribe;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int[] getGoodsImages() {
            return goodsImages;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNewPrice() {
            return goodsNewPrice;
        }

        public String getGoodsOldPrice() {
            return goodsOldPrice;
        }

        public int getMemberCycle() {
            return memberCycle;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public String getMemberLevelBody() {
            return memberLevelBody;
        }

        public String getMemberLevelName() {
            return memberLevelName;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setGoodsDescribe(String v) {
            this.goodsDescribe = v;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * A caller that passes an existing int[] shares it with this object, so later writes to
         * that array show through getGoodsImages.
         */
        public void setGoodsImages(int ...goodsImages) {
            this.goodsImages = goodsImages;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNewPrice(String v) {
            this.goodsNewPrice = v;
        }

        public void setGoodsOldPrice(String v) {
            this.goodsOldPrice = v;
        }

        public void setMemberCycle(int v) {
            this.memberCycle = v;
        }

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public void setMemberLevelBody(String memberLevelBody) {
            this.memberLevelBody = memberLevelBody;
        }

        public void setMemberLevelName(String memberLevelName) {
            this.memberLevelName = memberLevelName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }
}
