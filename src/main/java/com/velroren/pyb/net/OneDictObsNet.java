/*
 * Sends one signed lookup request of one of three kinds and reports the outcome to a NetCallback
 * as numeric codes. initBeanAndHeader must run first: it fills the request bean from
 * PybUserInfoHelper, builds the signed header map for the chosen path and creates the ServerNet
 * proxy, and it keeps all three in fields. post then picks the endpoint from its own type argument
 * and subscribes. In onNext it checks the response timestamp and signature headers before it looks
 * at the body. Types 1 and 2 also parse a result bean and map its error codes, while type 3 passes
 * the verified body straight on.
 */
package com.velroren.pyb.net;

import android.content.Context;
import android.text.TextUtils;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import netcall.NetCallback;
import netcall.NetObs;

import observe.BaseObserver;

import okhttp3.ResponseBody;

import retrofit2.Response;

import uithread.MainThreadSchedulers;

public class OneDictObsNet  implements NetObs {
     /**
      * Signed request header map built in initBeanAndHeader. It stays null until that method gets
      * a type of 1, 2 or 3, and post returns early while it is null.
      */
     private ConcurrentHashMap<String, String> header;
     /**
      * Request body object; the header was computed from its JSON at init time.
      */
     private CaZiPostBean bean;
     /**
      * Service proxy created through ShadowServerNet with header; post calls one of its three
      * query methods.
      */
     private ServerNet net;
     private Context context;

     /**
      * Returns this so the call can be chained, e.g. initBeanAndHeader(ctx, 2, key).post(2, cb).
      * post's type should equal the type given here, because the header path is chosen here while
      * post chooses the endpoint method.
      */
     public OneDictObsNet initBeanAndHeader(Context context, int type, String key) {
         bean = new CaZiPostBean();
         bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
         bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
         // Token and sign go through takeUrlEncode, while deviceId and openid are stored as read.
         bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
         bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
         bean.setKey(key);
         // The cases differ only in the path given to the header signer. A type outside 1 to 3
         // leaves header and net unchanged, so on a fresh object post then returns without calling
         // the callback.
         switch (type) {
             case 1: // zidian
                 // The header is built from the timestamp in whole seconds (1700000000123 ms gives
                 // "1700000000"), a takeRandomString(16) nonce, the path and the bean's JSON as it
                 // is now, so later edits to bean are not reflected in it.
                 header = PybNet.takeRequestHeaderMap(
                         String.valueOf(System.currentTimeMillis() / 1000),
                         ShadowSecretHelper.takeRandomString(16),
                         "pyb/qzidian",
                         PybGsonHelper.getInstance().objToJson(bean)
                 );
                 net = new ShadowServerNet(header).create(ServerNet.class);
                 break;
             case 2: // chenyu
                 header = PybNet.takeRequestHeaderMap(
                         String.valueOf(System.currentTimeMillis() / 1000),
                         ShadowSecretHelper.takeRandomString(16),
                         "pyb/qchenyu",
                         PybGsonHelper.getInstance().objToJson(bean)
                 );
                 net = new ShadowServerNet(header).create(ServerNet.class);
                 break;
             case 3: // jfycidian
                 header = PybNet.takeRequestHeaderMap(
                         String.valueOf(System.currentTimeMillis() / 1000),
                         ShadowSecretHelper.takeRandomString(16),
                         "pyb/jfycidian",
                         PybGsonHelper.getInstance().objToJson(bean)
                 );
                 net = new ShadowServerNet(header).create(ServerNet.class);
                 break;
         }
         return this;
     }

