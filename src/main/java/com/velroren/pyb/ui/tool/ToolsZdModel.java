/*
 * Maps a single-character lookup response the same way: initZd base64-decodes and parses it. Two
 * checks judge completeness: a strict one requiring every field and both lists, and a lighter one
 * that drops wubi and xiangjie for callers that treat those as optional.
 */
package com.velroren.pyb.ui.tool;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.small.ShadowTxt;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToolsZdModel {
    @SerializedName("result")
    private Result result;
    @SerializedName("reason")
    private String reason;
    @SerializedName("error_code")
    private Integer errorCode;

    /**
     * Returns the parsed object without validation; the character popup treats a null return as
     * nothing to show.
     */
    public static ToolsZdModel initZd(String jsonOfBase64){
        String codeToJson = Api.ApiRsaHelper.getInstance().base64DecodeToString(jsonOfBase64);
        return ApiGsonHelper.getInstance().toClass(codeToJson,ToolsZdModel.class);
    }

    /**
     * 检验简化的api返回信息的准确性
     */
    public final boolean checkResult(){
        // Integer.valueOf(0).equals keeps a null errorCode from throwing and simply fails the
        // test. All seven strings and both lists must be present, and reason must begin with the
        // exact literal 返回成功; since indexOf must be 0, a reason with any text before it fails.
        return Integer.valueOf(0).equals(getErrorCode()) //检验api返回的code
                && getResult() != null //检验结果不要为空
                && getResult().getJijie() != null && getResult().getXiangjie() != null // 集解与详解
                && ShadowTxt.checkAllStringNotNull(getReason(), //检查关键信息不要为空, getReason 返回值成功:"返回成功"
                getResult().getBihua(),
                getResult().getBushou(),
                getResult().getPinyin(),
                getResult().getZi(),
                getResult().getWubi(),
                getResult().getPy())
                && getReason().indexOf("返回成功") == 0;
    }

    /**
     * 检验简化的api返回信息的准确性 去掉了详解
     */
    public final boolean checkResultOfNoXj(){
        // Same as checkResult minus wubi and xiangjie, so a result missing either still passes.
        // Callers then have to guard both themselves, as the popup does with an empty-string
        // fallback for wubi.
        return Integer.valueOf(0).equals(getErrorCode()) //检验api返回的code
                && getResult() != null //检验结果不要为空
                && getResult().getJijie() != null // 集解原文
                && ShadowTxt.checkAllStringNotNull(getReason(), //检查关键信息不要为空, getReason 返回值成功:"返回成功"
                getResult().getBihua(),
                getResult().getBushou(),
                getResult().getPinyin(),
                getResult().getZi(),
                getResult().getPy())
                && getReason().indexOf("返回成功") == 0;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }

    public Result getResult() {
        return result;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Each field stays null when its key is missing from the JSON.
     */
    public static class Result {
        /**汉字*/
        @SerializedName("zi")
        private String zi;

        /**笔画*/
        @SerializedName("bihua")
        private String bihua;

        /**部首*/
        @SerializedName("bushou")
        private String bushou;

        /**拼音*/
        @SerializedName("pinyin")
        private String pinyin;

        /**五笔*/
        @SerializedName("wubi")
        private String wubi;

        /**汉语拼音*/
        @SerializedName("py")
        private String py;

        /**集解*/
        @SerializedName("jijie")
        private List<String> jijie;

        /**
         * The popup formats this list into the xj text and treats null or empty as having no
         * entries.
         */
        @SerializedName("xiangjie")
        private List<String> xiangjie;

        public String getBihua() {
            return bihua;
        }

        public String getBushou() {
            return bushou;
        }

        public List<String> getJijie() {
            return jijie;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getPy() {
            return py;
        }

        public String getWubi() {
            return wubi;
        }

        public List<String> getXiangjie() {
            return xiangjie;
        }

        public String getZi() {
            return zi;
        }

        public void setBihua(String bihua) {
            this.bihua = bihua;
        }

        public void setBushou(String bushou) {
            this.bushou = bushou;
        }

        public void setJijie(List<String> jijie) {
            this.jijie = jijie;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setPy(String py) {
            this.py = py;
        }

        public void setWubi(String wubi) {
            this.wubi = wubi;
        }

        public void setXiangjie(List<String> xiangjie) {
            this.xiangjie = xiangjie;
        }

        public void setZi(String zi) {
            this.zi = zi;
        }
    }
}
