package com.velroren.pyb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velroren.pyb.data.DataLoadTable;
import com.velroren.pyb.host.Host;
import com.velroren.pyb.tools.PybDbHelper;
import com.velroren.pyb.tools.PybHttp;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.tools.PybPlayHelper;
import com.velroren.pyb.tools.PybSysSettingHelper;
import com.velroren.pyb.tools.PybTime;
import com.velroren.pyb.tools.PybTts;
import com.velroren.pyb.tools.PybWordDbHelper;
import com.velroren.pyb.tools.take;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.tool.ToolPop;
import com.velroren.pyb.wxapi.WXEntryActivity;
import com.zensavan.fsk.api.Api;
import com.zensavan.fsk.api.ApiNetReceiver;
import com.zensavan.fsk.api.ApiRetrofit;
import com.zensavan.fsk.api.ApiToast;
import com.zensavan.fsk.api.SysApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import server.PybServer;

/**
 * One launch of the app for a test that walks the screens: the app's server stand-in
 * (stubs/server, with this run's key pair) on a free loopback port with the app's settings pointed
 * at it, a validated Wi-Fi network, the host's sound and speech (Host), and the app's singletons
 * emptied as in a new process. A member signs in through WeChat (the stand-in WeChat app answers
 * with an auth code); the home screen's buttons are tapped as a person does; the screens' texts are
 * read from their views. Call stop() when done.
 */
public final class AppRun {
    public final Application app = RuntimeEnvironment.getApplication();
    public final PybServer server;
    public final Path dataDir;

    private final String oldApi, oldAudio, oldOlderApi;

    private AppRun(PybServer server, Path dataDir, String oldApi, String oldAudio, String oldOlderApi) {
        this.server = server;
        this.dataDir = dataDir;
        this.oldApi = oldApi;
        this.oldAudio = oldAudio;
        this.oldOlderApi = oldOlderApi;
    }

    /** A new launch; vipCodes are WeChat codes whose members the server knows as lifetime VIPs. */
    public static AppRun start(String... vipCodes) throws Exception {
        return start(0L, vipCodes);
    }

    /**
     * A new launch; vipCodes are WeChat codes whose members the server knows as VIPs until vipEnd
     * (milliseconds; 0: lifetime VIPs).
     */
    public static AppRun start(long vipEnd, String... vipCodes) throws Exception {
        JsonObject members = new JsonObject();
        for (String code : vipCodes) {
            JsonObject u = new JsonObject();
            u.addProperty("nick", "宝宝");
            u.addProperty("type", vipEnd == 0 ? 1 : 2);
            if (vipEnd != 0) {
                u.addProperty("startTime", vipEnd - 365L * 24 * 3600 * 1000);
                u.addProperty("endTime", vipEnd);
            }
            members.add(code, u);
        }
        return startWith(members);
    }