     /**
      * Runs asynchronously: it only subscribes and returns, and every outcome arrives through
      * callback. Codes are -1 for a stream error, -2 for IOException or NumberFormatException
      * while reading, -3 for a null response or g() false, and -7 for an empty body, a failed time
      * or signature check, or no result bean. Types 1 and 2 can also give -4, -5 and -6 from the
      * result bean's error code.
      */
     public final void post(int type, NetCallback callback) {
         // If initBeanAndHeader has not set all three fields, post returns without any callback.
         if (net == null || bean == null || header == null) return;
         switch (type) {
             case 1: // zidian
                 // The call is subscribed on Schedulers.e() and observed on
                 // MainThreadSchedulers.main(), so the callback methods run on the latter.
                 net.oneQueryZiDiAnOfBody(bean)
                         .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.e())
                         .observeOn(MainThreadSchedulers.main())
                         .subscribe(new BaseObserver<Response<ResponseBody>>() {
                             @Override
                             public void onSubscribe(@NonNull subscription.SubscriptionHandle d) {
                                 // onStart fires at subscription. onStop comes only from
                                 // onComplete, so the -1 path ends without onStop.
                                 callback.onStart();
                             }

                             @Override
                             public void onNext(@NonNull Response<ResponseBody> response) {
                                 // A null response, or one where g() is false, is reported as -3
                                 // without reading the body or headers.
                                 if (response != null && response.g()) {
                                     try {
                                         String body = response.a().x();
                                         String timestamp = response.f().d("pyb-timeStamp");
                                         String nonce = response.f().d("pyb-Nonce");
                                         String sign = response.f().d("pyb-Signature");
                                         // The timestamp header is parsed as a long and checked by
                                         // take.checkTimeIntervalSecond with the limit 180000. A
                                         // missing or non-numeric value makes Long.parseLong throw
                                         // NumberFormatException, which is reported as -2.
                                         boolean checkTimeS = take.checkTimeIntervalSecond(
                                                 Long.parseLong(timestamp),
                                                 180000
                                         );
                                         // Because of &&, the signature is checked only after the
                                         // time check passes. It compares pyb-Signature with the
                                         // map built from timestamp, nonce and body.
                                         boolean b = checkTimeS
                                                 && PybNet.checkResultSign(PybNet.takeResponseHeaderMap(timestamp, nonce, body), sign);

                                         // Emptiness is tested together with the check result, so
                                         // an empty body gets -7, the same as a failed check.
                                         if (body == null || TextUtils.isEmpty(body) || !b) {
                                            callback.onError(-7, "body exception error");
                                         } else {
                                             ZdResultBean resultBean =
                                                     PybGsonHelper.getInstance().formClass(body, ZdResultBean.class);
                                             // Success needs checkResult to hold, and onResult
                                             // receives the raw verified body string, not the
                                             // parsed bean.
                                             if (resultBean != null && resultBean.checkResult()) {
                                                 callback.onResult(true, body);
                                             } else if (resultBean == null) {
                                                 callback.onError(-7, "body exception error");
                                             } else {
                                                 // Server codes map as follows: 1030 gives -4 and
                                                 // 1031 gives -5, each with a null message. Any other
                                                 // code gives -6 with the server's error message.
                                                 switch (resultBean.getErrorCode()) {
                                                     case 1030:
                                                         callback.onError(-4, null);
                                                         break;
                                                     case 1031:
                                                         callback.onError(-5, null);
                                                         break;
                                                     default:
                                                         callback.onError(-6, resultBean.getErrorMsg());
                                                         break;
                                                 }
                                             }
                                         }
                                     } catch (IOException | NumberFormatException e) {
                                         callback.onError(-2, e.getMessage());
                                     }
                                 } else {
                                     callback.onError(-3, null);
                                 }
                             }

                             @Override
                             public void onError(@NonNull Throwable e) {
                                 // Errors raised by the stream itself become -1 with the
                                 // throwable's message.
                                 callback.onError(-1, e.getMessage());
                             }

                             @Override
                             public void onComplete() {
                                 callback.onStop();
                             }
                         });
                 break;
             case 2: // chenyu
                 // Same flow as type 1, except that the endpoint is oneQueryChenYuOfBody and the
                 // body is parsed as ChenYuResultBean; the error mapping is the same.
                 net.oneQueryChenYuOfBody(bean)
                         .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.e())
                         .observeOn(MainThreadSchedulers.main())
                         .subscribe(new BaseObserver<Response<ResponseBody>>() {
                             @Override
                             public void onSubscribe(@NonNull subscription.SubscriptionHandle d) {
                                 callback.onStart();
                             }

                             @Override
                             public void onNext(@NonNull Response<ResponseBody> response) {
                                 if (response != null && response.g()) {
                                     try {
                                         String body = response.a().x();
                                         String timestamp = response.f().d("pyb-timeStamp");
                                         String nonce = response.f().d("pyb-Nonce");
                                         String sign = response.f().d("pyb-Signature");
                                         boolean checkTimeS = take.checkTimeIntervalSecond(
                                                 Long.parseLong(timestamp),
                                                 180000
                                         );
                                         boolean b = checkTimeS
                                                 && PybNet.checkResultSign(PybNet.takeResponseHeaderMap(timestamp, nonce, body), sign);
                                         if (body == null || TextUtils.isEmpty(body) || !b) {
                                             callback.onError(-7, "body exception error");
                                         } else {
                                             ChenYuResultBean resultBean =
                                                     PybGsonHelper.getInstance().formClass(body, ChenYuResultBean.class);
                                             if (resultBean != null && resultBean.checkResult()) {
                                                 callback.onResult(true, body);
                                             } else if (resultBean == null) {
                                                 callback.onError(-7, "body exception error");
                                             } else {
                                                 switch (resultBean.getErrorCode()) {
                                                     case 1030:
                                                         callback.onError(-4, null);
                                                         break;
                                                     case 1031:
                                                         callback.onError(-5, null);
                                                         break;
                                                     default:
                                                         callback.onError(-6, resultBean.getErrorMsg());
                                                         break;
                                                 }
                                             }
                                         }
                                     } catch (IOException | NumberFormatException e) {
                                         callback.onError(-2, e.getMessage());
                                     }
                                 } else {
                                     callback.onError(-3, null);
                                 }
                             }

                             @Override
                             public void onError(@NonNull Throwable e) {
                                 callback.onError(-1, e.getMessage());
                             }

                             @Override
                             public void onComplete() {
                                 callback.onStop();
                             }
                         });
                 break;
             case 3: // jfycidian
                 // Type 3 calls oneQueryJFYOfBody and never parses a result bean. Once the time
                 // and signature checks pass and the body is non-empty, the body goes straight to
                 // onResult, so codes -4 to -6 never occur here.
                 net.oneQueryJFYOfBody(bean)
                         .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.e())
                         .observeOn(MainThreadSchedulers.main())
                         .subscribe(new BaseObserver<Response<ResponseBody>>() {
                             @Override
                             public void onSubscribe(@NonNull subscription.SubscriptionHandle d) {
                                 callback.onStart();
                             }

                             @Override
                             public void onNext(@NonNull Response<ResponseBody> response) {
                                 if (response != null && response.g()) {
                                     try {
                                         String body = response.a().x();
                                         String timestamp = response.f().d("pyb-timeStamp");
                                         String nonce = response.f().d("pyb-Nonce");
                                         String sign = response.f().d("pyb-Signature");
                                         boolean checkTimeS = take.checkTimeIntervalSecond(
                                                 Long.parseLong(timestamp),
                                                 180000
                                         );
                                         boolean b = checkTimeS
                                                 && PybNet.checkResultSign(PybNet.takeResponseHeaderMap(timestamp, nonce, body), sign);
                                         if (body == null || TextUtils.isEmpty(body) || !b) {
                                             callback.onError(-7, "body exception error");
                                         } else {
                                             callback.onResult(true, body);
                                         }
                                     } catch (IOException | NumberFormatException e) {
                                         callback.onError(-2, e.getMessage());
                                     }
                                 } else {
                                     callback.onError(-3, null);
                                 }
                             }

                             @Override
                             public void onError(@NonNull Throwable e) {
                                 callback.onError(-1, e.getMessage());
                             }

                             @Override
                             public void onComplete() {
                                 callback.onStop();
                             }
                         });
                 break;
         }
     }
 }
