/*
 * Keeps one user's login, membership, VIP, order, ticket, level and related data in memory and
 * mirrors it into the encrypted preferences file named by preName. Setters change only the fields.
 * A group reaches storage only when a matching update method, refresh, clearOrder, opeOffKey or
 * setEndPage runs, each through buildEditor, putValue and applyEditor. The check methods rebuild
 * the signed values from the stored fields and pass them to PybRsaHelper, so a field and its
 * signature must be saved together. getInstance hands out one shared instance per context.
 */
package com.velroren.pyb.gson;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zensavan.fsk.api.ApiSys;
import com.zensavan.fiveshadowsdk.tools.ShadowEncryptedSharedPreferencesHelper;
import com.zensavan.fiveshadowsdk.tools.take;
import com.zensavan.small.ShadowDate;

public final class PybUserInfoHelper extends ShadowEncryptedSharedPreferencesHelper {
    // 设备ID[绑定的设备ID]
    // Mobile[绑定的手机号码]
    // OpenId[绑定生成的ID]
    // Token[登录令牌]
    // sign[Openid,Token,设备ID通过RSA生成的签名]

    // memSign[Token,ckName,type,startTime,endTime的会员签名]
    // vSign[Openid,type,startTime,endTime的vip签名]
    // ckName[是否实名]

    // order[支付订单]
    // uuid[支付标识]
    // ticket[入驻码]
    // outTime[入驻码过期时间]

    // errDay[错题更新时间]
    // offKey[管家错题去除的知识点]

    // gtime[管家有效时间]
    // sec[管家记录时间]
    // level[管家层级]
    // levelSign[管家层级记录的签名]

    private static PybUserInfoHelper helper;

    /**
     * The context the current instance was built with; getInstance compares each caller's context
     * against it with equals.
     */
    private static Context myContext;

    /**
     * Name of the preferences file handed to the parent constructor, so every instance reads and
     * writes the same store.
     */
    private static final String preName = "pyb_user_login_info";

    private String deviceId;
    private String mobile;
    private String openId;
    private String token;
    private String sign;
    private String nink;
    private String icon;
    /**
     * Starts at -1 and is reset to -1 by clearLogin. Values below 1 and exactly 1 skip the expiry
     * check. 2 and above are limited by endTime.
     */
    private int type;
    private long startTime;
    /**
     * Compared directly with System.currentTimeMillis, so it holds epoch milliseconds; 0 means
     * unset.
     */
    private long endTime;
    private String memSign;
    private String vipSign;
    private boolean ckName;

    private String order;
    private String uuid;
    private String ticket;
    /**
     * Epoch milliseconds after which checkTicket rejects the ticket; the default 0 rejects it
     * always.
     */
    private long outTime;

    private String errDay;
    private String offKey;
    private int endPage;

    private long gtime;
    /**
     * Saved with the level fields but not read by any check in this class.
     */
    private int sec;
    private int level;
    private String levelSign;// deviceId+openId+token+level+gtime

    /**
     * A first run is detected by the missing "deviceId" key. The device ID is the MD5 of the
     * ApiSys device buffer, and refresh writes all defaults at once.
     */
    private PybUserInfoHelper(Context context) {
        super(context, preName);
        if (checkKey("deviceId")) {
            readUser();
        } else {
            setDeviceId(PybRsaHelper.getInstance().takeMd5String(ApiSys.getInstance(context).getBuffer().toString()));
            setMobile("");
            setOpenId("");
            setToken("");
            setSign("");
            setNink("");
            setIcon("");
            setType(-1);
            setStartTime(0L);
            setEndTime(0L);
            setMemSign("");
            setVipSign(null);
            setCkName(false);
            setOrder("");
            setUuid("");
            setTicket("");
            setOutTime(0L);
            // setEndPage persists on its own, so endPage is stored before refresh runs. refresh
            // leaves out endPage and offKey, so the offKey key stays absent and readUser falls
            // back to null.
            setEndPage(0);
            setErrDay(null);
            setOffKey(null);
            setGtime(0L);
            setSec(0);
            setLevel(1);
            setLevelSign(null);
            refresh();
        }
    }

    /**
     * A new instance is built when none exists or when the context differs by equals from the
     * previous one; building it rereads storage or writes first-run defaults. context must not be
     * null, because equals is called on it.
     */
    public static PybUserInfoHelper getInstance(Context context) {
        if (helper == null || !context.equals(myContext)) {
            synchronized (PybUserInfoHelper.class) {
                helper = new PybUserInfoHelper(context);
                myContext = context;
            }
        }
        return helper;
    }

