/*
 * Drives the arithmetic drill and worksheet screens under Robolectric with native graphics, and
 * also checks the question generator and the PDF writer directly. The UI tests start the app
 * through AppRun, tap buttons by their labels and let the main looper run with idle. They then
 * read the screens' fields, spooler jobs and started intents. A send to WeChat is checked by
 * catching the share intent and answering it; a send without VIP is checked by catching the
 * purchase screen. Only the UI tests set run; tearDown stops it only when it was set.
 */
package com.velroren.pyb.ui.sum;

import static com.velroren.pyb.ui.AppRun.await;
import static com.velroren.pyb.ui.AppRun.awaitTrue;
import static com.velroren.pyb.ui.AppRun.idle;
import static com.velroren.pyb.ui.AppRun.shows;
import static com.velroren.pyb.ui.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.print.PrintJobInfo;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.velroren.pyb.R;
import com.velroren.pyb.host.PrintSpooler;
import com.velroren.pyb.host.WeChat;
import com.velroren.pyb.tools.PybImageHelper;
import com.velroren.pyb.tools.PybPdf;
import com.velroren.pyb.tools.PybSumHelper;
import com.velroren.pyb.ui.AppRun;
import com.velroren.pyb.ui.main.MainActivity;
import com.velroren.pyb.ui.user.UserActivity;
import com.velroren.pyb.view.BaoButton;
import com.velroren.pyb.wxapi.WXEntryActivity;
import com.zensavan.fsk.met.Json;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AnswerPageHolder;
import unnamed.AnswerRecord;
import unnamed.AnswerView;
import unnamed.GameState;
import unnamed.PrintOutPopup;
import unnamed.SmallTwoButtonItemView;