    /**
     * A new launch whose server knows these members: by WeChat code, the fields of its record of
     * a member (type, endTime, queryDay, queries, ...).
     */
    public static AppRun startWith(JsonObject members) throws Exception {
        keys();
        Path dir = Files.createTempDirectory("pyb-server");
        Files.writeString(dir.resolve("server-private.b64"), System.getProperty("pyb.test.server.private"));
        Files.writeString(dir.resolve("server-public.b64"), System.getProperty("pyb.rsa.public"));
        Files.writeString(dir.resolve("app-public.b64"), System.getProperty("pyb.test.app.public"));
        Files.copy(Paths.get("stubs/server/pyb-data.json"), dir.resolve("pyb-data.json"));
        File state = null;
        if (members.size() > 0) {
            // the server's own record of its members, as its state file keeps them
            JsonObject users = new JsonObject();
            for (String code : members.keySet()) {
                JsonObject u = members.getAsJsonObject(code).deepCopy();
                String openId = openId(code);
                u.addProperty("openId", openId);
                users.add(openId, u);
            }
            JsonObject s = new JsonObject();
            s.add("users", users);
            state = dir.resolve("state.json").toFile();
            Files.writeString(state.toPath(), s.toString());
        }
        PybServer server = new PybServer(0, dir.toFile(), state).start();
        String oldApi = System.setProperty("pyb.api", server.getBaseUrl());
        String oldAudio = System.setProperty("pyb.idiom.audio", server.getBaseUrl() + "hanyu/s");
        String oldOlderApi = System.setProperty("pyb.api.old", server.getBaseUrl() + "old/"); // the older screens' server

        // a new process: the singletons start empty and read the settings as they are now
        ApiRetrofit.instance = null;
        SysApi.clear();
        Api.ApiRsaHelper.instance = null;
        ApiNetReceiver.instance = null;
        com.zensavan.fsk.api.ApiBuyReceiver.instance = null;
        Api.ApiWxHelper.instance = null;
        com.velroren.pyb.data.DataCancelUserTable.instance = null;
        com.velroren.pyb.data.DataCountTable.instance = null; // the older home's, which keeps its context
        ApiToast.instance = null;
        DataLoadTable.instance = null;
        PybDbHelper.instance = null;
        PybWordDbHelper.instance = null;
        PybWordDbHelper.dbFile = null;
        PybImageHelper.instance = null;
        PybSysSettingHelper.instance = null;
        if (PybTime.instance != null) PybTime.instance.clear();
        PybTime.instance = null;
        PybHttp.instance = null;
        PybPlayHelper.instance = null;
        PybTts.instance = null;
        ToolPop.instance = null;
        take.clear();
        // and Material's snackbar queue: one left showing by an earlier launch (its timeout gone
        // with that launch's looper) would hold back every later snackbar
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);