    public boolean checkLoginResult() {
        // 设备ID+openId+Token
        if (take.checkAllStringNotNull(getDeviceId(), getOpenId(), getToken(), getSign())) {
            // The values go in the order openId, token, deviceId, which must match how sign was
            // produced. If any of the four fails the presence check, the result is false without
            // verification.
            return PybRsaHelper.getInstance().checkPubSign(getSign(), getOpenId(), getToken(), getDeviceId());
        }
        return false;
    }

    /**
     * Resets the login, membership, order, ticket and level groups and saves them through refresh.
     * deviceId, mobile, endPage, errDay and offKey keep their values. level becomes 0 here, while
     * a first run sets 1.
     */
    public void clearLogin() {
        setOpenId("");
        setToken("");
        setSign("");
        setNink("");
        setIcon("");
        setType(-1);
        setStartTime(0L);
        setEndTime(0L);
        setMemSign("");
        setVipSign(null);
        setCkName(false);
        setOrder("");
        setUuid("");
        setTicket("");
        setOutTime(0L);
        setGtime(0L);
        setSec(0);
        setLevel(0);
        setLevelSign(null);
        refresh();
    }

    public int checkUserLevel() {
        if (take.checkAllStringNotNull(getOpenId(), getToken(), getSign(), getLevelSign())) {
            // level and gtime are verified as decimal strings, e.g. level 3 and gtime 5000 become
            // "3" and "5000", after deviceId, openId and token. Any failure returns 0, not the
            // stored level.
            if (PybRsaHelper.getInstance().checkPubSign(getLevelSign(), getDeviceId(), getOpenId(), getToken(), String.valueOf(getLevel()), String.valueOf(getGtime()))) {
                return getLevel();
            }
        }
        return 0;
    }

    /**
     * Verifies a level, gtime and signature passed in against the stored deviceId, openId and
     * token, using the same field order as the other overload; nothing is stored here.
     */
    public int checkUserLevel(String lSign, int lLevel, long lGTime) {
        if (take.checkAllStringNotNull(getOpenId(), getToken(), getSign(), lSign)) {
            if (PybRsaHelper.getInstance().checkPubSign(lSign, getDeviceId(), getOpenId(), getToken(), String.valueOf(lLevel), String.valueOf(lGTime))) {
                return lLevel;
            }
        }
        return 0;
    }

    public void clearOrder() {
        setOrder("");
        setUuid("");
        // Writes only order and uuid, leaving every other stored key untouched.
        buildEditor();
        putValue("order", getOrder());
        putValue("uuid", getUuid());
        applyEditor();
    }

    public boolean checkOrder() {
        // Either value alone is enough, so a leftover uuid without an order still counts as a
        // pending order.
        if (take.checkAllStringNotNull(getOrder()) || take.checkAllStringNotNull(getUuid())) {
            return true;
        }
        return false;
    }

    public boolean checkVip() {
        if (take.checkAllStringNotNull(getVipSign(), getOpenId())) {
            // The VIP check goes through checkVipSign, which takes the raw type and times with the
            // signature last; the token is not part of it.
            return PybRsaHelper.getInstance().checkVipSign(getOpenId(), getType(), getStartTime(), getEndTime(), getVipSign());
        }
        return false;
    }

    public boolean checkMemberIsLegal() {
        // token+ckName+type+startTime+endTime
        if (take.checkAllStringNotNull(getToken(), getMemSign())) {
            // ckName enters the signed values as "true" or "false" via String.valueOf. The
            // signature is checked first, and checkTime runs only when it matches.
            return PybRsaHelper.getInstance().checkPubSign(getMemSign(), getToken(), String.valueOf(isCkName()), String.valueOf(getType()), String.valueOf(getStartTime()), String.valueOf(getEndTime())) && checkTime();
        } else {
            return false;
        }
    }

