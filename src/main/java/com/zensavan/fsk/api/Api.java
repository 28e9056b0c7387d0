package com.zensavan.fsk.api;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.alipay.sdk.app.PayTask;
import com.velroren.pyb.net.ChenYuResultBean;
import com.velroren.pyb.net.LoginResultBean;
import com.velroren.pyb.net.NbWordResultBean;
import com.velroren.pyb.net.QueryResultBean;
import com.velroren.pyb.net.ZdResultBean;
import com.zensavan.fsk.met.FsEsp;
import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.net.FsRsa;
import com.zensavan.fsk.net.FsWx;
import com.zensavan.fsk.net.FsZfb;
import com.zensavan.fsk.result.Result;
import com.zensavan.small.ShadowDate;

import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * The app's accounts and keys: the user and session store, the RSA signer and checker, WeChat
 * and the Alipay signature check, with the settings they are built from. An instance stands for
 * one CheckApi and hands its results on.
 */
public final class Api {

    /**
     * Settings (Java system properties); the defaults are the code's placeholders.
     */
    public static final String WECHAT_APP_ID = "pyb.wechat.appId";
    public static final String APP_PRIVATE_KEY = "pyb.rsa.private";
    public static final String SERVER_PUBLIC_KEY = "pyb.rsa.public";
    public static final String DNS_ACCOUNT_ID = "pyb.dns.accountId";
    public static final String DNS_ACCESS_KEY_ID = "pyb.dns.accessKeyId";
    public static final String DNS_ACCESS_KEY_SECRET = "pyb.dns.accessKeySecret";

    public static final String wechat_app_id = System.getProperty(WECHAT_APP_ID, "YOUR_WECHAT_APP_ID");
    public static final String accountID = System.getProperty(DNS_ACCOUNT_ID, "YOUR_DNS_ACCOUNT_ID");
    public static final String accessKeyId = System.getProperty(DNS_ACCESS_KEY_ID, "YOUR_DNS_ACCESS_KEY_ID");
    public static final String accessKeySecret = System.getProperty(DNS_ACCESS_KEY_SECRET, "YOUR_DNS_ACCESS_KEY_SECRET");
    /**
     * The hosts resolved through HTTP DNS and kept in its cache: the app's server.
     */
    public static final String[] hos = {URI.create(ApiRetrofit.BASE_URL).getHost()};

    public final CheckApi checkApi;

    public Api(CheckApi checkApi) {
        this.checkApi = checkApi;
    }

    public void notifyDictError(ZdResultBean bean) {
        checkApi.postDictError(bean);
    }

    public void notifyIdiomError(ChenYuResultBean bean) {
        checkApi.postIdiomError(bean);
    }

    public void notifyWordError(NbWordResultBean bean) {
        checkApi.postWordError(bean);
    }

    /**
     * A result seen while the link may be down: CheckApi posts postNoLink on and shows the tip.
     */
    public void handleNoLink(Context context, Result result) {
        checkApi.dispatchResult(context, (Activity) checkApi.activityRef.get(), result);
    }

    /**
     * Pays an Alipay order for the activity's screen. payV2 blocks, so this runs off the main
     * thread. The answer goes to the network receiver's model, which the registered CheckApi
     * observes: Go 3000 with the PayResult, or the cancel code when Alipay gave nothing.
     */
    public static void payByAlipay(Activity activity, String orderStr) {
        Map<String, String> map = new PayTask(activity).payV2(orderStr, false);
        MutableLiveData<Result<?>> results = ApiNetReceiver.getInstance(activity).getResultModel().getToModel();
        if (map != null) {
            results.postValue(new Result.Go<>(OkLabel.checkZFB, PayResult.initPayResult(map)));
            return;
        }
        LiveDataPoster.post(OkLabel.buyCancel, results);
    }

    /**
     * The user and session store of the app, kept in its private preferences. Setters change the
     * field only; clearOrder, clearLogin and the update methods write.
     */
    public static final class ApiUserInfoHelper extends FsEsp {

        public static final String preName = "api_user_info";

        public static ApiUserInfoHelper helper;

