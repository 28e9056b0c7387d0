/*
 * Maps a JSON response onto Gson fields through PybGsonHelper and offers two checks of whether it
 * is usable. Both require error_code 0 and a result with a non-null jijie list. reason, bihua,
 * bushou, pinyin, zi and py must pass take.checkAllStringNotNull. reason must also begin with the
 * exact literal "返回成功", with no case folding. checkResult further requires xiangjie and wubi,
 * while checkResultOfNoXj asks for neither.
 */
package com.velroren.pyb.model;

import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.gson.PybGsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToolsZdModel {

    @SerializedName("error_code")
    private Integer errorCode;
    @SerializedName("reason")
    private String reason;
    @SerializedName("result")
    private Result result;


    /**
     * Nothing is validated here; choose checkResult or checkResultOfNoXj depending on whether
     * xiangjie and wubi are needed.
     */
    public static ToolsZdModel initZd(String json){
        //解析json
        PybGsonHelper helper = PybGsonHelper.getInstance();
        return helper.formClass(json, ToolsZdModel.class);
    }

    /**
     * The && chain stops at the first false, so the result null test guards every getResult() call
     * after it. The prefix test needs index 0: a reason that begins with "返回成功" passes, while any
     * text before it gives a positive index and fails.
     */
    public final boolean checkResult(){
        return getErrorCode() != null && getErrorCode() == 0
                && getResult() != null
                && getResult().getJijie()!=null
                && getResult().getXiangjie()!=null
                && take.checkAllStringNotNull(getReason(), getResult().getBihua(),
                getResult().getBushou(), getResult().getPinyin(),
                getResult().getZi(), getResult().getWubi(), getResult().getPy())
                && getReason().indexOf("返回成功")==0;
    }

    /**
     * Same chain without the xiangjie null test and without wubi in the string check.
     */
    public final boolean checkResultOfNoXj(){
        return getErrorCode() != null && getErrorCode() == 0
                && getResult() != null
                && getResult().getJijie() != null
                && take.checkAllStringNotNull(getReason(), getResult().getBihua(),
                getResult().getBushou(), getResult().getPinyin(),
                getResult().getZi(), getResult().getPy())
                && getReason().indexOf("返回成功")==0;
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
     * Each field maps to a JSON key through its SerializedName value. A Java field can be renamed
     * without breaking parsing, but changing an annotation value changes which key is read.
     */
    public static class Result {

        @SerializedName("bihua")
        private String bihua;
        @SerializedName("bushou")
        private String bushou;
        @SerializedName("jijie")
        private List<String> jijie;
        @SerializedName("pinyin")
        private String pinyin;
        @SerializedName("py")
        private String py;
        @SerializedName("wubi")
        private String wubi;
        @SerializedName("xiangjie")
        private List<String> xiangjie;
        @SerializedName("zi")
        private String zi;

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
