/*
 * Runs purchase and order lookup for membership against a remote API. Each public method reads
 * stored credentials through PybUserInfoHelper, fills a request bean and derives signed headers
 * from a seconds timestamp, a 16-character random nonce, the API path, the bean's JSON and the
 * package name. It then makes one Retrofit call through a new ShadowServerNet. Before any response
 * body is used, all four methods require a successful HTTP status, a timestamp header that passes
 * the interval check, a header signature over timestamp, nonce and raw body, and a non-empty body.
 * query and backstageQuery then verify and store membership data, queryAll decrypts an order list,
 * and buy opens a purchase dialog and returns the created order.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.fsk.api.SysApi;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybToastHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.gson.PybWxHelper;

import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.annotations.NonNull;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.velroren.pyb.call.OrderPayCallback;
import com.velroren.pyb.call.NetService;
import com.velroren.pyb.call.OrderListCallback;

/**
 * All members are static and the class holds no fields, so the only state shared between calls is
 * what PybUserInfoHelper stores.
 */
public class BuyOrderObs implements NetService {

    /**
     * Checks the pending order while the foreground load tip is showing. Outcomes are handed to
     * loadHelper through ofDismissRun: okRun when membership is verified and stored, noRun when
     * the body does not parse or the server reports failure, and errRun for transport, header,
     * signature, parsing or local verification failures. The observer runs on the main thread, so
     * the loadHelper calls and runnables stay on the UI thread.
     */
    public static void query(final Activity activity, final PybLoadHelper loadHelper, final Runnable okRun , final Runnable errRun,final Runnable noRun){

        //检测网络状况
        if (!loadHelper.isNetLink()) {
            // Without a network link the method returns at once, and none of the three runnables
            // is run.
            return;
        }

        //创建上下文对象
        final Context context=activity.getApplicationContext();

        // Token and sign are URL-encoded through takeUrlEncode before they are sent, while openid,
        // deviceId and uuid go out as stored; the raw token is still used later for the membership
        // signature check.
        final QueryOrderPostBean bean = new QueryOrderPostBean();
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        bean.setUuid(PybUserInfoHelper.getInstance(context).getUuid());


        //构造消息头
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        // The timestamp above is in whole seconds, e.g. 1234567 ms gives "1234". The headers are
        // computed from the bean's JSON at this point, so every bean field must be set before
        // bodyJson is taken.
        String nonce = ShadowSecretHelper.takeRandomString(16);
        // backstageQuery uses the same path, and both call obsQueryOrderOfBody.
        String path = "pyb/queryorder";
        String bodyJson = PybGsonHelper.getInstance().objToJson(bean);

        // The returned map carries this request's signed headers and is given to the
        // ShadowServerNet constructor below.
        ConcurrentHashMap<String,String> hearMap = SysApi.getApiHeaderMap(timeStamp, nonce, path, bodyJson, context.getPackageName());

        // A new instance is built on each call because its constructor takes the header map for
        // this one request.
        ShadowServerNet shadowServerNet = new ShadowServerNet(hearMap);

        ServerNet serverNet = shadowServerNet.create(ServerNet.class);


        //构建订阅者
        serverNet.obsQueryOrderOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>(){
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe runs before the request is sent, so the check-in-progress
                        // tip appears right away.
                        loadHelper.printLoadTips(activity.getString(R.string.tips_on_pay_check_pay_start)).ofNetLoadAlert();
                    }
                    @Override
                    public void onNext(@NonNull Response<ResponseBody> res) {
                        // A null response goes to the else branch further down and ends in errRun
                        // with the server-unreachable tip.
                        if (null != res){
                            // A false res.isSuccessful() goes straight to the errRun path without reading the
                            // body.
                            if (!res.isSuccessful()){
                                loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_server_desert),100,300);
                                return;
                            }
                            // The catch covers IOException from reading the body and
                            // NumberFormatException from Long.parseLong; Long.parseLong(null) also
                            // throws NumberFormatException, so a missing timestamp header ends in
                            // errRun there.
                            try {
                                //取出字符串
                                String resStr = res.body().string();
                                //获得时间戳
                                String timeStamp =res.headers().get("pyb-timeStamp");
                                // All three headers feed the checks below: the timestamp goes to
                                // the interval check, and timestamp, nonce and raw body rebuild
                                // the map whose signature is compared with pyb-Signature.
                                String nonce = res.headers().get("pyb-Nonce");
                                String sign = res.headers().get("pyb-Signature");

                                //检验时间戳
                                if (!take.checkTimeIntervalSecond(
                                                    Long.parseLong(timeStamp),
                                                    3*60*1000)){
                                    // A timestamp outside the allowed interval is treated as a
                                    // failure, not a rejection, so errRun runs rather than noRun.
                                    loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_info_error_30_ms_on_re_query),100,300);
                                    return;
                                }
                                //检验签名
                                if (!SysApi.checkResultSign(
                                                    SysApi.takeResponseHeaderMap(timeStamp, nonce, resStr),
                                                    sign)){
                                    // The signature covers the raw body string, which is why the
                                    // body is read into resStr before any parsing and checked
                                    // before it is trusted.
                                    loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_info_error_30_ms_on_re_query),100,300);
                                    return;
                                }
                                //不为空
                                if (resStr==null || TextUtils.isEmpty(resStr)){
                                    // The empty-body check comes after the signature check, so
                                    // even a signed but empty body ends in errRun.
                                    loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_info_error_30_ms_on_re_query),100,300);
                                    return;
                                }
                                // A verified body that does not parse into QueryResultBean is
                                // routed to noRun, not errRun.
                                QueryResultBean anJson = PybGsonHelper.getInstance().formClass(resStr,QueryResultBean.class);
                                if (null == anJson){
                                    // The null result reuses the same tip text as the verification
                                    // failures above.
                                    loadHelper.ofDismissRun(noRun).printLoadTips(activity.getString(R.string.tips_on_pay_info_error_30_ms_on_re_query),100,300);
                                    return;
                                }

                                //校验返回结果
                                if(!anJson.checkResult()){
                                    // When the server reports failure its own error message is
                                    // shown, with 100 and 400 passed instead of the 100 and 300
                                    // used elsewhere.
                                    loadHelper.ofDismissRun(noRun).printLoadTips(anJson.getErrorMsg(),100,400);
                                    return;
                                }
                                //对于当前结果，验证其签名
                                if (!PybRsaHelper.getInstance().checkPubSign(
                                                    anJson.getData().getMemSign(),
                                                    PybUserInfoHelper.getInstance(context).getToken(),
                                                    String.valueOf(PybUserInfoHelper.getInstance(context).isCkName()),
                                                    String.valueOf(anJson.getData().getType()),
                                                    String.valueOf(anJson.getData().getStartTime()),
                                                    String.valueOf(anJson.getData().getEndTime()))
                                ){
                                    // memSign must verify against the local token, the isCkName
                                    // flag and the returned type, start time and end time. On a
                                    // mismatch the login is cleared first, so errRun sees a
                                    // logged-out state.
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                    loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_order_info_error_re_login),100,300);
                                    return;
                                }
                                //更新本地数据
                                PybUserInfoHelper.getInstance(context).setType(anJson.getData().getType());
                                // These writes, with setType just above, must come before the
                                // status checks below: checkMemberInfo and checkVip take no
                                // arguments and read what PybUserInfoHelper now holds, not anJson.
                                PybUserInfoHelper.getInstance(context).setStartTime(anJson.getData().getStartTime());
                                PybUserInfoHelper.getInstance(context).setEndTime(anJson.getData().getEndTime());
                                PybUserInfoHelper.getInstance(context).setMemSign(anJson.getData().getMemSign());
                                // The response's memVipSign is stored through setVipSign.
                                PybUserInfoHelper.getInstance(context).setVipSign(anJson.getData().getMemVipSign());

                                //判断状态
                                if (
                                        !PybUserInfoHelper.getInstance(context).checkMemberInfo()
                                                ||
                                        !PybUserInfoHelper.getInstance(context).checkVip()
                                ){
                                    // If the freshly stored data fails either check, the stored
                                    // values stay written, but the login is cleared before errRun.
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                    loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_order_info_error_re_login),100,300);
                                    return;
                                }
                                //更新会员信息
                                PybUserInfoHelper.getInstance(context).updateMember();
                                //清除订单信息

                                PybUserInfoHelper.getInstance(context).clearOrder();



                                //调用成功回调
                                loadHelper.ofDismissRun(okRun).printLoadTips(activity.getString(R.string.tips_pay_ok),100,300);
                                // The member update and order clearing above happen only after
                                // both checks pass; okRun then runs with the payment-success tip.
                                return;

                            }catch (IOException | NumberFormatException e){
                                // The exception's own message becomes the tip text.
                                loadHelper.ofDismissRun(errRun).printLoadTips(e.getMessage(),100,300);
                            }
                        }else {
                            loadHelper.ofDismissRun(errRun).printLoadTips(activity.getString(R.string.tips_on_pay_server_desert),100,300);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport failures land here. RxJava does not call onComplete after
                        // onError, and onComplete is empty anyway, so this is the only callback
                        // for such failures.
                        loadHelper.ofDismissRun(errRun).printLoadTips(e.getMessage(),100,300);
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Loads the order list and reports it through qall. onStart comes from onSubscribe and
     * onComplete is passed through. The error codes are -1 for transport errors, -2 for read or
     * timestamp-parse exceptions, -3 for timestamp, signature or empty-body failures, -4 for an
     * unparseable body and -5 for a server-reported failure. If isNetLink is false, qall gets no
     * call at all.
     */
    public static void queryAll(final Activity activity,final PybLoadHelper loadHelper,final OrderListCallback qall){

        //检测网络状况
        if (!loadHelper.isNetLink()) {
            return;
        }
        //创建上下文对象
        final Context context=activity.getApplicationContext();
        // Unlike the single-order query, this bean carries no uuid.
        final AllOrderPostBean bean = new AllOrderPostBean();
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());

        //构造消息头
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        String nonce = ShadowSecretHelper.takeRandomString(16);
        // The path is one of the inputs to the signed headers, so it differs from the single-order
        // query's path.
        String path = "pyb/queryall";
        String bodyJson = PybGsonHelper.getInstance().objToJson(bean);

        ConcurrentHashMap<String,String> hearMap = SysApi.getApiHeaderMap(timeStamp, nonce, path, bodyJson, context.getPackageName());

        ShadowServerNet shadowServerNet = new ShadowServerNet(hearMap);
        ServerNet serverNet = shadowServerNet.create(ServerNet.class);
        serverNet.obsQueryAllOrderOfBody(bean)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>(){
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        qall.onStart();
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> res) {
                        if (null != res){
                            if (!res.isSuccessful()){
                                // A false res.isSuccessful() returns without calling qall; only onComplete
                                // will follow.
                                return;
                            }
                            try {
                                String resStr = res.body().string();
                                //获得时间戳
                                String timeStamp =res.headers().get("pyb-timeStamp");
                                String nonce = res.headers().get("pyb-Nonce");
                                String sign = res.headers().get("pyb-Signature");
                                //检验时间戳
                                if (!take.checkTimeIntervalSecond(
                                        Long.parseLong(timeStamp),
                                        3*60*1000)){
                                    // The same -3 code and message are used for the timestamp,
                                    // signature and empty-body failures, so a caller cannot tell
                                    // them apart.
                                    qall.onError(-3, context.getString(R.string.load_all_order_error)  );
                                    return;
                                }
                                //检验签名
                                if (!SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(timeStamp, nonce, resStr),
                                        sign)){
                                    qall.onError(-3, context.getString(R.string.load_all_order_error)  );
                                    return;
                                }
                                //不为空
                                if (resStr==null || TextUtils.isEmpty(resStr)){
                                    qall.onError(-3, context.getString(R.string.load_all_order_error)  );
                                    return;
                                }
                                AllOrderResultBean resJson = PybGsonHelper.getInstance().formClass(resStr,AllOrderResultBean.class);
                                if (null == resJson){
                                    // An unparseable body is reported as -4 with a null message.
                                    qall.onError(-4, null  );
                                    return;
                                }

                                if(!resJson.checkResult()){
                                    // A server-reported failure is passed on as -5 with the
                                    // server's error text.
                                    qall.onError(-5, resJson.getErrorMsg()  );
                                    return;
                                }
                                //订单数量为0
                                if (resJson.getData().getCount()==0){
                                    // A count of zero ends the call as a successful empty result,
                                    // and the order field is not decrypted.
                                    qall.onNext(true,0,null);
                                    return;
                                }
                                //订单数量不为0
                                String  orderEncodeStr = resJson.getData().getOrder();
                                //解密 订单Json
                                String streamJsonStr = PybRsaHelper.getInstance().pubKeyDecrypt(orderEncodeStr);
                                //对于解密失败和非法json的处理
                                String decodeJson;
                                // The decrypted order text may be a bare array or an object. An
                                // array such as [{...},{...}] is wrapped to
                                // {"order":[{...},{...}]} so both shapes parse into
                                // AllOrderArrayResultBean; otherwise the decrypted text goes to
                                // formClass unchanged.
                                if (take.checkAllStringNotNull(streamJsonStr) && streamJsonStr.substring(0,1).equals("[")){
                                    //订单Json为数组的情况，转换成json格式的订单
                                    decodeJson = "{\"order\":"+streamJsonStr+"}";
                                }else {
                                    //订单Json 为正常的json订单
                                    decodeJson = streamJsonStr;
                                }
                                AllOrderArrayResultBean orderJson = PybGsonHelper.getInstance().formClass(decodeJson,AllOrderArrayResultBean.class);
                                //判空
                                if (null == orderJson || orderJson.getOrder().size()==0){
                                    // A list that fails to parse or is empty is reported as zero
                                    // orders rather than as an error. In the non-empty case the
                                    // count passed on is the server's count field, not the size of
                                    // the decoded list.
                                    qall.onNext(true,0,null);
                                    return;
                                }
                                //不为空，且正常转成订单Json
                                qall.onNext(true,resJson.getData().getCount(),orderJson);
                            }catch (IOException | NumberFormatException e){
                                // IOException from reading the body and NumberFormatException from
                                // the timestamp header both become -2 with the exception message.
                                qall.onError(-2, e.getMessage()  );
                            }

                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // After this callback RxJava does not call onComplete, so qall.onComplete
                        // is not reached on transport errors.
                        qall.onError(-1, e.getMessage()  );
                    }

                    @Override
                    public void onComplete() {
                        // This runs after onNext returns on every onNext path, including the early
                        // return for an unsuccessful status, which gets no other qall call.
                        qall.onComplete();
                    }
                });

    }

    /**
     * Rechecks the order in the background with no load UI. Each outcome is posted to the main
     * looper through a new Handler, so the runnable runs on a later message rather than inline.
     * Its routing follows the foreground query, with early exits before any request is made.
     */
    public static void  backstageQuery(final Activity activity,
                                       final Runnable okRun,
                                       final Runnable noRun,
                                       final Runnable errRun){

        // Runnables are posted to the main looper even when they run from the observer, which
        // already runs on the main thread.
        final Context context = activity.getApplicationContext();

        //检查用户信息
        if (
                !PybUserInfoHelper.getInstance(context).checkMemberInfo()
                        ||
                        !take.checkAllStringNotNull(PybUserInfoHelper.getInstance(context).getUuid())
        ){
            // Without stored member info or a uuid the method returns silently, and no runnable is
            // posted.
            return;
        }
        //检测VIP
        if (PybUserInfoHelper.getInstance(context).checkVip()){
            // If stored data already passes checkVip, the pending order is cleared and okRun is
            // posted without any network request.
            PybUserInfoHelper.getInstance(context).clearOrder();
            new Handler(context.getMainLooper()).post(okRun);
            return;
        }
        //检测网络状况
        if (0 == sys.isWifiOrLteConnected(activity)){
            // A result of 0 from isWifiOrLteConnected means no usable connection here, and that
            // case posts noRun rather than errRun.
            new Handler(activity.getMainLooper()).post(noRun);
            return;
        }

        // The same request bean as the foreground query, filled the same way, including the
        // URL-encoded token and sign.
        final QueryOrderPostBean bean = new QueryOrderPostBean();
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        bean.setUuid(PybUserInfoHelper.getInstance(context).getUuid());

        //构造消息头
        String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        String nonce = ShadowSecretHelper.takeRandomString(16);
        String path = "pyb/queryorder";
        String bodyJson = PybGsonHelper.getInstance().objToJson(bean);

        // The headers depend on this call's timestamp, nonce and body JSON, so they are computed
        // fresh and not shared with the other methods.
        ConcurrentHashMap<String,String> hearMap = SysApi.getApiHeaderMap(timeStamp, nonce, path, bodyJson, context.getPackageName());

        ShadowServerNet shadowServerNet = new ShadowServerNet(hearMap);

        ServerNet serverNet = shadowServerNet.create(ServerNet.class);


        //构建订阅者
        serverNet.obsQueryOrderOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>(){

                    // No progress UI is shown, so nothing happens on subscribe.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }
                    @Override
                    public void onNext(@NonNull Response<ResponseBody> res) {
                        if (null != res){
                            if (!res.isSuccessful()){
                                // A non-successful HTTP status posts errRun without reading the
                                // body.
                                new Handler(activity.getMainLooper()).post(errRun);
                                return;
                            }
                            try {
                                //取出字符串
                                String resStr = res.body().string();
                                //获得时间戳
                                String timeStamp =res.headers().get("pyb-timeStamp");
                                String nonce = res.headers().get("pyb-Nonce");
                                String sign = res.headers().get("pyb-Signature");

                                //检验时间戳
                                if (!take.checkTimeIntervalSecond(
                                        Long.parseLong(timeStamp),
                                        3*60*1000)){
                                    // As in the foreground query, a timestamp that fails the
                                    // interval check counts as an error, not as a missing order.
                                    new Handler(activity.getMainLooper()).post(errRun);
                                    return;
                                }
                                //检验签名
                                if (!SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(timeStamp, nonce, resStr),
                                        sign)){
                                    // The signature check uses the raw body string, so it has to
                                    // run before the body is parsed.
                                    new Handler(activity.getMainLooper()).post(errRun);
                                    return;
                                }
                                //不为空
                                if (resStr==null || TextUtils.isEmpty(resStr)){
                                    // A signed but empty body also posts errRun.
                                    new Handler(activity.getMainLooper()).post(errRun);
                                    return;
                                }
                                QueryResultBean resultJson = PybGsonHelper.getInstance().formClass(resStr,QueryResultBean.class);
                                if (null == resultJson){
                                    // An unparseable body posts noRun, matching the foreground
                                    // query's routing.
                                    new Handler(activity.getMainLooper()).post(noRun);
                                    return;
                                }

                                //校验返回结果
                                if(!resultJson.checkResult()){
                                    // A server-reported failure posts noRun without showing the
                                    // server's message, because there is no UI here.
                                    new Handler(activity.getMainLooper()).post(noRun);
                                    return;
                                }

                                //对于当前结果，验证其签名
                                if (!PybRsaHelper.getInstance().checkPubSign(
                                        resultJson.getData().getMemSign(),
                                        PybUserInfoHelper.getInstance(context).getToken(),
                                        String.valueOf(PybUserInfoHelper.getInstance(context).isCkName()),
                                        String.valueOf(resultJson.getData().getType()),
                                        String.valueOf(resultJson.getData().getStartTime()),
                                        String.valueOf(resultJson.getData().getEndTime()))
                                ){
                                    // A memSign that does not verify against the local token, flag
                                    // and returned dates clears the login before errRun is posted.
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                    new Handler(activity.getMainLooper()).post(errRun);
                                    return;
                                }

                                //更新本地数据

                                PybUserInfoHelper.getInstance(context).setType(resultJson.getData().getType());
                                // As in the foreground query, these writes must come before
                                // checkMemberInfo and checkVip, which read the stored values.
                                PybUserInfoHelper.getInstance(context).setStartTime(resultJson.getData().getStartTime());
                                PybUserInfoHelper.getInstance(context).setEndTime(resultJson.getData().getEndTime());
                                PybUserInfoHelper.getInstance(context).setMemSign(resultJson.getData().getMemSign());
                                PybUserInfoHelper.getInstance(context).setVipSign(resultJson.getData().getMemVipSign());



                                //判断状态
                                if (
                                        !PybUserInfoHelper.getInstance(context).checkMemberInfo()
                                                ||
                                                !PybUserInfoHelper.getInstance(context).checkVip()
                                ){
                                    // Data that fails either check after being stored clears the
                                    // login, and errRun is posted.
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                    new Handler(activity.getMainLooper()).post(errRun);
                                    return;
                                }

                                //更新会员信息
                                PybUserInfoHelper.getInstance(context).updateMember();
                                //清除订单信息
                                PybUserInfoHelper.getInstance(context).clearOrder();


                                // okRun is posted only after the member update and the order
                                // clearing.
                                new Handler(activity.getMainLooper()).post(okRun);

                            }catch (IOException | NumberFormatException e){
                                // A missing or malformed timestamp header throws
                                // NumberFormatException and ends here, as do read failures.
                                new Handler(activity.getMainLooper()).post(errRun);
                            }
                        }else {
                            new Handler(activity.getMainLooper()).post(errRun);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors post errRun; onComplete does nothing, so no runnable is
                        // posted twice.
                        new Handler(activity.getMainLooper()).post(errRun);
                    }
                    @Override
                    public void onComplete() {
                    }
                });

    }

    ///Obs处理支付功能
    public static void buy(final Activity activity,
                           final PybLoadHelper alertHelper,
                           final OrderPayCallback callback){
        if (!alertHelper.isNetLink()){
            // With no network link the method returns before any dialog is shown and never calls
            // callback.
            return;
        }
        // The first entry of a new GoodsBean's list is the item offered: its name and old and new
        // prices fill the dialog, and its id goes into the order.
        final Context context = activity.getApplicationContext();

        //从商品类中选择售卖商品
        final GoodsBean.Goods goods = new GoodsBean().getGoods().get(0);

        //对话框提示支付
        new PybAlertHelper(activity)
                .showOrderTipsAlert((cancel, mode) -> {

                    //检测微信
                    if (mode == 1 && !PybWxHelper.getInstance().wx(activity).checkWXInstalled() ){
                        // Payment mode 1 requires WeChat to be installed. This check runs before
                        // cancel is examined, so the tip appears whenever mode is 1 and WeChat is
                        // missing.
                        PybToastHelper.getInstance(context).showTips(
                                activity.getString(R.string.tips_on_wechat_pay_no_wechat)
                        );
                        return;
                    }
                    // Only a cancel value of 1 continues to place the order; any other value ends
                    // silently.
                    if (cancel != 1){
                        return;
                    }
                    //构建POST数据
                    OrderPostBean post = new OrderPostBean();
                    // The dialog's mode is sent as payType, and the goods id goes into goodsIndex.
                    post.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
                    post.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
                    post.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
                    post.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
                    post.setGoodsIndex(goods.getGoodsId());
                    post.setPayType(mode);
                    //构造消息头

                    String timeStamp = String.valueOf(System.currentTimeMillis()/1000);
                    String nonce = ShadowSecretHelper.takeRandomString(16);
                    // This path is part of the signed headers and belongs to the order-creation
                    // call obsUnifiedOrderOfBody.
                    String path = "pyb/unifiedorder";
                    String bodyJson = PybGsonHelper.getInstance().objToJson(post);
                    ConcurrentHashMap<String,String> headerMap = SysApi.getApiHeaderMap(timeStamp,nonce,path,bodyJson, context.getPackageName());
                    // As in the other methods, a new network object carries only this request's
                    // headers.
                    ShadowServerNet shadowServerNet = new ShadowServerNet(headerMap);
                    ServerNet server = shadowServerNet.create(ServerNet.class);


                    // Results are observed on Schedulers.computation(), not the main thread, so
                    // callback methods run off the UI thread and any implementation that touches
                    // views must switch threads itself.
                    server.obsUnifiedOrderOfBody(post)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .subscribe(new Observer<Response<ResponseBody>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    // callback.onStart fires on subscribe, before the request
                                    // completes.
                                    callback.onStart();
                                }
                                @Override
                                public void onNext(@NonNull Response<ResponseBody> res) {
                                    if (res != null){
                                        if (!res.isSuccessful()){
                                            // Every validation failure in this method reports -3.
                                            // Only the status and null-response cases pass a null
                                            // message; the rest pass msg_order_info_error.
                                            callback.onError(-3,null);
                                            return;
                                        }

                                        try {
                                            //取出字符串
                                            String resStr = res.body().string();
                                            //获得时间戳
                                            String timeStamp =res.headers().get("pyb-timeStamp");
                                            String nonce = res.headers().get("pyb-Nonce");
                                            String sign = res.headers().get("pyb-Signature");

                                            //检验时间戳
                                            if (!take.checkTimeIntervalSecond(
                                                    Long.parseLong(timeStamp),
                                                    3*60*1000)){
                                                // A timestamp that fails the interval check rejects
                                                // the order before the signature is examined.
                                                callback.onError(-3,activity.getString(R.string.msg_order_info_error));
                                                return;
                                            }
                                            //检验签名
                                            if (!SysApi.checkResultSign(
                                                    SysApi.takeResponseHeaderMap(timeStamp, nonce, resStr),
                                                    sign)){
                                                // The signature is checked over the raw body string
                                                // before parsing.
                                                callback.onError(-3,activity.getString(R.string.msg_order_info_error));
                                                return;
                                            }
                                            //不为空
                                            if (resStr==null || TextUtils.isEmpty(resStr)){
                                                callback.onError(-3,activity.getString(R.string.msg_order_info_error));
                                                return;
                                            }
                                            UnifiedOrderResultBean resultJson = PybGsonHelper.getInstance().formClass(resStr, UnifiedOrderResultBean.class);
                                            //判空
                                            if (null == resultJson || !resultJson.checkResult()){
                                                // A body that fails to parse and a server-reported
                                                // failure share this single -3 outcome.
                                                callback.onError(-3,activity.getString(R.string.msg_order_info_error));
                                                return;
                                            }
                                            OrderResultBean orderResult = new OrderResultBean();
                                            orderResult.setMode(mode);
                                            // The order field is decrypted whatever the mode; only
                                            // mode 1 parses the result.
                                            String streamJsonStr = PybRsaHelper.getInstance().pubKeyDecrypt(resultJson.getData().getOrder());
                                            // For modes other than 1 the decrypted text is handed
                                            // over unparsed in orderJson with no bean, while
                                            // orderId holds the order string as received, before
                                            // decryption.
                                            if (mode != 1){

                                                orderResult.setBean(null);
                                                orderResult.setUuid(resultJson.getData().getUuid());
                                                orderResult.setOrderId(resultJson.getData().getOrder());
                                                orderResult.setOrderJson(streamJsonStr);
                                                callback.onNext(true,mode,orderResult);

                                                return;
                                            }

                                            // For mode 1 the decrypted text must parse into an
                                            // OrderBean that passes checkResult, or the call
                                            // reports -3.
                                            OrderBean streamJson = PybGsonHelper.getInstance().formClass(streamJsonStr, OrderBean.class);
                                            //判空
                                            if (null == streamJson || !streamJson.checkResult()){
                                                callback.onError(-3,activity.getString(R.string.msg_order_info_error));
                                                return;
                                            }

                                            // In mode 1 the parsed bean is returned and orderJson
                                            // is null, the reverse of the other modes, and orderId
                                            // is again the order string as received.
                                            orderResult.setBean(streamJson);
                                            orderResult.setUuid(resultJson.getData().getUuid());
                                            orderResult.setOrderId(resultJson.getData().getOrder());
                                            orderResult.setOrderJson(null);
                                            callback.onNext(true,mode,orderResult);
                                        }catch (IOException | NumberFormatException e){
                                            // Read failures and a missing or malformed timestamp
                                            // header both become -2 with the exception message.
                                            callback.onError(-2,e.getMessage());
                                        }
                                    }else {
                                        // A null response reports -3 with no message.
                                        callback.onError(-3,null);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // Transport errors report -1, and RxJava then skips
                                    // onComplete, so callback.onComplete is not called.
                                    callback.onError(-1,e.getMessage());
                                }

                                @Override
                                public void onComplete() {
                                    // This runs after onNext returns, including after the -3 and
                                    // -2 outcomes reported there.
                                    callback.onComplete();
                                }
                            });
                    },
                    goods.getGoodsName(),
                    goods.getGoodsOldPrice(),
                    goods.getGoodsNewPrice()
        );


    }

}
