/*
 * Gson maps error_code, reason and result, parsed through PybGsonHelper. checkResult accepts a
 * response with error_code 0, a non-null result, and a reason that passes
 * take.checkAllStringNotNull and starts with "success" after lowercasing.
 */
package com.velroren.pyb.model;

import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.gson.PybGsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToolsJfModel {
    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("reason")
    private String reason;
    @SerializedName("result")
    private Result result;

    /**
     * Delegates to PybGsonHelper.formClass without validating anything; run checkResult before
     * reading result.
     */
    public static ToolsJfModel initJF(String json){
        //解析json
        PybGsonHelper helper = PybGsonHelper.getInstance();
        return helper.formClass(json, ToolsJfModel.class);
    }

    /**
     * type and words inside result are not inspected, so a passing response can still carry a null
     * words list.
     */
    public final boolean checkResult(){
        return getErrorCode()!=null
                && getErrorCode()==0
                && getResult()!=null
                && take.checkAllStringNotNull(getReason())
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

    public static class Result{
        @SerializedName("type")
        private String type;
        @SerializedName("words")
        private List<String> words;

        public String getType() {
            return type;
        }

        public List<String> getWords() {
            return words;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }
    }
}