        private final Context application;
        private String deviceId;
        private String mobile;
        private String openId;
        private String token;
        private String sign;
        private String nink;
        private String icon;
        private int type;
        private long startTime;
        private long endTime;
        private String memSign;
        private String vipSign;
        private boolean ckName;
        private String order;
        private String uuid;
        private String ticket;
        private long outTime;
        private long gtime;
        private int sec;
        private int level;
        private String levelSign;

        /**
         * A first run (no "deviceId" yet) writes the defaults, with the device id taken as the
         * MD5 of the device description.
         */
        public ApiUserInfoHelper(Context context) {
            super(context, preName, null);
            application = context.getApplicationContext();
            if (check("deviceId")) {
                readUser();
            } else {
                deviceId = ApiRsaHelper.getInstance().md5String(ApiSys.getInstance(context).getBuffer().toString());
                mobile = "";
                clearFields(1);
                refresh();
            }
        }

        /**
         * One store for the whole application, whichever of its contexts asks; a new application
         * (a new process, a new test) reads its own.
         */
        public static ApiUserInfoHelper getInstance(Context context) {
            Context application = context.getApplicationContext();
            if (helper == null || helper.application != application) {
                synchronized (ApiUserInfoHelper.class) {
                    if (helper == null || helper.application != application) {
                        helper = new ApiUserInfoHelper(application);
                    }
                }
            }
            return helper;
        }

        /**
         * Takes a login or token refresh answer. The user is kept, and written, only when its
         * signatures check out with the server's key; otherwise the stored user is read back and
         * false returned. A null or failed answer is false.
         */
        public boolean loaderUser(LoginResultBean bean) {
            if (bean == null || bean.getData() == null || !bean.checkResult()) {
                return false;
            }
            LoginResultBean.Data data = bean.getData();
            openId = data.getOpenId();
            token = data.getToken();
            sign = data.getSign();
            nink = data.getNick();
            icon = data.getIcon();
            ckName = data.isCkName();
            type = data.getType();
            startTime = data.getStartTime();
            endTime = data.getEndTime();
            memSign = data.getMemSign();
            vipSign = data.getVipSign();
            gtime = data.getGtime();
            sec = data.getSec();
            level = data.getLevel();
            levelSign = data.getLevelSign();
            if (checkMemberInfo()) {
                refresh();
                return true;
            }
            readUser();
            return false;
        }

        /**
         * The login sign covers openId, token and deviceId, in that order.
         */
        public boolean checkLoginResult() {
            return FsGet.checkTextNotNull(deviceId, openId, token, sign)
                    && ApiRsaHelper.getInstance().checkServerSign(sign, openId, token, deviceId);
        }

        /**
         * memSign covers token, ckName, type, startTime and endTime; a valid one still fails once
         * checkTime does.
         */
        public boolean checkMemberIsLegal() {
            return FsGet.checkTextNotNull(token, memSign)
                    && ApiRsaHelper.getInstance().checkServerSign(memSign, token, String.valueOf(ckName),
                    String.valueOf(type), String.valueOf(startTime), String.valueOf(endTime))
                    && checkTime();
        }

        /**
         * Types 1 and below never expire; a higher type holds until endTime.
         */
        public boolean checkTime() {
            return type <= 1 || System.currentTimeMillis() < endTime;
        }

        public boolean checkMemberInfo() {
            return checkLoginResult() && checkMemberIsLegal();
        }

        public boolean checkVip() {
            return FsGet.checkTextNotNull(vipSign, openId)
                    && ApiRsaHelper.getInstance().checkVip(openId, type, startTime, endTime, vipSign);
        }

        /**
         * levelSign covers deviceId, openId, token, level and gtime. Returns the level, or 0 when
         * it does not check out.
         */
        public int checkUserLevel() {
            return checkUserLevel(levelSign, level, gtime);
        }

        /**
         * Checks a level, its time and signature against the current user before they are kept.
         */
        public int checkUserLevel(String lSign, int lLevel, long lGTime) {
            if (FsGet.checkTextNotNull(openId, token, sign, lSign)
                    && ApiRsaHelper.getInstance().checkServerSign(lSign, deviceId, openId, token,
                    String.valueOf(lLevel), String.valueOf(lGTime))) {
                return lLevel;
            }
            return 0;
        }

        /**
         * A ticket counts while it is set and before outTime.
         */
        public boolean checkTicket() {
            return FsGet.checkTextNotNull(ticket) && System.currentTimeMillis() < outTime;
        }

