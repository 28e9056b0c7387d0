package com.velroren.pyb.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Host code: a plain stand-in for the WeChat app (package com.tencent.mm), a sign-in and billing
 * service that is not on this host. The app talks to it through the real WeChat SDK
 * (com.tencent.mm.opensdk), which this stand-in answers as WeChat does:
 * <ul>
 * <li>install(): the host's package manager holds a com.tencent.mm package as far as the SDK asks
 * (the signing certificate the SDK compares, and the SDK version and pay entry in its meta-data),
 * so the SDK takes WeChat as installed;</li>
 * <li>answer(): the SDK's sendReq starts WeChat's entry activity with the request in the intent;
 * given that intent, the stand-in answers it with the SDK's own response format (the response's
 * toBundle and the SDK's message channel, MMessageActV2) to the app's entry activity: an auth code
 * for a login request (SendAuth) to wxapi.WXEntryActivity, "sent" for a share (SendMessageToWX) to
 * the same, "cancelled" for a payment (PayReq) to wxapi.WXPayEntryActivity. No money moves.</li>
 * </ul>
 * The person signing in is the one of {@link #code} (the server gives the same member for the same
 * code). Tests hand it the intents the app started; the launcher (com.velroren.pyb.start.Start)
 * does so for every start into com.tencent.mm.
 */
public final class WeChat {

    public static final String PACKAGE = "com.tencent.mm";
    /** The WeChat version the stand-in reports to the SDK (that of the SDK itself). */
    private static final int VERSION = com.tencent.mm.opensdk.constants.Build.SDK_INT;
    /** What the SDK's handleIntent takes as the mark of an intent from WeChat. */
    private static final String TOKEN_KEY = "wx_token_key";
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    /** The auth code WeChat gives for a login: one WeChat user on this device. */
    public static String code = defaultCode();
    /**
     * WeChat Pay's answer to a payment: cancelled. (A test of the app's own check may make it
     * report the payment as made; the app's server still has the order unpaid.)
     */
    public static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WeChat() {
    }

    private static String defaultCode() {
        return System.getProperty("pyb.wechat.code", "wechat-user-1");
    }

    /** WeChat is installed on the host (as far as the SDK checks); the login code is reset. */
    public static void install(Context context) {
        code = defaultCode();
        payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "8.0.0";
        info.signatures = new Signature[]{new Signature(certificate())};
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = PACKAGE;
        app.metaData = new Bundle();
        app.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", VERSION);
        app.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** WeChat is not installed (the app's other sign-in path runs). */
    public static void uninstall(Context context) {
        shadowOf(context.getPackageManager()).deletePackage(PACKAGE);
    }

    /** Whether this started intent goes to WeChat. */
    public static boolean isFor(Intent intent) {
        return intent != null && intent.getComponent() != null
                && PACKAGE.equals(intent.getComponent().getPackageName());
    }

    /**
     * WeChat's part for one request the SDK sent (the intent the app started): the answer is
     * started as WeChat starts it, to the app's entry activity. False when the intent is no
     * request WeChat answers here.
     */
    public static boolean answer(Context context, Intent request) {
        if (!isFor(request) || request.getExtras() == null) return false;
        Bundle in = request.getExtras();
        String appPackage = in.getString("_mmessage_appPackage", context.getPackageName());
        String entry = ".wxapi.WXEntryActivity";
        BaseResp resp;
        switch (in.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req req = new SendAuth.Req(in);
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = code;
                auth.state = req.state;
                auth.lang = "zh_CN";
                auth.country = "CN";
                auth.authResult = true;
                resp = auth;
                resp.transaction = req.transaction;
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                SendMessageToWX.Req req = new SendMessageToWX.Req(in);
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.transaction = req.transaction;
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq req = new PayReq();
                req.fromBundle(in);
                PayResp pay = new PayResp();
                pay.errCode = payAnswer;
                pay.prepayId = req.prepayId;
                pay.extData = req.extData;
                pay.transaction = req.transaction;
                resp = pay;
                entry = ".wxapi.WXPayEntryActivity";
                break;
            }
            default:
                return false;
        }
        Bundle out = new Bundle();
        resp.toBundle(out);
        out.putString(TOKEN_KEY, TOKEN);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = appPackage + entry;
        String sent = in.getString("_mmessage_content", ""); // weixin://sendreq?appid=... (none for a payment)
        int appId = sent.indexOf("appid=");
        args.content = "weixin://sendresp?appid=" + (appId < 0 ? in.getString("_wxapi_payreq_appid", "")
                : sent.substring(appId + "appid=".length()));
        args.bundle = out;
        args.launchMode = 0; // a plain start, as WeChat starts the app
        return MMessageActV2.send(context, args);
    }

    /** The certificate WeChat is signed with, as the SDK holds it to compare. */
    private static String certificate() {
        try {
            java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the WeChat SDK holds no signature to compare", e);
        }
    }
}
