package com.velroren.pyb.win;

import static com.velroren.pyb.ui.AppRun.await;
import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static com.velroren.pyb.ui.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.print.PrintJobInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.velroren.pyb.R;
import com.velroren.pyb.gson.PybSubjectBean;
import com.velroren.pyb.gson.PybUserInfoHelper;
import com.velroren.pyb.host.PrintSpooler;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.view.NumInputView;
import com.velroren.pyb.view.ShuMainView;
import com.zensavan.fiveshadowsdk.tools.ShadowBuyReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older version's arithmetic: the menu that home's arithmetic button opens, its timed drill
 * and its printable worksheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderArithmeticTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        ShadowChoreographer.setPaused(true); // frames with the clock (see OlderScreensTest)
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A member signs in as the WeChat answer's broadcast makes the older screens do. */
    static void signIn(AppRun run, String code) {
        run.app.sendBroadcast(new Intent(ShadowBuyReceiver.shadow_buy_action).setPackage(run.app.getPackageName())
                .putExtra("resultCode", 200).putExtra("code", code).putExtra("lang", "zh_CN").putExtra("country", "CN"));
        awaitTrue("the member", () -> PybUserInfoHelper.getInstance(run.app).checkMemberInfo());
    }

    /** Home's arithmetic button, for a signed-in member: the menu. */
    private KouSunActivity menu() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ofSeconds(2)); // the button's entrance
        signIn(run, "code-older-sum");
        tap(home.getWindow().getDecorView(), "口算练习");
        return open(home, KouSunActivity.class);
    }

    @Test
    public void drillFromTheMenuCountsAnswersAndSendsItsSheet() throws Exception {
        KouSunActivity menu = menu();
        String[] kinds = menu.getResources().getStringArray(R.array.sun_list_name); // [0]: the prompt
        for (int k = 1; k < kinds.length; k++) {
            tap(menu.getWindow().getDecorView(), kinds[k]);
            assertEquals(kinds[k], k - 1, shadowOf(menu).getNextStartedActivity().getIntExtra("sun", -1));
        }
        tap(menu.getWindow().getDecorView(), "十以内加减法");
        SuAnShuActivity drill = open(menu, SuAnShuActivity.class);
        View screen = drill.getWindow().getDecorView();
        assertEquals("十以内加减法", drill.getSupportActionBar().getTitle().toString());
        ShuMainView main = AppRun.find(screen, ShuMainView.class);

        // an answer before the start is not taken: the keypad says to start first
        type(screen, "7");
        idle(Duration.ofMillis(300));
        assertTrue(shows(screen, "点击开始按钮，再进行回答"));
        tap(screen, "开始答题");
        PybSubjectBean first = await("a question", () -> main.sumModel.getSubjectCell().getValue());
        assertTrue(first.getQuestion(), first.getQuestion().matches("\\d+[+-]\\d+="));
        type(screen, first.getAnswer());
        awaitTrue("marked right", () -> shows(screen, "共1题,正:1,错:0"));
        assertTrue(AppRun.texts(screen).contains(first.getQuestion()));
        PybSubjectBean second = await("the next question", () -> {
            PybSubjectBean q = main.sumModel.getSubjectCell().getValue();
            return q != first ? q : null;
        });
        type(screen, second.getAnswer() + "1");
        awaitTrue("marked wrong", () -> shows(screen, "共2题,正:1,错:1"));
        assertTrue(shows(screen, second.getQuestion() + second.getAnswer())); // the right answer shown

        // the answered sheet goes to WeChat as a PDF
        shadowOf(run.app).clearNextStartedActivities();
        tap(screen, "导出发送到微信");
        assertEquals(1, pages(sentToWeChat().fileData));
    }

    @Test
    public void drillMarksAnswersAsTypedAndItsClockTimesAQuestionOut() throws Exception {
        SuAnShuActivity drill = Robolectric.buildActivity(SuAnShuActivity.class,
                new Intent().putExtra("sun", 6)).setup().get(); // 小数加减乘除
        View screen = drill.getWindow().getDecorView();
        assertEquals("小数加减乘除", drill.getSupportActionBar().getTitle().toString());
        ShuMainView main = AppRun.find(screen, ShuMainView.class);
        tap(screen, "开始答题");
        PybSubjectBean q = await("a question", () -> main.sumModel.getSubjectCell().getValue());
        // typed with a point at its end (a whole number) or as it reads: right
        type(screen, q.getAnswer().contains(".") ? q.getAnswer() : q.getAnswer() + ".");
        awaitTrue("marked right", () -> shows(screen, "共1题,正:1,错:0"));
        // a tick of the time used and a new count come at once: one stream carries both, neither is lost
        int used = used(screen);
        main.sumModel.setTime("time");
        main.sumModel.setCount("count");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(used(screen) > used);

        // the clock: 90 seconds a question, down a second at a time
        PybSubjectBean next = await("the next question", () -> {
            PybSubjectBean n = main.sumModel.getSubjectCell().getValue();
            return n != q ? n : null;
        });
        awaitTrue("its clock", () -> AppRun.texts(screen).contains("89"));
        java.lang.reflect.Field left = SuAnShuActivity.class.getDeclaredField("outTime");
        left.setAccessible(true);
        left.setInt(drill, 2); // the question's last seconds
        awaitTrue("timed out", () -> shows(screen, "共2题,正:1,错:1"));
        assertTrue(AppRun.texts(screen).contains("超时"));
        assertTrue(shows(screen, next.getQuestion() + next.getAnswer()));
    }

    @Test
    public void worksheetFromTheMenuIsMadePrintedAndSent() throws Exception {
        KouSunActivity menu = menu();
        AppRun.find(menu.getWindow().getDecorView(), KouSunActivity.SunMainView.OutButView.class).performClick();
        idle(Duration.ofMillis(500)); // its press
        SsOutSubjectActivity sheet = open(menu, SsOutSubjectActivity.class);
        View screen = sheet.getWindow().getDecorView();
        // nothing to make before a kind and the pages are chosen
        assertFalse(AppRun.withText(screen, "生成题目").isEnabled());
        choose(screen, 4, 2); // 百以内加减法, three to a row; 2 pages
        assertTrue(shows(screen, "每页63道题，共2页126道题"));
        tap(screen, "生成题目");
        awaitTrue("the PDF", () -> shows(screen, "导出PDF成功"));

        tap(screen, "打印");
        PrintSpooler.Job job = await("the print job", () -> PrintSpooler.jobs().isEmpty() ? null : PrintSpooler.jobs().get(0));
        assertEquals("拼音宝-口算作业-打印", job.name);
        awaitTrue("printed", () -> job.state() == PrintJobInfo.STATE_COMPLETED);
        awaitTrue("the screen tells", () -> shows(screen, "恭喜您打印成功"));
        byte[] printed = Files.readAllBytes(job.document.toPath());
        assertEquals(2, pages(printed));

        shadowOf(run.app).clearNextStartedActivities();
        tap(screen, "发送到微信");
        assertTrue(Arrays.equals(printed, sentToWeChat().fileData));
    }

    @Test
    public void worksheetHasThePagesChosenForEveryRowWidth() throws Exception {
        SsOutSubjectActivity sheet = Robolectric.buildActivity(SsOutSubjectActivity.class).setup().get();
        View screen = sheet.getWindow().getDecorView();
        int[][] kinds = {{1, 1, 84}, {5, 3, 63}, {10, 2, 40}}; // four, three and two to a row
        for (int[] k : kinds) {
            choose(screen, k[0], k[1]);
            assertTrue(shows(screen, "每页" + k[2] + "道题，共" + k[1] + "页" + k[1] * k[2] + "道题"));
            tap(screen, "生成题目");
            awaitTrue("the PDF", () -> shows(screen, "导出PDF成功"));
            int before = PrintSpooler.jobs().size();
            tap(screen, "打印");
            PrintSpooler.Job job = await("the print job", () -> PrintSpooler.jobs().size() > before ? PrintSpooler.jobs().get(before) : null);
            awaitTrue("printed", () -> job.state() == PrintJobInfo.STATE_COMPLETED);
            assertEquals("kind " + k[0], k[1], pages(Files.readAllBytes(job.document.toPath())));
        }
    }

    /**
     * The screen from last started, built and shown with the window focus (its first frame drawn
     * first: frames come with the clock).
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        idle(Duration.ofMillis(100));
        c.windowFocusChanged(true);
        idle(Duration.ofMillis(500));
        return c.get();
    }

    /** Chooses the worksheet's kind (sun_list_name) and its pages (sun_sub_counts) by position. */
    private static void choose(View screen, int kind, int pages) {
        List<Spinner> spinners = new ArrayList<>();
        collect(screen, spinners);
        spinners.get(0).setSelection(kind);
        spinners.get(1).setSelection(pages);
        idle(Duration.ofMillis(300));
    }

    private static void collect(View v, List<Spinner> out) {
        if (v instanceof Spinner) out.add((Spinner) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The drill's seconds used so far, as its score line shows them. */
    private static int used(View screen) {
        return Integer.parseInt(AppRun.withText(screen, "用时").getText().toString().replaceAll("\\D", ""));
    }

    /** Types on the drill's keypad and taps 确定. */
    private static void type(View screen, String answer) {
        NumInputView keypad = AppRun.find(screen, NumInputView.class);
        for (char c : answer.toCharArray()) key(keypad, String.valueOf(c));
        key(keypad, "确\n定");
    }

    private static void key(NumInputView keypad, String label) {
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View v = keypad.getChildAt(i);
            if (v.isClickable() && ((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** The file the app handed WeChat in its share request; WeChat answers "sent". */
    private WXFileObject sentToWeChat() {
        Intent request = await("the share request", () -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            return WeChat.isFor(next) ? next : null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        assertTrue(WeChat.answer(run.app, request));
        return (WXFileObject) req.message.mediaObject;
    }

    /** The number of pages of a PDF. */
    static int pages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
