/*
 * Receives broadcasts for this app's package, reads the bundle stored under "wechat" and turns its
 * int type into a Result posted on resultModel's stream. Error and status types forward bundle
 * values or fixed codes; the login (200) and order (2184) types build a request bean, serialize it
 * to JSON and compute a header map from it, posting a Result.Api with the bean, target, URL and
 * headers. A shared instance is made by getInstance and registers itself on construction.
 */
package com.zensavan.fsk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.net.FsReceiver;
import com.zensavan.fsk.net.FsRsa;
import com.zensavan.fsk.result.Result;
import com.velroren.pyb.net.CodePostBean;
import com.velroren.pyb.net.OrderPostBean;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaoHelper;

/**
 * 描述：     ApiBuyReceiver <br />
 */
public class ApiBuyReceiver extends FsReceiver implements OkLabel {
    // 自身引用
    public static volatile ApiBuyReceiver instance;
    // 前缀
    public final static String PREFIX = "com.velroren.pyb";
    // ApiBuyReceiver 结果数据流数据对象
    public final ResultModel resultModel = new ResultModel();

    /**
     * @describe: 获取实例对象
     */
    public static final ApiBuyReceiver getInstance(Activity act) {
        // Double-checked locking on the volatile field; act is used only by the call that creates
        // the instance, and later calls ignore it.
        if(null == instance){
            synchronized (ApiBuyReceiver.class){
                if(null == instance){
                    instance = new ApiBuyReceiver(act);
                }
            }
        }
        return instance;
    }

    /**
     * @describe: 构建对象
     */
    public ApiBuyReceiver(Activity act) {
        super(act, PREFIX);
        // Registering in the constructor means every constructed receiver, not only the shared
        // one, starts receiving at once.
        register();
    }

    /**
     * @describe: 实现接收一个 Broadcast
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are handled only when checkPageName accepts this context's package name.
        if(checkPageName(context.getPackageName())){// 同一调用者
            // 检查 Intent 并收取出 Bundle 类对象 和 收取意图携带的数据类型
            if(null == intent || !checkPageName(context.getPackageName()) || null == intent.getBundleExtra("wechat")) return;
            // 收取数据包
            BaseBundle bundle = intent.getBundleExtra("wechat");
            if(null == bundle) return;

            // getInt gives 0 for a missing key, so a bundle without type falls to the default
            // branch and posts an error.
            int type = bundle.getInt("type"); // 意图类型
            switch (type){
                case -202: {// 通用错误
                    // 获取错误码
                    int error = bundle.getInt("error");
                    // error equal to 1 selects the first code; any other value, including a
                    // missing key read as 0, selects the second.
                    resultModel.getToModel().postValue(new Result.Error(error==1 ? 202433345 : 134230450));
                    break;
                }
                case -200: {// 微信支付｜登录出错
                    // 获取错误代码
                    int code = bundle.getInt("cel");
                    resultModel.getToModel().postValue( new Result.Msg(110202039, code) );
                    break;
                }
                case -101: {//代码错误
                    int code = bundle.getInt("code");
                    String error = bundle.getString("error");
                    resultModel.getToModel().postValue(new Result.Error(954399045, error, code));
                    break;
                }
                case -100: {
                    MsgSender.send(2923939, resultModel.getToModel());
                    break;
                }
                case 100: {
                    MsgSender.send(354545455, resultModel.getToModel());
                    break;
                }
                case 200: {// 用户登录成功返回
                    String res = bundle.getString("res");// 获取登录接口返回的实体类型的 Json
                    String apiName = FsGet.getChannelName(context, "PYB_CHANNEL"); // pyb 版本
                    // toClass returns null for malformed or null res, which leads to the error
                    // branch below.
                    CodePostBean codePostBean = ApiGsonHelper.getInstance().toClass(res, CodePostBean.class);// 将接口返回的 Json 转 bean,
                    if(null != codePostBean){// 如果转化成功
                        // All fields are set before serializing because the header below is
                        // computed from the final json body, so a field set afterwards would not
                        // be reflected in it.
                        codePostBean.setTicket(Api.ApiRsaHelper.getInstance().takeUrlEncode(codePostBean.getTicket()));// tick 特殊字符转换
                        codePostBean.setDeviceId(Api.ApiUserInfoHelper.getInstance(context).getDeviceId());
                        codePostBean.setMobile(Api.ApiUserInfoHelper.getInstance(context).getMobile());
                        codePostBean.setChannel(apiName);
                        String json = ApiGsonHelper.getInstance().objToJson(codePostBean);// 获取 json 字符串
                        // 构建成新的签名
                        ConcurrentHashMap<String, String> header = SysApi.getApiHeaderMap(
                                TimeUtil.currentTimeDivided(1000L),
                                FsRsa.randomString(16),
                                ApiUrls.loginUrl,
                                json,
                                context.getPackageName() // 调用者
                        );
                        // 发出消息
                        resultModel.getToModel().postValue(
                                new Result.Api<>(codePostBean, ApiUrls.gotoLogon, ApiUrls.loginUrl, header)
                        );
                    }else {// 其他错误
                        resultModel.getToModel().postValue(new Result.Error(1433403094));
                    }
                    break;
                }
                case 2184: {// 支付详情返回
                    int pay = bundle.getInt("pay"); // 获取支付类型
                    int id = bundle.getInt("id"); // 获取商品 id
                    // 构建订单 bean
                    OrderPostBean orderPostBean = new OrderPostBean();
                    // The order bean is filled from the stored user info plus the pay type and
                    // goods index read from the bundle; a missing pay or id reads as 0.
                    orderPostBean.setOpenid(Api.ApiUserInfoHelper.getInstance(context).getOpenId());
                    orderPostBean.setDeviceId(Api.ApiUserInfoHelper.getInstance(context).getDeviceId());
                    orderPostBean.setSign(Api.ApiUserInfoHelper.getInstance(context).getSign());
                    orderPostBean.setToken(Api.ApiUserInfoHelper.getInstance(context).getToken());
                    orderPostBean.setPayType(pay);// 设置支付类型
                    orderPostBean.setGoodsIndex(id);
                    // toString is objToJson under another name, so this body is built the same way
                    // as the login body.
                    String json = ApiGsonHelper.getInstance().toString(orderPostBean);// 获取 json 字符串
                    // Same header inputs as the login case, with the order URL in place of the
                    // login URL.
                    ConcurrentHashMap<String, String> header = SysApi.getApiHeaderMap(
                            TimeUtil.currentTimeDivided(1000L),
                            FsRsa.randomString(16),
                            ApiUrls.unifiedOrderUrl,
                            json,
                            context.getPackageName() // 调用者
                    );
                    resultModel.getToModel().postValue(
                            new Result.Api<>(orderPostBean, ApiUrls.gotoBuy, ApiUrls.unifiedOrderUrl, header)
                    );
                    break;
                }
                case 1000: {// 申请开始等待支付
                    BaoHelper.sendMsg(1000, resultModel.getToModel());
                    break;
                }
                case 201: {
                    MsgSender.send(1203434839, resultModel.getToModel());
                    break;
                }
                default: {// 其他类型
                    resultModel.getToModel().postValue(new Result.Error(32943992));
                    break;
                }
            }
        }
    }
}
