/*
 * Holds a payment result received as a string map with resultStatus, memo and result entries.
 * initPayResult copies these entries through setters and strips backslashes from the result text.
 * It then cuts the raw JSON of the alipay_trade_app_pay_response object out into signStr, and has
 * Gson parse the whole text into the nested Result. checkOk requires every field needed for a
 * completed payment to be non-empty, while checkState needs only memo and status.
 */
package com.zensavan.fsk.api;

import android.text.TextUtils;

import com.zensavan.fsk.met.FsGet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PayResult {

    /**
     * initPayResult fills these three fields through setters; only the nested Result is parsed by
     * Gson.
     */
    @SerializedName("resultStatus")
    private String resultStatus;
    @SerializedName("result")
    private Result result;
    @SerializedName("memo")
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Raw text of the response object, from its opening "{" to its closing "}", cut from resultStr
     * before parsing.
     */
    public String signStr;

    /**
     * The map's "result" value with every backslash removed.
     */
    public String resultStr;

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    /**
     * Each null test comes before the getter chain that depends on it, so && stops before a
     * NullPointerException. A parse failure in initPayResult leaves result null, so checkOk
     * returns false.
     */
    public final boolean checkOk() {
        return FsGet.checkTextNotNull(getResultStatus(), getResultStr(), getSignStr())
                && getResult() != null
                && FsGet.checkTextNotNull(
                getResult().getSign(),
                getResult().getSignType())
                && getResult().getAlipayTradeAppPayResponse() != null
                && FsGet.checkTextNotNull(
                getResult().getAlipayTradeAppPayResponse().getAppId(),
                getResult().getAlipayTradeAppPayResponse().getCharset(),
                getResult().getAlipayTradeAppPayResponse().getCode(),
                getResult().getAlipayTradeAppPayResponse().getMsg(),
                getResult().getAlipayTradeAppPayResponse().getOutTradeNo(),
                getResult().getAlipayTradeAppPayResponse().getSellerId(),
                getResult().getAlipayTradeAppPayResponse().getTimestamp(),
                getResult().getAlipayTradeAppPayResponse().getTotalAmount(),
                getResult().getAlipayTradeAppPayResponse().getTradeNo());
    }

    /**
     * Looser test needing only memo and status, usable when no result text was parsed.
     */
    public final boolean checkState() {
        return FsGet.checkTextNotNull(getMemo(), getResultStatus());
    }

    /**
     * Gson target for the whole result text: the response object plus sign and sign_type.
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

        public void setAlipayTradeAppPayResponse(AlipayTradeAppPayResponse alipayTradeAppPayResponse) {
            this.alipayTradeAppPayResponse = alipayTradeAppPayResponse;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public static class AlipayTradeAppPayResponse {
            @SerializedName("code")
            private String code;
            @SerializedName("msg")
            private String msg;
            @SerializedName("app_id")
            private String appId;
            @SerializedName("charset")
            private String charset;
            @SerializedName("timestamp")
            private String timestamp;
            @SerializedName("total_amount")
            private String totalAmount;
            @SerializedName("trade_no")
            private String tradeNo;
            @SerializedName("out_trade_no")
            private String outTradeNo;
            @SerializedName("seller_id")
            private String sellerId;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getCharset() {
                return charset;
            }

            public void setCharset(String charset) {
                this.charset = charset;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getTradeNo() {
                return tradeNo;
            }

            public void setTradeNo(String tradeNo) {
                this.tradeNo = tradeNo;
            }

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public void setOutTradeNo(String outTradeNo) {
                this.outTradeNo = outTradeNo;
            }

            public String getSellerId() {
                return sellerId;
            }

            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }
        }

    }

    /**
     * Never returns null; a null map yields an empty PayResult on which both checks fail.
     */
    public static PayResult initPayResult(Map<String, String> result) {
        PayResult payResult = new PayResult();
        if (result != null) {
            try {
                payResult.setResultStatus(result.get("resultStatus"));
                payResult.setMemo(result.get("memo"));
                payResult.setResultStr(result.get("result"));
                if (payResult.getResultStr() != null && !TextUtils.isEmpty(payResult.getResultStr())) {
                    // Unescapes quotes so the text parses as JSON, e.g. {\"code\":\"1\"} becomes
                    // {"code":"1"}; backslashes inside values are removed too.
                    payResult.setResultStr(payResult.getResultStr().replace("\\", ""));
                    // startIndex points at the opening quote of the key.
                    int startIndex = payResult.getResultStr().indexOf("\"alipay_trade_app_pay_response\"");
                    if (startIndex > -1) {
                        // The first "}," after the key ends the cut. For
                        // "alipay_trade_app_pay_response":{"code":"10000"},"sign":"x", child is
                        // the key plus {"code":"10000"}, and signStr becomes {"code":"10000"}.
                        int endIndex = payResult.getResultStr().indexOf("},", startIndex + 1);
                        if (endIndex > -1) {
                            String child = payResult.getResultStr().substring(startIndex, endIndex + 1);
                            int signStart = child.indexOf("{");
                            if (signStart > -1) {
                                payResult.setSignStr(child.substring(signStart));
                            }
                        }
                    }
                    // Parses the backslash-free text; keys with no matching field are ignored by
                    // Gson.
                    Gson gson = new GsonBuilder().create();
                    payResult.setResult(gson.fromJson(payResult.getResultStr(), Result.class));
                }
            } catch (JsonSyntaxException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return payResult;
    }

}
