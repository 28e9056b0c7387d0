/*
 * Turns the key/value map from an Alipay app payment into a typed result. initPayResult copies the
 * "resultStatus", "memo" and "result" entries and strips backslashes from the result text. It then
 * cuts out the raw text of the alipay_trade_app_pay_response object as signStr, and parses the
 * whole text with Gson into the nested Result and AlipayTradeAppPayResponse classes. checkOk and
 * checkState afterwards pass the filled fields to take.checkAllStringNotNull to judge the result.
 * The @SerializedName keys map JSON names to fields; resultStr and signStr have no annotation and
 * are only set by hand.
 */
package com.zensavan.fiveshadowsdk.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.take;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;


import java.util.Map;

public class PayResult {

    /**
     * memo and resultStatus are taken straight from the map entries of the same names in
     * initPayResult.
     */
    @SerializedName("memo")
    private String memo;

    @SerializedName("result")
    private Result result;

    @SerializedName("resultStatus")
    private String resultStatus;

    /**
     * resultStr is the map's "result" text with every backslash removed, not the raw value;
     * signStr is the slice of that text holding the response object, or null when it can't be
     * found.
     */
    private String resultStr;
    private String signStr;

    /**
     * Never returns null. A null map or empty "result" text gives an object with result left null,
     * and a Gson failure keeps whatever fields were set before it.
     */
    @NonNull
    public static PayResult initPayResult(Map<String,String> map){
        PayResult result = new PayResult();
        try {
            if (map != null) {
                result.setResultStatus(map.get("resultStatus"));
                result.setMemo(map.get("memo"));
                result.setResultStr(map.get("result"));
                if(result.getResultStr() != null && !TextUtils.isEmpty(result.getResultStr())){
                    // Removing backslashes turns escaped quotes such as \" into plain quotes, so
                    // indexOf and Gson below see ordinary JSON text.
                    result.setResultStr(result.getResultStr().replace("\\",""));
                    int index1 = result.getResultStr().indexOf("\"alipay_trade_app_pay_response\"");
                    if(index1 >  -1) {
                        // Example: for
                        // {"alipay_trade_app_pay_response":{"code":"10000"},"sign":"x"}, index1
                        // points at the quoted key and index2 at the first "}," after it.
                        // substring(index1, index2 + 1) keeps the closing brace, and cutting from
                        // the first '{' leaves {"code":"10000"} as signStr.
                        int index2 = result.getResultStr().indexOf("},",index1 + 1);
                        if(index2 > -1) {
                            String signSource = result.getResultStr().substring(index1,index2 + 1);
                            int index3 = signSource.indexOf("{");
                            if(index3 > -1) {
                                result.setSignStr(signSource.substring(index3));
                            }
                        }
                    }
                    // The whole text is parsed, not just signStr. Malformed JSON throws, and the
                    // catch below absorbs it after resultStr and signStr are already set.
                    Gson gson = new GsonBuilder().create();
                    result.setResult(gson.fromJson(result.getResultStr(),Result.class));
                }
            }
        }catch (JsonSyntaxException | IllegalStateException ee){
            // The failure is only printed, so callers see it as null fields, which checkOk then
            // reports as false.
            ee.printStackTrace();
        }
        return result;
    }


    /**
     * Each null check in this && chain comes before the calls made on that object, so evaluation
     * stops before getResult() or the nested response is dereferenced while null.
     */
    public final boolean checkOk(){
        return take.checkAllStringNotNull(getResultStatus() ,getResultStr() , getSignStr())
                && getResult() != null
                && take.checkAllStringNotNull(getResult().getSign() ,getResult().getSignType())
                && getResult().getAlipayTradeAppPayResponse() != null
            && take.checkAllStringNotNull(getResult().getAlipayTradeAppPayResponse().getAppId() ,
                getResult().getAlipayTradeAppPayResponse().getCharset() ,
                getResult().getAlipayTradeAppPayResponse().getCode() ,
                getResult().getAlipayTradeAppPayResponse().getMsg() ,
                getResult().getAlipayTradeAppPayResponse().getOutTradeNo() ,
                getResult().getAlipayTradeAppPayResponse().getSellerId() ,
                getResult().getAlipayTradeAppPayResponse().getTimestamp() ,
                getResult().getAlipayTradeAppPayResponse().getTotalAmount() ,
                getResult().getAlipayTradeAppPayResponse().getTradeNo());
    }

    //检查状态
    public final boolean checkState(){
        // Looks only at memo and resultStatus, so it can pass even when the result text was
        // missing or failed to parse.
        return take.checkAllStringNotNull(getMemo() ,getResultStatus());
    }

    public String getMemo() {
        return memo;
    }

    public Result getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultStr() {
        return resultStr;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }



    /**
     * Mirrors the top-level JSON object of the result text: the nested response object plus the
     * sign and sign_type strings.
     */
    public static class Result {

        @SerializedName("alipay_trade_app_pay_response")
        private AlipayTradeAppPayResponse alipayTradeAppPayResponse;

        @SerializedName("sign")
        private String sign;

        @SerializedName("sign_type")
        private String signType;

        public AlipayTradeAppPayResponse getAlipayTradeAppPayResponse() {
            return alipayTradeAppPayResponse;
        }

        public String getSign() {
            return sign;
        }

        public String getSignType() {
            return signType;
        }

        public void setAlipayTradeAppPayResponse(AlipayTradeAppPayResponse alipayTradeAppPayResponse) {
            this.alipayTradeAppPayResponse = alipayTradeAppPayResponse;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        /**
         * Every field is a String, including total_amount and timestamp, so values keep their JSON
         * text form and no numeric conversion happens here.
         */
        public static class AlipayTradeAppPayResponse {

            @SerializedName("app_id")
            private String appId;

            @SerializedName("charset")
            private String charset;

            @SerializedName("code")
            private String code;

            @SerializedName("msg")
            private String msg;

            @SerializedName("out_trade_no")
            private String outTradeNo;

            @SerializedName("seller_id")
            private String sellerId;

            @SerializedName("timestamp")
            private String timestamp;

            @SerializedName("total_amount")
            private String totalAmount;

            @SerializedName("trade_no")
            private String tradeNo;

            public String getAppId() {
                return appId;
            }

            public String getCharset() {
                return charset;
            }

            public String getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public String getSellerId() {
                return sellerId;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setCharset(String charset) {
                this.charset = charset;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setOutTradeNo(String outTradeNo) {
                this.outTradeNo = outTradeNo;
            }

            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

        }
    }

}