/**
 * 口算练习 and 口算题打印, reached from the home screen's arithmetic row: a drill runs to its
 * counts and its answered sheet goes to WeChat as a PDF; a worksheet PDF is made, previewed, printed
 * by the device's print service and sent to WeChat; both sendings need VIP.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SumScreensTest {
    /**
     * Sign-in code given both to AppRun.start and to signIn by the tests that need a VIP member;
     * the no-VIP test starts with no code and signs in with a different one.
     */
    private static final String VIP = "code-sum-vip";
    private AppRun run;

    @After
    public void tearDown() {
        // The generator and PDF tests never start the app, so run is still null after them.
        if (run != null) run.stop();
    }

    @Test
    public void worksheetFromHomeIsMadePreviewedPrintedAndSent() throws Exception {
        run = AppRun.start(VIP);
        run.signIn(VIP);
        // The index picks which SmallTwoButtonItemView on the home screen is tapped: 1 opens the
        // worksheet screen and 0 opens the drill.
        KouOutSubjectPrintActivity print = run.tapHome(run.home(), SmallTwoButtonItemView.class, 1,
                KouOutSubjectPrintActivity.class);
        View screen = print.getWindow().getDecorView();
        PrintOutPopup sheet = AppRun.find(screen, PrintOutPopup.class);
        sheet.typeSpinner.setIndex(7); // 小数加减乘除, level 6: three columns
        sheet.pageSpinner.setIndex(2); // 2页
        // Lets the main looper run, so both spinner choices are handled before 生成题目 is tapped.
        idle(Duration.ofMillis(300));
        tap(screen, "生成题目");
        // The test does not assume the sheet is ready when the tap returns; it polls until
        // outputFile is set.
        awaitTrue("the sheet", () -> print.outputFile != null);
        idle(Duration.ofMillis(300));

        File pdf = print.outputFile;
        byte[] bytes = Files.readAllBytes(pdf.toPath());
        assertEquals("a PDF of the pages chosen", 2, pages(bytes));
        int questions = sheet.subsAdapter.items.size();
        assertTrue(shows(screen, "已生成" + questions + "道题目"));
        // Two full pages of three-column rows always hold a multiple of six questions: 2 pages × r
        // rows × 3 columns = 6r.
        assertEquals("two full pages of three columns", 0, questions % 6);
        // Worksheet questions are printed blank, so each text stops at the equals sign.
        for (Json q : sheet.subsAdapter.items) assertTrue(q.takStr("sub").endsWith("="));
        assertTrue(shows(screen, "重新生成"));

        tap(screen, "打印");
        // Polls the print spooler until it holds a job, then takes the first one.
        PrintSpooler.Job job = await("the print job", () -> PrintSpooler.jobs().isEmpty() ? null : PrintSpooler.jobs().get(0));
        assertEquals("拼音宝-口算智能出题-打印任务", job.name);
        awaitTrue("printed", () -> job.state() == PrintJobInfo.STATE_COMPLETED);
        // The spooler's document must match the generated file byte for byte, so printing hands
        // over the PDF unchanged.
        assertTrue("the printer got the sheet", Arrays.equals(bytes, Files.readAllBytes(job.document.toPath())));
        awaitTrue("the screen tells", () -> shows(screen, "打印状态:打印完毕"));

        // Drops activities started earlier, so the activity that sentToWeChat pops comes from the
        // send tap.
        shadowOf(run.app).clearNextStartedActivities();
        tap(screen, "发送到微信");
        WXFileObject sent = sentToWeChat();
        assertTrue(Arrays.equals(bytes, sent.fileData));
    }

    @Test
    public void drillFromHomeCountsRightWrongAndTimedOutAndSendsItsSheet() throws Exception {
        run = AppRun.start(VIP);
        run.signIn(VIP);
        KouSumDrillActivity drill = run.tapHome(run.home(), SmallTwoButtonItemView.class, 0, KouSumDrillActivity.class);
        View screen = drill.getWindow().getDecorView();
        GameState game = drill.drillModel;
        AnswerRecord record = game.answerRecord;
        AnswerPageHolder page = record.pageHolder;
        // Index 2 is the within-ten addition and subtraction drill; the pattern below expects
        // digits, one + or -, digits and =.
        game.typeSpinner.setIndex(2); // 十以内加减法
        idle(Duration.ofMillis(300));
        tap(screen, "开始");
        idle(Duration.ofMillis(300));
        assertEquals(page.subject.takStr("sub"), page.subjectText.getText().toString());
        assertTrue("十以内加减法", page.subject.takStr("sub").matches("\\d+[+-]\\d+="));
        assertFalse(page.nextSubjectText.getText().toString().isEmpty());

        // a right answer, typed on the keypad
        String first = page.subject.takStr("sub");
        String right = page.subject.takStr("ans");
        type(game.answerView, right);
        // 700 ms lets the answer be scored and the next question be shown before the count is
        // read.
        idle(Duration.ofMillis(700));
        assertEquals("1", record.scoreLay.okText.getText().toString());

        // a wrong one
        String second = page.subject.takStr("sub");
        // Appending the digit 1 always changes the number typed, so the answer is wrong: 7 becomes
        // 71 and 0 becomes 01.
        type(game.answerView, page.subject.takStr("ans") + "1");
        idle(Duration.ofMillis(700));
        assertEquals("1", record.scoreLay.errText.getText().toString());

        // the question's 90 seconds (its clock ticks once a second): still open after 89, timed out
        // at 90
        String third = page.subject.takStr("sub");
        // After 89 one-second steps the question is one second short of its 90-second limit, so
        // the timeout count is still 0 and the question has not changed.
        for (int s = 0; s < 89; s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", record.scoreLay.timeoutText.getText().toString());
        assertEquals(third, page.subject.takStr("sub"));
        // Adding 1.6 s instead of exactly 1 s takes the clock past the 90th second with some
        // slack. The timeout count then reads 1, and the right and wrong counts stay at 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("1", record.scoreLay.timeoutText.getText().toString());
        assertEquals("1", record.scoreLay.okText.getText().toString());
        assertEquals("1", record.scoreLay.errText.getText().toString());
        // drillRecord holds one entry per question in the order each was closed: answered right,
        // answered wrong, timed out.
        assertEquals(3, record.drillRecord.size());
        assertEquals(first, record.drillRecord.get(0).takStr("sub"));
        assertEquals(right, record.drillRecord.get(0).takStr("ans"));
        assertEquals(second, record.drillRecord.get(1).takStr("sub"));
        assertEquals(third, record.drillRecord.get(2).takStr("sub"));

        // the answered sheet goes to WeChat as a PDF
        shadowOf(run.app).clearNextStartedActivities();
        tap(screen, "分享到微信");
        WXFileObject sent = sentToWeChat();
        // Three answers fit on one page, so the shared sheet has a single page.
        assertEquals(1, pages(sent.fileData));
    }

    @Test
    public void withoutVipTheSheetsGoToThePurchaseScreenInsteadOfWeChat() throws Exception {
        // No VIP code is given here, so both send buttons should lead to the purchase screen.
        run = AppRun.start();
        run.signIn("code-sum");
        MainActivity main = run.home();
        KouSumDrillActivity drill = run.tapHome(main, SmallTwoButtonItemView.class, 0, KouSumDrillActivity.class);
        View screen = drill.getWindow().getDecorView();
        drill.drillModel.typeSpinner.setIndex(1);
        idle(Duration.ofMillis(300));
        tap(screen, "开始");
        idle(Duration.ofMillis(300));
        type(drill.drillModel.answerView, drill.drillModel.answerRecord.pageHolder.subject.takStr("ans"));
        idle(Duration.ofMillis(700));
        tap(screen, "分享到微信");
        idle(Duration.ofMillis(300));
        purchaseScreenInsteadOfWeChat();

        // Uses the same home screen again after the purchase screen opened from the drill has been
        // closed.
        KouOutSubjectPrintActivity print = run.tapHome(main, SmallTwoButtonItemView.class, 1, KouOutSubjectPrintActivity.class);
        screen = print.getWindow().getDecorView();
        PrintOutPopup sheet = AppRun.find(screen, PrintOutPopup.class);
        sheet.typeSpinner.setIndex(1);
        sheet.pageSpinner.setIndex(1);
        idle(Duration.ofMillis(300));
        tap(screen, "生成题目");
        awaitTrue("the sheet", () -> print.outputFile != null);
        tap(screen, "发送到微信");
        idle(Duration.ofMillis(300));
        purchaseScreenInsteadOfWeChat();
    }

    /** The app opened the purchase screen and asked nothing of WeChat; the person comes back. */
    private void purchaseScreenInsteadOfWeChat() {
        Intent next = shadowOf(run.app).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        // A second started activity would mean that a WeChat request also went out.
        assertNull(shadowOf(run.app).getNextStartedActivity());
        // Runs the purchase screen through its whole lifecycle, as if the person opened it and
        // backed out.
        Robolectric.buildActivity(UserActivity.class, next).setup().pause().stop().destroy();
        idle(Duration.ofMillis(300));
        // Leaves the started-activity queue empty for the next check.
        shadowOf(run.app).clearNextStartedActivities();
    }

    @Test
    public void everyQuestionTypeComesWithItsRightAnswer() {
        // the drill's and the worksheet's questions (types 0 to 9), as many as a few worksheets hold
        for (int type = 0; type <= 9; type++) {
            // Draws 4,000 questions of each of the ten types, 40,000 in all, so that rarely drawn
            // combinations also come up.
            for (int i = 0; i < 4000; i++) {
                check(type, PybSumHelper.outSubject(type));
            }
        }
    }

    private static void check(int type, Json question) {
        String sub = question.takStr("sub");
        assertTrue(type + ": " + sub, sub.endsWith("="));
        // Strips the trailing = and evaluates the rest; Expression fails the test if any character
        // is left unread.
        double value = new Expression(sub.substring(0, sub.length() - 1)).value();
        double answer = Double.parseDouble(question.takStr("ans"));
        // The tolerance is relative for values above 1 in size and absolute below: for 250 it is
        // 2.5e-4, and for 0.3 it is 1e-6.
        assertEquals(type + ": " + sub + question.takStr("ans"), value, answer, 1e-6 * Math.max(1, Math.abs(value)));
        // as the keypad types it: no ".0" on a whole number, no exponent
        assertTrue(type + ": " + sub + question.takStr("ans"), question.takStr("ans").matches("-?\\d+(\\.\\d*[1-9])?"));
    }

    @Test
    public void theSheetsHaveAsManyPagesAsTheirQuestionsFill() throws Exception {
        // Clears the image helper's singleton, so getInstance builds it against this test's
        // application.
        PybImageHelper.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        Bitmap logo = PybImageHelper.getInstance(app).getRawId(R.raw.pyb_pdf_logo);
        PybPdf pdf = new PybPdf(app);
        // a worksheet has the pages chosen, each full, and at least one
        assertEquals(1, pages(Files.readAllBytes(pdf.toSubjectPrintPdf(logo, 0, 0, "五以内加减法").toPath())));
        // getPrintSubs holds the questions of the sheet written last, so right after the one-page
        // call its size is one page's worth.
        int perPage = pdf.getPrintSubs().size();
        assertEquals(3, pages(Files.readAllBytes(pdf.toSubjectPrintPdf(logo, 8, 3, "括号运算").toPath())));
        // Type 8 lays its questions out in three columns instead of four, so a page holds three
        // quarters as many. With 40 per page at four columns: 40 / 4 × 3 × 3 = 90 over three
        // pages.
        assertEquals("three columns instead of four", perPage / 4 * 3 * 3, pdf.getPrintSubs().size());
        // a drill's sheet has as many pages as its answers fill
        List<Json> answers = new ArrayList<>();
        // The loop is inclusive, giving perPage + 1 answers, one more than a page holds, so the
        // sheet needs a second page.
        for (int i = 0; i <= perPage; i++) {
            answers.add(new Json().addStr("sub", "1+1=").addStr("ans", "2").addInt("state", R.mipmap.correct));
        }
        assertEquals(2, pages(Files.readAllBytes(pdf.toSumSubjectSharePdf(new ArrayList<>(answers), logo, 0, "五以内加减法").toPath())));
        assertEquals(1, pages(Files.readAllBytes(pdf.toSumSubjectSharePdf(new ArrayList<>(answers.subList(0, perPage)), logo, 0, "五以内加减法").toPath())));
        // An empty answer list produces no file: the method returns null.
        assertNull(pdf.toSumSubjectSharePdf(new ArrayList<>(), logo, 0, "五以内加减法"));
    }

    /** An arithmetic question's value: numbers, + - × ÷, %, brackets, signs. */
    private static final class Expression {
        private final String s;
        /**
         * Index of the next unread character; each parse method moves it past what it consumes.
         */
        private int at;

        Expression(String s) {
            this.s = s;
        }

        double value() {
            double v = sum();
            // Every character must be consumed; anything left over, such as an extra ) or an
            // unknown sign, fails the test here.
            assertEquals("read whole: " + s, s.length(), at);
            return v;
        }

        /**
         * Lowest precedence: products joined left to right by + and -, so 8-3-2 reads as (8-3)-2 =
         * 3.
         */
        private double sum() {
            double v = product();
            while (at < s.length() && (s.charAt(at) == '+' || s.charAt(at) == '-')) {
                v = s.charAt(at++) == '+' ? v + product() : v - product();
            }
            return v;
        }

        /**
         * × and ÷ bind tighter than + and - and group left to right, so 12÷3×2 reads as (12÷3)×2 =
         * 8.
         */
        private double product() {
            double v = factor();
            while (at < s.length() && (s.charAt(at) == '×' || s.charAt(at) == '÷')) {
                v = s.charAt(at++) == '×' ? v * factor() : v / factor();
            }
            return v;
        }

        /**
         * A leading minus negates the factor that follows. A bracket holds a full sum and must
         * close with ). Anything else is read as the longest run of digits and dots, parsed as a
         * double.
         */
        private double factor() {
            if (s.charAt(at) == '-') {
                at++;
                return -factor();
            }
            double v;
            if (s.charAt(at) == '(') {
                at++;
                v = sum();
                assertEquals(s, ')', s.charAt(at++));
            } else {
                int start = at;
                while (at < s.length() && (Character.isDigit(s.charAt(at)) || s.charAt(at) == '.')) at++;
                v = Double.parseDouble(s.substring(start, at));
            }
            // Each trailing % divides the factor just read by 100: 50% is 0.5, and (1+1)% is 0.02.
            while (at < s.length() && s.charAt(at) == '%') {
                at++;
                v /= 100;
            }
            return v;
        }
    }

    /** Types the answer on the drill's keypad and taps 确定. */
    private static void type(AnswerView keypad, String answer) {
        // Each character is pressed as its own key, so the answer 12 presses 1 and then 2.
        for (char c : answer.toCharArray()) key(keypad, String.valueOf(c));
        key(keypad, "确定");
    }

    private static void key(AnswerView keypad, String label) {
        // Searches only the keypad's direct children and clicks the first BaoButton whose text
        // equals the label.
        for (int i = 0; i < keypad.getChildCount(); i++) {
            View v = keypad.getChildAt(i);
            if (v instanceof BaoButton && ((BaoButton) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** The file the app handed WeChat in its share request; WeChat answers "sent". */
    private WXFileObject sentToWeChat() {
        // Polls until a started activity is a WeChat request; any other activity popped on the way
        // is dropped.
        Intent request = await("the share request", () -> {
            Intent next = shadowOf(run.app).getNextStartedActivity();
            return next != null && WeChat.isFor(next) ? next : null;
        });
        // Rebuilds the request from the intent extras to reach the file object the app attached.
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        // WeChat.answer replies as WeChat would. The reply must start WXEntryActivity, which is
        // finishing as soon as it is set up.
        assertTrue(WeChat.answer(run.app, request));
        Intent answer = shadowOf(run.app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        return (WXFileObject) req.message.mediaObject;
    }

    /** The number of pages of a PDF. */
    private static int pages(byte[] pdf) {
        // ISO-8859-1 maps each byte to exactly one char, so binary streams survive and the markers
        // can be searched as text.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.trim().endsWith("%%EOF"));
        // Requiring a character other than s after /Page counts page objects and skips the /Pages
        // tree node.
        Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
