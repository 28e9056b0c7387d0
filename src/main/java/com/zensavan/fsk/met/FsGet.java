package com.zensavan.fsk.met;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import unnamed.LayFactory;
import unnamed.ApiFilter;
import unnamed.MapConsumer;
import unnamed.ApiFlags;
import unnamed.ApiCollectors;
import unnamed.ErrorLogger;
import unnamed.BaoHelper;
import unnamed.OptionalHelper;

/**
 * 处理工具组类
 */
public final class FsGet {

    /**
     * 允许的包名前缀
     */
    public static final String[] PACKAGE_PREFIXES = {"com.zensavan", "com.velroren", "com.ttwnl", "com.137365", "cn.app855", "cn.velroren",
            "cn.ttwnl"};

    /**
     * 追加一个 key=value 参数，多个参数以 & 分隔
     *
     * @param buffer 目标
     * @param key    参数名
     * @param value  参数值
     */
    public static void appendUrlParam(StringBuffer buffer, String key, String value) {
        // Any text already in the buffer triggers the separator, not only earlier parameters.
        if (buffer.length() > 0) {
            buffer.append("&");
        }
        buffer.append(key + "=" + value);
    }

    /**
     * 字符串是否不为空
     *
     * @param s 字符串
     * @return 非空 true
     */
    public static boolean isTextPresent(String s) {
        return checkTextNotNull(s);
    }

    /**
     * 字符串是否不为空
     *
     * @param s 字符串
     * @return 非空 true
     */
    public static boolean isItemPresent(String s) {
        return checkTextNotNull(s);
    }

    /**
     * 字符串是否不为空
     *
     * @param s 字符串
     * @return 非空 true
     */
    public static boolean isValuePresent(String s) {
        return checkTextNotNull(s);
    }

