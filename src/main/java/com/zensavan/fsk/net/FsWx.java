/*
 * Wraps one WeChat open SDK IWXAPI for login, sharing and payment under app_ID. regApi creates and
 * registers the api object. It runs when called directly, lazily from isWXAppInstalled and the
 * five-argument sendPayReq, and again whenever replaceContext gets a different context. unApi
 * unregisters the api and drops the context. The int-returning send methods give 1 when sendReq
 * succeeds, 0 when it fails and -1 when no api exists, and the static handlers route SDK responses
 * to FsWechatCall or FsWechatPayCall callbacks. Because the context is held weakly, regApi fails
 * once it is collected, until a new one is set.
 */
package com.zensavan.fsk.net;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zensavan.fsk.api.ApiGsonHelper;
import com.zensavan.fsk.call.FsWechatCall;
import com.zensavan.fsk.call.FsWechatPayCall;
import com.zensavan.fsk.met.FsGet;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public abstract class FsWx {
    protected final String app_ID;
    /**
     * Null until regApi gets past its context checks, and null again after unApi. While it is
     * null, senders skip the call or return -1.
     */
    protected IWXAPI api;
    /**
     * Sent as the state of the login request by sendAuthReqOfTakeCode.
     */
    public String state;
    public WeakReference<Context> contextRef;

    /**
     * Stores the context weakly and registers nothing; api stays null until regApi runs.
     */
    public FsWx(@NonNull final Context context, @NonNull final String app_id) {
        this.contextRef = new WeakReference(context);
        this.app_ID = app_id;
    }

    /**
     * Leaves contextRef null, so regApi returns false until replaceContext supplies a context.
     */
    public FsWx(@NonNull final String app_id) {
        this.app_ID = app_id;
    }

    /**
     * Handles only login and share responses; other types fall through the empty default. Example:
     * a SendAuth.Resp with ERR_USER_CANCEL calls onCancel(1), while a SendMessageToWX.Resp with
     * any error other than cancel calls onError(2, errCode).
     */
    public static final void onBaseRespResult(@NonNull final BaseResp resp, @NonNull final FsWechatCall call) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                final int result = resp.errCode;
                switch (result) {
                    case BaseResp.ErrCode.ERR_OK:
                        // On ERR_OK, a login response passes code, language and country, and a
                        // share passes its errCode, which is ERR_OK here. A response of any other
                        // class triggers no callback.
                        if (resp instanceof SendAuth.Resp) {
                            final SendAuth.Resp authResp = (SendAuth.Resp) resp;
                            call.onResultCode(authResp.code, authResp.lang, authResp.country);
                        } else if (resp instanceof SendMessageToWX.Resp) {
                            final SendMessageToWX.Resp shareResp = (SendMessageToWX.Resp) resp;
                            call.onOk(shareResp.errCode);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        /* 1: 인증, 2: 공유 */
                        if (resp instanceof SendAuth.Resp)
                            call.onCancel(1);
                        else
                            call.onCancel(2);
                        break;
                    default:
                        call.onError(
                                (resp instanceof SendAuth.Resp)
                                        ? 1 : 2,
                                result);
                        break;
                }
                break;
            default:
        }
    }

    /**
     * Only a PayResp of the pay command reaches the callback. ERR_OK calls onOk, user cancel calls
     * onCancel, and every other code calls onError with the code and errStr.
     */
    public static final void onPayBaseRespResult(@NonNull final BaseResp resp,
                                                 @NonNull final FsWechatPayCall call) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                if (resp instanceof PayResp) {
                    final int result = resp.errCode;
                    switch (result) {
                        case BaseResp.ErrCode.ERR_OK:
                            call.onOk();
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            call.onCancel();
                            break;
                        default:
                            call.onError(result, resp.errStr);
                            break;
                    }
                }
                break;
            default:
        }
    }

    public final void detachApi() {
        // Detaches without unregistering and keeps api set, unlike unApi.
        if (FsWx.this.api != null) FsWx.this.api.detach();
    }

    public String getState() {
        return FsWx.this.state;
    }

    /**
     * Needs api from an earlier regApi, since this method does no lazy registration.
     */
    public final void handleIntent(@NonNull final Intent intent, @NonNull final IWXAPIEventHandler handler) {
        FsWx.this.api.handleIntent(intent, handler);
    }

    /**
     * Registers on first use. A false result means either that registration failed or that the
     * WeChat app isn't installed.
     */
    public final boolean isWXAppInstalled() {
        if (FsWx.this.api == null)
            if (!FsWx.this.regApi())
                return false;
        return FsWx.this.api.isWXAppInstalled();
    }

    /**
     * Returns false without touching api when the context is gone or FsGet.isCheck rejects it.
     */
    public final boolean regApi() {
        Context context = (FsWx.this.contextRef == null? null : (Context) FsWx.this.contextRef.get());
        if (context == null) return false;

        if (!FsGet.isCheck(context)) return false;

        // api is assigned before registerApp runs, so a false result still leaves a non-null api,
        // which later calls use without registering again.
        FsWx.this.api = WXAPIFactory.createWXAPI(context, FsWx.this.app_ID, true);
        return FsWx.this.api.registerApp(FsWx.this.app_ID);
    }

    /**
     * A null context is ignored, and a context equal to the current one changes nothing. Any other
     * context replaces the weak reference and triggers re-registration, whose result is discarded.
     * Returns this for chaining.
     */
    public final FsWx replaceContext(@Nullable final Context context) {
        if (context != null) {
            Context currentContext = (FsWx.this.contextRef == null? null : FsWx.this.contextRef.get());
            if (currentContext == null || !currentContext.equals(context)) {
                this.contextRef = new WeakReference(context);
                this.regApi();
            }
        }
        return FsWx.this;
    }

    public final void sendAuthReq(SendAuth.Req req) {
        if (FsWx.this.api != null) FsWx.this.api.sendReq(req);
    }

    /**
     * Returns -1 without trying to register when api is null, unlike sendPayReq. req.state is null
     * if setState was never called.
     */
    public final int sendAuthReqOfTakeCode() {
        if (FsWx.this.api != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
            req.state = FsWx.this.getState();
            return FsWx.this.api.sendReq(req) ? 1 : 0;
        }
        return -1;
    }

    public final void sendAuthResq(SendAuth.Resp resp) {
        if (FsWx.this.api != null) FsWx.this.api.sendResp(resp);
    }

    /**
     * Scene codes 0 to 3 map to timeline, session, favorite and specified contact; any other value
     * keeps the scene the caller already set on req. The scene is written before the api check, so
     * req is changed even when -1 is returned.
     */
    public final int sendMessageReq(final SendMessageToWX.Req req, final int scene) {
        switch (scene) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            case 3:
				req.scene = SendMessageToWX.Req.WXSceneSpecifiedContact;
				break;
            default:
                break;
        }

        if (FsWx.this.api != null)
            return (FsWx.this.api.sendReq(req) ? 1 : 0);
        return -1;
    }

    public final int sendMessageReq(final SendMessageToWX.Req req) {
        if (FsWx.this.api != null)
            return (FsWx.this.api.sendReq(req) ? 1 : 0);
        return -1;
    }

    /**
     * Registers lazily and returns -1 if that fails. packageValue is fixed, and appId comes from
     * app_ID rather than from the caller.
     */
    public final int sendPayReq(@NonNull final String partnerId, @NonNull final String prepayId,
                                @NonNull final String nonceStr, @NonNull final String timeStamp,
                                @NonNull final String sign) {
        if (FsWx.this.api == null)
            if (!FsWx.this.regApi())
                return -1;
        final PayReq req = new PayReq();
        req.appId = FsWx.this.app_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        {
            final ApiGsonHelper mGsonHelper = ApiGsonHelper.getInstance();
            mGsonHelper.toString(req);
        }
        return (FsWx.this.api.sendReq(req) ? 1 : 0);
    }

    public final void sendPayReq(PayReq req) {
        if (FsWx.this.api != null) FsWx.this.api.sendReq(req);
    }

    public final void sendPayResq(PayResp resp) {
        if (FsWx.this.api != null) FsWx.this.api.sendResp(resp);
    }

    public void setState(String state) {
        FsWx.this.state = state;
    }

    /**
     * Because contextRef ends up null, regApi returns false afterwards until replaceContext
     * supplies a context again.
     */
    public final void unApi() {
        if (FsWx.this.api != null) {
            FsWx.this.api.unregisterApp();
            FsWx.this.api = null;
        }

        if (FsWx.this.contextRef != null) {
            FsWx.this.contextRef.clear();
            FsWx.this.contextRef = null;
        }
    }
}
