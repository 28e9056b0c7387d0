/*
 * Wraps the WeChat open SDK. The static methods turn SDK response objects into callback calls, and
 * the instance methods manage an IWXAPI and send login, share and pay requests through it. Setup
 * runs in order: initContent stores the application context, then registerApi builds the IWXAPI
 * from app_ID and registers it, while createApi builds it without registering. The int-returning
 * send methods give 1 when the SDK accepts the request, 0 when it refuses, and -1 when there is no
 * api. unRegisterApi drops both the api and the context, so setup must run again afterwards.
 */
package com.zensavan.fiveshadowsdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zensavan.fiveshadowsdk.call.OnWeChatCallback;
import com.zensavan.fiveshadowsdk.call.OnWeChatPayRespCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


import java.lang.ref.SoftReference;

public abstract class ShadowWXHelper {

    /**
     * Acts only on pay responses of type PayResp and ignores all others. ERR_OK calls onOk, user
     * cancel calls onCancel, and any other code passes errCode and errStr to onError.
     */
    public static void onPayBaseRespResult(@NonNull BaseResp baseResp, OnWeChatPayRespCallback callback) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp instanceof PayResp) {
                PayResp payResp = ((PayResp) baseResp);
                switch (payResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        callback.onOk();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onCancel();
                        break;
                    default:
                        callback.onError(payResp.errCode, payResp.errStr);
                        break;
                }
            }
        }
    }

    /**
     * Handles login and share responses and tags them 1 for SendAuth and 2 otherwise. For example,
     * a cancelled share calls onCancel(2), while a failed login calls onError(1, errCode). An
     * ERR_OK response of any other class triggers no callback.
     */
    public static void onBaseRespResult(@NonNull BaseResp baseResp, OnWeChatCallback callback) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH || baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                        callback.onResultCode(resp.code, resp.lang, resp.country);
                    } else if (baseResp instanceof SendMessageToWX.Resp) {
                        SendMessageToWX.Resp resp = ((SendMessageToWX.Resp) baseResp);
                        callback.onOk(resp.errCode);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (baseResp instanceof SendAuth.Resp) {
                        callback.onCancel(1);
                    } else {
                        callback.onCancel(2);
                    }
                    break;
                default:
                    callback.onError(baseResp instanceof SendAuth.Resp ? 1 : 2, baseResp.errCode);
                    break;
            }
        }
    }

    /**
     * A fixed value placed in every PayReq built by the five-argument sendPayReq.
     */
    private final String packageValue = "Sign=WXPay";
    private final String scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
    private String state;
    /**
     * Holds the application context, not the activity, so the helper does not keep a screen alive.
     */
    private SoftReference<Context> wxContext;
    protected IWXAPI api;
    /**
     * Read for creation, registration and pay requests, but never assigned in this class.
     */
    protected String app_ID; // APPID

    public ShadowWXHelper() {
    }

    /**
     * Returns true only when the stored context equals this activity's application context.
     * Otherwise it stores the new context and registers again, then returns false, so false means
     * the helper was set up again, not that setup failed.
     */
    public boolean checkContext(@NonNull Activity activity) {
        Context context = this.wxContext == null ? null : wxContext.get();
        boolean sameContext = context != null && activity != null && activity.getApplicationContext().equals(context);
        if (sameContext) {
            return sameContext;
        } else {
            initContent(activity);
            registerApi();
            return false;
        }
    }

    /**
     * Registers lazily on first use and reports false when no context has been stored to register
     * with.
     */
    public boolean checkWXInstalled() {
        if (api == null) {
            registerApi();
            if (api == null) {
                return false;
            }
        }
        return api.isWXAppInstalled();
    }

    public void createApi() {
        Context context = wxContext == null ? null : wxContext.get();
        if (context != null) {
            api = WXAPIFactory.createWXAPI(context, app_ID, false);
        }
    }

    public void detachApi() {
        if (api != null) {
            this.api.detach();
        }
    }

    public String getState() {
        return state;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        // Has no null check, so the api must already exist or this call throws.
        this.api.handleIntent(intent, iwxapiEventHandler);
    }

    public void initContent(@NonNull Activity activity) {
        this.wxContext = new SoftReference<>(activity.getApplicationContext());
    }

    public void registerApi() {
        Context context = wxContext == null ? null : wxContext.get();
        if (context != null) {
            this.api = WXAPIFactory.createWXAPI(context, app_ID, false);
            this.api.registerApp(app_ID);
        }
    }

    public void sendAuthReq(SendAuth.Req req) {
        if (this.api != null) {
            this.api.sendReq(req);
        }
    }

    /**
     * Uses the fixed scope and whatever state setState stored earlier, which may be null.
     */
    public int sendAuthReqOfTakeCode() {
        if (this.api != null) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = getState();
            return this.api.sendReq(req) ? 1 : 0;
        }
        return -1;
    }

    public void sendAuthResq(SendAuth.Resp resp) {
        if (this.api != null) {
            this.api.sendResp(resp);
        }
    }

    public int sendMessageReq(SendMessageToWX.Req req) {
        if (this.api != null) {
            return this.api.sendReq(req) ? 1 : 0;
        }
        return -1;
    }

    /**
     * Maps 0 to timeline, 1 to session, 2 to favorite and 3 to a specified contact. Any other
     * value leaves req.scene as the caller set it.
     */
    public int sendMessageReq(SendMessageToWX.Req req, int scene) {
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
        }
        if (this.api != null) {
            return this.api.sendReq(req) ? 1 : 0;
        }
        return -1;
    }

    public int sendPayReq(String mch_ID, String prepayID, String nonceStr, String timeStamp, String sign) {
        if (api != null) {
            final PayReq payReq = new PayReq();
            payReq.appId = app_ID;
            payReq.partnerId = mch_ID;
            payReq.prepayId = prepayID;
            payReq.packageValue = packageValue;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            return this.api.sendReq(payReq) ? 1 : 0;
        } else {
            return -1;
        }
    }

    public void sendPayReq(PayReq payReq) {
        if (api != null) {
            api.sendReq(payReq);
        }
    }

    public void sendPayResq(PayResp payResp) {
        if (this.api != null) {
            this.api.sendResp(payResp);
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * After this call checkWXInstalled returns false until initContent supplies a context again.
     */
    public void unRegisterApi() {
        if (this.api != null) {
            this.api.unregisterApp();
            this.api = null;
        }
        if (this.wxContext != null) {
            this.wxContext.clear();
            this.wxContext = null;
        }
    }
}
