package com.velroren.pyb.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zensavan.fiveshadowsdk.tools.ShadowSecretHelper;
import com.zensavan.fiveshadowsdk.tools.sys;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowTxt;
import com.zensavan.fsk.api.SysApi;
import com.velroren.pyb.R;
import com.velroren.pyb.data.Words;
import com.velroren.pyb.gson.PybGsonHelper;
import com.velroren.pyb.gson.PybRsaHelper;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.model.JfyModel;
import com.velroren.pyb.model.MemberViewModel;
import com.velroren.pyb.model.ToolsJfModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import com.velroren.pyb.call.AuthCallback;
import com.velroren.pyb.call.MemberAction;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Request codes used as the first DoModel field: 1 login, 2 check-login, 3 query-dict, 4
 * query-cy-dict, 5 both doQueryJyDict and doQueryNbWord, 6 buy, 7 query-order, 8 query-all, 9
 * do-video, 10 do-check, 11 do-ticket, 12 do-down, 13 do-out, 14 do-off, 15 do-level. Observers of
 * the member live data tell requests apart only by these codes together with the action and status
 * keys, so each new request here needs its own pair.
 */
public final class MemberDoAction implements MemberAction {
    /**
     * The Activity is held weakly by this field; each method reads it once near its start and
     * returns without posting anything when it has been cleared. Observers that capture the local
     * activity variable keep it reachable until their reply arrives.
     */
    private final WeakReference<Activity> weakReference;
    /**
     * Every status from this instance is posted here; it is created in the constructor, never
     * replaced, and public so callers can observe it.
     */
    public final MemberViewModel model;
    /**
     * Optional command attached to the three successful check-login statuses (check-vip,
     * check-ck-name, check-login). doCheckLogin reads it but never resets it, so the same command
     * rides along on every later successful check-login until clearDoCommand or putDoCommand
     * changes it.
     */
    public Command doCommand ;
    /**
     * Each instance gets its own MemberViewModel, so statuses from one MemberDoAction are never
     * seen by observers of another.
     */
    public MemberDoAction(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
        this.model = new MemberViewModel();
        doCommand = null;
    }

