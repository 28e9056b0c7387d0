/*
 * Stand-in for the app's server (stubs/server): the work behind each pyb/* path that
 * fsk/api/ApiService and net/ServerNet call. Each method reads the request JSON and returns the
 * reply JSON {errorCode, errorMsg, data}; errorCode 100 is success. The signed fields in data
 * (sign, memsign, vSign, levelsign) and the encrypted ones (ticket, order) use the server's private
 * key; what the app encrypted (login ticket, real-name fields) is read with the app's public key.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.LongSupplier;

final class PybEndpoints {
    static final int OK = 100;
    static final int DEVICE = 101;
    static final int NO_WORD = 103;
    static final int BAD_SIGN = 1002;
    static final int BAD_REQUEST = 1005;
    static final int LOGIN_INVALID = 1010;
    static final int NOT_FOUND = 1017;
    static final int CARD_INVALID = 1019;
    static final int UNPAID = 1021;
    static final int NO_GOODS = 1022;
    static final int CARD_USED = 1029;
    static final int VIP_ONLY = 1030;
    static final int QUOTA = 1031;
    static final int CARD_TRIES = 1032;

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refused request: becomes {errorCode: code, errorMsg: msg}. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final PybStore store;
    private final PrivateKey serverKey;
    private final PublicKey serverPublic;
    private final PublicKey appKey;
    private final LongSupplier clock;
    /** The members' avatar address (LoginResultBean's icon), set by PybServer, which serves it. */
    String icon = "";

    PybEndpoints(PybStore store, PrivateKey serverKey, PublicKey serverPublic, PublicKey appKey, LongSupplier clock) {
        this.store = store;
        this.serverKey = serverKey;
        this.serverPublic = serverPublic;
        this.appKey = appKey;
        this.clock = clock;
    }

    /** The request is one of the older address (its levels count the levels cleared). */
    private boolean older;

    /** The reply for one checked request, or null when no such path exists. */
    JsonObject handle(String url, JsonObject body, boolean older) {
        synchronized (store) {
            this.older = older;
            try {
                JsonObject reply = dispatch(url, body);
                if (reply != null) store.save();
                return reply;
            } catch (Refusal r) {
                return reply(r.code, r.getMessage(), null);
            }
        }
    }

    private JsonObject dispatch(String url, JsonObject b) {
        switch (url) {
            case "pyb/scan": return scan(b);
            case "pyb/login":
            case "pyb/loginv3": return login(b);
            case "pyb/refreshtoken":
            case "pyb/refreshtokenv3": return refresh(b);
            case "pyb/out": return out(b);
            case "pyb/logoff": return logOff(b);
            case "pyb/queryall": return queryAll(b);
            case "pyb/unifiedorder":
            case "pyb/unifiedorderv2": return unifiedOrder(b);
            case "pyb/queryorder": return queryOrder(b);
            case "pyb/qzidian": return lookup(b, store.zi, "zidian");
            case "pyb/qchenyu": return lookup(b, store.chengyu, "chengyu");
            case "pyb/nbwcd": return lookup(b, store.words, "json");
            case "pyb/jfycidian": return lookup(b, store.words, "tongyi");
            case "pyb/level": return level(b);
            case "pyb/vdemand": return video(b);
            case "pyb/checkcard": return checkCard(b);
            default: return null;
        }
    }

    // ---- sign-in ----------------------------------------------------------------------------

    /** A WeChat sdk_ticket for the QR sign-in (ScanActivity), encrypted for the app. */
    private JsonObject scan(JsonObject b) {
        String deviceId = str(b, "deviceId");
        String nonce = str(b, "nonce");
        String timeStamp = str(b, "timeStamp");
        String sign = PybCrypto.urlDecode(str(b, "sign"));
        if (deviceId.isEmpty() || nonce.isEmpty() || timeStamp.isEmpty()) {
            throw new Refusal(BAD_REQUEST, "缺少设备信息");
        }
        if (!PybCrypto.verify(appKey, PybCrypto.joinArgs(deviceId, nonce, timeStamp), sign)
                || !PybServer.inWindow(timeStamp, clock.getAsLong())) {
            throw new Refusal(BAD_SIGN, "签名错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("ticket", PybCrypto.encrypt(serverKey, PybCrypto.randomString(32)));
        d.addProperty("outtime", clock.getAsLong() + store.setting("ticketSeconds") * 1000L);
        return ok(d);
    }

    /**
     * Signs in with a WeChat code: the ticket field holds it as the app encrypted it with its
     * private key (URL-encoded); a plain ticket or a "code" field is taken as it is. The same code
     * gives the same member; a new code a new one.
     */
    private JsonObject login(JsonObject b) {
        String deviceId = str(b, "deviceId");
        String ticket = PybCrypto.urlDecode(str(b, "ticket"));
        String code = ticket.isEmpty() ? "" : PybCrypto.decrypt(appKey, ticket);
        if (code == null || code.isEmpty()) code = ticket;
        if (code.isEmpty()) code = str(b, "code");
        if (deviceId.isEmpty() || code.isEmpty()) throw new Refusal(BAD_REQUEST, "缺少登录凭证");
        String openId = "o" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(sha256("wx:" + code)).substring(0, 27);
        PybStore.User u = store.state.users.get(openId);
        if (u == null) {
            u = new PybStore.User();
            u.openId = openId;
            u.nick = "拼音宝用户" + openId.substring(openId.length() - 4);
            store.state.users.put(openId, u);
        }
        u.deviceId = deviceId;
        u.mobile = str(b, "mobile");
        u.channel = str(b, "channel");
        newToken(u);
        return ok(member(u));
    }

    /** Checks the stored login and hands out a fresh token with every signed field. */
    private JsonObject refresh(JsonObject b) {
        PybStore.User u = auth(b);
        newToken(u);
        return ok(member(u));
    }

    private JsonObject out(JsonObject b) {
        PybStore.User u = auth(b);
        u.token = null;
        return ok(null);
    }

    /** Deletes the account with its orders and its real-name record. */
    private JsonObject logOff(JsonObject b) {
        PybStore.User u = auth(b);
        store.state.users.remove(u.openId);
        store.state.orders.values().removeIf(o -> o.openId.equals(u.openId));
        store.state.cards.values().removeIf(u.openId::equals);
        return ok(null);
    }

    // ---- orders ------------------------------------------------------------------------------

    private JsonObject queryAll(JsonObject b) {
        PybStore.User u = auth(b);
        List<PybStore.Order> mine = new ArrayList<>();
        for (PybStore.Order o : store.state.orders.values()) {
            if (o.openId.equals(u.openId)) mine.add(0, o);
        }
        JsonArray list = new JsonArray();
        for (PybStore.Order o : mine) {
            JsonObject j = new JsonObject();
            j.addProperty("order", o.order);
            j.addProperty("body", o.body);
            j.addProperty("fee", o.fee);
            j.addProperty("state", o.paid);
            j.addProperty("time", o.time);
            j.addProperty("type", o.payType);
            list.add(j);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", mine.size());
        d.addProperty("order", mine.isEmpty() ? "" : PybCrypto.encrypt(serverKey, list.toString()));
        return ok(d);
    }

    /**
     * Makes an unpaid order and the pay request for it, encrypted for the app: payType 1 gives the
     * WeChat PayReq fields (model 1), 2 an Alipay order string (model 2).
     */
    private JsonObject unifiedOrder(JsonObject b) {
        PybStore.User u = auth(b);
        JsonObject goods = store.goods.get((int) num(b, "goodsIndex"));
        if (goods == null) throw new Refusal(NO_GOODS, "商品不存在");
        int payType = (int) num(b, "payType");
        if (payType != 1 && payType != 2) throw new Refusal(BAD_REQUEST, "不支持的支付方式");
        long now = clock.getAsLong();
        PybStore.Order o = new PybStore.Order();
        // the fourth character names the way of payment, as the app reads it: w WeChat, z Alipay
        o.order = (payType == 1 ? "pybw" : "pybz") + ORDER_NO.format(Instant.ofEpochMilli(now).atZone(ZONE)) + String.format("%06d", (long) (Math.random() * 1e6));
        o.uuid = UUID.randomUUID().toString().replace("-", "");
        o.openId = u.openId;
        o.goodsId = goods.get("id").getAsInt();
        o.body = goods.get("name").getAsString();
        o.fee = goods.get("fee").getAsString();
        o.payType = payType;
        o.time = now;
        store.state.orders.put(o.uuid, o);
        String payload = payType == 1 ? weChatPay(o, now) : aliPay(o, now);
        JsonObject d = new JsonObject();
        d.addProperty("order", PybCrypto.encrypt(serverKey, payload));
        d.addProperty("uuid", o.uuid);
        d.addProperty("model", payType);
        return ok(d);
    }

    /**
     * The PayReq fields under WeChat Pay's app parameter names, as the app reads them (OrderBean);
     * sign as WeChat Pay v3 asks for an app: appId, timeStamp, nonceStr, prepayId.
     */
    private String weChatPay(PybStore.Order o, long now) {
        JsonObject p = new JsonObject();
        String appId = store.text("wechatAppId");
        String timeStamp = String.valueOf(now / 1000L);
        String nonceStr = PybCrypto.randomString(32);
        String prepayId = "wx" + o.order.substring(4, 18) + PybCrypto.randomString(18);
        p.addProperty("appid", appId);
        p.addProperty("partnerid", store.text("wechatMchId"));
        p.addProperty("prepayid", prepayId);
        p.addProperty("package", "Sign=WXPay");
        p.addProperty("noncestr", nonceStr);
        p.addProperty("timestamp", timeStamp);
        p.addProperty("sign", PybCrypto.sign(serverKey, appId + "\n" + timeStamp + "\n" + nonceStr + "\n" + prepayId + "\n"));
        return p.toString();
    }

    /** An alipay.trade.app.pay order string, RSA2-signed over its sorted parameters. */
    private String aliPay(PybStore.Order o, long now) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.order);
        biz.addProperty("total_amount", o.fee);
        biz.addProperty("subject", o.body);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", store.text("alipayAppId"));
        p.put("biz_content", biz.toString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", ORDER_TIME.format(Instant.ofEpochMilli(now).atZone(ZONE)));
        p.put("version", "1.0");
        StringBuilder signed = new StringBuilder();
        StringBuilder sent = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (signed.length() > 0) {
                signed.append('&');
                sent.append('&');
            }
            signed.append(e.getKey()).append('=').append(e.getValue());
            sent.append(e.getKey()).append('=').append(PybCrypto.urlEncode(e.getValue()));
        }
        return sent + "&sign=" + PybCrypto.urlEncode(PybCrypto.sign(serverKey, signed.toString()));
    }

    /** An order of this member: unpaid ones are refused (UNPAID); a paid one gives the membership. */
    private JsonObject queryOrder(JsonObject b) {
        PybStore.User u = auth(b);
        PybStore.Order o = store.state.orders.get(PybCrypto.urlDecode(str(b, "uuid")));
        if (o == null || !o.openId.equals(u.openId)) throw new Refusal(NOT_FOUND, "订单不存在");
        if (!o.paid) throw new Refusal(UNPAID, "订单尚未支付");
        JsonObject d = new JsonObject();
        d.addProperty("type", u.type);
        d.addProperty("starttime", u.startTime);
        d.addProperty("endtime", u.endTime);
        d.addProperty("memsign", memSign(u));
        d.addProperty("vSign", vipSign(u));
        return ok(d);
    }

    // ---- dictionaries ------------------------------------------------------------------------

    /**
     * One dictionary entry by its key. Non-VIP members have a daily number of found entries. The
     * entry goes out as Base64 of the JSON that ToolsZdModel, ToolsCyModel, Words and ToolsJfModel
     * read.
     */
    private JsonObject lookup(JsonObject b, Map<String, JsonObject> dict, String field) {
        PybStore.User u = auth(b);
        String key = str(b, "key");
        JsonObject entry = dict.get(key);
        if (entry == null) entry = dict.get(PybCrypto.urlDecode(key));
        boolean vip = isVip(u);
        String day = LocalDate.ofInstant(Instant.ofEpochMilli(clock.getAsLong()), ZONE).toString();
        if (!day.equals(u.queryDay)) {
            u.queryDay = day;
            u.queries = 0;
        }
        if (!vip && u.queries >= store.setting("freeQueriesPerDay")) throw new Refusal(QUOTA, "今日查询次数已用完");
        // a word that the synonym list lacks is NO_WORD, as the app reads nbwcd's answer
        if (entry == null) throw new Refusal(field.equals("json") ? NO_WORD : NOT_FOUND, "没有找到 " + key);
        if (!vip) u.queries++;
        JsonObject d = new JsonObject();
        switch (field) {
            case "zidian":
                d.addProperty("zidian", base64(wrap(0, "返回成功", entry)));
                break;
            case "chengyu":
                d.addProperty("chengyu", base64(wrap(0, "success", entry)));
                break;
            case "json":
                d.addProperty("json", base64(words(entry)));
                break;
            default:
                d.addProperty("key", PybCrypto.urlEncode(key));
                d.addProperty("tongyi", base64(wrap(0, "success", jf("近义词", entry.getAsJsonArray("jin")))));
                d.addProperty("fanyi", base64(wrap(0, "success", jf("反义词", entry.getAsJsonArray("fan")))));
        }
        return ok(d);
    }

    private static JsonObject wrap(int code, String reason, JsonObject result) {
        JsonObject j = new JsonObject();
        j.addProperty("error_code", code);
        j.addProperty("reason", reason);
        j.add("result", result);
        return j;
    }

    /** Words: {word, jin: [{word, py: [..], sy: [..]}], fan: [...]}. */
    private static JsonObject words(JsonObject entry) {
        JsonObject w = new JsonObject();
        w.addProperty("word", entry.get("word").getAsString());
        for (String side : new String[]{"jin", "fan"}) {
            JsonArray out = new JsonArray();
            for (JsonElement e : entry.getAsJsonArray(side)) {
                JsonObject s = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("word", s.get("word").getAsString());
                item.add("py", list(s.get("py")));
                item.add("sy", list(s.get("sy")));
                out.add(item);
            }
            w.add(side, out);
        }
        return w;
    }

    /** ToolsJfModel's result: {type, words}. */
    private static JsonObject jf(String type, JsonArray side) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        JsonArray words = new JsonArray();
        for (JsonElement e : side) words.add(e.getAsJsonObject().get("word").getAsString());
        r.add("words", words);
        return r;
    }

    private static JsonArray list(JsonElement e) {
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        if (e != null && !e.isJsonNull()) a.add(e);
        return a;
    }

    // ---- game, video, real name --------------------------------------------------------------

    /**
     * Records a finished game level: finishing level n opens n + 1 (up to maxLevel; to the older
     * address, which counts levels cleared, up to maxLevel cleared). A new best is stored and
     * answered with replevel 0; otherwise the stored best comes back as replevel.
     */
    private JsonObject level(JsonObject b) {
        PybStore.User u = auth(b);
        int level = (int) num(b, "level");
        int sec = (int) num(b, "sec");
        long gtime = num(b, "gtime");
        if (level < 1 || sec <= 0 || gtime <= 0) throw new Refusal(BAD_REQUEST, "关卡数据不完整");
        int best = Math.min(level + 1, store.setting("maxLevel") + (older ? 1 : 0));
        int repLevel = 0;
        if (best > u.level) {
            u.level = best;
            u.gtime = gtime;
            u.sec = sec;
        } else {
            repLevel = levelOf(u);
        }
        JsonObject d = new JsonObject();
        d.addProperty("replevel", repLevel);
        d.addProperty("level", levelOf(u));
        d.addProperty("gtime", u.gtime);
        d.addProperty("sec", u.sec);
        d.addProperty("levelsign", levelSign(u));
        return ok(d);
    }

    /** A lesson video for VIP members, from the "videos" list of the data file. */
    private JsonObject video(JsonObject b) {
        PybStore.User u = auth(b);
        if (!isVip(u)) throw new Refusal(VIP_ONLY, "开通VIP会员后可观看");
        String key = str(b, "key");
        JsonElement url = store.data.getAsJsonObject("videos").get(key);
        if (url == null) throw new Refusal(NOT_FOUND, "没有找到视频 " + key);
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("url", url.getAsString());
        return ok(d);
    }

    /**
     * Real-name check: name and ID number arrive encrypted with the app's private key. The number
     * must be a valid 18-character resident ID; only its SHA-256 is kept, to refuse reuse.
     */
    private JsonObject checkCard(JsonObject b) {
        PybStore.User u = auth(b);
        if (u.cardTries >= store.setting("realNameTries")) throw new Refusal(CARD_TRIES, "认证次数已用完");
        u.cardTries++;
        String name = PybCrypto.decrypt(appKey, PybCrypto.urlDecode(str(b, "name")));
        String card = PybCrypto.decrypt(appKey, PybCrypto.urlDecode(str(b, "cardid")));
        if (name == null || card == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !validCard(card)) {
            throw new Refusal(CARD_INVALID, "姓名或身份证号码有误");
        }
        String hash = Base64.getEncoder().encodeToString(sha256(card.toUpperCase()));
        String owner = store.state.cards.get(hash);
        if (owner != null && !owner.equals(u.openId)) throw new Refusal(CARD_USED, "该身份证已被使用");
        store.state.cards.put(hash, u.openId);
        u.cardHash = hash;
        u.ckName = true;
        JsonObject d = new JsonObject();
        d.addProperty("memsign", memSign(u));
        return ok(d);
    }

    /** GB 11643: 17 digits, a real birth date, and the ISO 7064 MOD 11-2 check character. */
    static boolean validCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- members -----------------------------------------------------------------------------

    /**
     * The member named by openid, whose token matches, has not expired and whose sign is the one
     * the server gave for (openid, token, deviceId); a deviceId that differs from the bound one is
     * refused with DEVICE.
     */
    private PybStore.User auth(JsonObject b) {
        String openId = str(b, "openid");
        if (openId.isEmpty()) openId = str(b, "openId");
        String token = PybCrypto.urlDecode(str(b, "token"));
        PybStore.User u = store.state.users.get(openId);
        if (u == null || u.token == null || !u.token.equals(token)) {
            throw new Refusal(LOGIN_INVALID, "登录信息已失效，请重新登录");
        }
        if (clock.getAsLong() - u.tokenTime > store.setting("tokenDays") * 86_400_000L) {
            u.token = null;
            throw new Refusal(LOGIN_INVALID, "登录已过期，请重新登录");
        }
        String deviceId = str(b, "deviceId");
        if (!deviceId.isEmpty() && !deviceId.equals(u.deviceId)) throw new Refusal(DEVICE, "设备与登录设备不符");
        String sign = PybCrypto.urlDecode(str(b, "sign"));
        if (!PybCrypto.verify(serverPublic, PybCrypto.joinArgs(u.openId, u.token, u.deviceId), sign)) {
            throw new Refusal(LOGIN_INVALID, "登录信息已失效，请重新登录");
        }
        return u;
    }

    private void newToken(PybStore.User u) {
        u.token = PybCrypto.randomString(32);
        u.tokenTime = clock.getAsLong();
    }

    private boolean isVip(PybStore.User u) {
        return u.type == 1 || (u.type > 1 && clock.getAsLong() < u.endTime);
    }

    /** LoginResultBean's data: identity, membership and game level, each with its signature. */
    private JsonObject member(PybStore.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("openId", u.openId);
        d.addProperty("token", u.token);
        d.addProperty("sign", PybCrypto.sign(serverKey, PybCrypto.joinArgs(u.openId, u.token, u.deviceId)));
        d.addProperty("nick", u.nick);
        d.addProperty("icon", icon);
        d.addProperty("ckname", u.ckName);
        d.addProperty("type", u.type);
        d.addProperty("starttime", u.startTime);
        d.addProperty("endtime", u.endTime);
        d.addProperty("memsign", memSign(u));
        String vip = vipSign(u);
        if (vip != null) d.addProperty("vSign", vip);
        d.addProperty("level", levelOf(u));
        d.addProperty("gtime", u.gtime);
        d.addProperty("sec", u.sec);
        d.addProperty("levelsign", levelSign(u));
        return d;
    }

    /** checkMemberIsLegal: token, ckName, type, startTime, endTime. */
    private String memSign(PybStore.User u) {
        return PybCrypto.sign(serverKey, PybCrypto.joinArgs(u.token, String.valueOf(u.ckName),
                String.valueOf(u.type), String.valueOf(u.startTime), String.valueOf(u.endTime)));
    }

    /** checkVipSign, given to VIP members only (a valid VIP sign is taken as VIP by the app). */
    private String vipSign(PybStore.User u) {
        return isVip(u) ? PybCrypto.sign(serverKey, PybCrypto.vipContent(u.openId, u.type, u.startTime, u.endTime)) : null;
    }

    /** checkUserLevel: deviceId, openId, token, level, gtime. */
    private String levelSign(PybStore.User u) {
        return PybCrypto.sign(serverKey, PybCrypto.joinArgs(u.deviceId, u.openId, u.token,
                String.valueOf(levelOf(u)), String.valueOf(u.gtime)));
    }

    /** The level answered: the level opened; the levels cleared (one less) to the older address. */
    private int levelOf(PybStore.User u) {
        return older ? u.level - 1 : u.level;
    }

    // ---- helpers -----------------------------------------------------------------------------

    static JsonObject reply(int code, String msg, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", code);
        r.addProperty("errorMsg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject ok(JsonObject data) {
        return reply(OK, "ok", data);
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e instanceof JsonPrimitive ? e.getAsString() : "";
    }

    private static long num(JsonObject b, String name) {
        try {
            return Long.parseLong(str(b, name));
        } catch (NumberFormatException e) {
            throw new Refusal(BAD_REQUEST, "参数错误: " + name);
        }
    }

    private static String base64(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
