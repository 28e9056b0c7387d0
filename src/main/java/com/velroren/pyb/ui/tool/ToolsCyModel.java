/*
 * Maps an idiom lookup response: initCy decodes a base64 string to JSON text and lets
 * ApiGsonHelper fill result, reason and error_code through the SerializedName keys. checkResult
 * then decides whether the filled object is complete enough to use.
 */
package com.velroren.pyb.ui.tool;

import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.small.ShadowTxt;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToolsCyModel {
    /**
     * Keys follow the response JSON, so a field can be renamed only if its annotation keeps the
     * key.
     */
    @SerializedName("result")
    private ToolsCyModel.Result result;

    @SerializedName("reason")
    private String reason;

    @SerializedName("error_code")
    private Integer errorCode;


    /**
     * Whatever toClass gives is returned directly; nothing is validated here, so callers run
     * checkResult if they need it.
     */
    public static ToolsCyModel initCy(String jsonOfBase64){
        String codeToJson = Api.ApiRsaHelper.getInstance().base64DecodeToString(jsonOfBase64);
        return ApiGsonHelper.getInstance().toClass(codeToJson,ToolsCyModel.class);
    }

    /**
     * 检验简化的api返回信息的准确性
     */
    public final boolean checkResult(){
        // errorCode is tested for null before the comparison unboxes it. The reason must start
        // with success in any letter case: Success ok passes, while ok success fails because
        // indexOf gives 3. Only name, pinyin and the two meaning lists are required; example,
        // source, synonyms and antonyms may be missing.
        return getErrorCode() != null && getErrorCode() == 0 //检验api返回的code
                && getResult() != null //检验结果不要为空
                && getResult().getJbsy() != null && getResult().getXxsy() != null //基本释义与详细释义
                && ShadowTxt.checkAllStringNotNull(getReason(),getResult().getName(),getResult().getPinyin()) //检查关键信息不要为空
                && getReason().toLowerCase().indexOf("success") == 0; // 检验是否是正确的结果
    }
    public Integer getErrorCode() {
        return errorCode;
    }
    public String getReason() {
        return reason;
    }
    public ToolsCyModel.Result getResult() {
        return result;
    }
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
    public void setResult(ToolsCyModel.Result result) {
        this.result = result;
    }


    /**
     * Gson leaves any field whose key is absent from the JSON as null, which is why the popup
     * tests each list and string before use.
     */
    public static class Result {

        /**成语名称*/
        @SerializedName("name")
        private String name;

        /**拼音*/
        @SerializedName("pinyin")
        private String pinyin;

        /**基本释义*/
        @SerializedName("jbsy")
        private List<String> jbsy;

        /**详细释义*/
        @SerializedName("xxsy")
        private List<String> xxsy;

        /**例句*/
        @SerializedName("liju")
        private String liju;

        /**出处*/
        @SerializedName("chuchu")
        private String chuchu;

        /**近义词*/
        @SerializedName("jyc")
        private List<String> jyc;

        /**反义词*/
        @SerializedName("fyc")
        private List<String> fyc;

        public String getChuchu() {
            return chuchu;
        }

        public List<String> getFyc() {
            return fyc;
        }

        public List<String> getJbsy() {
            return jbsy;
        }

        public List<String> getJyc() {
            return jyc;
        }

        public String getLiju() {
            return liju;
        }

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public List<String> getXxsy() {
            return xxsy;
        }

        public void setChuchu(String chuchu) {
            this.chuchu = chuchu;
        }

        public void setFyc(List<String> fyc) {
            this.fyc = fyc;
        }

        public void setJbsy(List<String> jbsy) {
            this.jbsy = jbsy;
        }

        public void setJyc(List<String> jyc) {
            this.jyc = jyc;
        }

        public void setLiju(String liju) {
            this.liju = liju;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setXxsy(List<String> xxsy) {
            this.xxsy = xxsy;
        }
    }
}