    /**
     * Types below 1 and type 1 both pass without a time check. Type 2 and above pass only while
     * now is strictly below endTime, so an endTime equal to now already fails.
     */
    public boolean checkTime() {
        int day = getType();
        if (day < 1) {
            return true;
        } else if (day == 1) {
            return true;
        } else {
            if (System.currentTimeMillis() < getEndTime()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean checkMemberInfo() {
        // The && short-circuits, so the membership signature is checked only once the login
        // signature holds.
        return checkLoginResult() && checkMemberIsLegal();
    }

    public boolean checkTicket() {
        // Needs a present ticket and a current time strictly before outTime.
        if (take.checkAllStringNotNull(getTicket()) && System.currentTimeMillis() < getOutTime()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean checkOffKey(String key) {
        if (getOffKey() == null) return false;
        // The brackets make this an exact token match: with offKey "[12][7]", key "12" matches but
        // "1" or "2" do not.
        return getOffKey().contains("[" + key + "]");
    }

    /**
     * Adds the key as "[key]" only once, e.g. null then "a" then "b" gives "[a][b]", and a
     * repeated "a" changes nothing. The value is written either way, and this is the only method
     * here that saves offKey.
     */
    public void opeOffKey(String opeKey) {
        if (getOffKey() == null) {
            setOffKey("[" + opeKey + "]");
        } else {
            if (!getOffKey().contains("[" + opeKey + "]")) {
                setOffKey(getOffKey() + "[" + opeKey + "]");
            }
        }
        buildEditor();
        putValue("offKey", getOffKey());
        applyEditor();
    }

    public int getEndPage() {
        return endPage;
    }

    /**
     * Unlike the other setters, this writes through at once, so readUser and the first-run
     * constructor each cause a storage write for endPage.
     */
    public void setEndPage(int endPage) {
        this.endPage = endPage;
        buildEditor();
        putValue("endPage", getEndPage());
        applyEditor();
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Like the plain setters below, this changes only memory; deviceId reaches storage only
     * through refresh.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @NonNull
    public String getNink() {
        // The field holds the URL-encoded form made by setNink. This returns it decoded, so
        // refresh and updateLogin store the decoded text and readUser encodes it again on load.
        return PybRsaHelper.getInstance().takeUrlDecode(nink);
    }

    public void setNink(String nick) {
        this.nink = PybRsaHelper.getInstance().takeUrlEncode(nick);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getMemSign() {
        return memSign;
    }

    public void setMemSign(String memSign) {
        this.memSign = memSign;
    }

    public String getVipSign() {
        return vipSign;
    }

    public void setVipSign(String vipSign) {
        this.vipSign = vipSign;
    }

    public boolean isCkName() {
        return ckName;
    }

    public void setCkName(boolean ckName) {
        this.ckName = ckName;
    }

    public String getOrder() {
        return order;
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

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getErrDay() {
        return errDay;
    }

    public void setErrDay(String errDay) {
        this.errDay = errDay;
    }

    public String getOffKey() {
        return offKey;
    }

    public void setOffKey(String offKey) {
        this.offKey = offKey;
    }

    public long getGtime() {
        return gtime;
    }

    public void setGtime(long gtime) {
        this.gtime = gtime;
    }

    public int getSec() {
        return sec;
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

    public String getLevelSign() {
        return levelSign;
    }

    public void setLevelSign(String levelSign) {
        this.levelSign = levelSign;
    }

    public void updateTicket() {
        buildEditor();
        putValue("ticket", getTicket());
        putValue("outTime", getOutTime());
        applyEditor();
    }

    public void updateIcon() {
        buildEditor();
        putValue("icon", getIcon());
        applyEditor();
    }

    /**
     * Writes the identity, membership and level groups, but unlike updateLogin not ckName, nink or
     * icon.
     */
    public void updateToken() {
        buildEditor();
        putValue("openId", getOpenId());
        putValue("token", getToken());
        putValue("sign", getSign());

        putValue("type", getType());
        putValue("startTime", getStartTime());
        putValue("endTime", getEndTime());
        putValue("memSign", getMemSign());
        putValue("vSign", getVipSign());

        putValue("gtime", getGtime());
        putValue("sec", getSec());
        putValue("level", getLevel());
        putValue("levelSign", getLevelSign());
        applyEditor();
    }

    public void updateErrDay() {
        buildEditor();
        putValue("errDay", getErrDay());
        applyEditor();
    }

    public void updateOrder() {
        buildEditor();
        putValue("order", getOrder());
        putValue("uuid", getUuid());
        applyEditor();
    }

    public void updateLogin() {
        buildEditor();
        putValue("openId", getOpenId());
        putValue("token", getToken());
        putValue("ckName", isCkName());
        putValue("sign", getSign());
        putValue("nink", getNink());
        putValue("icon", getIcon());

        putValue("type", getType());
        putValue("startTime", getStartTime());
        putValue("endTime", getEndTime());
        putValue("memSign", getMemSign());
        putValue("vSign", getVipSign());

        putValue("gtime", getGtime());
        putValue("sec", getSec());
        putValue("level", getLevel());
        putValue("levelSign", getLevelSign());
        applyEditor();
    }

    /**
     * memSign is saved with ckName because the membership signature covers ckName.
     */
    public void updateCkName() {
        buildEditor();
        putValue("ckName", isCkName());
        putValue("memSign", getMemSign());
        applyEditor();
    }

    /**
     * type and both times go with memSign and vSign, since both signatures cover them.
     */
    public void updateMember() {
        buildEditor();

        putValue("type", getType());
        putValue("startTime", getStartTime());
        putValue("endTime", getEndTime());
        putValue("memSign", getMemSign());
        putValue("vSign", getVipSign());
        applyEditor();
    }

    /**
     * gtime and level are saved with levelSign, which covers them.
     */
    public void updateLevel() {
        buildEditor();

        putValue("gtime", getGtime());
        putValue("sec", getSec());
        putValue("level", getLevel());
        putValue("levelSign", getLevelSign());
        applyEditor();
    }

    /**
     * Missing keys fall back to the first-run values, except memSign, which falls back to the text
     * "memSign" instead of an empty string.
     */
    public void readUser() {
        setDeviceId(takeString("deviceId", ""));
        setMobile(takeString("mobile", ""));
        setOpenId(takeString("openId", ""));
        setToken(takeString("token", ""));
        setSign(takeString("sign", ""));
        setNink(takeString("nink", ""));
        setIcon(takeString("icon", ""));
        setType(takeInt("type", -1));
        setStartTime(takeLong("startTime", 0L));
        setEndTime(takeLong("endTime", 0L));
        setMemSign(takeString("memSign", "memSign"));
        setVipSign(takeString("vSign", null));
        setCkName(takeBoolean("ckName", false));
        setOrder(takeString("order", ""));
        setUuid(takeString("uuid", ""));
        setTicket(takeString("ticket", ""));
        setOutTime(takeLong("outTime", 0L));
        setEndPage(takeInt("endPage", 0));
        setErrDay(takeString("errDay", null));
        setOffKey(takeString("offKey", null));
        setGtime(takeLong("gtime", 0L));
        setSec(takeInt("sec", 0));
        setLevel(takeInt("level", 1));
        setLevelSign(takeString("levelSign", null));
    }

    /**
     * Writes every key this class uses except endPage and offKey, which have their own write
     * paths.
     */
    public void refresh() {
        buildEditor();
        putValue("deviceId", getDeviceId());
        putValue("mobile", getMobile());
        putValue("openId", getOpenId());
        putValue("token", getToken());
        putValue("sign", getSign());

        putValue("nink", getNink());
        putValue("icon", getIcon());

        putValue("type", getType());
        putValue("startTime", getStartTime());
        putValue("endTime", getEndTime());
        putValue("memSign", getMemSign());
        putValue("vSign", getVipSign());
        putValue("ckName", isCkName());

        putValue("order", getOrder());
        putValue("uuid", getUuid());
        putValue("ticket", getTicket());
        putValue("outTime", getOutTime());
        putValue("errDay", getErrDay());

        putValue("gtime", getGtime());
        putValue("sec", getSec());
        putValue("level", getLevel());
        putValue("levelSign", getLevelSign());
        applyEditor();
    }

    public int takeOutDays() {
        // Returns -1 for type 1 or below and once endTime has passed; otherwise returns the day
        // count ShadowDate measures from now to endTime.
        if (getType() <= 1 || System.currentTimeMillis() >= getEndTime()) {
            return -1;
        }
        return ShadowDate.getDate().init(System.currentTimeMillis()).toLocal()
                .appointBetweenDateTime(getEndTime()).takeDayBetween();
    }

    public final int takeSecs() {
        // Only type 1 and an unset endTime return -1. Type 0, negative types and expired times
        // still reach the calculation, which starts ShadowDate at endTime and compares with now,
        // the reverse order from takeDays.
        if (getType() == 1 || getEndTime() == 0) {
            return -1;
        }
        return ShadowDate.getDate().init(getEndTime()).toLocal()
                .appointBetweenDateTime(System.currentTimeMillis()).takeSecondBetween();
    }

    @NonNull
    public final String takeDays() {
        // Type 0 and type 1 get fixed labels. Any other type, including the -1 left by clearLogin,
        // goes on, and with endTime 0 it gets a third fixed label.
        if (getType() == 0) {
            return "\u672a\u4ed8\u8d39\u7528\u6237";
        } else if (getType() == 1) {
            return "\u7ec8\u8eab\u7248\u672c";
        } else {
            if (getEndTime() == 0) {
                return "\u7cfb\u7edf\u5f02\u5e38";
            }
            int s = ShadowDate.getDate().init(System.currentTimeMillis()).toLocal()
                    .appointBetweenDateTime(getEndTime()).takeSecondBetween();
            // Positive seconds are split by integer division. For example, 90061 gives day 1,
            // leaving 3661, then 1 hour, leaving 61, then 1 minute and 1 second. Zero or less gets
            // the label for a reached end time.
            if (s > 0) {
                int day = s / 60 / 60 / 24;
                s -= 86400 * day;
                int houehrs = s / 3600;
                s -= houehrs * 3600;
                int minutes = s / 60;
                s -= minutes * 60;
                return String.format("%1$d\u5929%2$d\u65f6%3$d\u5206%4$d\u79d2", day, houehrs, minutes, s);
            } else {
                return "\u5df2\u8fc7\u671f";
            }
        }
    }
}
