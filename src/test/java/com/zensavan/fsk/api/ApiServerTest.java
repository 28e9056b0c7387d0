/*
 * Runs the client end to end against PybServer, started on port 0 over a temporary data folder.
 * setUp points the pyb.api property at the server, empties the client's singletons, fakes a
 * validated Wi-Fi network and records what three LiveData streams post. Each test starts a request
 * through PybApi or WeChat's entry activity. It then polls with await, which advances the main
 * looper, until the expected message, result, alert or reply body shows up. tearDown unregisters,
 * stops the server and restores the property.
 */
package com.zensavan.fsk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velroren.pyb.api.PybApi;
import com.velroren.pyb.net.ChenYuResultBean;
import com.velroren.pyb.net.NbWordResultBean;
import com.velroren.pyb.net.OrderResultBean;
import com.velroren.pyb.net.ZdResultBean;
import com.velroren.pyb.wxapi.WXEntryActivity;
import com.zensavan.fsk.R;
import com.zensavan.fsk.result.Result;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.PybServer;

/**
 * The client (CheckApi, SysApi, ApiBase) against the app's server stand-in, stubs/server, run
 * in-process on a free loopback port: each kind of call goes out signed, passes the server's
 * checks, and its signed reply comes back through the LiveData that the screens observe.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    private PybServer server;
    private String oldApi;
    private PybApi api;
    private Api.ApiUserInfoHelper user;
    /**
     * Everything toMainModel posts, in order; awaitMsg and awaitGo scan it.
     */
    private final List<Result<?>> toMain = new ArrayList<>();
    /**
     * Alert payloads, matched by equals against either a string resource id or a text.
     */
    private final List<Object> alerts = new ArrayList<>();
    /**
     * Only the Result.Body values from the api model, that is, the raw signed replies with their
     * request code.
     */
    private final List<Result.Body> bodies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server must be running before its base URL can be read into pyb.api.
        server = new PybServer(0, dataDir()).start();
        // setProperty returns the previous value, which tearDown puts back or clears.
        oldApi = System.setProperty("pyb.api", server.getBaseUrl());
        // A new process: the client's singletons start empty and read the settings as they are now.
        ApiRetrofit.instance = null;
        SysApi.clear();
        Api.ApiRsaHelper.instance = null;
        ApiNetReceiver.instance = null;
        ApiBuyReceiver.instance = null;

        // on line: a validated Wi-Fi network (FsGet.isWifiOrLte)
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = Api.ApiUserInfoHelper.getInstance(activity);
        api = new PybApi(activity);
        api.register();
        // observeForever needs no lifecycle owner, so posts are captured for the whole test; the
        // observers are attached after register.
        api.toMainModel.getTomMain().observeForever(toMain::add);
        AiAlert.alertModel.getAlerts().observeForever(alerts::add);
        api.sysApi.apiModel.getApis().observeForever(r -> {
            if (r instanceof Result.Body) bodies.add((Result.Body) r);
        });
    }

    @After
    public void tearDown() {
        // Unregistering comes before the server stops.
        api.unRegister();
        server.stop();
        if (oldApi == null) System.clearProperty("pyb.api");
        else System.setProperty("pyb.api", oldApi);
        // Reset again so that no client built for this server's URL remains for the next test.
        ApiRetrofit.instance = null;
    }

    // ---- sign-in -------------------------------------------------------------------------------

    @Test
    public void aWeChatCodeSignsInAMember() {
        // login returns only after the sign-in success message has been posted.
        login("code-login");
        assertTrue(user.checkMemberInfo());
        assertTrue(user.getOpenId().startsWith("o"));
        assertFalse("a new member is no VIP", user.checkVip());
    }

    @Test
    public void aTokenRefreshKeepsTheMemberWithANewToken() {
        login("code-refresh");
        String openId = user.getOpenId(), token = user.getToken();
        api.doRefreshToken();
        awaitMsg(834838392);
        assertEquals(openId, user.getOpenId());
        assertNotEquals(token, user.getToken());
        assertTrue(user.checkMemberInfo());
    }

    @Test
    public void withoutTheWeChatAppTheServerHandsOutAQrTicket() {
        // No WeChat app is installed under Robolectric, so the server replies with a ticket; the
        // reply must be ok, correctly signed and carry errorCode 100.
        api.doLogin(RuntimeEnvironment.getApplication());
        Result.Body body = awaitBody(ApiBase.gotoTicket);
        assertTrue(body.isOk() && SysApi.checkResultSign(body));
        assertEquals(100, errorCode(body));
    }

    // ---- dictionaries --------------------------------------------------------------------------

    @Test
    public void aCharacterIsLookedUp() {
        login("code-dict");
        api.doDict("人");
        ZdResultBean bean = awaitGo(234234234);
        // The entry comes back Base64-encoded and is decoded as UTF-8 before being searched for
        // its JSON field.
        assertTrue(decode(bean.getData().getZiDian()).contains("\"zi\":\"人\""));
    }

    @Test
    public void anIdiomIsLookedUpWhole() {
        login("code-idiom");
        api.doIdiom("画蛇添足");
        ChenYuResultBean bean = awaitGo(135135135);
        assertTrue(decode(bean.getData().getChengYu()).contains("\"name\":\"画蛇添足\""));
    }

    @Test
    public void aWordIsLookedUpWhole() {
        login("code-word");
        api.doCiYu("高兴");
        NbWordResultBean bean = awaitGo(666888999);
        assertTrue(decode(bean.getData().getJson()).contains("\"word\":\"高兴\""));
    }

    // ---- orders and game levels ----------------------------------------------------------------

    @Test
    public void anOrderIsMadeButStaysUnpaid() {
        login("code-order");
        api.doBuy(2, 10003);
        // checkBuy gives null when the reply does not check out, hence the assertNotNull message.
        OrderResultBean order = ApiResultCheck.checkBuy(awaitBody(ApiBase.gotoBuy));
        assertNotNull("the order did not check out", order);
        // The mode passed to doBuy comes back in the order.
        assertEquals(2, order.getMode());
        assertTrue(order.getOrderJson().contains("method=alipay.trade.app.pay"));
        // the Alipay stand-in answers "cancelled": the app drops the order
        awaitAlert(R.string.com_velroren_pyb_cancel_pay);
        // Dropping the order empties the stored uuid.
        assertEquals("", user.getUuid());

        // asked about it as after a payment result, the server says it is unpaid: no VIP
        user.setUuid(order.getUuid());
        // The test runs on the main thread, so setValue delivers this message to the observers at
        // once.
        api.sysApi.apiModel.getApis().setValue(new Result.Msg(354545455));
        awaitAlert("订单尚未支付");
        assertFalse(user.checkVip());
        assertEquals(0, user.getType());
    }

    @Test
    public void aFinishedLevelIsReportedAndKept() {
        login("code-level");
        api.doLevel(3, 42, 1_700_000_000L);
        awaitGo(123123123);
        // Reporting level 3 leaves the stored level at 4, the next one.
        assertEquals(4, user.getLevel());
        assertEquals(4, user.checkUserLevel());
    }

    // ---- replies the client refuses ------------------------------------------------------------

    @Test
    public void aReplySignedWithAnotherKeyIsRefused() throws Exception {
        // The server now signs its replies with the app's private key, which the client's check
        // against the server's public key rejects.
        server.setReplyKey(System.getProperty("pyb.rsa.private"));
        // signIn is used rather than login because the success message that login waits for never
        // comes.
        signIn("code-wrong-key");
        awaitAlert(R.string.com_velroren_pyb_login_user_info_exp);
        assertFalse(SysApi.checkResultSign(awaitBody(ApiBase.gotoLogon)));
        assertFalse(user.checkMemberInfo());
    }

    @Test
    public void aReplyStampedOutsideTheWindowIsRefused() {
        login("code-late");
        String token = user.getToken();
        // With a 200 s skew the refresh reply is refused, so the old token stays.
        server.setReplyTimeOffsetSeconds(200);
        api.doRefreshToken();
        awaitMsg(398499349);
        assertFalse(awaitBody(ApiBase.gotoCheckLogin).isOk());
        assertEquals(token, user.getToken());
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** WeChat's answer when the user agrees: the auth code, which WXEntryActivity broadcasts on. */
    private void signIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // onResp is called directly on a created WXEntryActivity, as if WeChat had delivered the
        // response.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }

    private void login(String code) {
        signIn(code);
        awaitMsg(459234354);
    }

    /**
     * The stand-in's data with the run's key pair (pyb.rsa.*, the server's halves kept by
     * SysApiTest in pyb.test.*).
     */
    private File dataDir() throws Exception {
        // Called for its side effect: it sets the pyb.rsa.* and pyb.test.* properties read just
        // below.
        SysApiTest.server();
        File d = dir.getRoot();
        Files.writeString(new File(d, "server-private.b64").toPath(), System.getProperty("pyb.test.server.private"));
        Files.writeString(new File(d, "server-public.b64").toPath(), System.getProperty("pyb.rsa.public"));
        Files.writeString(new File(d, "app-public.b64").toPath(), System.getProperty("pyb.test.app.public"));
        // The path is relative, so it resolves against the working directory of the test run.
        Files.copy(Paths.get("stubs/server/pyb-data.json"), new File(d, "pyb-data.json").toPath());
        return d;
    }

    private void awaitMsg(int code) {
        // await treats null as not found yet, so the boolean is mapped to true or null.
        await("message " + code, () -> toMain.stream()
                .anyMatch(r -> r instanceof Result.Msg && ((Result.Msg) r).getCode() == code) ? true : null);
    }

    /** The thing handed on with the first Result.Go of this type on toMainModel. */
    @SuppressWarnings("unchecked")
    private <T> T awaitGo(int type) {
        // The cast is unchecked, so the caller's T must match what the Go result with that code
        // carries, or the caller gets a ClassCastException.
        return (T) await("result " + type, () -> toMain.stream()
                .filter(r -> r instanceof Result.Go && ((Result.Go<?>) r).getType() == type)
                .map(r -> (Result.Go<?>) r).findFirst().orElse(null)).getOne();
    }

    private void awaitAlert(Object text) {
        await("alert " + text, () -> alerts.contains(text) ? true : null);
    }

    private Result.Body awaitBody(int type) {
        return await("reply " + type, () -> bodies.stream().filter(b -> b.getCode() == type).findFirst().orElse(null));
    }

    /**
     * Runs the main looper (and its clock, for the alerts' 2 s delays) until found gives a value;
     * the requests run on RxJava's threads meanwhile. At most 500 rounds of 100 ms of the
     * looper's clock and 10 ms of waiting.
     */
    private static <T> T await(String what, Supplier<T> found) {
        // The worst case is 500 rounds, about 5 s of real sleep and 50 s of looper time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = found.get();
            if (value != null) return value;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling stops, ending in the AssertionError.
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("no " + what + " in time");
    }

    private static int errorCode(Result.Body body) {
        // Reads the errorCode field from the reply's JSON body.
        return JsonParser.parseString(body.getBody()).getAsJsonObject().get("errorCode").getAsInt();
    }

    private static String decode(String base64) {
        // Turns a Base64 string into text, decoding the bytes as UTF-8.
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
