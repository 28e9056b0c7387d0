/*
 * Wraps the result map returned by a payment call. initPayResult copies the status, memo and raw
 * result text, cuts the inner payment response object out as signStr, and parses the whole result
 * text into the nested Result classes through Gson's @SerializedName mappings. checkOk then
 * requires every status, signature and response field, while checkState needs only memo and
 * status. A parsing failure is printed and leaves result null, and the partly filled object is
 * still returned.
 */
package com.zensavan.fsk.net;

import android.text.TextUtils;

import com.zensavan.fsk.met.FsGet;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FsResult {
    @SerializedName("memo")
    private String memo;
    @SerializedName("result")
    private Result result;
    @SerializedName("resultStatus")
    private String resultStatus;

    /**
     * Result text from the map with every backslash removed, kept alongside the parsed result.
     */
    public String resultStr;

    /**
     * JSON text of the inner response object, cut from resultStr. It stays null when the key or
     * the closing brace after it is not found.
     */
    public String signStr;

    //封装
    public static FsResult initPayResult(Map<String, String> map) {
        // A null map gives an object with every field null. checkOk then fails because result
        // stays null.
        FsResult result = new FsResult();
        if (map != null) {
            try {
                result.setResultStatus(map.get("resultStatus"));
                result.setMemo(map.get("memo"));
                result.setResultStr(map.get("result"));
                if (result.getResultStr() != null && !TextUtils.isEmpty(result.getResultStr())) {
                    // Removing backslashes turns escaped quotes inside the result into plain
                    // quotes before the search and the parse.
                    result.setResultStr(result.getResultStr().replace("\\", ""));
                    int start = result.getResultStr().indexOf("\"alipay_trade_app_pay_response\"");
                    if (start > -1) {
                        // Example with K standing for the response key: for
                        // {"K":{"code":"10000"},"sign":"x"}, start points at the quote before K
                        // and end at the first }, after it. s is then "K":{"code":"10000"}, and
                        // signStr becomes {"code":"10000"}; end+1 keeps the closing brace.
                        int end = result.getResultStr().indexOf("},", start + 1);
                        if (end > -1) {
                            String s = result.getResultStr().substring(start, end + 1);
                            int braceIndex = s.indexOf("{");
                            if (braceIndex > -1) {
                                result.setSignStr(s.substring(braceIndex));
                            }
                        }
                    }
                    // The full text, not just signStr, is parsed, so sign and sign_type come from
                    // the outer object.
                    result.setResult(new GsonBuilder().create().fromJson(result.getResultStr(), Result.class));
                }
            } catch (JsonSyntaxException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final boolean checkOk() {
        // Each null check comes before the getters that dereference it, so && stops before a
        // NullPointerException can occur.
        return FsGet.checkTextNotNull(getResultStatus(), getResultStr(), getSignStr()) &&
                getResult() != null &&
                FsGet.checkTextNotNull(getResult().getSign(), getResult().getSignType()) &&
                getResult().getAlipayTradeAppPayResponse() != null &&
                FsGet.checkTextNotNull(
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

    public final boolean checkState() {
        // Looks only at memo and resultStatus, so it can pass when no result text was parsed.
        return FsGet.checkTextNotNull(getMemo(), getResultStatus());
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

    public void setResultStr(String result) {
        this.resultStr = result;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }


    /**
     * Gson target for the outer result object: the payment response plus its sign and sign type.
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
         * Gson target for the inner response. Every field is kept as a string, including
         * total_amount.
         */
        public static class AlipayTradeAppPayResponse {
            @SerializedName("code")
            private String code;
            @SerializedName("msg")
            private String msg;
            @SerializedName("app_id")
            private String appId;
            @SerializedName("out_trade_no")
            private String outTradeNo;
            @SerializedName("trade_no")
            private String tradeNo;
            @SerializedName("total_amount")
            private String totalAmount;
            @SerializedName("seller_id")
            private String sellerId;
            @SerializedName("charset")
            private String charset;
            @SerializedName("timestamp")
            private String timestamp;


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
