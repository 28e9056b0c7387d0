/*
 * Runs two account actions, signing out and cancelling the account, each as a confirm dialog
 * followed by a signed request. Both first check the network link through PybLoadHelper and the
 * stored member info through PybUserInfoHelper, and clear the local login when that info fails the
 * check. After confirmation they build a CheckLoginPostBean, sign a header for the path "pyb/out",
 * subscribe to the ServerNet call and show progress and result tips through the same helper. The
 * done and cancel runnables are handed to helper.ofDismissRun before the matching tip.
 */
package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.velroren.pyb.R;
import com.velroren.pyb.alert.PybAlertHelper;
import com.velroren.pyb.alert.PybLoadHelper;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import netcall.NetObs;

import observe.BaseObserver;

import okhttp3.ResponseBody;

import retrofit2.Response;

import uithread.MainThreadSchedulers;

/**
 * 注销与登出
 */
public class OutLoginObs implements NetObs {

     /**
      * Signs the user out. With no network link it returns and shows no tip. With invalid member
      * info it clears the local login and shows an error tip without asking. Otherwise it asks
      * first and sends the request only when the dialog result is not 0.
      */
     public static void outLogin(Activity context, @NonNull final PybLoadHelper helper, final Runnable done) {
          if (!helper.isNetLink()) {
               return;
          }
          // Member info that fails checkMemberInfo is cleared locally instead of being sent, and
          // done is queued through ofDismissRun.
          if (!PybUserInfoHelper.getInstance(context.getApplicationContext()).checkMemberInfo()) {
               PybUserInfoHelper.getInstance(context.getApplicationContext()).clearLogin();
               helper.ofDismissRun(done)
                       .printLoadTips(
                               context.getString(R.string.tips_on_out_login_system_error),
                               0, 300)
                       .ofNetLoadAlert();
               return;
          }
          PybAlertHelper alertHelper = new PybAlertHelper(context);
          alertHelper.showOutLoginTipsAlert(result -> {
               // A dialog result of 0 stops here and nothing is sent.
               if (result == 0) return;
               // Raw deviceId and openid, with sign and token URL-encoded, the same as the other
               // request beans.
               CheckLoginPostBean bean = new CheckLoginPostBean();
               bean.setDeviceId(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getDeviceId());
               bean.setOpenid(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getOpenId());
               bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getSign()));
               bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getToken()));
               // The timestamp in whole seconds and a takeRandomString(16) nonce are signed
               // together with the bean's JSON, so the bean must be complete before this point.
               String timeS = String.valueOf(System.currentTimeMillis() / 1000);
               String nonce = ShadowSecretHelper.takeRandomString(16);
               ConcurrentHashMap<String, String> header
                       = PybNet.takeRequestHeaderMap(timeS, nonce, "pyb/out", PybGsonHelper
                       .getInstance().objToJson(bean));
               ShadowServerNet net = new ShadowServerNet(header);
               net.create(ServerNet.class)
                       .obsOutLogin(bean)
                       .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.e())
                       .observeOn(MainThreadSchedulers.main())
                       .subscribe(new BaseObserver<Response<ResponseBody>>() {
                            @Override
                            public void onSubscribe(@NonNull subscription.SubscriptionHandle d) {
                                 // The loading tip opens as soon as the request is subscribed.
                                 helper.printLoadTips(
                                         context.getString(R.string.tips_on_out_login_start))
                                         .ofNetLoadAlert();
                            }

                            @Override
                            public void onNext(@NonNull Response<ResponseBody> response) {
                                 // Only a non-null response with g() true reaches the clearing
                                 // code. Otherwise the server-error tip is printed and the local
                                 // login is kept.
                                 if (response != null && response.g()) {
                                      try {
                                           String body = response.a().x();
                                           String timestamp = response.f().d("pyb-timeStamp");
                                           // The timestamp header is checked with
                                           // take.checkTimeIntervalSecond against 180000 before
                                           // the signature is read. A missing or non-numeric value
                                           // makes Long.parseLong throw, and the catch below
                                           // handles it.
                                           boolean b = take.checkTimeIntervalSecond(
                                                   Long.parseLong(timestamp), 180000);
                                           String nonce = response.f().d("pyb-Nonce");
                                           String sign = response.f().d("pyb-Signature");
                                           // Both outcomes of this check, and the catch, call
                                           // clearLogin. So once such a response arrives, the
                                           // local sign-out happens whatever the headers say.
                                           if (b && PybNet.checkResultSign(
                                                   PybNet.takeResponseHeaderMap(timestamp, nonce, body),
                                                   sign)) {
                                                PybUserInfoHelper
                                                        .getInstance(context.getApplicationContext())
                                                        .clearLogin();
                                           }else{
                                                PybUserInfoHelper
                                                        .getInstance(context.getApplicationContext())
                                                        .clearLogin();
                                           }
                                      } catch (IOException | NumberFormatException e) {
                                           PybUserInfoHelper
                                                   .getInstance(context.getApplicationContext())
                                                   .clearLogin();
                                      }
                                      // The ok tip and done follow every path through the try
                                      // above.
                                      helper.ofDismissRun(done)
                                              .printLoadTips(
                                              context.getString(R.string.tips_on_out_login_ok),
                                                      0, 300);
                                 } else {
                                      helper.printLoadTips(context.getString(R.string
                                                      .tips_on_out_login_server_error),
                                                      100, 300);
                                 }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                 // A stream error shows the server-error tip and leaves the local
                                 // login in place.
                                 helper.printLoadTips(context.getString(R.string
                                                 .tips_on_out_login_server_error),
                                                 100, 300);
                            }

                            // Nothing happens on completion; tips are driven only from
                            // onSubscribe, onNext and onError.
                            @Override
                            public void onComplete() {

                            }
                       });
          });
     }

     /**
      * Cancels the account. Unlike outLogin, it shows a tip with atTimeDismiss(500) when there is
      * no link. When member info fails the check, it clears the local login and shows a tip
      * instead of asking.
      */
     public static void logOff(Activity context, @NonNull final PybLoadHelper helper,
                               final Runnable done,
                               final Runnable cancel) {
          if (!helper.isNetLink()) {
               helper.printLoadTips(context.getString(R.string.net_no_link))
                     .ofNetLoadAlert().atTimeDismiss(500);
               return;
          }
          if (!PybUserInfoHelper.getInstance(context.getApplicationContext()).checkMemberInfo()) {
               PybUserInfoHelper.getInstance(context.getApplicationContext()).clearLogin();
               helper.printLoadTips(
                               context.getString(R.string.alert_logoff_out_login_tips))
                       .ofNetLoadAlert().atTimeDismiss(500);
               return;
          }
          PybAlertHelper alertHelper = new PybAlertHelper(context);
          alertHelper.showCancellationOkAlert(result -> {
               // A dialog result of 1 backs out: cancel is queued and a tip is shown, with no
               // request sent. Any other result goes on to send the request.
               if (result == 1) {
                    helper.ofDismissRun(cancel)
                            .printLoadTips(context.getString(R.string.alert_cancel_logoff_out_tips))
                          .ofNetLoadAlert().atTimeDismiss(500);
                    return;
               }
               CheckLoginPostBean bean = new CheckLoginPostBean();
               bean.setDeviceId(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getDeviceId());
               bean.setOpenid(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getOpenId());
               bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getSign()));
               bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper
                       .getInstance(context.getApplicationContext())
                       .getToken()));
               String timeS = String.valueOf(System.currentTimeMillis() / 1000);
               String nonce = ShadowSecretHelper.takeRandomString(16);
               // The header is signed for the same "pyb/out" path as in outLogin, though the call
               // made is logOffUser.
               ConcurrentHashMap<String, String> header
                       = PybNet.takeRequestHeaderMap(timeS, nonce, "pyb/out", PybGsonHelper
                       .getInstance().objToJson(bean));
               ShadowServerNet net = new ShadowServerNet(header);
               net.create(ServerNet.class)
                       .logOffUser(bean)
                       .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.e())
                       .observeOn(MainThreadSchedulers.main())
                       .subscribe(new BaseObserver<Response<ResponseBody>>() {
                            @Override
                            public void onSubscribe(@NonNull subscription.SubscriptionHandle d) {
                                 helper.printLoadTips(
                                         context.getString(R.string.alert_logoff_tips))
                                         .ofNetLoadAlert();
                            }

                            @Override
                            public void onNext(@NonNull Response<ResponseBody> response) {
                                 // When response is null or g() is false, onNext does nothing, so
                                 // no result tip replaces the loading tip.
                                 if (response != null && response.g()) {
                                      try {
                                           String body = response.a().x();
                                           String timestamp = response.f().d("pyb-timeStamp");
                                           boolean b = take.checkTimeIntervalSecond(
                                                   Long.parseLong(timestamp), 180000);
                                           String nonce = response.f().d("pyb-Nonce");
                                           String sign = response.f().d("pyb-Signature");
                                           // A failed time or signature check takes the else
                                           // branch, which shows the net-error tip with done
                                           // queued.
                                           if (b && PybNet.checkResultSign(
                                                   PybNet.takeResponseHeaderMap(timestamp, nonce, body),
                                                   sign)) {
                                                LoginResultBean resultBean = PybGsonHelper
                                                        .getInstance()
                                                        .formClass(body, LoginResultBean.class);
                                                // Success needs a parsed LoginResultBean whose
                                                // checkResult holds; done is then queued with the ok
                                                // tip.
                                                if (resultBean != null && resultBean.checkResult()) {
                                                     helper.ofDismissRun(done).printLoadTips(
                                                             context.getString(R.string.alert_logoff_ok),
                                                             100, 1500
                                                     );
                                                     return;
                                                }
                                                if (resultBean != null) {
                                                     // Codes 1003, 1004 and 1009 fall through to the same
                                                     // info-error tip, and 101 shows the no-account tip,
                                                     // both with done. 1033 shows the not-cancelled tip
                                                     // with cancel. Any other code, or a null bean, shows
                                                     // no tip from this method.
                                                     switch (resultBean.getErrorCode()) {
                                                          case 1003:
                                                          case 1004:
                                                          //信息错误
                                                          case 1009:
                                                               helper.ofDismissRun(done).printLoadTips(
                                                                       context.getString(R.string.alert_logoff_info_error),
                                                                       100, 1000
                                                               );
                                                               return;
                                                          //无此账号
                                                          case 101:
                                                               helper.ofDismissRun(done).printLoadTips(
                                                                       context.getString(R.string.alert_logoff_nodev),
                                                                       100, 1000
                                                               );
                                                               break;
                                                          //没有注销
                                                          case 1033:
                                                               helper.ofDismissRun(cancel).printLoadTips(
                                                                       context.getString(R.string.alert_logoff_no_ok),
                                                                       100, 1000
                                                               );
                                                               break;
                                                     }
                                                }
                                           } else {
                                                helper.ofDismissRun(done).printLoadTips(
                                                        context.getString(R.string.alert_logoff_net_error),
                                                        100, 700
                                                );
                                                return;
                                           }
                                      } catch (Exception e) {
                                           // This catch takes any Exception, unlike the
                                           // IOException and NumberFormatException caught in
                                           // outLogin, and answers with the exception tip and
                                           // cancel.
                                           helper.ofDismissRun(cancel).printLoadTips(
                                                   context.getString(R.string.alert_logoff_exc),
                                                   100, 1000
                                           );
                                           return;
                                      }
                                 }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                 // The throwable's message is put into the alert_logooff_at_e
                                 // format string, and cancel is queued.
                                 helper.ofDismissRun(cancel).printLoadTips(
                                         String.format(
                                                 context.getString(R.string.alert_logooff_at_e),
                                                 e.getMessage()),
                                         100, 1000);
                            }

                            @Override
                            public void onComplete() {

                            }
                       });
          });


     }
}