    /**
     * Sends the pyb/vdemand request for key ky with no connectivity check, no ü conversion
     * (doVideo has one) and no view model. Outcomes go to callback: onSuccess(true, body) once
     * timestamp and signature pass and the body is non-empty; onError(-3, null) when any of those
     * fails; onError(-2, message) on a read failure or an unparsable timestamp; onError(-1,
     * message) on a transport error. A non-2xx status makes no call from onNext, but onComplete
     * still follows.
     */
    public static void doAuth(Context context, String ky, AuthCallback callback){
        // Identity fields come straight from PybUserInfoHelper for the given context; nothing here
        // checks first that a login is stored.
        VideoPostBean bean = new VideoPostBean();
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        // Token and sign are URL-encoded, as doVideo does.
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        // ky is sent exactly as given.
        bean.setKey(ky);
        // The header map is built from the current Unix time in seconds, a 16-character random
        // nonce, the route path and the JSON of this exact bean, so every bean field must be set
        // before this call; a later change to the bean would not be covered by the header's
        // signature.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(
                        String.valueOf(System.currentTimeMillis() / 1000L)
                        , ShadowSecretHelper.takeRandomString(16)
                        ,"pyb/vdemand"
                        , PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
        // Network work runs on the io scheduler and the Observer runs on the Android main thread,
        // so the callback may update views directly.
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .obsDemandVideoOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        // A non-2xx response skips straight past this block; no error is reported
                        // for it from onNext.
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                // The body can be read only once, which is why the text kept in
                                // result feeds both the signature check and the success callback.
                                String result = responseBodyResponse.body().string();
                                // A missing pyb-timeStamp header leaves ts null, and
                                // Long.parseLong(null) throws NumberFormatException, which ends in
                                // the -2 branch below.
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // The reply's timestamp is judged by take.checkTimeIntervalSecond
                                // with an allowed interval of 3*60*1000 = 180000.
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                // With &&, the signature is checked only when the timestamp
                                // passed; takeResponseHeaderMap combines timestamp, nonce and body
                                // so SysApi.checkResultSign can compare them with pyb-Signature.
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                // Example: a fresh, correctly signed but empty body still leaves
                                // er false and so gives onError(-3, null).
                                boolean er = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(er){
                                    callback.onSuccess(true,result);
                                }else{
                                    // -3 covers every failed check alike; the callback cannot tell
                                    // a stale timestamp from a bad signature or an empty body.
                                    callback.onError(-3,null);
                                }
                            } catch (IOException e) {
                                callback.onError(-2,e.getMessage());
                            } catch (NumberFormatException ex) {
                                callback.onError(-2,ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // -1 marks a failure reported by Retrofit or RxJava itself, as opposed to
                        // the -2 and -3 raised inside onNext.
                        callback.onError(-1,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls this after onNext, including after a non-2xx response, but
                        // never after onError.
                        callback.onComplete();
                    }
                });
    }

    /**
     * Returns true only when an Activity is present and sys.isWifiOrLteConnected returns 0 for its
     * application context. With no Activity it returns false, so the caller goes on to its own
     * Activity check, which then returns without posting.
     */
    private boolean notAtNet(){
        Activity activity = weakReference.get();
        if(activity ==null)
            return false;
        int wl = sys.isWifiOrLteConnected(
                activity.getApplicationContext());
        // Any non-zero result counts as connected.
        return wl==0;

    }
    /**
     * Posts the status key noNet with a null payload under the caller's request code and action
     * key, so the observer can tie the offline message to the right request.
     */
    private void postNotNet(int what,String way){
        model.setMemberLiveData(new MemberViewModel.DoModel
                (what,way,"noNet",null));
    }

    /**
     * After this, later check-login results carry null instead of the command.
     */
    public void clearDoCommand() {
        doCommand = null;
    }

    /**
     * Places an order for goods index id with pay type bt through pyb/unifiedorder and posts under
     * code 6. The order field of an accepted reply is decrypted with the public key; bt == 1
     * parses the decrypted text as an OrderBean and posts it, any other bt passes the decrypted
     * text through as orderJson. Replies are observed on the computation scheduler, not the main
     * thread.
     */
    public final void doBuy(final int bt,final int id){
        // Mode and id are logged at error level on every call.
        Log.e("buy","mode=="+bt+",id=="+id);
        // The connectivity check comes before the Activity lookup, so an offline device gets noNet
        // even when the Activity is gone.
        if(notAtNet()){
            postNotNet(6,"buy");
            return ;
        }
        // Kept final so the observer can read string resources from it when the reply arrives.
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // The bean carries identity, goods index and pay type; token and sign are URL-encoded as
        // in the other requests.
        OrderPostBean bean = new OrderPostBean();
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getSign()));
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getToken()));
        bean.setGoodsIndex(id);
        bean.setPayType(bt);
        // Built from this finished bean's JSON, so it must stay after all setters above.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                        ShadowSecretHelper.takeRandomString(16),
                        "pyb/unifiedorder",
                        PybGsonHelper.getInstance().objToJson(bean), context.getPackageName()
                );
        // Retrofit work runs on io and the Observer methods after onSubscribe run on a computation
        // thread.
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .obsUnifiedOrderOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe is called on the calling thread while subscribing, before
                        // the request goes out, so buy-start is posted even if the request later
                        // fails.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (6,"buy","buy-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                // The whole body is logged at error level before any verification.
                                String body = responseBodyResponse.body().string();
                                Log.e("buy——order info:",body);
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // Timestamp check with the same 180000 interval used throughout
                                // this class; a missing header fails in Long.parseLong first.
                                boolean checkTimeOut = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                // Signature check runs only if the timestamp passed.
                                boolean checkSign = checkTimeOut && SysApi.checkResultSign(SysApi.takeResponseHeaderMap(ts,nonce,body),sign);
                                // er also needs a non-empty body; only then is the body parsed.
                                boolean er = checkTimeOut&&
                                        checkSign&&
                                        (body!=null) && !TextUtils.isEmpty(body);
                                        // bean4 stays null unless the reply passed verification.
                                        UnifiedOrderResultBean bean4 = null;
                                if(er){
                                    bean4 = PybGsonHelper.getInstance().formClass(body,UnifiedOrderResultBean.class);
                                    // A null bean4 and a failed checkResult both fall to the
                                    // buy-error branch below.
                                    if(bean4!=null && bean4.checkResult()){
                                        OrderResultBean resultBean = new OrderResultBean();
                                        resultBean.setMode(bt);
                                        // The order field is decrypted before the pay-type split,
                                        // so both branches use the same text; the undecrypted
                                        // order string is still stored as orderId.
                                        String json = PybRsaHelper.getInstance().pubKeyDecrypt(bean4.getData().getOrder());
                                        // bt is the pay type sent in the request; only the value 1
                                        // takes the OrderBean path.
                                        if(bt!=1){//zfb
                                            // This branch carries no parsed bean: the decrypted
                                            // text goes out as orderJson together with the uuid
                                            // and the raw order string.
                                            resultBean.setBean(null);
                                            resultBean.setUuid(bean4.getData().getUuid());
                                            resultBean.setOrderId(bean4.getData().getOrder());
                                            resultBean.setOrderJson(json);
                                            model.setMemberLiveData(new MemberViewModel.DoModel(6,"buy","buy-ok-zfb",resultBean));
                                        }else { //wechat
                                            // bt == 1: the decrypted text is parsed as an
                                            // OrderBean, which must pass its own checkResult
                                            // before the result is posted.
                                            OrderBean  orderBean = PybGsonHelper.getInstance().formClass(json,OrderBean.class);
                                            if(orderBean!=null && orderBean.checkResult()){
                                                resultBean.setBean(orderBean);
                                                resultBean.setUuid(bean4.getData().getUuid());
                                                resultBean.setOrderId(bean4.getData().getOrder());
                                                // orderJson is null here because the parsed bean is
                                                // carried instead.
                                                resultBean.setOrderJson(null);
                                                model.setMemberLiveData(new MemberViewModel.DoModel(6,"buy","buy-ok-wechat",resultBean));
                                            }else{
                                                // A decrypted order that does not parse or fails its
                                                // check is reported with the same order-info message
                                                // as a rejected reply.
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (6,"buy","buy-error",activity.getString(R.string.msg_order_info_error)));
                                            }
                                        }
                                    }else{
                                        // The result code or the parse failed; the log tag is the
                                        // only place this case differs from the signature case
                                        // below.
                                        Log.e("buy-result error:","result error");
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (6,"buy","buy-error",activity.getString(R.string.msg_order_info_error)));
                                    }
                                }else{
                                    // Reached by a stale timestamp, a signature mismatch or an
                                    // empty body; all share the order-info error message.
                                    Log.e("buy-sign error:","sign error");
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (6,"buy","buy-error",activity.getString(R.string.msg_order_info_error)));
                                }

                            } catch (IOException e) {
                                // I/O failure while reading the body; its message becomes the
                                // payload.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (6,"buy","buy-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                // A missing or non-numeric timestamp header lands here.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (6,"buy","buy-error",ex.getMessage()));
                            }
                        }else{
                            // A non-2xx status is reported here, unlike in doAuth.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (6,"buy","buy-error","on net error"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors post their exception message as the payload.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (6,"buy","buy-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Submits a name and an id number through pyb/checkcard under code 10. Both values are
     * encrypted with the private key and then URL-encoded; an accepted reply sets the stored
     * ckName flag, stores the returned member sign and saves them with updateCkName.
     */
    public final void doCheck(String name,String id){
        // Returns without any status when either argument fails ShadowTxt.checkAllStringNotNull;
        // this check runs even before the connectivity check.
        if(!ShadowTxt.checkAllStringNotNull(name,id)){
            return;
        }
        if(notAtNet()){
            postNotNet(10,"do-check");
            return ;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // Order matters: the value is encrypted first and the ciphertext is then URL-encoded for
        // sending; the id below goes through the same two steps.
        String nameC = PybRsaHelper.getInstance().priKeyEncrypt(name);
        String name2 = PybRsaHelper.getInstance().takeUrlEncode(nameC);
        String idc = PybRsaHelper.getInstance().priKeyEncrypt(id);
        String id2 = PybRsaHelper.getInstance().takeUrlEncode(idc);
        CheckCardPostBean bean = new CheckCardPostBean();
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getSign()));
        // The bean holds only the encrypted, URL-encoded forms; the plain name and id are not
        // sent.
        bean.setName(name2);
        bean.setCardid(id2);
        // Signed over the bean JSON that already holds the encrypted name and id.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                        ShadowSecretHelper.takeRandomString(16),
                        "pyb/checkcard",
                        PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
        // Results come back on the main thread.
        new ShadowServerNet(header).create(ServerNet.class)
                .obsCheckNameOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted on the calling thread before the request goes out.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (10,"do-check","do-check-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String body = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // Same timestamp and signature gate as the other handlers; inCome
                                // holds the timestamp result.
                                boolean inCome = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean checkSign = inCome && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,body),sign);
                                boolean er = inCome &&
                                        checkSign &&
                                        (body!=null) &&
                                        !TextUtils.isEmpty(body);
                                if(er){
                                    CardResultBean bean1 = PybGsonHelper.getInstance()
                                            .formClass(body,CardResultBean.class);
                                    // A null bean here means the body passed verification but did
                                    // not map to CardResultBean.
                                    if(bean1!=null){
                                        if(bean1.checkResult()){//check ok
                                            // Success path: ckName becomes true and the server's
                                            // memSign is stored, and only then is updateCkName
                                            // called.
                                            PybUserInfoHelper.getInstance(context).setCkName(true);
                                            PybUserInfoHelper.getInstance(context).setMemSign(bean1.getData().getMemSign());
                                            PybUserInfoHelper.getInstance(context).updateCkName();
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (10,"do-check","do-check-ok",
                                                            activity.getString(R.string.check_name_ok_tips)));
                                        }else{
                                            // 1019, 1029 and 1032 are passed on as Integer
                                            // payloads so the observer can pick its own message;
                                            // any other code becomes the server-error string.
                                            switch (bean1.getErrorCode()){
                                                case 1019:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (10,"do-check","do-check-error",1019));
                                                    break;
                                                case  1029:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (10,"do-check","do-check-error",1029));
                                                    break;
                                                case  1032:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (10,"do-check","do-check-error",1032));
                                                    break;
                                                default:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (10,"do-check","do-check-error",
                                                                    activity.getString(R.string.server_error_tips)));
                                                    break;
                                            }
                                        }
                                    }else{
                                        // An unmapped body and a failed verification (below)
                                        // report the same name-info error message.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (10,"do-check","do-check-error",
                                                        activity.getString(R.string.check_name_info_error_tips)));
                                    }
                                }else{
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (10,"do-check","do-check-error",
                                                    activity.getString(R.string.check_name_info_error_tips)));
                                }
                            } catch (IOException e) {
                                // Read failures and an unparsable timestamp both post the
                                // exception message.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (10,"do-check","do-check-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (10,"do-check","do-check-error",ex.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport error posts its exception message; a non-2xx response posts
                        // nothing after do-check-start.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (10,"do-check","do-check-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Refreshes the stored login through pyb/refreshtokenv3 under code 2. Locally valid member
     * info is required first. An accepted reply either has no data, meaning the stored login
     * stands and the cached state picks the status, or carries fresh values that overwrite the
     * stored login before the same three-way choice (vip, ckName, plain). Those three success
     * statuses carry doCommand.
     */
    public final void doCheckLogin(){
        if(notAtNet()){
            postNotNet(2,"check-login");
            return ;
        }
        Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
       // Stored login does not validate: check-local-no-login is posted and no request is sent.
       if(!PybUserInfoHelper.getInstance(context).checkMemberInfo()){
           model.setMemberLiveData(new MemberViewModel.DoModel
                   (2,"check-login","check-local-no-login",null));
           return;
       }
        // Identity for the refresh request, with token and sign URL-encoded.
        CheckLoginPostBean contentBean = new CheckLoginPostBean();
        contentBean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        contentBean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        contentBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getToken()));
        contentBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getSign()));
        // The header is signed over this bean's JSON, built after all four setters.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                        ShadowSecretHelper.takeRandomString(16),
                        "pyb/refreshtokenv3",
                        PybGsonHelper.getInstance().objToJson(contentBean), context.getPackageName());
        // Results come back on the main thread.
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .absCheckLoginOfBody(contentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe, before the request is sent.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (2,"check-login","check-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String body = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // The same timestamp-then-signature-then-non-empty gate as the
                                // other handlers.
                                boolean checkBodyTime = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean checkBodySign = checkBodyTime && SysApi.checkResultSign(SysApi.takeResponseHeaderMap(ts,nonce,body),sign);
                                boolean erN = checkBodyTime && checkBodySign && (body!=null)
                                        && !TextUtils.isEmpty(body);
                                LoginResultBean bean4;
                                if(erN){
                                    bean4 = PybGsonHelper.getInstance().formClass(body,LoginResultBean.class);
                                    // An unmappable body gets check-result-error but, unlike the
                                    // failed-verification branch below, leaves the stored login in
                                    // place.
                                    if(bean4==null){
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (2,"check-login","check-result-error",null));
                                        return;
                                    }
                                    if(bean4.checkResult()){
                                        // Success with null data: the stored login stands and
                                        // cached values pick the status, with getType() > 0
                                        // counted as vip. Example: type 0 with ckName true gives
                                        // check-ck-name.
                                        if(bean4.getData()==null){//ok return null
                                            if(PybUserInfoHelper.getInstance(context).getType()>0){
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-vip",null,doCommand));
                                            }else if(PybUserInfoHelper.getInstance(context).isCkName()){
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-ck-name"
                                                                ,null,doCommand));
                                            }else{
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-login",null,doCommand));
                                            }
                                            // Ends here so none of the stored fields below are
                                            // overwritten.
                                            return;
                                        }
                                        // Fresh values: every stored login field is overwritten in
                                        // turn, token, sign and member, vip and level signs
                                        // included, before any validation.
                                        PybUserInfoHelper.getInstance(context).setOpenId(bean4.getData().getOpenId());
                                        PybUserInfoHelper.getInstance(context).setToken(bean4.getData().getToken());
                                        PybUserInfoHelper.getInstance(context).setCkName(bean4.getData().isCkName());
                                        PybUserInfoHelper.getInstance(context).setSign(bean4.getData().getSign());
                                        PybUserInfoHelper.getInstance(context).setNink(bean4.getData().getNick());
                                        PybUserInfoHelper.getInstance(context).setIcon(bean4.getData().getIcon());
                                        PybUserInfoHelper.getInstance(context).setType(bean4.getData().getType());
                                        PybUserInfoHelper.getInstance(context).setStartTime(bean4.getData().getStartTime());
                                        PybUserInfoHelper.getInstance(context).setEndTime(bean4.getData().getEndTime());
                                        PybUserInfoHelper.getInstance(context).setMemSign(bean4.getData().getMemSign());
                                        PybUserInfoHelper.getInstance(context).setVipSign(bean4.getData().getVipSign());
                                        //gameLevel
                                        PybUserInfoHelper.getInstance(context).setGtime(bean4.getData().getGtime());
                                        PybUserInfoHelper.getInstance(context).setSec(bean4.getData().getSec());
                                        PybUserInfoHelper.getInstance(context).setLevel(bean4.getData().getLevel());
                                        PybUserInfoHelper.getInstance(context).setLevelSign(bean4.getData().getLevelSign());
                                        // The stored values are re-validated after writing, and
                                        // only then does updateLogin save them. The vip test here
                                        // uses checkVip, not the type > 0 test of the null-data
                                        // path.
                                        if(PybUserInfoHelper.getInstance(context).checkMemberInfo()){
                                            PybUserInfoHelper.getInstance(context).updateLogin();
                                            if(PybUserInfoHelper.getInstance(context).checkVip()){
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-vip",null,doCommand));
                                            }else if(PybUserInfoHelper.getInstance(context).isCkName()){
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-ck-name",null,doCommand));
                                            }else{
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-login",null,doCommand));
                                            }
                                        }else{
                                            // Fresh values that fail validation wipe the stored
                                            // login.
                                            PybUserInfoHelper.getInstance(context).clearLogin();
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (2,"check-login","check-login-error",null));
                                        }

                                    }else{
                                        // 101 maps to check-no-dev, 1010 to check-out, and any
                                        // other code is logged and reported as
                                        // check-service-error; none of these clears the stored
                                        // login.
                                        switch (bean4.getErrorCode()){
                                            case 101://no dev
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-no-dev",null));
                                                break;
                                            case  1010://out
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-out",null));
                                                break;
                                            default://服务器错误
                                                Log.e("CHECK_LOGIN","check-service-error:"+bean4.getErrorCode());
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (2,"check-login","check-service-error",null));
                                                break;
                                        }
                                    }
                                }else{
                                    // A reply failing timestamp, signature or non-empty checks
                                    // clears the stored login before check-result-error is posted.
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (2,"check-login","check-result-error",null));
                                }
                            } catch (IOException e) {
                                // Read failures and a missing or non-numeric timestamp share
                                // check-io-error.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (2,"check-login","check-io-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (2,"check-login","check-io-error",ex.getMessage()));                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors get their own check-throwable key and leave the stored
                        // login untouched.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (2,"check-login","check-throwable",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Downloads url as raw bytes through DownServer.downImage under code 12 and posts them as the
     * do-down-ok payload. The request uses a ShadowServerNet with no header map and is subscribed
     * and observed on the computation scheduler. No timestamp or signature check applies, and a
     * non-2xx status posts nothing after do-down-start.
     */
    public final void doDown(String url){
        if(notAtNet()){
            postNotNet(12,"do-down");
            return ;
        }
        // The Activity and context are looked up only as guards; neither is used by the request.
        Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // plain image download, sent without the signed header map
        new ShadowServerNet()
                .create(DownServer.class)
                .downImage(url)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe, before the download starts.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (12,"do-down","do-down-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> rs) {
                        if(rs!=null && rs.isSuccessful()){
                            byte[] data;
                            try {
                                // bytes() loads the whole body into memory; a missing body throws
                                // NullPointerException, which the RuntimeException catch also
                                // covers.
                                data = rs.body().bytes();
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (12,"do-down","do-down-ok",data));
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (12,"do-down","do-down-error",e.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors post their exception message.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (12,"do-down","do-down-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Looks up each character of key separately through pyb/qzidian and merges the replies,
     * posting one query-dict status per reply in arrival order under code 3. An empty or null key
     * returns without a status, but only after the connectivity and Activity checks.
     */
    public final void doQueryDict(String key){
        if(notAtNet()){
            postNotNet(3,"query-dict");
            return ;
        }
        Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // This check comes after the Activity lookup, so an offline device still gets noNet for an
        // empty key.
        if(TextUtils.isEmpty(key))
            return;
        // Splitting by char: key "ab" becomes two requests with keys "a" and "b". A character
        // outside the Basic Multilingual Plane is two chars and so goes out as two separate
        // halves.
        char[] word = key.toCharArray();
        // A raw array, since Java cannot create a generic array; it has exactly one slot per char,
        // filled in the loop below.
        ObservableSource<Response<ResponseBody>>[] resultObs = new ObservableSource[word.length];
        int i = 0;
        // One service for all chars, created with no header map; the signed header values are
        // passed as arguments of each call instead, because every char needs its own timestamp,
        // nonce and signature.
        ServerNet net = new ShadowServerNet(null).create(ServerNet.class);
        for(char z3:word){
            String w = String.valueOf(z3);
            CaZiPostBean bean = new CaZiPostBean();
            bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getToken()));
            bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getSign()));
            bean.setKey(w);
            // A fresh header map per char, signed over that char's bean JSON.
            ConcurrentHashMap<String,String> header =
                    SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                            ShadowSecretHelper.takeRandomString(16),
                            "pyb/qzidian",
                            PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
            // Each header value is read back from the map by its header name and handed to the
            // service call.
            resultObs[i] = net.obsQueryZiDiAnOfBody(bean
                    ,header.get("pyb-timeStamp")
                    ,header.get("pyb-Nonce")
                    ,header.get("pyb-Url")
                    ,header.get("pyb-Signature")
                    ,header.get("pyb-HeaderSign")
                    ,header.get("user-agent")
                    );
            // i tracks the next free slot and ends equal to word.length.
            i++;
        }
        // mergeArray subscribes to every request at once and forwards replies as they arrive; the
        // first onError ends the whole stream and drops any replies still pending.
        Observable.mergeArray(resultObs)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted once for the whole batch, not per character.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (3,"query-dict","query-dict-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                boolean er = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(er){
                                    ZdResultBean zdResultBean = PybGsonHelper.getInstance().formClass(result,ZdResultBean.class);
                                    // query-dict-ok carries the ziDian data of one reply; a
                                    // three-char key can yield up to three ok statuses.
                                    if(zdResultBean!=null && zdResultBean.checkResult()){
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (3,"query-dict","query-dict-ok",zdResultBean.getData().getZiDian()));
                                        return;
                                    }else{
                                        // A body that passed verification but did not map to
                                        // ZdResultBean.
                                        if(zdResultBean==null){
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (3,"query-dict","query-dict-error","result is null data error"));
                                            return;
                                        }
                                        // 1017 and 1031 are passed on as Integer payloads; other
                                        // codes pass the server's error message string.
                                        switch (zdResultBean.getErrorCode()){
                                            case 1017:
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (3,"query-dict","query-dict-error",1017));
                                                break;
                                            case 1031:
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (3,"query-dict","query-dict-error",1031));
                                                break;
                                            default:
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (3,"query-dict","query-dict-error",zdResultBean.getErrorMsg()));
                                                break;
                                        }
                                    }
                                }else{
                                    // Reached by a stale timestamp, a signature mismatch or an
                                    // empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (3,"query-dict","query-dict-error","body exception error"));

                                }

                            } catch (IOException e) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (3,"query-dict","query-dict-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (3,"query-dict","query-dict-error",ex.getMessage()));
                            }
                        }else{
                            // A non-2xx reply for one char is reported but does not end the merged
                            // stream.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (3,"query-dict","query-dict-error","on net error"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // One failing request ends the merged stream and posts its message.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (3,"query-dict","query-dict-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Queries pyb/jfycidian once per word and merges the replies under code 5 with query-jfy-dict
     * keys. An accepted reply becomes a JfyModel built from the URL-decoded key and two
     * Base64-decoded strings, each passed through ToolsJfModel.initJF.
     */
    public final void doQueryJyDict(String ... word){
        // A null array returns without a status; an empty call (no arguments) still subscribes,
        // posts the start status and completes with no results.
        if(word==null)
            return ;
        if(notAtNet()){
            postNotNet(5,"query-jfy-dict");
            return ;
        }
        Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // Raw array with one slot per word, filled in order below.
        ObservableSource<Response<ResponseBody>>[] resultObs = new ObservableSource[word.length];
        int i = 0;
        for(String z3:word){
            CaZiPostBean bean = new CaZiPostBean();
            bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getToken()));
            bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getSign()));
            bean.setKey(z3);
            ConcurrentHashMap<String,String> header =
                    SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                            ShadowSecretHelper.takeRandomString(16),
                            "pyb/jfycidian",
                            PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
            // Unlike doQueryDict, each word gets its own ShadowServerNet built with that word's
            // signed header map.
            resultObs[i] = new ShadowServerNet(header)
                    .create(ServerNet.class)
                    .oneQueryJFYOfBody(bean);
            i++;
        }
        // Replies are merged as they arrive; subscription and observation both use the computation
        // scheduler.
        Observable.mergeArray(resultObs)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted once for the whole batch during subscribe.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                            (5,"query-jfy-dict","query-jfy-dict-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // Same timestamp and signature gate as the other handlers.
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                boolean er = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(er){
                                    JFYResultBean resultbean = PybGsonHelper.getInstance().formClass(result,JFYResultBean.class);
                                    if(resultbean!=null){
                                        if(resultbean.checkResult()){
                                            // This local named model shadows the field for the
                                            // rest of this block, which is why the post below uses
                                            // MemberDoAction.this.model; in the else branch the
                                            // name refers to the field again.
                                            JfyModel model =
                                                    new JfyModel(
                                                            PybRsaHelper.getInstance().takeUrlDecode(resultbean.getData().getKey()),
                                                            ToolsJfModel.initJF(PybRsaHelper.getInstance().base64DecodeToString(resultbean.getData().getTongYi())),
                                                            ToolsJfModel.initJF(PybRsaHelper.getInstance().base64DecodeToString(resultbean.getData().getFanYi()))
                                                    );
                                            MemberDoAction.this.model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (5,"query-jfy-dict","query-jfy-dict-ok",model));
                                            return;
                                        }else{
                                            // 1017 and 1031 go out as Integer payloads; other
                                            // codes pass the server's message.
                                            switch (resultbean.getErrorCode()){
                                                case 1017:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-error",1017));
                                                    break;
                                                case 1031:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-error",1031));
                                                    break;
                                                default:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-error",resultbean.getErrorMsg()));
                                                    break;
                                            }
                                        }
                                    }else{
                                        // The body passed verification but did not map to
                                        // JFYResultBean.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (5,"query-jfy-dict","query-jfy-dict-error","result is null data error"));
                                    }

                                }else{
                                    // Reached by a stale timestamp, a signature mismatch or an
                                    // empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (5,"query-jfy-dict","query-jfy-dict-error","body exception error"));
                                }

                            } catch (IOException e) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (5,"query-jfy-dict","query-jfy-dict-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (5,"query-jfy-dict","query-jfy-dict-error",ex.getMessage()));
                            }
                        }else{
                            // Per-reply non-2xx status; the merged stream continues.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (5,"query-jfy-dict","query-jfy-dict-error","on net error"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The first failing request ends the whole batch.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (5,"query-jfy-dict","query-jfy-dict-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Same batch shape as doQueryJyDict but against pyb/nbwcd, and it reuses code 5 with the
     * query-jfy-dict action and status keys. Observers can tell the two apart only by payload
     * type: a Words object here, a JfyModel there. Error 103 has an extra status of its own.
     */
    public void doQueryNbWord(String ... word){
        if(word==null)
            return ;
        if(notAtNet()){
            // Offline status uses the same code and action key as doQueryJyDict.
            postNotNet(5,"query-jfy-dict");
            return ;
        }
        Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        ObservableSource<Response<ResponseBody>>[] resultObs = new ObservableSource[word.length];
        int i = 0;
        for(String z3:word){
            CaZiPostBean bean = new CaZiPostBean();
            bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getToken()));
            bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getSign()));
            bean.setKey(z3);
            ConcurrentHashMap<String,String> header =
                    SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                            ShadowSecretHelper.takeRandomString(16),
                            "pyb/nbwcd",
                            PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
            // Each word gets its own ShadowServerNet built with that word's signed header map.
            resultObs[i] = new ShadowServerNet(header)
                    .create(ServerNet.class)
                    .oneQueryNBWofBody(bean);
            i++;
        }
        // Replies merge in arrival order on the computation scheduler.
        Observable.mergeArray(resultObs)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Start status shares its key with doQueryJyDict.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                            (5,"query-jfy-dict","query-jfy-dict-start",null));
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                boolean er = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(er){
                                    NbWordResultBean resultbean = PybGsonHelper.getInstance()
                                            .formClass(result,NbWordResultBean.class);
                                    if(resultbean!=null){
                                        if(resultbean.checkResult()){
                                            // The reply's json field is Base64-decoded and handed
                                            // to Words.initWords.
                                            Words wds =
                                                    Words.initWords( PybRsaHelper
                                                            .getInstance()
                                                            .base64DecodeToString(
                                                                    resultbean.getData().getJson()));
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (5,"query-jfy-dict","query-jfy-dict-ok",wds));
                                            return;
                                        }else{
                                            switch (resultbean.getErrorCode()){
                                                // 103 gets its own query-jfy-dict-no-word status,
                                                // 1017 and 1031 go out as Integer payloads, and
                                                // other codes pass the server message.
                                                case 103:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-no-word",103));
                                                    break;
                                                case 1017:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-error",1017));
                                                    break;
                                                case 1031:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-error",1031));
                                                    break;
                                                default:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (5,"query-jfy-dict","query-jfy-dict-error",resultbean.getErrorMsg()));
                                                    break;
                                            }
                                        }
                                    }else{
                                        // The body passed verification but did not map to
                                        // NbWordResultBean.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (5,"query-jfy-dict","query-jfy-dict-error","result is null data error"));
                                    }

                                }else{
                                    // Reached by a stale timestamp, a signature mismatch or an
                                    // empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (5,"query-jfy-dict","query-jfy-dict-error","body exception error"));

                                }

                            } catch (IOException e) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (5,"query-jfy-dict","query-jfy-dict-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (5,"query-jfy-dict","query-jfy-dict-error",ex.getMessage()));
                            }
                        }else{
                            // Per-reply non-2xx status; the merged stream continues.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (5,"query-jfy-dict","query-jfy-dict-error","on net error"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (5,"query-jfy-dict","query-jfy-dict-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Asks pyb/queryorder about the order identified by the stored uuid, under code 7. An accepted
     * reply must pass checkPubSign before anything is written; then the returned membership fields
     * are stored, validated, saved with updateMember, and the pending order is cleared with
     * clearOrder. A failed sign check or a failed validation clears the stored login.
     */
    public final void doQueryOrder( ){
        if(notAtNet()){
            postNotNet(7,"query-order");
            return;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        QueryOrderPostBean orderPostBean = new QueryOrderPostBean();
        orderPostBean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        orderPostBean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        orderPostBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        orderPostBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        // The uuid comes from stored user info, not from an argument, so the uuid stored earlier
        // decides which order is queried.
        orderPostBean.setUuid(PybUserInfoHelper.getInstance(context).getUuid());
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                        ShadowSecretHelper.takeRandomString(16),
                        "pyb/queryorder",
                        PybGsonHelper.getInstance().objToJson(orderPostBean), context.getPackageName()
                );
        // Logs the full header map, signature included, at error level.
        Log.e("jjj","post header==="+ PybGsonHelper.getInstance().objToJson(header));
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .obsQueryOrderOfBody(orderPostBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The start payload is a fixed string rather than a string resource.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (7,"query-order","query-order-start","正在确认支付"));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                // The raw body is logged before verification.
                                Log.e("buy","body==="+result);
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // All four conditions in one expression; each later one is
                                // evaluated only if the earlier ones hold, and a missing timestamp
                                // throws before any of them.
                                boolean ter = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000)
                                        && SysApi.checkResultSign(SysApi
                        .takeResponseHeaderMap(ts,nonce,result),sign)
                                        && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(ter){//bean  check sign
                                    QueryResultBean resultBean
                                            = PybGsonHelper.getInstance().formClass(result,QueryResultBean.class);
                                    // A body that passed verification but did not map to
                                    // QueryResultBean goes to the retry message below.
                                    if(resultBean!=null){
                                    if(resultBean.checkResult()){//ok!
                                        //update user info
                                        boolean check1 =  PybRsaHelper.getInstance().checkPubSign(
                                                resultBean.getData().getMemSign()
                                                ,PybUserInfoHelper.getInstance(context).getToken()
                                                ,String.valueOf(PybUserInfoHelper.getInstance(context).isCkName())
                                                ,String.valueOf(resultBean.getData().getType())
                                                ,String.valueOf(resultBean.getData().getStartTime())
                                                ,String.valueOf(resultBean.getData().getEndTime()));
                                        // check1 is computed by checkPubSign over memSign, the
                                        // stored token and ckName flag, and the returned type,
                                        // startTime and endTime; stored and returned values are
                                        // mixed, and nothing is written unless it holds.
                                        if(check1){//update userinfo , clear order-id
                                            //update
                                            PybUserInfoHelper.getInstance(context).setType(resultBean.getData().getType());
                                            // Fields are written only after the sign passed; the
                                            // vip sign is taken from getMemVipSign.
                                            PybUserInfoHelper.getInstance(context).setStartTime(resultBean.getData().getStartTime());
                                            PybUserInfoHelper.getInstance(context).setEndTime(resultBean.getData().getEndTime());
                                            PybUserInfoHelper.getInstance(context).setMemSign(resultBean.getData().getMemSign());
                                            PybUserInfoHelper.getInstance(context).setVipSign(resultBean.getData().getMemVipSign());
                                            boolean checkLogin = PybUserInfoHelper.getInstance(context).checkMemberInfo();
                                            // Both checkMemberInfo and checkVip must hold on the
                                            // updated values; then updateMember persists them and
                                            // clearOrder drops the pending order.
                                            if(checkLogin && PybUserInfoHelper.getInstance(context).checkVip()){//true ok
                                                PybUserInfoHelper.getInstance(context).updateMember();
                                                PybUserInfoHelper.getInstance(context).clearOrder();
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (7,"query-order","query-order-ok",activity.getString(R.string.tips_pay_ok)));
                                            }else{
                                                // Updated values that fail validation clear the
                                                // stored login.
                                                PybUserInfoHelper.getInstance(context).clearLogin();
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (7,"query-order","query-order-error",activity.getString(R.string.tips_on_pay_order_info_error_re_login)));
                                            }
                                        }else{
                                                // A failed sign check clears the stored login before
                                                // anything from the reply is stored.
                                                PybUserInfoHelper.getInstance(context).clearLogin();
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (7,"query-order","query-order-error",activity.getString(R.string.tips_on_pay_order_info_error_re_login)));
                                        }

                                    }else{
                                        // The result code failed; the server's own error message
                                        // becomes the payload.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (7,"query-order","query-order-error",resultBean.getErrorMsg()));
                                    }
                                } else{
                                        // An unmappable body and a failed verification below share
                                        // the same resource message.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (7,"query-order","query-order-error",activity.getString(R.string.tips_on_pay_info_error_30_ms_on_re_query)));
                                    }
                                }else{
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (7,"query-order","query-order-error",activity.getString(R.string.tips_on_pay_info_error_30_ms_on_re_query)));
                                }
                            } catch (IOException e) {
                                // The message is a fixed prefix followed by the exception text.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (7,"query-order","query-order-error","I/O错误或数据错误"+e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (7,"query-order","query-order-error","I/O错误或数据错误"+ex.getMessage()));
                            }
                        }else{
                            // A non-2xx status has its own server message here.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (7,"query-order","query-order-error",activity.getString(R.string.tips_on_pay_server_desert)));
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors post their exception message and leave the stored login
                        // alone.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (7,"query-order","query-order-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Fetches all orders through pyb/queryall under code 8. The server's order field is decrypted
     * with the public key and parsed into AllOrderArrayResultBean; query-all-ok carries that bean,
     * and a zero count or an empty list gives query-all-not with payload 0.
     */
    public final void doQueryAll( ){
        if(notAtNet()){
            postNotNet(8,"query-all");
            return;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // Identity fields only; token and sign are URL-encoded.
        AllOrderPostBean postBean = new AllOrderPostBean();
        postBean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        postBean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getToken()));
        postBean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getSign()));
        postBean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                        ShadowSecretHelper.takeRandomString(16),
                        "pyb/queryall"
                        , PybGsonHelper.getInstance().objToJson(postBean), context.getPackageName());
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .obsQueryAllOrderOfBody(postBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe, before the request goes out.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (8,"query-all","query-all-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                // The raw body is logged before verification.
                                Log.e("MGM",result);
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                // Same four-part gate as doQueryOrder, short-circuited left to
                                // right.
                                boolean ter = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000)
                                        && SysApi.checkResultSign(SysApi
                                                .takeResponseHeaderMap(ts,nonce,result),sign)
                                        && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(ter){//bean  check sign
                                  AllOrderResultBean resultBean
                                            = PybGsonHelper.getInstance().formClass(result,AllOrderResultBean.class);
                                    if(resultBean!=null){
                                    if(resultBean.checkResult()){//ok!
                                        // A count of 0 ends here without decrypting the order
                                        // field.
                                        if(resultBean.getData().getCount() ==0){
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (8,"query-all","query-all-not",0));
                                            return;
                                        }
                                        String js = PybRsaHelper.getInstance().pubKeyDecrypt(resultBean.getData().getOrder());
                                        // js3 is the text actually parsed.
                                        String js3;
                                        // a bare JSON array is wrapped into an object with an "order" field
                                        if(take.checkAllStringNotNull(js) && js.substring(0,1).equals("[")){
                                            js3 = "{\"order\":" + js +"}";
                                        }else{
                                            js3 = js;
                                        }
                                        // Example: a decrypted "[]" becomes {"order":[]}, whose
                                        // list size is 0, so query-all-not is posted even though
                                        // the count was non-zero.
                                        AllOrderArrayResultBean bean3 =
                                                PybGsonHelper.getInstance().formClass(js3,AllOrderArrayResultBean.class);
                                        if(bean3!=null && bean3.getOrder().size()!=0){
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (8,"query-all","query-all-ok",bean3));
                                        }else{
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (8,"query-all","query-all-not",0));
                                        }
                                    }else{
                                        // The result code failed; the server's error message is
                                        // the payload.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (8,"query-all","query-all-error",resultBean.getErrorMsg()));
                                    }
                                } else{
                                        // The body passed verification but did not map to
                                        // AllOrderResultBean.
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (8,"query-all","query-all-error","on result error"));

                                    }
                                }else{
                                    // Stale timestamp, signature mismatch or empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (8,"query-all","query-all-error",activity.getString(R.string.load_all_order_error)));
                                }
                            } catch (IOException e) {
                                // Read failures and an unparsable timestamp post the exception
                                // message; a non-2xx status posts nothing.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (8,"query-all","query-all-error",e.getMessage()));

                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (8,"query-all","query-all-error",ex.getMessage()));

                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors post their exception message.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (8,"query-all","query-all-error",e.getMessage()));

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests video data for key ky through pyb/vdemand under code 9, posting the parsed
     * VideoResultBean as the do-video-ok payload. doAuth sends the same route without the key
     * conversion below.
     */
    public final void doVideo(String ky){
        if(notAtNet()){
            postNotNet(9,"do-video");
            return ;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        VideoPostBean bean = new VideoPostBean();
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        // Every ü becomes v. Examples: "lü" gives "lv", "üe" gives "ve". A null ky throws
        // NullPointerException here, before any status is posted.
        String kk = ky.replace("ü","v");
        // The whole-string match is against the original ky: "ue" is sent as "ve", while "xue"
        // stays "xue" because only an exact match is rewritten.
        kk = ky.equals("ue")?"ve":kk;
        bean.setKey(kk);
        // Signed over the bean JSON that already holds the converted key.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L)
                        , ShadowSecretHelper.takeRandomString(16)
                        ,"pyb/vdemand"
                        , PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .obsDemandVideoOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe, before the request goes out.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (9,"do-video","do-video-start",null));
                    }


                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(SysApi.takeResponseHeaderMap(
                                        ts,nonce,result),sign);
                                boolean erN = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                VideoResultBean bean1 = null;
                                if(erN){
                                    bean1 = PybGsonHelper.getInstance().formClass(result,VideoResultBean.class);
                                    // A null bean and a failed checkResult share the same data
                                    // error.
                                    if(bean1==null||!bean1.checkResult()){
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (9,"do-video","do-video-error","data error"));
                                        return;
                                    }
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (9,"do-video","do-video-ok",bean1));
                                }else{
                                    // Stale timestamp, signature mismatch or empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (9,"do-video","do-video-error","data error"));
                                }
                            } catch (IOException e) {
                                // Read failures and an unparsable timestamp post the exception
                                // message; a non-2xx status posts nothing.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (9,"do-video","do-video-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (9,"do-video","do-video-error",ex.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (9,"do-video","do-video-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Queries pyb/qchenyu once per word and merges the replies under code 4; each accepted reply
     * posts its chengYu data as query-cy-dict-ok.
     */
    public final void doQueryCyDict(String... word){
        // A null array returns without a status; an empty call still posts the start status and
        // completes with no results.
        if(word==null)
            return ;
        if(notAtNet()){
            postNotNet(4,"query-cy-dict");
            return ;
        }
        Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        ObservableSource<Response<ResponseBody>>[] resultObs = new ObservableSource[word.length];
        int i = 0;
        for(String z3:word){
            CaZiPostBean bean = new CaZiPostBean();
            bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
            bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
            bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getToken()));
            bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                    PybUserInfoHelper.getInstance(context).getSign()));
            bean.setKey(z3);
            ConcurrentHashMap<String,String> header =
                    SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                            ShadowSecretHelper.takeRandomString(16),
                            "pyb/qchenyu",
                            PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
            // Each word gets its own ShadowServerNet built with that word's signed header map.
            resultObs[i] = new ShadowServerNet(header)
                    .create(ServerNet.class)
                    .oneQueryChenYuOfBody(bean);
            i++;
        }
        // Replies merge in arrival order on the computation scheduler.
        Observable.mergeArray(resultObs)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (4,"query-cy-dict","query-cy-dict-start",null));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                boolean er = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(er){
                                    ChenYuResultBean  bean = PybGsonHelper.getInstance().formClass(result,ChenYuResultBean.class);
                                    // A null bean and a failed result share this else branch, told
                                    // apart by the null test below.
                                    if(bean!=null && bean.checkResult()){
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (4,"query-cy-dict","query-cy-dict-ok",bean.getData().getChengYu()));
                                    }else{
                                        if(bean==null){
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (4,"query-cy-dict","query-cy-dict-error","result is null data error"));
                                            return;
                                        }
                                        // 1017 and 1031 go out as Integer payloads; other codes
                                        // pass the server's message.
                                        switch (bean.getErrorCode()){
                                            case 1017:
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (4,"query-cy-dict","query-cy-dict-error",1017));
                                                break;
                                            case 1031:
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (4,"query-cy-dict","query-cy-dict-error",1031));
                                                break;
                                            default:
                                                model.setMemberLiveData(new MemberViewModel.DoModel
                                                        (4,"query-cy-dict","query-cy-dict-error",bean.getErrorMsg()));
                                                break;
                                        }
                                    }
                                }else{
                                    // Stale timestamp, signature mismatch or empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (4,"query-cy-dict","query-cy-dict-error","body exception error"));

                                }

                            } catch (IOException e) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (4,"query-cy-dict","query-cy-dict-error",e.getMessage()));
                            } catch (NumberFormatException ex) {
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (4,"query-cy-dict","query-cy-dict-error",ex.getMessage()));
                            }
                        }else{
                            // Per-reply non-2xx status; the merged stream continues.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (4,"query-cy-dict","query-cy-dict-error","on net error"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The first failing request ends the whole batch.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (4,"query-cy-dict","query-cy-dict-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
    /**
     * Requests a scan ticket through pyb/scan under code 11. Besides the header map, the bean
     * carries its own signing fields: device id, a 10-character nonce, a timestamp in seconds and
     * a client sign over those three. The do-ticket-ok payload is the raw reply text, which is not
     * parsed here.
     */
    public final void doTicket(){
        if(notAtNet()){
            postNotNet(11,"do-ticket");
            return;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        ScanPostBean pb = new ScanPostBean();
        pb.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        // The bean's nonce and timestamp are separate from the 16-character nonce and timestamp
        // used for the header map below.
        pb.setNonce(ShadowSecretHelper.takeRandomString(10));
        pb.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000L));
        // The client sign reads the device id, nonce and timestamp back from the bean, so it has
        // to come after the three setters above.
        pb.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                PybRsaHelper.getInstance().takeClientSign(pb.getDeviceId(),pb.getNonce(),pb.getTimeStamp())));
        // The header is signed over the JSON that already includes the client sign.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L),
                        ShadowSecretHelper.takeRandomString(16),
                        "pyb/scan",
                        PybGsonHelper.getInstance().objToJson(pb), context.getPackageName());
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .absQueryScanTicket(pb)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The start payload is a string resource read from the captured activity.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (11,"do-ticket","do-ticket-start",activity.getString(R.string.tips_on_scan_ticket_load_start)));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                // Only timestamp and signature are checked; an empty body would
                                // still be posted as do-ticket-ok.
                                if(ter){
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (11,"do-ticket","do-ticket-ok",result));
                                }else{
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (11,"do-ticket","do-ticket-error","data error"));
                                }
                            } catch (Exception e) {
                                // Any exception, including a missing body or timestamp, posts its
                                // message.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (11,"do-ticket","do-ticket-error",e.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors post their exception message; a non-2xx status posts
                        // nothing.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (11,"do-ticket","do-ticket-error",e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Exchanges a login ticket, together with language and country, for a full login through
     * pyb/loginv3 under code 1. The bean carries the URL-encoded ticket, device id, stored mobile
     * and the channel name, but no token or sign. An accepted reply overwrites every stored login
     * field, which is then validated with checkMemberInfo and saved with updateLogin.
     */
    public final void doLogonOrLogin( String ticket,String lang,String country){
        if(notAtNet()){
            //显示err
            postNotNet(1,"logon-login");
            // Each early return here logs its reason under the MYTAG tag.
            Log.e("MYTAG","no net");
            return;
        }
        final Activity activity = weakReference.get();
        if(activity ==null){
            Log.e("MYTAG","no activity");
            return;
        }

        final Context context = activity.getApplicationContext();
        if(context ==null){
            Log.e("MYTAG","no content");
            return;
        }
        // The channel name is read by take.takeChannelName under the key PYB_CHANNEL.
        String channel = take.takeChannelName(context,"PYB_CHANNEL");
        CodePostBean bean = new CodePostBean();
        // Only the ticket is URL-encoded; lang and country are sent as given.
        bean.setTicket(PybRsaHelper.getInstance().takeUrlEncode(ticket));
        bean.setLang(lang);
        bean.setCountry(country);
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        // The mobile comes from stored user info, not from an argument.
        bean.setMobile(PybUserInfoHelper.getInstance(context).getMobile());
        bean.setChannel(channel);
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L)
                        ,ShadowSecretHelper.takeRandomString(16)
                        , "pyb/loginv3"
                        , PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
                // Logs the full header map, signature included, at error level.
                Log.e("header",PybGsonHelper.getInstance().objToJson(header));
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .obsCodeTakeToken(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe with a string resource payload.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (1,"logon-login","login-start",activity.getString(R.string.tips_on_user_login_start)));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                //sign result nonce
                                boolean ter = tk && SysApi.checkResultSign(SysApi.takeResponseHeaderMap(ts,
                                        nonce,result),sign);
                                boolean er = tk && ter && (result!=null)
                                        && !TextUtils.isEmpty(result);
                                if(er){
                                    LoginResultBean beanRs = PybGsonHelper
                                            .getInstance()
                                            .formClass(result,LoginResultBean.class);
                                    // A null bean and a failed result both go to the login-failure
                                    // message below.
                                    if(beanRs!=null && beanRs.checkResult()){
                                        // Every stored login field is overwritten from the reply
                                        // before any validation, in the same order as in
                                        // doCheckLogin.
                                        PybUserInfoHelper.getInstance(context).setOpenId(beanRs.getData().getOpenId());
                                        PybUserInfoHelper.getInstance(context).setToken(beanRs.getData().getToken());
                                        PybUserInfoHelper.getInstance(context).setCkName(beanRs.getData().isCkName());
                                        PybUserInfoHelper.getInstance(context).setSign(beanRs.getData().getSign());
                                        PybUserInfoHelper.getInstance(context).setNink(beanRs.getData().getNick());
                                        PybUserInfoHelper.getInstance(context).setIcon(beanRs.getData().getIcon());
                                        PybUserInfoHelper.getInstance(context).setType(beanRs.getData().getType());
                                        PybUserInfoHelper.getInstance(context).setStartTime(beanRs.getData().getStartTime());
                                        PybUserInfoHelper.getInstance(context).setEndTime(beanRs.getData().getEndTime());
                                        PybUserInfoHelper.getInstance(context).setMemSign(beanRs.getData().getMemSign());
                                        PybUserInfoHelper.getInstance(context).setVipSign(beanRs.getData().getVipSign());
                                        PybUserInfoHelper.getInstance(context).setGtime(beanRs.getData().getGtime());
                                        PybUserInfoHelper.getInstance(context).setSec(beanRs.getData().getSec());
                                        PybUserInfoHelper.getInstance(context).setLevel(beanRs.getData().getLevel());
                                        PybUserInfoHelper.getInstance(context).setLevelSign(beanRs.getData().getLevelSign());
                                        // Validation runs on the values just written; unlike
                                        // doCheckLogin, a failed check here does not call
                                        // clearLogin.
                                        if(PybUserInfoHelper.getInstance(context).checkMemberInfo()){//return true ok
                                            PybUserInfoHelper.getInstance(context).updateLogin();
                                            Log.e("MYTAG","login-ok");
                                            // login-ok carries a string resource as its payload.
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (1,"logon-login","login-ok",activity.getString(R.string.tips_on_user_login_ok)));
                                        }else{
                                            //return info error
                                            Log.e("MYTAG","login-error1");
                                            // Written values that fail validation get the
                                            // user-info message.
                                            model.setMemberLiveData(new MemberViewModel.DoModel
                                                    (1,"logon-login","login-info-error",activity.getString(R.string.tips_on_login_user_info_error)));
                                        }
                                    }else{
                                        // The reply passed verification but the bean was missing
                                        // or its result failed.
                                        Log.e("MYTAG","login-error2");
                                        //return login-error
                                        model.setMemberLiveData(new MemberViewModel.DoModel
                                                (1,"logon-login","login-info-error",activity.getString(R.string.tips_on_login_user_info_error_login_failure)));
                                    }

                                }else{//no server result
                                    // Stale timestamp, signature mismatch or empty body.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (1,"logon-login","login-error-msg",activity.getString(R.string.tips_on_login_server_no_link)));
                                }
                            } catch (Exception ex) {
                                // Any exception, a non-2xx status and a transport error all report
                                // the same fixed text.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (1,"logon-login","login-error-msg","维护中稍候再试"));
                            }
                        }else{
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (1,"logon-login","login-error-msg","维护中稍候再试"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (1,"logon-login","login-error-msg","维护中稍候再试"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Logs out through pyb/out under code 13. Without locally valid member info the login is
     * cleared and do-out-local is posted without a request.
     */
    public final void doOut(){
        if(notAtNet()){
            postNotNet(13,"do-out");
            return ;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        // Local validation fails: the stored login is cleared anyway and no request is sent.
        if(!PybUserInfoHelper.getInstance(context).checkMemberInfo()){
            PybUserInfoHelper.getInstance(context).clearLogin();
            model.setMemberLiveData(new MemberViewModel.DoModel
                    (13,"do-out","do-out-local",activity.getString(R.string.tips_on_out_login_system_error)));
            return;
        }
        // The logout request reuses CheckLoginPostBean with URL-encoded sign and token.
        CheckLoginPostBean cb = new CheckLoginPostBean();
        cb.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        cb.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        cb.setSign(PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getSign()));
        cb.setToken( PybRsaHelper.getInstance().takeUrlEncode(
                PybUserInfoHelper.getInstance(context).getToken()));
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L)
                        ,ShadowSecretHelper.takeRandomString(16)
                        , "pyb/out"
                        , PybGsonHelper.getInstance().objToJson(cb), context.getPackageName());
        // Replies are observed on the computation scheduler.
        new ShadowServerNet(header).create(ServerNet.class)
                .obsOutLogin(cb)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe with a string resource payload.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (13,"do-out","do-out-start",activity.getString(R.string.tips_on_out_login_start)));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                // The raw body is logged before verification.
                                Log.e("MYTAG",result);
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                //sign result nonce
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                boolean ter = tk && SysApi.checkResultSign(
                                        SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                // The verification result does not change the outcome: both
                                // branches and both catch blocks clear the stored login, and
                                // do-out-ok is posted afterwards for any 2xx response.
                                boolean er = tk && ter;
                                if(er){
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                }else{
                                    PybUserInfoHelper.getInstance(context).clearLogin();
                                }
                            } catch (IOException e) {
                                PybUserInfoHelper.getInstance(context).clearLogin();
                            } catch (NumberFormatException ex) {
                                PybUserInfoHelper.getInstance(context).clearLogin();
                            }
                            // Reached after every path of the try block above.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (13,"do-out","do-out-ok",activity.getString(R.string.tips_on_out_login_ok)));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A transport error posts do-out-error and leaves the stored login in
                        // place; a non-2xx status posts nothing after do-out-start.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (13,"do-out","do-out-error",activity.getString(R.string.tips_on_out_login_server_error)));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Classifies the stored login with no network call: -1 when the Activity is gone or member
     * info does not validate, 1 for vip, 2 for ckName without vip, 3 for a plain login. checkVip
     * is tested first, so a vip with ckName still returns 1.
     */
    public final int doLocalCheckLogin(){
        Activity activity = weakReference.get();
        // Only the -1 case also sets the app state to no_login; the other results leave it
        // unchanged.
        if(activity ==null || !PybUserInfoHelper.getInstance(activity.getApplicationContext()).checkMemberInfo()){
            model.setAppState("no_login");
            return -1;
        }else{
            if(PybUserInfoHelper.getInstance(activity.getApplicationContext()).checkVip()){
                return 1;
            }else if(PybUserInfoHelper.getInstance(activity.getApplicationContext()).isCkName()){
                return 2;
            }else{
                return 3;
            }
        }
    }
    /**
     * Removes the account through pyb/logoff under code 14. Locally valid member info is required
     * first, as in doOut. A successful server result posts do-off-ok, and error codes pick one of
     * several messages; no path after a server reply clears the stored login.
     */
    public final void doLogOff(){
        Log.e("jjj","do off start");
        if(notAtNet()){
            postNotNet(14,"do-off");
            return ;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        Log.e("jjj","do off start");
        // Local validation fails: the stored login is cleared and do-off-local is posted without a
        // request.
        if(!PybUserInfoHelper.getInstance(context).checkMemberInfo()){
            PybUserInfoHelper.getInstance(context).clearLogin();
            model.setMemberLiveData(new MemberViewModel.DoModel
                    (14,"do-off","do-off-local",
                            activity.getString(R.string.alert_logoff_out_login_tips)));
            Log.e("jjj","do off no login");
            return;
        }
        CheckLoginPostBean cb = new CheckLoginPostBean();
        cb.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        cb.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        cb.setSign(PybRsaHelper.getInstance()
                .takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        cb.setToken( PybRsaHelper.getInstance()
                .takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        // Signed over the JSON of the finished bean.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L)
                        ,ShadowSecretHelper.takeRandomString(16)
                        , "pyb/logoff"
                        , PybGsonHelper.getInstance().objToJson(cb), context.getPackageName());
        // Replies are observed on the computation scheduler.
        new ShadowServerNet(header).create(ServerNet.class)
                .logOffUser(cb)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Posted during subscribe with a string resource payload.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (14,"do-off","do-off-start",
                                        activity.getString(R.string.alert_logoff_tips)));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> responseBodyResponse) {
                        if(responseBodyResponse!=null && responseBodyResponse.isSuccessful()){
                            try {
                                String result = responseBodyResponse.body().string();
                                String ts = responseBodyResponse.headers().get("pyb-timeStamp");
                                // The timestamp is parsed before nonce and sign are read; a
                                // missing header ends in the catch-all below.
                                boolean tk = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                                String nonce = responseBodyResponse.headers().get("pyb-Nonce");
                                String sign = responseBodyResponse.headers().get("pyb-Signature");
                                boolean ter = tk && SysApi.checkResultSign(SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                                // No empty-body check here; the parse below has to cope with
                                // whatever body passed the signature.
                                boolean er = tk && ter;
                                if(er){
                                    // The reply is mapped to LoginResultBean only for its result
                                    // and error code.
                                    LoginResultBean bean4 = PybGsonHelper.getInstance().formClass(result, LoginResultBean.class);
                                 if(bean4!=null && bean4.checkResult()){
                                     model.setMemberLiveData(new MemberViewModel.DoModel
                                             (14,"do-off","do-off-ok",
                                                     activity.getString(R.string.alert_logoff_ok)));
                                     return;
                                 }else{
                                     if(bean4!=null){
                                         // 1003, 1004 and 1009 share one message; 1033 and 101
                                         // each have their own; any other code falls out of the
                                         // switch to the generic message below.
                                         switch (bean4.getErrorCode()){
                                             case 1003:
                                             case 1004:
                                             case 1009:
                                                 model.setMemberLiveData(new MemberViewModel.DoModel
                                                         (14,"do-off","do-off-error",
                                                                 activity.getString(R.string.alert_logoff_info_error)));
                                                 return;
                                             case 1033:
                                                 model.setMemberLiveData(new MemberViewModel.DoModel
                                                         (14,"do-off","do-off-error",
                                                                 activity.getString(R.string.alert_logoff_no_ok)));
                                                 return;
                                             case 101:
                                                 model.setMemberLiveData(new MemberViewModel.DoModel
                                                         (14,"do-off","do-off-error",
                                                                 activity.getString(R.string.alert_logoff_nodev)));
                                                 return;
                                             default:

                                                 break;
                                         }
                                     }
                                     // Reached by a null bean or an unlisted error code.
                                     model.setMemberLiveData(new MemberViewModel.DoModel
                                             (14,"do-off","do-off-error",
                                                     activity.getString(R.string.alert_logoff_exc)));
                                 }
                                }else{
                                    // Stale timestamp or signature mismatch.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (14,"do-off","do-off-error",
                                                    activity.getString(R.string.alert_logoff_net_error)));
                                }

                            }catch (Exception ex){
                                // Any exception gets the same generic message as an unlisted error
                                // code.
                                model.setMemberLiveData(new MemberViewModel.DoModel
                                        (14,"do-off","do-off-error",
                                                activity.getString(R.string.alert_logoff_exc)));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors have their own message; a non-2xx status posts nothing
                        // after do-off-start.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (14,"do-off","do-off-error",
                                        activity.getString(R.string.alert_logooff_at_e)));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

   /**
    * Reports a finished level under code 15. Valid stored member info is required; otherwise the
    * login is cleared and do-level-local is posted without a request. Token and sign are
    * URL-encoded, as in the other member requests.
    */
   public void   gamePostLevel(int level,int sec,long gtime){
        // The connectivity check runs before the local login check.
        if(notAtNet()){
            postNotNet(15,"do-level");
            return;
        }
        final Activity activity = weakReference.get();
        if(activity ==null)
            return;
        final Context context = activity.getApplicationContext();
        if(context ==null)
            return;
        if(!PybUserInfoHelper.getInstance(context).checkMemberInfo()){
            PybUserInfoHelper.getInstance(context).clearLogin();
            model.setMemberLiveData(new MemberViewModel.DoModel
                    (15,"do-level","do-level-local",
                            activity.getString(R.string.tips_on_out_login_system_error)));
            return;
        }
        GameLevelPostBean bean = new GameLevelPostBean();
        bean.setOpenid(PybUserInfoHelper.getInstance(context).getOpenId());
        bean.setDeviceId(PybUserInfoHelper.getInstance(context).getDeviceId());
        bean.setToken(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getToken()));
        bean.setSign(PybRsaHelper.getInstance().takeUrlEncode(PybUserInfoHelper.getInstance(context).getSign()));
        // level, gtime and sec are sent as given, with no range check here.
        bean.setLevel(level);
        bean.setGtime(gtime);
        bean.setSec(sec);
        // Signed over the finished bean's JSON.
        ConcurrentHashMap<String,String> header =
                SysApi.getApiHeaderMap(String.valueOf(System.currentTimeMillis() / 1000L)
                        ,ShadowSecretHelper.takeRandomString(16)
                        , "pyb/level"
                        , PybGsonHelper.getInstance().objToJson(bean), context.getPackageName());
        new ShadowServerNet(header)
                .create(ServerNet.class)
                .gameLevelPostOfBody(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                            // The start payload is a fixed string rather than a string resource.
                            model.setMemberLiveData(new MemberViewModel.DoModel
                                    (15,"do-level","do-level-start"
                                            ,"正在报关"));
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> rb) {
                       if(rb!=null && rb.isSuccessful()){
                           try {
                               String result = rb.body().string();
                               String ts = rb.headers().get("pyb-timeStamp");
                               boolean ck1 = take.checkTimeIntervalSecond(Long.parseLong(ts),3*60*1000);
                               String nonce = rb.headers().get("pyb-Nonce");
                               String sign = rb.headers().get("pyb-Signature");
                               // Timestamp and signature gate the parse; there is no separate
                               // empty-body check.
                               boolean er = ck1 && SysApi.checkResultSign(SysApi.takeResponseHeaderMap(ts,nonce,result),sign);
                               if(er){
                                   GameResultBean bean = PybGsonHelper.getInstance()
                                           .formClass(result,GameResultBean.class);
                                   if(bean!=null && bean.checkResult()){
                                  // repLevel 0: the reply carries a new level record, whose gtime,
                                  // sec, level and level sign are stored right away.
                                  if(bean.getData().getRepLevel()==0){
                                      PybUserInfoHelper.getInstance(context).setGtime(bean.getData().getGtime());
                                      PybUserInfoHelper.getInstance(context).setSec(bean.getData().getSec());
                                      PybUserInfoHelper.getInstance(context).setLevel(bean.getData().getLevel());
                                      PybUserInfoHelper.getInstance(context).setLevelSign(bean.getData().getLevelSign());
                                      boolean c = PybUserInfoHelper.getInstance(context).checkMemberInfo();
                                      // checkUserLevel runs only when c holds. Example: reply
                                      // level 5 with checkUserLevel() returning 5 gives
                                      // do-level-ok after updateLevel; any other number gives
                                      // do-level-error and updateLevel is not called, though the
                                      // values stay set.
                                      boolean c1  = c && PybUserInfoHelper.getInstance(context).checkUserLevel()==bean.getData().getLevel();
                                      if(c && c1){
                                          //update
                                          PybUserInfoHelper.getInstance(context).updateLevel();
                                          model.setMemberLiveData(new MemberViewModel.DoModel
                                                  (15,"do-level","do-level-ok","恭喜您!闯关成功!"));
                                      }else{
                                          model.setMemberLiveData(new MemberViewModel.DoModel
                                                  (15,"do-level","do-level-error","数据异常"));
                                      }
                                  }else{
                                        // Non-zero repLevel: nothing from the reply is stored.
                                        boolean c = PybUserInfoHelper.getInstance(context).checkMemberInfo();
                                      // checkUserLevel is asked about the reply's own level sign,
                                      // repLevel and gtime; a result equal to repLevel posts
                                      // do-level-rep-ok with repLevel as the payload.
                                      if(c  && PybUserInfoHelper.getInstance(context).checkUserLevel(bean.getData().getLevelSign(),bean.getData().getRepLevel(),bean.getData().getGtime())==bean.getData().getRepLevel() ){
                                          model.setMemberLiveData(new MemberViewModel.DoModel
                                                  (15,"do-level","do-level-rep-ok",bean.getData().getRepLevel()));
                                      }else{
                                          model.setMemberLiveData(new MemberViewModel.DoModel
                                                  (15,"do-level","do-level-rep-error","数据异常"));
                                      }
                                  }
                                }else{
                                        if(bean!=null){
                                            int errorCode = bean.getErrorCode();
                                            // 101 reuses the log-off no-device message, 1005 goes
                                            // out as an Integer payload, and anything else is a
                                            // generic data error.
                                            switch (errorCode){
                                                case 101://no dev
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (15,"do-level","do-level-no-dev",activity.getString(R.string.alert_logoff_nodev)));
                                                    break;
                                                case 1005:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (15,"do-level","do-level-error",errorCode));
                                                    break;
                                                default:
                                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                                            (15,"do-level","do-level-error","数据异常"));
                                                    break;
                                            }

                                        }
                                        else{//数据异常
                                    // The body passed verification but did not map to
                                    // GameResultBean.
                                    model.setMemberLiveData(new MemberViewModel.DoModel
                                            (15,"do-level","do-level-error","数据异常"));

                                }

                                   }
                               }
                               else{
                                   // Stale timestamp or signature mismatch.
                                   model.setMemberLiveData(new MemberViewModel.DoModel
                                           (15,"do-level","do-level-error","数据异常"));
                               }

                           }catch (Exception e){
                               // Every exception, including a missing timestamp header, maps to
                               // the same generic status.
                               model.setMemberLiveData(new MemberViewModel.DoModel
                                       (15,"do-level","do-level-error","数据异常"));

                           }

                       }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Transport errors share the generic status; a non-2xx response posts
                        // nothing after do-level-start.
                        model.setMemberLiveData(new MemberViewModel.DoModel
                                (15,"do-level","do-level-error","数据异常"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns this so the command can be set in the same expression as the request, as in
     * putDoCommand(c).doCheckLogin().
     */
    public MemberDoAction putDoCommand(Command command){
        this.doCommand = command;
        return this;
    }

}