        /**
         * Either an order id or a uuid left means an order is still open.
         */
        public boolean checkOrder() {
            return FsGet.checkTextNotNull(order) || FsGet.checkTextNotNull(uuid);
        }

        /**
         * Whole days left of a timed membership, or -1 for type 1 and below or once it ended.
         */
        public int takeOutDays() {
            if (type <= 1 || System.currentTimeMillis() >= endTime) {
                return -1;
            }
            return ShadowDate.getDate().init(System.currentTimeMillis()).toLocal()
                    .appointBetweenDateTime(endTime).takeDayBetween();
        }

        /**
         * Keeps the device and mobile, so the device binding outlives the login.
         */
        public void clearLogin() {
            clearFields(0);
            refresh();
        }

        public void clearOrder() {
            order = "";
            uuid = "";
            updateOrder();
        }

        public void updateOrder() {
            putValue("order", order);
            putValue("uuid", uuid);
            applyEditor();
        }

        /**
         * The member fields go with their signatures, so the stored pair stays in step.
         */
        public void updateMember() {
            putValue("type", type);
            putValue("startTime", startTime);
            putValue("endTime", endTime);
            putValue("memSign", memSign);
            putValue("vSign", vipSign);
            applyEditor();
        }

        public void updateLevel() {
            putValue("gtime", gtime);
            putValue("sec", sec);
            putValue("level", level);
            putValue("levelSign", levelSign);
            applyEditor();
        }

        /**
         * Everything but the device and mobile back to no user; a first run starts at level 1,
         * a logout at level 0.
         */
        public void clearFields(int startLevel) {
            openId = "";
            token = "";
            sign = "";
            nink = "";
            icon = "";
            type = -1;
            startTime = 0L;
            endTime = 0L;
            memSign = "";
            vipSign = null;
            ckName = false;
            order = "";
            uuid = "";
            ticket = "";
            outTime = 0L;
            gtime = 0L;
            sec = 0;
            level = startLevel;
            levelSign = null;
        }

        public void readUser() {
            deviceId = takeString("deviceId", "");
            mobile = takeString("mobile", "");
            openId = takeString("openId", "");
            token = takeString("token", "");
            sign = takeString("sign", "");
            nink = takeString("nink", "");
            icon = takeString("icon", "");
            type = takeInt("type", -1);
            startTime = takeLong("startTime", 0L);
            endTime = takeLong("endTime", 0L);
            memSign = takeString("memSign", "");
            vipSign = takeString("vSign", null);
            ckName = takeBoolean("ckName", false);
            order = takeString("order", "");
            uuid = takeString("uuid", "");
            ticket = takeString("ticket", "");
            outTime = takeLong("outTime", 0L);
            gtime = takeLong("gtime", 0L);
            sec = takeInt("sec", 0);
            level = takeInt("level", 1);
            levelSign = takeString("levelSign", null);
        }