    /**
     * 公开 拼接所有非空字符串 的方法
     *
     * @param join 分隔字符串
     * @param s    待拼接的列表
     * @return 拼接结果，列表为 null 返回空字符串
     */
    public static String allStrPastNullToJoinText(String join, List<String> s) {
        if (s == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return s.stream().filter(new ApiFilter(0)).collect(Collectors.joining(join));
        } else {
            // This branch drops null and empty values and puts the separator only between kept
            // values. Example: join "," over ["a", "", null, "b"] gives "a,b".
            StringBuffer stringBuffer = new StringBuffer();
            for (String value : s) {
                if (checkTextNotNull(value)) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(join);
                    }
                    stringBuffer.append(value);
                }
            }
            return stringBuffer.toString();
        }
    }

    /**
     * 公开 拼接所有非空字符串 的方法
     *
     * @param join 分隔字符串
     * @param s    待拼接的字符串
     * @return 拼接结果，数组为 null 返回空字符串
     */
    public static String allStrPastNullToJoinText(String join, String... s) {
        if (s == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(s).filter(new ApiFilter(2)).collect(Collectors.joining(join));
        } else {
            // This follows the same filtering and separator rule as the List overload.
            StringBuffer stringBuffer = new StringBuffer();
            for (String value : s) {
                if (checkTextNotNull(value)) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(join);
                    }
                    stringBuffer.append(value);
                }
            }
            return stringBuffer.toString();
        }
    }

    /**
     * 公开 拼接 map 中所有非空值 的方法
     *
     * @param join 分隔字符串
     * @param s    待拼接的 map
     * @return 拼接结果，map 为 null 返回空字符串
     */
    public static String allStrPastNullToJoinText(String join, Map<Object, String> s) {
        if (s == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return s.values().stream().filter(new ApiFilter(3)).collect(Collectors.joining(join));
        } else {
            // Only values are joined; keys are ignored. Order follows the map's iteration order.
            StringBuffer stringBuffer = new StringBuffer();
            for (String value : s.values()) {
                if (checkTextNotNull(value)) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(join);
                    }
                    stringBuffer.append(value);
                }
            }
            return stringBuffer.toString();
        }
    }

    /**
     * 公开 重复相同的字符串合并 方法
     *
     * @param a   分隔字符串
     * @param num 重复次数
     * @param b   重复的字符串
     * @return 合并结果，分隔字符串为 null 时返回 null
     */
    public static String repeatStr(String a, int num, String b) {
        // nCopies runs before the null check, so a negative num throws IllegalArgumentException
        // even when a is null. num 0 gives "". Example: repeatStr("-", 3, "ab") gives "ab-ab-ab".
        List<String> rec = Collections.nCopies(num, b);
        if (a == null) {
            ErrorLogger.nullParameter("delimiter");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> e = rec.iterator();
        if (e.hasNext()) {
            sb.append(e.next());
            while (e.hasNext()) {
                sb.append(a).append(e.next());
            }
        }
        return sb.toString();
    }


    /**
     * 公开 重复相同的字符串合并 方法
     *
     * @param num 重复次数
     * @param b   重复的字符串
     * @return 合并结果
     */
    public static String repeatStr(int num, String b) {
        // Example: repeatStr(3, "ab") gives "ababab". num 0 gives "", a negative num throws, and a
        // null b appends "null".
        List<String> rec = Collections.nCopies(num, b);
        StringBuilder sb = new StringBuilder();
        Iterator<String> e = rec.iterator();
        if (e.hasNext()) {
            sb.append(e.next());
            while (e.hasNext()) {
                sb.append("").append(e.next());
            }
        }
        return sb.toString();
    }

    /**
     * 删除字符串中 重复字符 的方法，保留首次出现的顺序
     *
     * @param variable get string
     * @return 去重后的字符串 aabcb --> abc
     */
    public static String removeDup(String variable) {
        // variable must not be null. The LinkedHashSet keeps first-seen order, and comparison is
        // per UTF-16 char, so a surrogate pair can be split apart.
        char[] arr = variable.toCharArray();
        Set<Character> set = new LinkedHashSet<>();
        for (char c : arr) {
            set.add(c);
        }
        StringBuilder sb = new StringBuilder();
        for (Character character : set) {
            sb.append(character);
        }
        return sb.toString();
    }

    /**
     * 合并多个字符串
     *
     * @param strings 待合并的字符串
     * @return 合并结果
     */
    public static String merge(String... strings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Arrays.stream(strings).filter(new ApiFilter(4)).collect(Collectors.joining());
        } else {
            // Every element is appended as given here, so a null element becomes "null". A null
            // array throws in either branch.
            StringBuilder stringBuilder = new StringBuilder();
            for (String string : strings) {
                stringBuilder.append(string);
            }
            return stringBuilder.toString();
        }
    }


    /**
     * 返回随机整数 的方法，结果不等于指定值
     *
     * @param bound 上限（不含）
     * @param excluded 需排除的值
     * @return 随机整数
     */
    public static int getRoundIntNotValue(int bound, int excluded) {
        int result;
        Random random = new Random();
        // bound must be positive or nextInt throws. The loop ends only if some value in [0, bound)
        // differs from excluded, so bound = 1 with excluded = 0 never returns. An excluded value
        // outside that range returns the first draw.
        result = random.nextInt(bound);
        while (result == excluded) {
            result = random.nextInt(bound);
        }
        return result;
    }

    /**
     * 返回随机整数 的方法
     *
     * @param bound 上限（不含）
     * @return 随机整数
     */
    public static int getRoundInt(int bound) {
        Random random = new Random();
        return random.nextInt(bound);
    }


    /**
     * 校验18位身份证号
     *
     * @param cardId 身份证号，不足18位返回 false
     * @return true 格式与校验位正确
     */
    public static boolean checkCardId(String cardId) {
        // cardId must not be null, because length() is called before any other check.
        if (cardId.length() < 18) {
            return false;
        }
        //使用正则表达式验证身份证号格式的方法
        String regex = "^(11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65|71|81|82|91)(\\d{4})(18|19|20|)\\d{2}((0[1-9])|(1[0-2]))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
        if (!Pattern.matches(regex, cardId)) {
            return false;
        }
        if ((cardId.length() != 18)) {
            return false;
        }
        //验证校验位
        String[] valCodeArr = {"7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2"};
        // valCodeArr above holds the weight of each of the first 17 digits. wi maps sum % 11 to
        // the expected 18th character.
        String[] wi = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
        int sum = 0;
        // The regex already guarantees that the first 17 characters are digits, so parseInt cannot
        // throw here.
        for (int i = 0; i < 17; i++) {
            sum += Integer.parseInt(String.valueOf(cardId.charAt(i))) * Integer.parseInt(valCodeArr[i]);
        }
        // Example: a weighted sum of 134 gives 134 % 11 = 2, so the last character must be wi[2],
        // "X".
        int val = sum % 11;
        // A check value of 10 matches X, because wi holds "X". A lowercase x is compared as an
        // uppercase X.
        return (Character.toUpperCase(cardId.charAt(17)) == wi[val].charAt(0));
    }

    /**
     * 公开 检测包名是否以允许的前缀开头 的方法
     *
     * @param packageName 包名
     * @return true 合法
     */
    public static boolean checkContext(String packageName) {
        if (checkTextIsNull(packageName)) {
            return false;
        }
        String[] verifyApiName = PACKAGE_PREFIXES;
        for (String anApiName : verifyApiName) {
            // Each prefix is compared against the lowercased name, so entries in PACKAGE_PREFIXES
            // must be lowercase to ever match.
            if (packageName.toLowerCase().indexOf(anApiName) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether the input contains an HTML link
     * 检查输入是否含有 html 链接
     *
     * @param HtmlText 输入文本
     * @return 含有 &lt;a href=...&gt;...&lt;/a&gt; 返回 true
     */
    public static boolean checkIsHtml(String HtmlText) {
        int index = HtmlText.indexOf("<a href=");
        if (index == -1) {
            return false;
        }
        // The search for the closing tag starts at the opening tag, so a "</a>" that appears only
        // before "<a href=" doesn't count. Matching is case-sensitive, and null input throws.
        index = HtmlText.indexOf("</a>", index);
        if (index == -1) {
            return false;
        }
        return true;
    }

    /**
     * Check if the time stamp matches
     * 检查字符串时间戳，确定是否在3分钟内
     *
     * @param time12 秒或毫秒时间戳
     * @return true 在3分钟内
     */
    public static boolean checkResultTimestamp(String time12) {
        long times = Long.parseLong(time12);
        if (times < 2147483647) {
            // Values below 2147483647 are taken as seconds and scaled to milliseconds, e.g. "1200"
            // becomes 1200000. Larger values are taken as milliseconds. Null or non-numeric input
            // throws NumberFormatException, which is not caught.
            times *= 1000;
        }
        long times2 = System.currentTimeMillis() - times;
        if (times2 < 0) {
            // The absolute difference is used, so a timestamp up to three minutes in the future
            // also passes.
            times2 = -times2;
        }
        // 60 * 3000 = 180000 ms, i.e. three minutes. A difference of exactly 180000 returns false.
        return times2 < 60 * 3000;
    }

    /**
     * Determine whether the string is empty
     * 公开判断字符串是否为空的方法
     *
     * @param trim 字符串
     * @return null 或空字符串返回 true
     */
    public static boolean checkTextIsNull(String trim) {
        return trim == null || trim.isEmpty();
    }


    /**
     * 公开的方法检测字符串是否都不为空
     *
     * @param trim 字符串
     * @return 有 null 或空字符串 -> false
     */
    public static boolean checkTextNotNull(String... trim) {
        // With no arguments the loop doesn't run and true is returned, while a null array throws.
        // A call with a single String binds to the fixed-arity overload below, not this one.
        for (String text : trim) {
            if (checkTextIsNull(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 公开的方法检测字符串是否不为空
     *
     * @param s 字符串
     * @return null 或空字符串 -> false
     */
    public static boolean checkTextNotNull(String s) {
        return s != null && !s.isEmpty();
    }

    /**
     * 公开 检测时间戳与当前时间的间隔 方法
     *
     * @param nowTime 秒或毫秒时间戳
     * @param time    最大间隔，毫秒
     * @return 间隔小于 time 返回 true
     */
    public static boolean checkTimeIntervalSecond(long nowTime, long time) {
        // This follows the same seconds/milliseconds rule as checkResultTimestamp, except that
        // 2147483647 itself counts as seconds here.
        long time1 = System.currentTimeMillis() - (nowTime <= 2147483647L ? nowTime * 1000L : nowTime);
        if (time1 < 0) {
            time1 = -time1;
        }
        // The comparison is strict, so a difference equal to time returns false.
        return time > time1;
    }

    /**
     * 创建一个 ARGB_8888 图片
     *
     * @param w 宽
     * @param h 高
     * @return Bitmap
     */
    public static Bitmap createImg(int w, int h) {
        // w and h must be positive, or createBitmap throws IllegalArgumentException.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 字符串判空方法
     *
     * @param str 检查的字符串
     * @return true 不是空字符串 | false = null 或空字符串
     */
    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 读取文件内容 返回 BYTE字节集
     *
     * @param temp 文件file
     * @return 文件内容，读取失败返回 null
     */
    public static byte[] fileToBytes(File temp) {
        FileInputStream fis;
        ByteArrayOutputStream bos;
        try {
            fis = new FileInputStream(temp);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // The file is read in 1024-byte chunks until read returns -1. Only IOException is
            // caught, which covers a missing file. A null File throws NullPointerException.
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 获取文本垂直居中的Y值坐标
     *
     * @param height Picture height
     * @param paint  画笔
     * @return 居中的Y值
     */
    public static float getBaseLineY(Paint paint, int height) {
        // height / 2 is integer division, so an odd height of 101 gives 50. Example: ascent -30
        // and descent 8 with height 100 give 50 + 22 / 2 = 61.
        float mm = height / 2;
        return mm + Math.abs(paint.descent() + paint.ascent()) / 2;
    }

    /**
     * 获取文本相对中心的基线偏移
     *
     * @param paint 画笔
     * @return 偏移值
     */
    public static float getBaseLineY(Paint paint) {
        float ascent = paint.ascent();
        return Math.abs(paint.descent() + ascent) / 2.0f;
    }

    /**
     * 按字体度量获取文本垂直居中的基线Y值
     *
     * @param metrics 字体度量
     * @param centerY 中心Y值
     * @return 基线Y值
     */
    public static float getBaseLineY(Paint.FontMetrics metrics, float centerY) {
        float bottom = metrics.bottom;
        // The baseline places the top..bottom box centred on centerY. Example: top -40, bottom 10
        // and centerY 50 give 25 - 10 + 50 = 65, so the box spans 25 to 75.
        return (bottom - metrics.top) / 2.0f - bottom + centerY;
    }

    /**
     * 将图像转化为 字节集，之后回收图像
     * bitmap to bytes
     *
     * @param bitmap Bitmap
     * @return byte[]
     */
    public static byte[] getBitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        // The bitmap is recycled once compressed, so any later draw or compress on it throws.
        // Every share builder that calls this method consumes the bitmap it is given.
        bitmap.recycle();
        return b;
    }


    /**
     * 将 字节集 转化为图像
     * bytes to Bitmap
     *
     * @param bytes byte[]
     * @return return Bitmap
     */
    public static Bitmap getBytesToBitmap(byte[] bytes) {
        // Returns null when the bytes don't decode. bytes must not be null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * 读取应用 meta_data 中的渠道名
     *
     * @param context context
     * @param variate meta_data 的 key
     * @return 渠道名，读取不到时返回默认值
     */
    public static String getChannelName(Context context, String variate) {
        PackageManager packageManager = context.getPackageManager();
        // This default is returned when there is no PackageManager, no meta-data, the lookup
        // fails, or, before N, the value is empty.
        String channelNumber = "app855";
        if (packageManager != null) {
            ApplicationInfo applicationInfo = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), ApiFlags.applicationInfoFlags());
                } else {
                    applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                }
                // metaData is null when the manifest declares no meta-data for the application.
                if (applicationInfo.metaData == null) {
                    return channelNumber;
                }
                // Bundle.getString returns null when the key is missing or holds a non-String
                // value, such as a meta-data entry parsed as a number.
                String meta_data = applicationInfo.metaData.getString(variate);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return (String) OptionalHelper.unwrap(Optional.ofNullable(meta_data));
                } else {
                    if (TextUtils.isEmpty(meta_data)) {
                        return channelNumber;
                    } else {
                        return meta_data;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channelNumber;
    }

    /**
     * 颜色调整方法，结果不大于0的分量改为减去修改值
     *
     * @param color  颜色
     * @param red    修改值
     * @param green  修改值
     * @param blue   修改值
     * @return int rgb
     */
    public static int getColor(String color, int red, int green, int blue) {
        int i = getColor(color);
        int r = Color.red(i);
        int g = Color.green(i);
        int b = Color.blue(i);
        int r2 = r + red;
        int g2 = g + green;
        int b2 = b + blue;
        if (r2 <= 0) {
            // Example: r = 10 and red = -20 give -10, so r - red = 30 is used instead. A change
            // that would reach zero or below is applied in the opposite direction. Results above
            // 255 are limited to 255.
            r2 = r - red;
        }
        if (g2 <= 0) {
            g2 = g - green;
        }
        if (b2 <= 0) {
            b2 = b - blue;
        }
        return Color.rgb(Math.min(r2, 255), Math.min(g2, 255), Math.min(b2, 255));
    }

    /**
     * 调整绿色和蓝色分量，结果不大于0的分量改为减去修改值
     *
     * @param color String color
     * @param green 绿色修改值
     * @param blue 蓝色修改值
     * @return int color
     */
    public static int getColor(String color, int green, int blue) {
        int i = getColor(color);
        int r = Color.red(i);
        int g = Color.green(i);
        int b = Color.blue(i);
        int g2 = g + green;
        int b2 = b + blue;
        // The same rule applies to green and blue only; red is kept as parsed.
        if (g2 <= 0) {
            g2 = g - green;
        }
        if (b2 <= 0) {
            b2 = b - blue;
        }
        return Color.rgb(r, Math.min(g2, 255), Math.min(b2, 255));
    }

    /**
     * 解析颜色字符串
     *
     * @param color String color
     * @return int color
     */
    public static int getColor(String color) {
        // Color.parseColor throws IllegalArgumentException for unknown names or malformed hex such
        // as anything other than #RRGGBB or #AARRGGBB.
        return Color.parseColor(color);
    }

    /**
     * get RGB color
     *
     * @param red red
     * @param green green
     * @param blue blue
     * @return int color
     */
    public static int getColor(int red, int green, int blue) {
        return Color.rgb(red, green, blue);
    }


    /**
     * 创建把原图缩放到画布大小的矩阵
     *
     * @param imgWidth  画布宽
     * @param imgHeight 画布高
     * @param srcWidth  原图宽
     * @param srcHeight 原图高
     * @return Matrix
     */
    public static Matrix getDrawMatrix(int imgWidth, int imgHeight, int srcWidth, int srcHeight) {
        //缩放的核心代码
        Matrix matrix = new Matrix();
        // setTranslate replaces the whole matrix, so preScale starts from identity.
        matrix.setTranslate(0, 0);
        //src：画布大小，dst：原图大小 | 拉伸图像到画布
        RectF src = new RectF(0, 0, imgWidth, imgHeight);
        RectF dst = new RectF(0, 0, srcWidth, srcHeight);
        //画布与原图计算比例，按该比例缩放和拉伸
        matrix.preScale(src.width() / dst.width(), src.height() / dst.height());
        return matrix;
    }

    /**
     * 绘制居中文字的图片，可带背景图
     *
     * @param text      文字
     * @param paint     画笔
     * @param imgWidth  宽
     * @param imgHeight 高
     * @param bmp       背景图，可为 null
     * @return Bitmap
     */
    public static Bitmap getDrawTextImg(String text, Paint paint, int imgWidth, int imgHeight, Bitmap bmp) {
        Bitmap bitmap = createImg(imgWidth, imgHeight);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, 0);
        // A null or recycled background is skipped. bmp is not recycled here and stays with the
        // caller.
        if (bmp != null && !bmp.isRecycled()) {
            canvas.drawBitmap(bmp, getDrawMatrix(imgWidth, imgHeight, bmp.getWidth(), bmp.getHeight()), null);
        }
        // drawText's x is the anchor for the paint's alignment, so the text is centred only when
        // the paint uses Paint.Align.CENTER. imgHeight / 2 is integer division.
        canvas.drawText(text, imgWidth / 2.0f, getBaseLineY(paint.getFontMetrics(), imgHeight / 2), paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 绘制居中文字的图片
     *
     * @param text      文字
     * @param paint     画笔
     * @param imgWidth  宽
     * @param imgHeight 高
     * @return Bitmap
     */
    public static Bitmap getDrawTextImg(String text, Paint paint, int imgWidth, int imgHeight) {
        Bitmap bitmap = createImg(imgWidth, imgHeight);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, 0);
        // The same alignment rule applies: with the default LEFT alignment the text starts at the
        // middle.
        canvas.drawText(text, imgWidth / 2.0f, getBaseLineY(paint.getFontMetrics(), imgHeight / 2), paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 创建分享文件的请求
     *
     * @param filePath 文件路径
     * @param path     文件名称
     * @param description 文件描述
     * @param bitmap   缩略图
     * @param fileData 文件自身
     * @return 请求
     */
    public static SendMessageToWX.Req getFileMsg(String filePath, String path, String description, Bitmap bitmap, byte[] fileData) {
        // The limit set below is 10 * 1024 * 1024 = 10485760 bytes.
        WXFileObject fileHandler = new WXFileObject();
        //设置文件大小限制
        fileHandler.setContentLengthLimit(10 * 1024 * 1024);
        //设置缓存区域
        fileHandler.fileData = fileData;
        //设置路径
        fileHandler.setFilePath(filePath);
        WXMediaMessage msg = new WXMediaMessage(fileHandler);
        //设置标题名称
        msg.title = path;
        //设置 描述
        msg.description = description;

        //缩略图
        msg.thumbData = getBitmapToBytes(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds as text. Unlike the Bundle-based
        // builders, this one sets the scene to the timeline.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        return req;
    }

    /**
     * 从 assets/font 加载默认字体
     *
     * @param context context
     * @return Typeface
     */
    public static Typeface getFont(Context context) {
        // Asset paths use "/", which is File.separator on Android. createFromAsset throws when the
        // font asset is missing.
        String fontPath = BaoHelper.appendAll(new StringBuilder("font"), File.separator, "GB_Pinyinok.TTF");
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * 从 assets/font 加载指定字体
     *
     * @param context context
     * @param fontName 字体文件名
     * @return Typeface
     */
    public static Typeface getFont(Context context, String fontName) {
        String fontPath = BaoHelper.appendAll(new StringBuilder("font"), File.separator, fontName);
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /**
     * 创建分享图片的请求
     *
     * @param title  标题
     * @param description 描述
     * @param bmp    图片，同时作为缩略图
     * @param bundle 提供 transaction
     * @return 请求
     */
    public static SendMessageToWX.Req getImagesMsg(String title, String description, Bitmap bmp, Bundle bundle) {

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        //设置标题名称
        msg.title = title;
        //设置 描述
        msg.description = description;

        //缩略图
        msg.thumbData = getBitmapToBytes(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Only transaction is taken from a request rebuilt from bundle, and the rest of that
        // request is dropped. scene is not set, so it stays at its default.
        req.transaction = new SendMessageToWX.Req(bundle).transaction;
        req.message = msg;

        return req;
    }

    /**
     * 创建按路径分享图片的请求
     *
     * @param title    标题
     * @param description 描述
     * @param filePath 图片路径
     * @param bundle   提供 transaction
     * @return 请求
     */
    public static SendMessageToWX.Req getImagesMsg(String title, String description, String filePath, Bundle bundle) {

        WXImageObject imgObj = new WXImageObject();
        //设置 图片路径
        imgObj.imagePath = filePath;

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        //设置标题名称
        msg.title = title;
        //设置 描述
        msg.description = description;

        //无缩略图
        msg.thumbData = null;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = new SendMessageToWX.Req(bundle).transaction;
        req.message = msg;

        return req;
    }

    /**
     * 字符串 返回长整型
     *
     * @param data get data
     * @return 解析失败返回 0
     */
    public static long getLong(String data) {
        long temp;
        try {
            temp = Long.parseLong(data);
        } catch (NumberFormatException e) {
            // Null, non-numeric and out-of-range input all give 0, so that result can't be told
            // apart from a parsed "0".
            temp = 0;
        }
        return temp;
    }

    /**
     * 创建分享音乐的请求
     *
     * @param title   标题
     * @param description 描述
     * @param musicUrl 音乐地址
     * @param bundle  提供 transaction
     * @return 请求
     */
    public static SendMessageToWX.Req getMusicMsg(String title, String description, String musicUrl, Bundle bundle) {

        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = musicUrl;

        WXMediaMessage msg = new WXMediaMessage(musicObject);
        //设置标题名称
        msg.title = title;
        //设置 描述
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = new SendMessageToWX.Req(bundle).transaction;
        req.message = msg;

        return req;
    }

    /**
     * 创建画笔
     *
     * @param color       颜色
     * @param textSize    字体大小
     * @param typeface    字体，可为 null
     * @param fakeBold    是否加粗
     * @param style       画笔风格
     * @param strokeWidth 非 FILL 风格时的线宽
     * @param textScaleX  水平缩放
     * @param textSkewX   倾斜，0 不设置
     * @param underline   下划线
     * @param strikeThru  删除线
     * @return Paint
     */
    public static Paint getPaint(int color, float textSize, Typeface typeface, boolean fakeBold, Paint.Style style, int strokeWidth, float textScaleX,
                                 float textSkewX, boolean underline, boolean strikeThru) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(fakeBold);
        paint.setStyle(style);
        paint.setTextScaleX(textScaleX);
        // The stroke width applies only to STROKE and FILL_AND_STROKE. With FILL, the paint keeps
        // its default width.
        if (style != Paint.Style.FILL) {
            paint.setStrokeWidth(strokeWidth);
        }
        // Skew 0 is the Paint default, so skipping it changes nothing.
        if (textSkewX != 0) {
            paint.setTextSkewX(textSkewX);
        }
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeThru);
        return paint;
    }

    /**
     * 创建画笔
     *
     * @param color       颜色
     * @param textSize    字体大小
     * @param typeface    字体，可为 null
     * @param fakeBold    是否加粗
     * @param style       画笔风格
     * @param strokeWidth 非 FILL 风格时的线宽
     * @param textScaleX  水平缩放
     * @return Paint
     */
    public static Paint getPaint(int color, float textSize, Typeface typeface, boolean fakeBold, Paint.Style style, int strokeWidth, float textScaleX) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(fakeBold);
        paint.setStyle(style);
        paint.setTextScaleX(textScaleX);
        if (style != Paint.Style.FILL) {
            paint.setStrokeWidth(strokeWidth);
        }
        return paint;
    }

    /**
     * 设置画笔文字对齐方式
     *
     * @param paint 画笔
     * @param align 对齐方式
     * @return 同一画笔
     */
    public static Paint getPaint(Paint paint, Paint.Align align) {
        paint.setTextAlign(align);
        return paint;
    }

    /**
     * 设置画笔透明度和阴影
     *
     * @param paint       画笔
     * @param alpha       透明度
     * @param radius      阴影半径
     * @param dx          阴影X偏移
     * @param dy          阴影Y偏移
     * @param shadowColor 阴影颜色
     * @return 同一画笔
     */
    public static Paint getPaint(Paint paint, int alpha, float radius, float dx, float dy, int shadowColor) {
        // setAlpha overrides only the alpha of the current colour, so a later setColor undoes it.
        // A radius of 0 removes the shadow layer.
        paint.setAlpha(alpha);
        paint.setShadowLayer(radius, dx, dy, shadowColor);
        return paint;
    }

    /**
     * 读取Raw Id成为 位图
     *
     * @param rawId id int
     * @param res 资源
     * @return Bitmap
     */
    public static Bitmap getRawIdToBitmap(int rawId, Resources res) {
        // decodeStream returns null for undecodable data. An unknown id throws
        // Resources.NotFoundException.
        InputStream is = res.openRawResource(rawId);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * 发送文字消息的方法
     *
     * @param text    文字
     * @param description 描述
     * @param bundle  提供 transaction
     * @return Req obj
     */
    public static SendMessageToWX.Req getTextMsg(String text, String description, Bundle bundle) {
        WXTextObject textObj = new WXTextObject();
        // text becomes the message text; msg.title is never set.
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObj);
        //设置 描述
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = new SendMessageToWX.Req(bundle).transaction;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        return req;
    }

    /**
     * 返回应用的 versionName
     *
     * @param context context
     * @return versionName，失败返回 1.0.0.0
     */
    public static String getVersion(Context context) {
        String versionName = "1.0.0.0";
        if (context != null) {
            try {
                PackageManager pms = context.getPackageManager();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // versionName is null when the package declares none, and that null then
                    // replaces the default.
                    versionName = pms.getPackageInfo(context.getPackageName(), 0).versionName;
                } else {
                    versionName = pms.getPackageInfo(context.getPackageName(), ApiFlags.packageInfoFlags()).versionName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 返回应用的 versionCode，强制转换为 int
     *
     * @param context context
     * @return versionCode，失败返回 0
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        if (context != null) {
            try {
                PackageManager pms = context.getPackageManager();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The long version code is cast to int, which drops the upper 32 bits
                        // (versionCodeMajor). Any exception leaves 0.
                        versionCode = (int) pms.getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                    } else {
                        versionCode = pms.getPackageInfo(context.getPackageName(), 0).versionCode;
                    }
                } else {
                    versionCode = (int) pms.getPackageInfo(context.getPackageName(), ApiFlags.packageInfoFlags()).getLongVersionCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * 返回带前缀的 versionName
     *
     * @param context context
     * @return Version:versionName
     */
    public static String getVersionName(Context context) {
        String versionName = "1.0.0.0";
        if (context != null) {
            try {
                PackageManager pms = context.getPackageManager();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // A null versionName here also replaces the default before the prefix is
                    // added.
                    versionName = pms.getPackageInfo(context.getPackageName(), 0).versionName;
                } else {
                    versionName = pms.getPackageInfo(context.getPackageName(), ApiFlags.packageInfoFlags()).versionName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return LayFactory.concat("Version:", versionName);
    }


    /**
     * 分享视频
     *
     * @param title         title
     * @param description   msg string
     * @param videoFilePath url
     * @param bundle        提供 transaction
     * @return SendMessageToWX.Req
     */
    public static SendMessageToWX.Req getVideoMsg(String title, String description, String videoFilePath, Bundle bundle) {

        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = videoFilePath;
        // The same URL serves as both the normal and the low-bandwidth URL.
        videoObject.videoLowBandUrl = videoFilePath;

        WXMediaMessage msg = new WXMediaMessage(videoObject);
        //设置标题名称
        msg.title = title;
        //设置 描述
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = new SendMessageToWX.Req(bundle).transaction;
        req.message = msg;

        return req;
    }


    /**
     * 创建分享网页的请求
     *
     * @param title   标题
     * @param description 描述
     * @param webpageUrl 网页地址
     * @param bmp     缩略图
     * @param bundle  提供 transaction
     * @return 请求
     */
    public static SendMessageToWX.Req getWebUrlMsg(String title, String description, String webpageUrl, Bitmap bmp, Bundle bundle) {
        WXWebpageObject temp = new WXWebpageObject();
        temp.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(temp);
        //设置标题名称
        msg.title = title;
        //设置 描述
        msg.description = description;

        // bmp is recycled here, so the caller cannot reuse it after building this request.
        msg.thumbData = getBitmapToBytes(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = new SendMessageToWX.Req(bundle).transaction;
        req.message = msg;

        return req;
    }

    /**
     * 创建安装 apk 的 Intent
     *
     * @param apkFile file
     * @return intent
     */
    public static Intent installApk(File apkFile) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri pk = Uri.fromFile(apkFile);
        intent.setDataAndType(pk, "application/vnd.android.package-archive");
        // setFlags replaces any existing flags. NEW_TASK lets a non-Activity context start the
        // intent, and the read grant lets the installer open a content URI owned by this app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    /**
     * 创建安装 apk 的 Intent
     *
     * @param uri .apk uri
     * @return InStall intent
     */
    public static Intent installApk(Uri uri) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    /**
     * 隐藏输入法
     *
     * @param context context
     * @param view    hole view
     */
    public static void hideImm(Context context, View view) {
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 检查程序包名是否合法
     *
     * @param context context
     * @return context 为 null 返回 FALSE
     */
    public static boolean isCheck(Context context) {
        if (context == null) {
            return false;
        } else {
            return checkContext(context.getPackageName());
        }
    }

    /**
     * 检查应用是否为可调试版本
     *
     * @param context 上下文
     * @return true 可调试
     */
    public static boolean isDeBug(Context context) {
        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo mAppLicationInFo = pm.getApplicationInfo(context.getPackageName(), 0);
            // The result reflects the installed package's debuggable flag; a failed lookup falls
            // through to false.
            return (mAppLicationInFo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 获取有效网络类型
     *
     * @param content context
     * @return 1 wifi | 2 移动网络 | 3 其他 | 0 无有效网络
     */
    public static short isWifiOrLte(Context content) {

        try {
            if (content != null) {
                // getNetworkCapabilities returns null when there is no active network. The
                // NullPointerException that follows lands in the catch below, and the method
                // returns 0. A SecurityException from a missing ACCESS_NETWORK_STATE permission
                // also ends in 0.
                ConnectivityManager connMgr = (ConnectivityManager) content.getSystemService(Context.CONNECTIVITY_SERVICE);
                //代码针对Google V23版本处理 及以上
                NetworkCapabilities network = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
                // Only validated networks count, so a connected network that failed validation
                // returns 0. Wi-Fi is tested before cellular, so a network reporting both
                // transports returns 1.
                if (network.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    if (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return 1;
                    }
                    if (network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return 2;
                    }
                    return 3;
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将 map 中的非空值用 | 拼接
     *
     * @param temp string map
     * @return 拼接结果
     */
    public static String mapToString(Map<String, String> temp) {
        StringBuffer tempyy = new StringBuffer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempyy.append(temp.values().stream().filter(new ApiFilter(1)).collect(ApiCollectors.barJoining()));
        } else {
            // Null and empty values are skipped, and "|" goes only between kept values. Order
            // follows the map's iteration order, and temp must not be null.
            for (Map.Entry<String, String> urlTo : temp.entrySet()) {
                if (!TextUtils.isEmpty(urlTo.getValue())) {
                    if (tempyy.length() > 0) {
                        tempyy.append("|");
                    }
                    tempyy.append(urlTo.getValue());
                }
            }
        }
        return tempyy.toString();
    }

    /**
     * 将 map 拼接为 key=value&amp;key=value 的参数串
     *
     * @param tm string map
     * @return get result
     */
    public final static String mapToUrl(Map<String, String> tm) {
        final StringBuffer buffer = new StringBuffer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tm.forEach(new MapConsumer(buffer, 0));
        } else {
            // Every entry is written, with a null value written as "key=null". Keys and values are
            // not encoded. The buffer starts empty, so the first entry gets no "&".
            for (Map.Entry<String, String> dictionary : tm.entrySet()) {
                if (buffer.length() > 0) {
                    buffer.append("&");
                }
                buffer.append(dictionary.getKey() + "=" + dictionary.getValue());
            }
        }
        return buffer.toString();
    }

    /**
     * 显示输入法
     *
     * @param context Context
     * @param view    EditText
     */
    public static void showImm(Context context, View view) {
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.showSoftInput(view, 0);
        }
    }

    /**
     * 显示输入法
     *
     * @param contentpr Context
     * @param viewVei   EditText
     * @param flags     flags
     */
    public static void showImm(Context contentpr, View viewVei, int flags) {
        InputMethodManager input = (InputMethodManager) contentpr.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) {
            input.showSoftInput(viewVei, flags);
        }
    }
}
