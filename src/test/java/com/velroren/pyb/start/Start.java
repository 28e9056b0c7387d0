package com.velroren.pyb.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the README: runs the app under Robolectric, which is its host, as Android would
 * run it from the launcher, and lets a person walk it from the command line.
 *
 * <pre>java -cp target/test-classes:target/classes:&lt;test class path&gt; com.velroren.pyb.start.Start [step ...]</pre>
 *
 * It starts the launcher activity of the manifest (MAIN/LAUNCHER: ui.load.LoadActivity), follows
 * every activity the app starts (the one on top has the window focus), runs the main looper's
 * clock, and after the launch and after each step prints the visible texts of the screen (the
 * activity's window with its dialogs and popups on top) and writes a PNG of it under
 * target/screens/. Steps:
 * <ul>
 * <li>{@code tap:TEXT} taps (performClick) the visible view whose text is TEXT, else the one view
 * whose text holds TEXT, or its nearest clickable parent; only windows a finger reaches count (a
 * dialog or popup covers those under it), the top one first;</li>
 * <li>{@code tapat:X,Y} taps with a finger (a touch down and up) at the point X,Y of the screen's
 * picture, in its pixels, for what has no text (an image button); the screen's print names such
 * buttons with their point;</li>
 * <li>{@code swipe:up} / {@code swipe:down} drags a finger up (to see what is further down) or down
 * the middle of the top window, over 40% of its height, and holds it still before lifting (no
 * fling);</li>
 * <li>{@code type:TEXT} types TEXT into the focused field of the top window (else its first visible
 * field);</li>
 * <li>{@code back} presses the back key (to the top window: a popup, a dialog or the activity);</li>
 * <li>{@code wait:SECONDS} runs the clock on (fractions allowed).</li>
 * </ul>
 * After a tap, typing or back the clock runs one more second. The host's part only: the app's
 * own code does the rest. It ends the JVM itself (Robolectric leaves threads running): exit code 0, or 1
 * when a step fails or the app throws.
 *
 * Settings: the app's own ones (pyb.api, pdns.*, pyb.rsa.*) pass through as -D options; here
 * {@code -Dpyb.start.screens=DIR} (default target/screens), {@code -Dpyb.start.activity=CLASS} (start
 * this activity instead of the manifest's launcher), {@code -Dpyb.start.text=N} (longest text
 * printed whole, default 200 characters), {@code -Dpyb.wechat.installed=false} (a device without
 * WeChat).
 */
public final class Start {

    /** The steps, joined with newlines, handed into the Robolectric sandbox. */
    static final String STEPS = "pyb.start.steps";

    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty(STEPS, String.join("\n", args));
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            if (failure.getException().getClass().getName().equals(StepFailed.class.getName())) {
                System.out.println("step failed: " + failure.getMessage());
            } else {
                System.out.println("the run stopped on an exception: " + failure.getTrace());
            }
        }
        System.out.flush();
        System.err.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A step that cannot be done on the screen as it is. */
    public static final class StepFailed extends RuntimeException {
        public StepFailed(String message) {
            super(message);
        }
    }

    /** Runs inside Robolectric's sandbox; JUnit is only the way into it. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h740dp-xhdpi") // LiveData's posts: host.EachPost, paced
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Host {

        /** Clock step of the main looper, as a frame. */
        private static final Duration TICK = Duration.ofMillis(16);

        private Application app;
        private File screens;
        private int shot;
        private int toastsSeen;
        private int textMax;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            screens = new File(System.getProperty("pyb.start.screens", "target/screens"));
            screens.mkdirs();
            textMax = Integer.getInteger("pyb.start.text", 200);
            String steps = System.getProperty(STEPS, "");

            com.velroren.pyb.host.EachPost.paced = true;
            online();
            // frames come with the clock, as a screen draws them: an endless animation runs on
            // without holding up the rest
            ShadowChoreographer.setPaused(true);
            com.velroren.pyb.host.Host.install(); // the device's sound and speech
            // -Dpyb.wechat.installed=false: a device without WeChat (the app's other sign-in path)
            if ("false".equals(System.getProperty("pyb.wechat.installed"))) com.velroren.pyb.host.WeChat.uninstall(app);
            Intent launch = launchIntent();
            System.out.println("start: " + launch.getComponent().getClassName());
            open(launch, -1);
            settle();
            if (!follow()) return;
            show("start");

            for (String step : steps.split("\n")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                System.out.println();
                System.out.println("step: " + step);
                int colon = step.indexOf(':');
                String kind = colon < 0 ? step : step.substring(0, colon);
                String arg = colon < 0 ? "" : step.substring(colon + 1);
                switch (kind) {
                    case "tap":
                        tap(arg);
                        if (!runClock(Duration.ofSeconds(1))) return;
                        break;
                    case "tapat":
                        tapAt(arg);
                        if (!runClock(Duration.ofSeconds(1))) return;
                        break;
                    case "swipe":
                        swipe(arg);
                        if (!runClock(Duration.ofSeconds(1))) return;
                        break;
                    case "type":
                        type(arg);
                        if (!runClock(Duration.ofSeconds(1))) return;
                        break;
                    case "back":
                        back();
                        if (!runClock(Duration.ofSeconds(1))) return;
                        break;
                    case "wait":
                        double seconds;
                        try {
                            seconds = Double.parseDouble(arg);
                        } catch (NumberFormatException e) {
                            throw new StepFailed("wait takes seconds: " + step);
                        }
                        if (!runClock(Duration.ofMillis(Math.round(seconds * 1000)))) return;
                        break;
                    default:
                        throw new StepFailed("unknown step " + step
                                + " (steps: tap:TEXT, tapat:X,Y, swipe:up|down, type:TEXT, back, wait:SECONDS)");
                }
                show(step);
            }
        }

        /**
         * The device is on a validated Wi-Fi network, as a phone in use is (Robolectric's default
         * network is not validated, which the app reads as offline).
         */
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

        /** MAIN/LAUNCHER of this package, as the launcher of a phone asks the package manager. */
        private Intent launchIntent() throws ClassNotFoundException {
            String override = System.getProperty("pyb.start.activity");
            Intent intent;
            if (override != null && !override.isEmpty()) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(app, override);
            } else {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (intent == null) {
                    Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setPackage(app.getPackageName());
                    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
                    if (found.isEmpty()) throw new IllegalStateException("the manifest names no launcher activity");
                    intent = query.setClassName(app, found.get(0).activityInfo.name);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // -Dpyb.start.extras=key=value,...: the start intent's extras, an int value as an int
            for (String pair : System.getProperty("pyb.start.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1).trim();
                if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
                else intent.putExtra(key, value);
            }
            return intent;
        }

        // ---- activities -------------------------------------------------------------------

        /** One activity of the task, with what started it. */
        private static final class Frame {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final Activity caller;
            final int requestCode;
            boolean resumed = true;
            boolean stopped;

            Frame(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.caller = caller;
                this.requestCode = requestCode;
            }

            Activity activity() {
                return controller.get();
            }
        }

        private final Deque<Frame> stack = new ArrayDeque<>();
        /** The last activity seen, whose shadow reads the starts the app asked for. */
        private Activity last;

        @SuppressWarnings("unchecked")
        private void open(Intent intent, int requestCode) throws ClassNotFoundException {
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName(), true, getClass().getClassLoader());
            Frame top = stack.peek();
            Activity caller = top == null ? null : top.activity();
            if (top != null && top.resumed) {
                top.controller.windowFocusChanged(false); // the new window takes the focus
                top.controller.pause();
                top.resumed = false;
            }
            int flags = intent.getFlags();
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                while (!stack.isEmpty()) end(stack.pop());
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    && stack.stream().anyMatch(f -> f.activity().getClass() == type)) {
                while (stack.peek().activity().getClass() != type) end(stack.pop());
                end(stack.pop());
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(TICK); // its first frame puts the window on the screen
            Frame next = new Frame(controller.windowFocusChanged(true), intent, caller, requestCode);
            last = next.activity();
            if (top != null && stack.peek() == top) {
                if (top.activity().isFinishing()) {
                    end(stack.pop());
                } else {
                    top.controller.stop();
                    top.stopped = true;
                }
            }
            stack.push(next);
        }

        /** The host's part of finish(): pause, the result to the caller, stop and destroy. */
        private static void end(Frame frame) {
            leave(frame);
            close(frame);
        }

        /** The first half of finish(): a finished activity pauses and its result goes to its caller. */
        private static void leave(Frame frame) {
            if (frame.activity().isDestroyed()) return;
            if (frame.resumed) frame.controller.pause();
            frame.resumed = false;
            if (frame.requestCode >= 0 && frame.caller != null && !frame.caller.isDestroyed()) {
                org.robolectric.shadows.ShadowActivity child = shadowOf(frame.activity());
                shadowOf(frame.caller).receiveResult(frame.intent, child.getResultCode(), child.getResultIntent());
            }
        }

        /** The second half, once the activity beneath has resumed: stop and destroy. */
        private static void close(Frame frame) {
            if (frame.activity().isDestroyed()) return;
            if (!frame.stopped) frame.controller.stop();
            frame.stopped = true;
            frame.controller.destroy();
        }

        /**
         * Starts the activities the app asked for and ends the finished ones; false when no activity
         * is left (the app has ended).
         */
        private boolean follow() throws Exception {
            boolean changed = true;
            while (changed) {
                changed = false;
                org.robolectric.shadows.ShadowActivity.IntentForResult started;
                while (last != null && (started = shadowOf(last).getNextStartedActivityForResult()) != null) {
                    shadowOf(app).getNextStartedActivity(); // the same start in the plain list
                    Intent next = started.intent;
                    ComponentName target = resolve(next);
                    if (com.velroren.pyb.host.WeChat.isFor(next)) {
                        // the stand-in WeChat app answers; its answer starts the app's entry activity
                        System.out.println("(WeChat answers the app's request)");
                        com.velroren.pyb.host.WeChat.answer(app, next);
                        changed = true;
                        continue;
                    }
                    if (target == null || !target.getPackageName().equals(app.getPackageName())) {
                        System.out.println("(the app asks another app: " + next + ")");
                        continue;
                    }
                    next.setComponent(target);
                    System.out.println("-> " + target.getShortClassName());
                    open(next, started.requestCode);
                    settle();
                    changed = true;
                }
                // as on a device: the finished ones pause, the one beneath restarts and resumes,
                // then the finished ones stop and are destroyed (what they send then finds it started)
                Frame top = stack.peek();
                List<Frame> finished = new ArrayList<>();
                for (Iterator<Frame> it = stack.iterator(); it.hasNext(); ) {
                    Frame f = it.next();
                    if (f.activity().isFinishing() || f.activity().isDestroyed()) {
                        it.remove();
                        leave(f);
                        finished.add(f);
                        changed = true;
                    }
                }
                Frame now = stack.peek();
                if (now != null && now != top && !now.resumed) {
                    System.out.println("<- " + now.activity().getLocalClassName());
                    if (now.stopped) now.controller.restart();
                    now.controller.resume();
                    now.controller.windowFocusChanged(true);
                    now.resumed = true;
                    now.stopped = false;
                }
                finished.forEach(Host::close);
                if (now != top) settle();
            }
            if (stack.isEmpty()) {
                System.out.println();
                System.out.println("the app has ended (no activity left)");
                return false;
            }
            return true;
        }

        private ComponentName resolve(Intent intent) {
            if (intent.getComponent() != null) return intent.getComponent();
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) return null;
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }

        // ---- the clock ----------------------------------------------------------------------

        /**
         * Runs what the main looper has due, frame by frame, giving the app's worker threads
         * (network, database) real time to post their results, until nothing has come for a
         * while (at most a second: a running animation never rests).
         */
        private static void settle() throws InterruptedException {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long end = System.currentTimeMillis() + 1_000;
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() < end) {
                boolean busy = !looper.isIdle();
                looper.idleFor(TICK);
                long now = System.currentTimeMillis();
                if (busy) quietSince = now;
                else if (now - quietSince > 250) break;
                if (com.velroren.pyb.host.Host.runPosted(20)) quietSince = System.currentTimeMillis();
            }
        }

        /**
         * Runs the clock on by time, following the activities the app starts: the main looper's
         * clock, and as much real time, which the app's timers and worker threads run on.
         */
        private boolean runClock(Duration time) throws Exception {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            long until = SystemClock.uptimeMillis() + time.toMillis();
            long left;
            while ((left = until - SystemClock.uptimeMillis()) > 0) { // what follow() settles counts too
                // small steps, and in between what the worker threads post runs as it comes, as on
                // a device (a reply must not overtake a dialog's own show message)
                long tick = Math.min(10, left);
                long start = System.nanoTime();
                looper.idleFor(Duration.ofMillis(tick));
                long spent = (System.nanoTime() - start) / 1_000_000;
                if (spent < tick) com.velroren.pyb.host.Host.runPosted(tick - spent);
                if (!follow()) return false;
            }
            settle();
            return follow();
        }

        // ---- the screen ---------------------------------------------------------------------

        /**
         * The windows of the top activity, bottom first: its own, then its dialogs (their token is
         * the activity's), then popups (their token is the window they hang from).
         */
        private List<View> windows() {
            Activity top = stack.peek().activity();
            List<View> all = new ArrayList<>();
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) all.add(root);
            }
            View decor = top.getWindow().getDecorView();
            Set<IBinder> tokens = new HashSet<>();
            tokens.add(token(decor));
            tokens.add(decor.getWindowToken());
            tokens.remove(null);
            List<View> out = new ArrayList<>();
            boolean more = true;
            while (more) {
                more = false;
                for (View root : all) {
                    if (!out.contains(root) && tokens.contains(root == decor ? token(decor) : token(root))) {
                        out.add(root);
                        if (root.getWindowToken() != null) tokens.add(root.getWindowToken());
                        more = true;
                    }
                }
            }
            // the window manager's order: the activity's own window, above it its dialogs, above
            // those the popups (sub-windows); within one kind, the later added on top
            out.sort(Comparator.comparingInt((View v) -> layer(v)).thenComparingInt(all::indexOf));
            return out;
        }

        private static IBinder token(View root) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            return lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).token : null;
        }

        private static int layer(View root) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)) return 1;
            int type = ((WindowManager.LayoutParams) lp).type;
            if (type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) return 0;
            if (type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) return 1;
            if (type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) return 2;
            return 3;
        }

        private void show(String after) throws IOException {
            Activity top = stack.peek().activity();
            List<View> windows = windows();
            String name = top.getLocalClassName();
            System.out.println();
            System.out.println("== screen " + shot + ": " + name + " (" + after + ") ==");
            for (View root : windows) {
                String kind = root == top.getWindow().getDecorView() ? "window" : windowKind(root);
                System.out.println("[" + kind + "]");
                List<String> lines = new ArrayList<>();
                texts(root, lines);
                for (String line : lines) System.out.println("  " + line);
            }
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (int i = toastsSeen; i < toasts.size(); i++) {
                System.out.println("[toast] " + toastText(toasts.get(i)));
            }
            toastsSeen = toasts.size();
            for (String sound : com.velroren.pyb.host.Host.heard()) System.out.println(sound);
            File png = new File(screens, String.format(Locale.ROOT, "%02d-%s.png", shot,
                    name.substring(name.lastIndexOf('.') + 1)));
            draw(windows, png);
            System.out.println("(picture: " + png.getPath() + ")");
            shot++;
        }

        private static String toastText(Toast toast) {
            try {
                Object shadow = Shadow.extract(toast);
                java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                return String.valueOf(text.get(shadow));
            } catch (ReflectiveOperationException e) {
                return ShadowToast.getTextOfLatestToast();
            }
        }

        private static String windowKind(View root) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                int type = ((WindowManager.LayoutParams) lp).type;
                if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                        && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) return "popup";
            }
            return "dialog";
        }

        private void texts(View view, List<String> out) {
            if (!view.isShown()) return;
            if (view instanceof android.webkit.WebView) {
                // the host's WebView loads no page; it tells which page it was given
                out.add("[web page] " + shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
                return;
            }
            if (view.isClickable() && !(view instanceof TextView) && !holdsText(view)) {
                CharSequence said = view.getContentDescription(); // what a screen reader says of it
                out.add("[button " + (said == null || said.length() == 0 ? "without text" : oneLine(said))
                        + ": " + tapPoint(view) + "]");
            }
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String text = oneLine(tv.getText());
                if (view instanceof EditText) {
                    String hint = tv.getHint() == null ? "" : oneLine(tv.getHint());
                    out.add("[field" + (view.isFocused() ? ", focused" : "") + "] "
                            + (text.isEmpty() ? "(" + hint + ")" : text));
                } else if (!text.isEmpty() || view instanceof CompoundButton) {
                    out.add((view instanceof CompoundButton
                            ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "")
                            + (text.isEmpty() ? "(" + tapPoint(view) + ")" : text));
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
            }
        }

        /** The step that taps the middle of this view. */
        private String tapPoint(View view) {
            int[] in = new int[2];
            view.getLocationInWindow(in);
            Rect at = placed(view.getRootView());
            return "tapat:" + (at.left + in[0] + view.getWidth() / 2) + "," + (at.top + in[1] + view.getHeight() / 2);
        }

        private static boolean holdsText(View view) {
            if (!view.isShown()) return false;
            if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) if (holdsText(group.getChildAt(i))) return true;
            }
            return false;
        }

        private String oneLine(CharSequence text) {
            String s = text.toString().replace('\u00a0', ' ').replaceAll("\\s*\\n\\s*", " / ").trim();
            return s.length() > textMax ? s.substring(0, textMax) + "… (" + s.length() + " characters)" : s;
        }

        /** The windows drawn one over the other as the window manager places them. */
        private void draw(List<View> windows, File png) throws IOException {
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            for (View root : windows) {
                if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
                Rect at = placed(root);
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                if (lp instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                    if ((wlp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Color.argb(Math.round(wlp.dimAmount * 255), 0, 0, 0));
                    }
                }
                int save = canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restoreToCount(save);
            }
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
        }

        /** Where the window manager places a window on the screen (and in the picture). */
        private Rect placed(View root) {
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
            Rect at = new Rect();
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) lp;
                int gravity = wlp.gravity == 0 ? Gravity.TOP | Gravity.START : wlp.gravity;
                Gravity.apply(gravity, root.getWidth(), root.getHeight(), screen, wlp.x, wlp.y, at,
                        root.getLayoutDirection());
                // and, as the window manager does, moved (or cut) to fit the screen
                if ((wlp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) Gravity.applyDisplay(gravity, screen, at);
            } else {
                at.set(0, 0, root.getWidth(), root.getHeight());
            }
            return at;
        }

        // ---- steps --------------------------------------------------------------------------

        /** A finger's drag up or down the middle of the top window, held still before it lifts. */
        private void swipe(String direction) {
            if (!direction.equals("up") && !direction.equals("down")) {
                throw new StepFailed("swipe takes up or down: " + direction);
            }
            List<View> windows = touchable();
            View root = windows.get(windows.size() - 1);
            float x = root.getWidth() / 2f;
            float from = root.getHeight() * (direction.equals("up") ? 0.7f : 0.3f);
            float to = root.getHeight() * (direction.equals("up") ? 0.3f : 0.7f);
            long down = android.os.SystemClock.uptimeMillis();
            List<MotionEvent> events = new ArrayList<>();
            events.add(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int i = 1; i <= 10; i++) {
                events.add(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
            }
            events.add(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x, to, 0));
            events.add(MotionEvent.obtain(down, down + 520, MotionEvent.ACTION_UP, x, to, 0));
            for (MotionEvent e : events) {
                root.dispatchTouchEvent(e);
                e.recycle();
            }
        }

        /** A finger's tap at a point of the screen: to the top window a finger reaches there. */
        private void tapAt(String point) {
            String[] xy = point.split(",");
            float x, y;
            try {
                x = Float.parseFloat(xy[0].trim());
                y = Float.parseFloat(xy[1].trim());
            } catch (RuntimeException e) {
                throw new StepFailed("tapat takes the point X,Y of the picture: " + point);
            }
            List<View> windows = touchable();
            for (int i = windows.size() - 1; i >= 0; i--) {
                View root = windows.get(i);
                Rect at = placed(root);
                if (!at.contains((int) x, (int) y)) continue;
                long now = android.os.SystemClock.uptimeMillis();
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at.left, y - at.top, 0);
                MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x - at.left, y - at.top, 0);
                root.dispatchTouchEvent(down);
                root.dispatchTouchEvent(up);
                down.recycle();
                up.recycle();
                return;
            }
            throw new StepFailed("no window a finger reaches at " + point);
        }

        private void tap(String text) {
            View view = find(text);
            View target = view;
            while (target != null && !target.isClickable()) {
                ViewParent parent = target.getParent();
                target = parent instanceof View ? (View) parent : null;
            }
            if (target == null) target = view;
            if (!target.isEnabled()) System.out.println("(" + text + " is disabled)");
            target.performClick();
        }

        /**
         * The windows a finger reaches, bottom first: from the top down to the first one that is
         * touch-modal (a dialog or popup keeps touches from the windows under it).
         */
        private List<View> touchable() {
            List<View> windows = windows();
            int from = 0;
            for (int i = windows.size() - 1; i > 0; i--) {
                ViewGroup.LayoutParams lp = windows.get(i).getLayoutParams();
                if (lp instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                    from = i;
                    break;
                }
            }
            return windows.subList(from, windows.size());
        }

        /**
         * The visible view with this text, top window first: exact text in any window, else the one
         * view whose text holds it.
         */
        private View find(String text) {
            List<View> windows = touchable();
            List<List<TextView>> perWindow = new ArrayList<>();
            for (int i = windows.size() - 1; i >= 0; i--) {
                List<TextView> all = new ArrayList<>();
                textViews(windows.get(i), all);
                perWindow.add(all);
                for (TextView tv : all) {
                    if (tv.getText().toString().trim().equals(text)) return tv;
                }
            }
            for (List<TextView> all : perWindow) {
                List<TextView> holding = new ArrayList<>();
                for (TextView tv : all) {
                    if (tv.getText().toString().contains(text)) holding.add(tv);
                }
                if (holding.size() == 1) return holding.get(0);
                if (holding.size() > 1) {
                    throw new StepFailed("several views hold \"" + text + "\": be more exact");
                }
            }
            throw new StepFailed("no view with the text \"" + text + "\" that a tap reaches"
                    + (windows.size() < windows().size() ? " (a dialog or popup covers the screen)" : ""));
        }

        private static void textViews(View view, List<TextView> out) {
            if (!view.isShown()) return;
            if (view instanceof TextView) out.add((TextView) view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) textViews(group.getChildAt(i), out);
            }
        }

        /** The back key, pressed and released, to the top window, as the system sends it. */
        private void back() {
            List<View> windows = windows();
            View top = windows.get(windows.size() - 1);
            long now = android.os.SystemClock.uptimeMillis();
            top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            top.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }

        private void type(String text) {
            List<View> windows = touchable();
            EditText field = null;
            for (int i = windows.size() - 1; i >= 0 && field == null; i--) {
                View focused = windows.get(i).findFocus();
                if (focused instanceof EditText && focused.isShown()) {
                    field = (EditText) focused;
                    break;
                }
                List<TextView> all = new ArrayList<>();
                textViews(windows.get(i), all);
                for (TextView tv : all) {
                    if (tv instanceof EditText && tv.isEnabled()) {
                        field = (EditText) tv;
                        break;
                    }
                }
            }
            if (field == null) throw new StepFailed("no field to type into");
            field.requestFocus();
            Editable editable = field.getText();
            int start = Math.max(0, Selection.getSelectionStart(editable));
            int end = Math.max(start, Selection.getSelectionEnd(editable));
            editable.replace(start, end, text);
        }
    }
}