        public void refresh() {
            putValue("deviceId", deviceId);
            putValue("mobile", mobile);
            putValue("openId", openId);
            putValue("token", token);
            putValue("sign", sign);
            putValue("nink", nink);
            putValue("icon", icon);
            putValue("type", type);
            putValue("startTime", startTime);
            putValue("endTime", endTime);
            putValue("memSign", memSign);
            putValue("vSign", vipSign);
            putValue("ckName", ckName);
            putValue("order", order);
            putValue("uuid", uuid);
            putValue("ticket", ticket);
            putValue("outTime", outTime);
            putValue("gtime", gtime);
            putValue("sec", sec);
            putValue("level", level);
            putValue("levelSign", levelSign);
            applyEditor();
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOpenId() {
            return openId;
        }

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public String getNink() {
            return nink;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setMemSign(String memSign) {
            this.memSign = memSign;
        }

        public void setVipSign(String vipSign) {
            this.vipSign = vipSign;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTicket() {
            return ticket;
        }

        public void setGtime(long gtime) {
            this.gtime = gtime;
        }

        public void setSec(int sec) {
            this.sec = sec;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelSign(String levelSign) {
            this.levelSign = levelSign;
        }
    }

    /**
     * Signs with the app's private key and checks the server's answers with the server's public
     * key (SHA256withRSA). Both keys are settings, read when the helper is first made.
     */
    public static final class ApiRsaHelper extends FsRsa {

        public static ApiRsaHelper instance;

        public ApiRsaHelper() {
            super(System.getProperty(APP_PRIVATE_KEY, "YOUR_RSA_PRIVATE_KEY"),
                    System.getProperty(SERVER_PUBLIC_KEY, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5ByFJFFtgBSsXblTCUVhFNc0u+gUkQCKEaFAHT/HrQFaBZ2jPg/GJlueYBixsbW7FUwJXs61b00P3DDK/PW5Bxz2VACA7sgj5nzTQRQ4//If4/cY9yoozsOpZ1J+zVjfrAQuz8ZQ0F5csbOxBHQ76Xh45HGOdT/Y4n7fR2btbFQIDAQAB"),
                    "SHA256WITHRSA");
        }

        public static ApiRsaHelper getInstance() {
            if (instance == null) {
                synchronized (ApiRsaHelper.class) {
                    if (instance == null) {
                        instance = new ApiRsaHelper();
                    }
                }
            }
            return instance;
        }

        /**
         * The app's signature of the values joined with "|" (the non-empty ones), or "" when
         * signing fails.
         */
        public String userSign(String... values) {
            try {
                return takeClientSign(values);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Whether the server signed content; an empty signature is no signature.
         */
        public boolean check(String content, String signature) {
            if (!isNotEmpty(signature)) {
                return false;
            }
            try {
                return checkSign(signature, content);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Whether the server signed the values joined with "|".
         */
        public boolean checkServerSign(String signature, String... values) {
            return check(joinString("|", values), signature);
        }

        public boolean checkVip(String openId, int type, long startTime, long endTime, String signature) {
            if (!isNotEmpty(signature)) {
                return false;
            }
            try {
                return checkVipSign(openId, type, startTime, endTime, signature);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * An order query answer counts only when the server signed its member record for the
         * stored token and real-name state.
         */
        public boolean checkPubs(Context context, QueryResultBean bean) {
            QueryResultBean.Data data = bean.getData();
            if (data == null) {
                return false;
            }
            ApiUserInfoHelper user = ApiUserInfoHelper.getInstance(context);
            return checkServerSign(data.getMemSign(), user.getToken(), String.valueOf(user.ckName),
                    String.valueOf(data.getType()), String.valueOf(data.getStartTime()),
                    String.valueOf(data.getEndTime()));
        }

        /**
         * Text the server encrypted with its private key, or "" when it does not decrypt.
         */
        public String decrypt(String text) {
            try {
                String plain = pubKeyDecrypt(text);
                return plain == null ? "" : plain;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * WeChat login, share and pay for the app's WeChat id.
     */
    public static final class ApiWxHelper extends FsWx {

        public static ApiWxHelper instance;

        public ApiWxHelper() {
            super(wechat_app_id);
            setState(String.valueOf(System.currentTimeMillis()));
        }

        public static ApiWxHelper getInstance() {
            if (instance == null) {
                synchronized (ApiWxHelper.class) {
                    if (instance == null) {
                        instance = new ApiWxHelper();
                    }
                }
            }
            return instance;
        }

        /**
         * The shared helper, registered with this context when it differs from the one held.
         */
        public static ApiWxHelper getInstance(Context context) {
            ApiWxHelper helper = getInstance();
            helper.replaceContext(context);
            return helper;
        }
    }

    /**
     * Checks Alipay's answers with Alipay's certificate from the app's assets.
     */
    public static final class ApiZfbRsaHelper extends FsZfb {

        public static final String CERTIFICATE = "zfb/alipayCertPublicKey_RSA2.crt";

        public static ApiZfbRsaHelper instance;

        public ApiZfbRsaHelper(Activity activity) {
            super(activity, CERTIFICATE);
        }

        public static ApiZfbRsaHelper getInstance(Activity activity) {
            if (instance == null) {
                synchronized (ApiZfbRsaHelper.class) {
                    if (instance == null) {
                        instance = new ApiZfbRsaHelper(activity);
                    }
                }
            }
            return instance;
        }

        /**
         * Whether Alipay signed content; false without a valid certificate.
         */
        public boolean checkZFBSign(String sign, String content) {
            if (certificate == null || sign == null || content == null) {
                return false;
            }
            try {
                return check(sign, content);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
