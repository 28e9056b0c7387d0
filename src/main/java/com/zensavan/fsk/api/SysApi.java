/*
 * ApiBase subclass that signs outgoing requests, checks reply signatures and starts the login
 * flow. A reply check joins its timestamp, nonce and body with "|" and passes that string, with
 * the reply's sign, to ApiRsaHelper.check. Request headers carry SIGNATURE over timestamp, url,
 * nonce and body, then PYBSIGN over timestamp, url, nonce and that signature. doLogin chooses
 * between an auth request, a stored ticket and a signed scan request sent through doResult.
 */
package com.zensavan.fsk.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.net.FsRsa;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.net.ScanPostBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Description 系统Api
 */
public class SysApi extends ApiBase {

    public static volatile SysApi instance;

    public SysApi(Context context) {
        super(context);
    }

    /**
     * A null argument raises NullPointerException, unlike isNotEmptyText.
     */
    public static boolean isNotEmptyString(String st) {
        return !st.isEmpty();
    }

    public static boolean isNotEmptyText(String st) {
        return !TextUtils.isEmpty(st);
    }

    /**
     * Values are joined in the HashMap's iteration order, set by key hashes rather than put order.
     * Both branches walk the same map, so they give the same string. Empty or null values are
     * skipped, e.g. timestamp "123", nonce "ab" and an empty body join as "123|ab" in that hash
     * order.
     */
    public static boolean checkResultSign(Result.Body body){
        StringBuilder builder = new StringBuilder();
        String timeStamp = body.getTime();
        String nonce = body.getNonce();
        String json = body.getBody();
        Map<String, String> data = new HashMap<>();
        data.put(TIMESTAMP, timeStamp);
        data.put(NONCE, nonce);
        data.put(BODY, json);
        // Streams need API 24; the loop below builds the same string on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.append(data.values().stream().filter(SysApi::isNotEmptyText).collect(Collectors.joining("|")));
        } else {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    if (isFirst) {
                        builder.append(entry.getValue());
                        isFirst = false;
                    } else {
                        builder.append("|").append(entry.getValue());
                    }
                }
            }
        }
        return Api.ApiRsaHelper.getInstance().check(builder.toString(), body.getSign());
    }

    /**
     * A reply's timestamp, nonce and body, as the older screens pass them to checkResultSign(map, sign).
     */
    public static ConcurrentHashMap<String, String> takeResponseHeaderMap(String timestamp, String nonce, String body) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put(TIMESTAMP, timestamp);
        map.put(NONCE, nonce);
        map.put(BODY, body);
        return map;
    }

    /**
     * Wraps the map in a Result.Body with code 0 and flag true; the Body check reads only time,
     * nonce, body and sign.
     */
    public static boolean checkResultSign(Map<String, String> map, String sign) {
        return checkResultSign(new Result.Body(0, map.get(TIMESTAMP), map.get(NONCE), map.get(BODY), sign, true));
    }

    /**
     * The next getInstance call builds a new instance.
     */
    public static void clear(){
        instance = null;
    }


    /**
     * Replaces the shared instance with a new one; this object itself is unchanged.
     */
    public void resetContext(Context context){
        instance = new SysApi(context);
    }

    public static ConcurrentHashMap<String, String> getApiHeaderMap(String timestamp, String nonce, String postUrl, String body, String packageName) {
        // ConcurrentHashMap rejects null values, so every argument must be non-null or put throws
        // NullPointerException.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        map.put(TIMESTAMP, timestamp);
        map.put(POSTURL, postUrl);
        map.put(NONCE, nonce);
        map.put(BODY, body);
        // The signature covers timestamp, url, nonce and body, joined in the map's hash order.
        map.put(SIGNATURE, takeRequestSign(map));
        // the body only takes part in the signature, it is not sent as a header
        map.remove(BODY);
        // Added after the first signature and absent from the deputy map, so the user agent is in
        // neither signature.
        map.put(USER_AGENT, packageName);
        ConcurrentHashMap<String, String> deputyHeaderMap = new ConcurrentHashMap<>();
        deputyHeaderMap.put(TIMESTAMP, timestamp);
        deputyHeaderMap.put(POSTURL, postUrl);
        deputyHeaderMap.put(NONCE, nonce);
        deputyHeaderMap.put(SIGNATURE, map.get(SIGNATURE));
        // Second signature over the same three values plus the first signature.
        map.put(PYBSIGN, takeRequestSign(deputyHeaderMap));
        return map;
    }

    public static String takeRequestSign(ConcurrentHashMap<String, String> headerMap) {
        StringBuilder builder = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and up drops empty values, while the older loop keeps them. Values "a", ""
            // and "b" join as "a|b" in the first case and "a||b" in the second.
            builder.append(headerMap.values().stream().filter(SysApi::isNotEmptyString).collect(Collectors.joining("|")));
        } else {
            for (String value : headerMap.values()) {
                if (builder.length() > 0) {
                    builder.append("|");
                }
                builder.append(value);
            }
        }
        return Api.ApiRsaHelper.getInstance().userSign(builder.toString());
    }

    public static SysApi getInstance(Context context) {
        if(instance == null) {
            synchronized (SysApi.class){
                if(instance == null) {
                    instance = new SysApi(context);
                }
            }
        }
        return instance;
    }

    /*获取ticket*/
    public void doLogin(Context context){
        // Steps run in order, and the first that applies ends the call: no context posts an Error,
        // no network posts postNoLink, an installed app sends an auth request, a stored ticket
        // posts Go(100, ticket). Only otherwise is a scan request built.
        Context srcContext = this.src.get();
        if (srcContext == null) {
            apiModel.getApis().postValue(new Result.Error(ApiBase.notContext, "noContext", null));
            return;
        }
        if (FsGet.isWifiOrLte(srcContext) == 0) {
            apiModel.getApis().postValue(new Result.Net(ApiBase.postNoLink, "no link"));
            return;
        }
        // Uses the caller's context rather than the stored one.
        if(Api.ApiWxHelper.getInstance().replaceContext(context).isWXAppInstalled()){
            // 判断是否安装了微信
            Api.ApiWxHelper.getInstance().sendAuthReqOfTakeCode();
            return;
        }
        if (Api.ApiUserInfoHelper.getInstance(srcContext).checkTicket()) {
            apiModel.getApis().postValue(new Result.Go<>(100, Api.ApiUserInfoHelper.getInstance(srcContext).getTicket()));
            return;
        }
        ScanPostBean scanPostBean = new ScanPostBean();
        scanPostBean.setDeviceId(Api.ApiUserInfoHelper.getInstance(srcContext).getDeviceId());
        scanPostBean.setNonce(FsRsa.randomString(10));
        // Seconds since the epoch, e.g. 1234567 ms gives "1234".
        scanPostBean.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000L));
        // Signs device id, nonce and timestamp in that order, then URL-encodes the signature.
        scanPostBean.setSign(Api.ApiRsaHelper.getInstance().takeUrlEncode(Api.ApiRsaHelper.getInstance().userSign(new String[]{
                scanPostBean.getDeviceId(),
                scanPostBean.getNonce(),
                scanPostBean.getTimeStamp()})
        ));
        // The header signature covers the bean's JSON, which already includes its own sign field.
        Result.Api<?> apiResult = new Result.Api<>(
                scanPostBean,
                ApiBase.gotoTicket,
                ApiBase.scanUrl,
                getApiHeaderMap(
                        scanPostBean.getTimeStamp(),
                        scanPostBean.getNonce(),
                        ApiBase.scanUrl,
                        ApiGsonHelper.getInstance().toString(scanPostBean),
                        srcContext.getPackageName())
        );
        doResult(apiResult);
    }

    public void gotoUrl(Result<?> result) {
        // Forwards any prepared result to doResult unchanged.
        doResult(result);
    }
}
