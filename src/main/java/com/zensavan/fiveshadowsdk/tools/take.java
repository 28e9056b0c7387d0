package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import androidx.constraintlayout.widget.ConstraintSet;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.small.ShadowTxt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The older screens' helpers: the index maps that ShadowLayout reads, and the text, number,
 * version and time helpers that fsk/met/FsGet holds for the program.
 */
public class take extends ShadowTxt {

    /**
     * Maps each position to its value: value(6, 3, 7, 4) gives {0=6, 1=3, 2=7, 3=4}.
     * ShadowLayout.applyViewToLayout reads keys 0 to 3 as the START, TOP, END and BOTTOM sides.
     */
    public static ConcurrentHashMap<Integer, Integer> value(int... values) {
        ConcurrentHashMap<Integer, Integer> map = new ConcurrentHashMap<>();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                map.put(i, values[i]);
            }
        }
        return map;
    }

    /**
     * The target sides START, TOP, END, BOTTOM, so each side of a view meets the same side of its
     * target.
     */
    public static ConcurrentHashMap<Integer, Integer> sides() {
        return value(ConstraintSet.START, ConstraintSet.TOP, ConstraintSet.END, ConstraintSet.BOTTOM);
    }

    /**
     * The parent on all four sides.
     */
    public static ConcurrentHashMap<Integer, Integer> parentIds() {
        return value(ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID);
    }

    /**
     * No margin on any of the four sides.
     */
    public static ConcurrentHashMap<Integer, Integer> zero() {
        return value(0, 0, 0, 0);
    }

    /**
     * True while nowTime (seconds or milliseconds) lies less than time milliseconds from now.
     */
    public static boolean checkTimeIntervalSecond(long nowTime, long time) {
        return FsGet.checkTimeIntervalSecond(nowTime, time);
    }

    /**
     * 0 up to, not including, bound.
     */
    public static int randomNumber(int bound) {
        return FsGet.getRoundInt(bound);
    }

    /**
     * count different numbers from 0 up to, not including, bound, in random order; bound must be
     * at least count.
     */
    public static int[] randomNumberInCount(int bound, int count) {
        Random random = new Random();
        int[] numbers = new int[count];
        boolean[] used = new boolean[bound];
        for (int i = 0; i < count; i++) {
            int n = random.nextInt(bound);
            while (used[n]) {
                n = random.nextInt(bound);
            }
            used[n] = true;
            numbers[i] = n;
        }
        return numbers;
    }

    /**
     * A text size given in dp-like units, scaled by the mean of the screen's x and y dpi over the
     * 160 dpi baseline: 14 at 320 dpi is 28 px.
     */
    public static float textSize(float size, float xdpi, float ydpi) {
        return size * ((xdpi + ydpi) / 2f) / 160f;
    }

    /**
     * The baseline that centres the text's top..bottom box on centerY.
     */
    public static float textBaseLine(Paint.FontMetrics metrics, float centerY) {
        return FsGet.getBaseLineY(metrics, centerY);
    }

    public static String takeChannelName(Context context, String key) {
        return FsGet.getChannelName(context, key);
    }

    /**
     * The font assets/font/name.
     */
    public static Typeface takeFont(Context context, String name) {
        return FsGet.getFont(context, name);
    }

    /**
     * The 18-character ID card number check, with its check digit.
     */
    public static boolean checkCardIdIsOk(String cardId) {
        return FsGet.checkCardId(cardId);
    }

    /**
     * The versionName, e.g. 2.1.3.
     */
    public static String appVersion(Context context) {
        return FsGet.getVersion(context);
    }

    /**
     * The versionName with its label, e.g. Version:2.1.3.
     */
    public static String appVersionName(Context context) {
        return FsGet.getVersionName(context);
    }

    public static int appVersionCode(Context context) {
        return FsGet.getVersionCode(context);
    }

    /**
     * Today in the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String takeDayFormat(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * A time stamp in the given pattern; values up to 2147483647 are seconds, larger ones
     * milliseconds, as checkTimeIntervalSecond reads them.
     */
    public static String takeDayFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time <= 2147483647L ? time * 1000L : time));
    }

    /**
     * UTF-8 URL encoding of a query value.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The first mp3 address in a dictionary page, the reading of the word looked up; "" when the
     * page has none.
     */
    public static String getChenYuPinYin(String body) {
        if (body == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("https?://[^\"'\\s<>]+?\\.mp3").matcher(body);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * key=value pairs sorted by key and joined by &amp;, the string WeChat signs:
     * {appid=a, noncestr=n} gives "appid=a&amp;noncestr=n".
     */
    public static String takeMapToUrlCollectString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * The parts joined in order, with nothing between them.
     */
    public static String takeCollectString(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * The UTF-8 bytes of the text as lowercase hex, two digits a byte: "Az" gives "417a".
     */
    public static String bin2hex(String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
