/*
 * Drives LoadActivity under Robolectric through three launches: a first launch whose consent
 * dialog leads to the login screen, a stored member who goes straight home, and a refusal that
 * finishes the app. Each test starts a DohServer on one loopback port, chosen once per JVM and
 * written into the pdns.* system properties. It also reports a validated Wi-Fi network, makes sure
 * the RSA key properties exist, and drops the app's singletons so the launch sees fresh process
 * state. The idle helper moves the main looper on and sleeps in real time, so the countdown's
 * Timer can fire; the text helpers look only at shown views.
 */
package com.velroren.pyb.ui.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velroren.pyb.R;
import com.velroren.pyb.data.DataLoadTable;
import com.velroren.pyb.net.LoginResultBean;
import com.velroren.pyb.tools.PybDbHelper;
import com.velroren.pyb.tools.PybSysSettingHelper;
import com.velroren.pyb.tools.PybTime;
import com.velroren.pyb.ui.login.LoginActivity;
import com.velroren.pyb.ui.main.MainActivity;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.net.FsRsa;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import dns.DohServer;

/**
 * The start, LoadActivity, as the launcher runs it: the consent dialog of a first launch leads to
 * the login screen, a stored member goes to the home screen, and "不同意" ends the app. The HTTP DNS
 * that initApp starts asks the stand-in in stubs/dns.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
    /**
     * Static and computed once at class load, so every test's DohServer binds the same port that
     * the pdns.* properties name.
     */
    private static final int DNS_PORT = dnsPort();

    private DohServer dns;
    private Application app;

    /** The pdns.* settings are read once a run: a port set for the run is kept (as FsDnsTest does). */
    private static int dnsPort() {
        String configured = System.getProperty("pdns.ipv4.primary");
        if (configured != null && configured.startsWith("127.0.0.1:")) {
            return Integer.parseInt(configured.substring("127.0.0.1:".length()));
        }
        int port;
        // Binding port 0 on the loopback address lets the OS pick a free port; try-with-resources
        // closes the socket before DohServer binds it.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // All four resolver addresses and the host point at that one port, the IPv6 ones through
        // [::1], and the schema is plain http.
        System.setProperty("pdns.ipv4.primary", "127.0.0.1:" + port);
        System.setProperty("pdns.ipv4.secondary", "127.0.0.1:" + port);
        System.setProperty("pdns.ipv6.primary", "[::1]:" + port);
        System.setProperty("pdns.ipv6.secondary", "[::1]:" + port);
        System.setProperty("pdns.host", "localhost:" + port);
        System.setProperty("pdns.schema", "http");
        return port;
    }

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test and stopped in tearDown, so no server state
        // carries over between tests.
        dns = new DohServer(DNS_PORT, new File("stubs/dns/hosts.txt")).start();
        app = RuntimeEnvironment.getApplication();
        online();
        // Called before ApiRsaHelper.instance is cleared, so the pyb.rsa.* properties already
        // exist when the helper is next created.
        serverKeys();
        // Each test is a new launch of the app's process: its singletons start empty (and the
        // key pair is read from the settings as they are now).
        Api.ApiRsaHelper.instance = null;
        DataLoadTable.instance = null;
        PybDbHelper.instance = null;
        PybSysSettingHelper.instance = null;
        // The null check covers a launch where no PybTime was ever made; an existing one is
        // cleared before it is dropped.
        if (PybTime.instance != null) PybTime.instance.clear();
        PybTime.instance = null;
    }

    /** The device is on a validated Wi-Fi network (Robolectric's default one is not validated). */
    private void online() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The active network info reports a connected, available Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to getActiveNetwork(), so a query for the active network's
        // capabilities finds Wi-Fi, internet and validated.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        dns.stop();
    }

    @Test
    public void firstLaunchAsksConsentThenReachesLogin() {
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        // Even with Duration.ZERO, idle makes one pass: idleFor(0), a 20 ms sleep, then idle(),
        // which runs the main-looper tasks already due, such as showing the dialog.
        idle(Duration.ZERO);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no consent dialog", dialog);
        assertTrue(dialog.isShowing());
        View alert = dialog.getWindow().getDecorView();
        assertNotNull(withText(alert, "欢迎使用拼音宝APP"));
        // Only the first 8 characters of the policy are matched, and through contains, so a longer
        // text view that holds the policy still passes.
        String policy = app.getString(R.string.com_velroren_pyb_user_policy).substring(0, 8);
        assertTrue(texts(alert).stream().anyMatch(t -> t.contains(policy)));
        assertNotNull(withText(alert, "不同意"));

        // A CheckBox is a TextView, so withText finds it by its label.
        CheckBox box = (CheckBox) withText(alert, "我已阅读并同意《用户隐私政策》相关条款");
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(box.isChecked());
        withText(alert, "同意").performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        // initApp counts the launch, then (no splash ad) the countdown of 3 seconds runs out
        assertEquals(1, DataLoadTable.getInstance(app).initAllCount().getLoadCount());
        // Four seconds cover the 3-second countdown with one second to spare.
        idle(Duration.ofSeconds(4));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started after the countdown", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is started with the action "load".
        assertEquals("load", next.getAction());
        assertTrue(load.get().isFinishing());

        // The started intent itself is passed in, so LoginActivity sees the same action and
        // extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idle(Duration.ofSeconds(1));
        assertFalse(login.isFinishing());
        // the login page's own agreement box, its links made from the HTML of the string
        assertNotNull(withText(login.getWindow().getDecorView(), "我已阅读并同意《用户协议》和《隐私政策》"));
    }

    @Test
    public void storedMemberReachesHome() throws Exception {
        storeMember();
        // One recorded launch makes this launch a later one, so no consent dialog is expected.
        DataLoadTable.getInstance(app).updateLoadCount(); // a launch before this one
        // Clearing the instance makes the activity obtain a new DataLoadTable rather than this
        // one.
        DataLoadTable.instance = null;

        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        idle(Duration.ZERO);
        assertNull("a later launch asks no consent", ShadowDialog.getLatestDialog());
        idle(Duration.ofSeconds(4));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started after the countdown", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(load.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(Duration.ofSeconds(1));
        assertFalse(main.isFinishing());
        assertNotNull(withText(main.getWindow().getDecorView(), app.getString(R.string.com_velroren_bao_main_pyin_title)));
        // the member is kept: the home screen did not send it to the login screen
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusingConsentEndsTheApp() {
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        idle(Duration.ZERO);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // withText throws if "不同意" is not shown, so this also checks that the button is there.
        withText(dialog.getWindow().getDecorView(), "不同意").performClick();
        idle(Duration.ofSeconds(4));

        assertFalse(dialog.isShowing());
        assertTrue(load.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A count of 0 shows that refusing never reached the launch counting.
        assertEquals(0, DataLoadTable.getInstance(app).initAllCount().getLoadCount());
    }

    /**
     * A member as a login stores it: the server's answer, signed with the server's key, taken by
     * the app's own loaderUser. The keys follow the run's settings as SysApiTest's do.
     */
    private void storeMember() throws Exception {
        FsRsa server = serverKeys();
        Api.ApiUserInfoHelper user = Api.ApiUserInfoHelper.getInstance(app);
        JsonObject data = new JsonObject();
        data.addProperty("openId", "open-load");
        data.addProperty("token", "token-load");
        // sign is the server key's signature over openId, token and this device's id, so it
        // matches only on this device.
        data.addProperty("sign", server.takeClientSign("open-load", "token-load", user.getDeviceId()));
        data.addProperty("nick", "宝宝");
        data.addProperty("type", 0);
        data.addProperty("ckname", false);
        data.addProperty("starttime", 0L);
        data.addProperty("endtime", 0L);
        // memsign signs the token followed by the string forms of the member values.
        data.addProperty("memsign", server.takeClientSign("token-load", "false", "0", "0", "0"));
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 100);
        answer.addProperty("errorMsg", "");
        answer.add("data", data);
        String json = answer.toString();
        // The JSON is rebuilt into a LoginResultBean through Gson, so the bean is filled the way a
        // parsed server answer would be.
        assertTrue(user.loaderUser(new Gson().fromJson(json, LoginResultBean.class)));
        assertTrue(user.checkMemberInfo());
    }

    /**
     * Synchronized because it checks the system properties and then sets them.
     */
    private static synchronized FsRsa serverKeys() throws Exception {
        if (System.getProperty("pyb.test.server.private") == null) {
            if (System.getProperty("pyb.rsa.private") == null) {
                // With no configured app key, two pairs are generated: the app gets its own
                // private key and the server's public key, while the test keeps the matching app
                // public key and server private key.
                KeyPair appPair = pair(), serverPair = pair();
                System.setProperty("pyb.rsa.private", b64(appPair.getPrivate().getEncoded()));
                System.setProperty("pyb.rsa.public", b64(serverPair.getPublic().getEncoded()));
                System.setProperty("pyb.test.app.public", b64(appPair.getPublic().getEncoded()));
                System.setProperty("pyb.test.server.private", b64(serverPair.getPrivate().getEncoded()));
            } else {
                // When the run configures the app's key, the test-side keys are read from files
                // under stubs/server.
                System.setProperty("pyb.test.app.public", read("stubs/server/app-public.b64"));
                System.setProperty("pyb.test.server.private", read("stubs/server/server-private.b64"));
            }
        }
        // The returned helper signs with the server's private key and checks against the app's
        // public key.
        return new FsRsa(System.getProperty("pyb.test.server.private"), System.getProperty("pyb.test.app.public"), "SHA256WITHRSA") {
        };
    }

    private static KeyPair pair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String read(String path) throws Exception {
        // trim drops a trailing newline from the Base64 file.
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII).trim();
    }

    /**
     * Runs the main looper's clock on by time, and lets as much real time pass: the app's timers
     * (the countdown's java.util.Timer) and worker threads run on real time.
     */
    private static void idle(Duration time) {
        // Time is cut into ticks of at most 100 ms; 4 s gives 40 ticks, each moving the looper
        // clock 100 ms and sleeping about 100 ms of real time.
        long left = time.toMillis();
        do {
            long tick = Math.min(100, left);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick));
            try {
                // A sleep of at least 20 ms gives worker threads real time even when the tick is
                // 0.
                Thread.sleep(Math.max(tick, 20));
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on.
                Thread.currentThread().interrupt();
            }
            left -= tick;
        } while (left > 0);
        // A final idle runs whatever the last tick or worker threads posted as due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView tv : textViews(root, new ArrayList<>())) out.add(tv.getText().toString());
        return out;
    }

    /** The shown TextView whose text is exactly text. */
    private static TextView withText(View root, String text) {
        for (TextView tv : textViews(root, new ArrayList<>())) {
            if (tv.getText().toString().equals(text)) return tv;
        }
        // The failure message lists every shown text, to make a missing label easy to find.
        throw new AssertionError("no shown text \"" + text + "\" among " + texts(root));
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) return out;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) textViews(group.getChildAt(i), out);
        }
        return out;
    }
}