        AppRun run = new AppRun(server, dir, oldApi, oldAudio, oldOlderApi);
        run.online();
        Host.install();
        return run;
    }

    public void stop() {
        server.stop();
        restore("pyb.api", oldApi);
        restore("pyb.idiom.audio", oldAudio);
        restore("pyb.api.old", oldOlderApi);
        // the server's files (a late request may still write its state: then they are left)
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path f : (Iterable<Path>) files::iterator) Files.delete(f);
            Files.delete(dataDir);
        } catch (IOException e) {
            // left in the temporary folder
        }
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /** The device is on a validated Wi-Fi network (Robolectric's default one is not validated). */
    private void online() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * The run's key pair: pyb.rsa.private (the app's) and pyb.rsa.public (the server's), with the
     * other halves in pyb.test.*, as the other tests keep them; when the run has none, the pair
     * in stubs/server.
     */
    private static synchronized void keys() throws Exception {
        if (System.getProperty("pyb.test.server.private") != null) return;
        if (System.getProperty("pyb.rsa.private") == null) {
            System.setProperty("pyb.rsa.private", read("stubs/server/app-private.b64"));
            System.setProperty("pyb.rsa.public", read("stubs/server/server-public.b64"));
        }
        System.setProperty("pyb.test.app.public", read("stubs/server/app-public.b64"));
        System.setProperty("pyb.test.server.private", read("stubs/server/server-private.b64"));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII).trim();
    }

    /** The openId the server gives the WeChat user of this code. */
    private static String openId(String code) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(("wx:" + code).getBytes(StandardCharsets.UTF_8));
        return "o" + Base64.getUrlEncoder().withoutPadding().encodeToString(h).substring(0, 27);
    }

    /**
     * A member signs in: WeChat answers the app's request with this auth code (what
     * WXEntryActivity receives), the app logs in at the server and keeps the member it is sent.
     */
    public void signIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        com.velroren.pyb.api.PybApi api = new com.velroren.pyb.api.PybApi(screen);
        api.register();
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        await("the member", () -> Api.ApiUserInfoHelper.getInstance(app).checkMemberInfo() ? true : null);
        api.unRegister();
        screen.finish();
    }

    /** The home screen, as the start opens it for a signed-in member. */
    public MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        return main;
    }

    /**
     * Taps the button at index of the home row of this type (e.g. unnamed.BoundLayout, the tools
     * row) and opens the screen the home screen starts.
     */
    public <T extends Activity> T tapHome(MainActivity main, Class<? extends ViewGroup> row, int index, Class<T> screen) {
        ViewGroup found = find(main.getWindow().getDecorView(), row);
        assertNotNull("no home row " + row.getSimpleName(), found);
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < found.getChildCount(); i++) {
            if (!(found.getChildAt(i) instanceof TextView)) buttons.add(found.getChildAt(i));
        }
        buttons.get(index).performClick();
        idle(Duration.ofMillis(500)); // the button's tap animation
        return open(main, screen);
    }

    /** The activity that from last started, built and shown, its window given the focus. */
    public <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup().windowFocusChanged(true);
        idle(Duration.ofMillis(500));
        return c.get();
    }

    /** The first shown view of this type under root, looking through every row of the lists. */
    public static <T> T find(View root, Class<T> type) {
        if (!root.isShown()) return null;
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            for (int p = 0; p < Math.max(count, 1); p++) {
                if (count > 0) {
                    list.scrollToPosition(p);
                    layout(list);
                }
                for (int i = 0; i < list.getChildCount(); i++) {
                    T t = find(list.getChildAt(i), type);
                    if (t != null) return t;
                }
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The texts of the shown text views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView tv : textViews(root, new ArrayList<>())) out.add(tv.getText().toString());
        return out;
    }

    /** The shown text view under root whose text is text, else the first that contains it. */
    public static TextView withText(View root, String text) {
        List<TextView> all = textViews(root, new ArrayList<>());
        for (TextView tv : all) if (tv.getText().toString().equals(text)) return tv;
        for (TextView tv : all) if (tv.getText().toString().contains(text)) return tv;
        throw new AssertionError("no shown text \"" + text + "\" among " + texts(root));
    }

    /** Taps the shown text (its nearest clickable view, itself or a parent) as a person does. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static boolean shows(View root, String text) {
        for (String t : texts(root)) if (t.contains(text)) return true;
        return false;
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        if (!view.isShown()) return out;
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) textViews(group.getChildAt(i), out);
        }
        return out;
    }

    /** Some dialog is up (an alert that was not closed covers the screen). */
    public static boolean dialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return true;
        return false;
    }

    /** A shown dialog (the app's alerts are dialogs) shows this text. */
    public void awaitAlert(int stringId) {
        String text = app.getString(stringId);
        awaitTrue("alert \"" + text + "\"", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return true;
            }
            return false;
        });
    }

    /**
     * Runs the main looper's clock on by time, and lets as much real time pass: the app's timers
     * and worker threads (the requests) run on real time; what they post runs as it comes.
     */
    public static void idle(Duration time) {
        long left = time.toMillis();
        do {
            long tick = Math.min(100, left);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick));
            Host.runPosted(Math.max(tick, 20));
            left -= tick;
        } while (left > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (20 ms of its clock a round, then 2 ms of real time) until found gives a
     * value; it gives up once 20 s of real time and 20 s of the looper's clock have both passed, so
     * what the app schedules on its clock (a tip behind the tips queued before it) gets its time
     * however slowly the machine runs each round.
     */
    public static <T> T await(String what, Supplier<T> found) {
        long end = System.nanoTime() + 20_000_000_000L;
        for (int round = 0; round < 1000 || System.nanoTime() < end; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = found.get();
            if (value != null) return value;
            Host.runPosted(2);
        }
        throw new AssertionError("no " + what + " in time");
    }

    /** until holds within the rounds of await. */
    public static void awaitTrue(String what, Supplier<Boolean> until) {
        await(what, () -> until.get() ? true : null);
    }
}
