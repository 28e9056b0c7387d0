/*
 * Maps a JSON response onto fields through Gson SerializedName keys, parsed by the shared
 * PybGsonHelper, and checkResult says whether the parsed response is usable. A response passes
 * only with error_code 0 and a result holding non-null jbsy and xxsy lists. reason, name and
 * pinyin must also pass take.checkAllStringNotNull, and reason must begin with "success" when case
 * is ignored. The nested Result holds the strings and lists of the result object.
 */
package com.velroren.pyb.model;

import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.gson.PybGsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToolsCyModel {

    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("reason")
    private String reason;
    @SerializedName("result")
    private Result result;
    
    /**
     * Parsing is handed to PybGsonHelper.formClass and nothing is validated here; checkResult is
     * the gate before the fields are read.
     */
    public static ToolsCyModel initCy(String json){
        //解析json
        PybGsonHelper helper = PybGsonHelper.getInstance();
        return helper.formClass(json, ToolsCyModel.class);
    }

    /**
     * The && chain stops at the first false, so each null test guards the calls after it. The
     * reason is lowercased and must match at index 0: "Success" becomes "success" and passes,
     * while "Not success" finds the word at 4 and fails.
     */
    public final boolean checkResult(){
        return getErrorCode() != null && getErrorCode() == 0
                && getResult()!=null
                && getResult().getJbsy()!=null
                && getResult().getXxsy()!=null
                && take.checkAllStringNotNull(getReason(), getResult().getName(), getResult().getPinyin())
                && getReason().toLowerCase().indexOf("success")==0;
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
     * checkResult requires only jbsy, xxsy, name and pinyin, so chuchu, fyc, jyc and liju may be
     * null even on a passing response.
     */
    public static class Result{

        @SerializedName("chuchu")
        private String chuchu;
        @SerializedName("fyc")
        private List<String> fyc;
        @SerializedName("jbsy")
        private List<String> jbsy;
        @SerializedName("jyc")
        private List<String> jyc;
        @SerializedName("liju")
        private String liju;
        @SerializedName("name")
        private String name;
        @SerializedName("pinyin")
        private String pinyin;
        @SerializedName("xxsy")
        private List<String> xxsy;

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
