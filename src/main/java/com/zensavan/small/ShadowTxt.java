/*
 * Static string helpers with no shared state: building repeated or joined strings, null and empty
 * checks, filtering and sorting varargs string arrays, rendering map entries, regex replacement,
 * formatting, and re-decoding between charsets. Many methods handle null or zero-length input up
 * front by returning null, an empty string or an empty container. Several of the null filters pass
 * the varargs straight to Arrays.asList and so need a non-null array. Regex, format and charset
 * failures are caught and become an empty result instead of an exception. Map rendering and some
 * merges hand the final joining to collectors from SequenceUtil and JoiningCollectors.
 */
package com.zensavan.small;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import unnamed.JoiningCollectors;
import unnamed.SequenceUtil;

/**
 * 一句话总结： 所有字符串的操作都放到此类
 */
public class ShadowTxt {


    /**
     * A length of -1 copies arrays.length elements; otherwise length elements are copied from
     * start. For example, start 1 and length 2 on {a,b,c,d} give {b,c}. arraycopy throws
     * IndexOutOfBoundsException when the range runs past the source.
     */
    public static String[] copyArrays(int start, int length, String... arrays) {
        String[] strings = new String[-1 == length ? arrays.length : length];
        System.arraycopy(arrays, start, strings, 0, -1 == length ? arrays.length : length);
        return strings;
    }


    /**
     * Returns the same array it received, not a copy.
     */
    public static String[] copyArrays(String... arrays) {
        return arrays;
    }


    /**
     * Produces len copies of stenStr separated by join, e.g. ("?", ",", 3) gives "?,?,?". A len of
     * 1 or less still yields one copy.
     */
    public static String getSizeStr(String stenStr, String join, int len) {

        final StringBuilder stringBuilder = new StringBuilder(stenStr);
        for (int i = 0; i < len - 1; i++) {
            stringBuilder.append(join);
            stringBuilder.append(stenStr);
        }
        return stringBuilder.toString();
    }

    /**
     * Builds name + sting, then len - 1 more of stringEn + sting, then str; e.g. ("(", ")", "?",
     * ",", 3) gives "(?,?,?)". String.valueOf turns a null name into "null".
     */
    public static String getSizeStr(String name, String str, String sting, String stringEn, int len) {

        final StringBuilder stringBuilder = new StringBuilder(new StringBuilder(String.valueOf(name)).append(sting).toString());
        for (int i = 0; i < len - 1; i++) {
            stringBuilder.append(stringEn);
            stringBuilder.append(sting);
        }
        return stringBuilder.append(str).toString();
    }

    /**
     * Repeats name len times with no separator; a len of 0 or less gives "".
     */
    public static String getSizeStr(String name, int len) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            stringBuilder.append(name);
        }
        return stringBuilder.toString();
    }

    public static boolean checkStringIsNull(final String val) {
        return (val == null) || (val.isEmpty());
    }

    public static boolean checkStringNotNull(final String val) {
        return (val != null) && (!val.isEmpty());
    }

    /**
     * True only when the array is non-null and non-empty and the count of non-null, non-empty
     * elements equals its length, so every element must pass.
     */
    public static boolean checkAllStringNotNull(final String... val) {
        return !((val == null) || (val.length == 0))
                && (
                (
                        Arrays.asList(val).stream().filter(X
                                -> (X != null) && (!X.isEmpty()))
                                .count()
                ) == val.length);
    }

    /**
     * valOne may be null, in which case any non-empty valTwo counts as different.
     */
    public static boolean checkTwoStringNotNullAndNoEquals(final String valOne, final String valTwo) {
        return (valTwo != null) && (valTwo.length() != 0) && (!valTwo.equals(valOne));
    }

    /**
     * Looks only at the first character and returns -1 for null or empty, 1 for an upper-case
     * letter, 2 for a lower-case letter, 3 for a digit, 4 for whitespace and 0 for anything else.
     */
    public static int checkStringType(String value) {
        int rrever = 0x0;
        if ((value != null) && (!value.isEmpty())) {
            final char c = value.charAt(0x0);
            // A letter without case, such as a CJK ideograph, passes isLetter but fails both case
            // tests, so it stays 0.
            if (Character.isLetter(c)) {
                if (Character.isUpperCase(c)) {
                    rrever = 0x1;
                } else if (Character.isLowerCase(c)) {
                    rrever = 0x2;
                }
            } else if (Character.isDigit(c)) {
                rrever = 0x3;
            } else if (Character.isWhitespace(c)) {
                rrever = 0x4;
            }
            return rrever;
        } else {
            return -0x1;
        }
    }

    /**
     * Null or empty input gives an empty builder; otherwise the strings are concatenated with no
     * separator.
     */
    public static StringBuilder strTobuider(final String... vals) {
        return (null == vals) || (vals.length == 0)
                ? new StringBuilder()
                : new StringBuilder(Arrays.asList(vals).stream().collect(Collectors.joining()));
    }

    public static StringBuffer strToBuffer(final String... vals) {
        return (null == vals) || (vals.length == 0)
                ? new StringBuffer()
                : new StringBuffer(Arrays.asList(vals).stream().collect(Collectors.joining()));
    }

    /**
     * Each entry is rendered with String.valueOf, and the results are joined by
     * SequenceUtil.joiningEntries. Entry order follows the map's own iteration order, and a null
     * or empty map gives "".
     */
    public static String mapToString(final Map<Object, Object> map) {
        return (map == null) || (map.size() == 0)
                ? ""
                : map.entrySet()
                .stream()
                .map(entry -> String.valueOf(entry))
                .collect(Collectors.toList())
                .stream()
                .collect(SequenceUtil.joiningEntries());
    }

    /**
     * Entries are sorted by key in reverse natural order before rendering, so the output order
     * does not depend on the map's iteration order.
     */
    public static String mapToStringKeyDown(final Map<String, Object> map) {
        return (map == null) || (map.size() == 0)
                ? ""
                : map.entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByKey()))
                .map(entry -> String.valueOf(entry))
                .collect(Collectors.toList())
                .stream()
                .collect(SequenceUtil.joiningEntries());
    }

    /**
     * Same as the descending version, but sorted in ascending key order.
     */
    public static String mapToStringKeyUp(final Map<String, Object> map) {
        return (map == null) || (map.size() == 0)
                ? ""
                : map.entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> String.valueOf(entry))
                .collect(Collectors.toList())
                .stream()
                .collect(SequenceUtil.joiningEntries());
    }

    /**
     * Drops null and empty strings, then sorts the rest ascending, e.g. ("b", null, "", "a") gives
     * {"a","b"}. Returns null both for null or empty input and when nothing survives the filter.
     */
    public static String[] sortStringArrayNotNullToArrayUp(final String... vals) {
        final List<String> listString
                = (null == vals || 0 == vals.length)
                ? null
                : Arrays.asList(vals).stream().filter(X -> X != null && (!X.isEmpty())).collect(Collectors.toList());
        return ((listString == null) || (listString.size() == 0))
                ? null
                : listString.stream()
                .sorted()
                .collect(Collectors.toList())
                .toArray(new String[listString.size()]);
    }

    /**
     * Same filter as the ascending version, then sorts in reverse natural order.
     */
    public static String[] sortStringArrayNotNullToArrayDown(final String... vals) {
        final List<String> listString
                = (null == vals || 0 == vals.length)
                ? null
                : Arrays.asList(vals).stream().filter(X
                -> X != null && (!X.isEmpty()))
                .collect(Collectors.toList());
        return ((listString == null) || (listString.size() == 0))
                ? null
                : listString.stream()
                .sorted(Comparator.reverseOrder())
                .collect(Collectors.toList())
                .toArray(new String[listString.size()]);
    }

    /**
     * Same filter and sort, but every empty case returns a new empty ArrayList instead of null.
     */
    public static List<String> sortStringArrayNotNullToListUp(final String... vals) {
        final List<String> listString = (null == vals || 0 == vals.length)
                ? new ArrayList<>()
                : Arrays.asList(vals).stream().filter(X
                -> X != null && (!X.isEmpty()))
                .collect(Collectors.toList());
        return ((listString == null)
                || (listString.size() == 0))
                ? new ArrayList<>()
                : listString.stream()
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * List form of the descending sort, which also returns an empty list rather than null.
     */
    public static List<String> sortStringArrayNotNullToListDown(final String... vals) {
        final List<String> listString = (null == vals || 0 == vals.length)
                ? new ArrayList<>()
                : Arrays.asList(vals).stream().filter(X
                -> X != null && (!X.isEmpty()))
                .collect(Collectors.toList());
        return ((listString == null) || (listString.size() == 0))
                ? new ArrayList<>()
                : listString.stream()
                .sorted(Comparator.reverseOrder())
                .collect(Collectors.toList());
    }

    /**
     * When listStr is non-null, the values are added to that same list and it is returned, so the
     * caller's list changes; a null listStr is replaced by a new ArrayList. With no values, the
     * list is returned unchanged.
     */
    public static List<String> stringArrayMergeToList(final List<String> listStr, final String... vals) {
        if (null != vals && 0 != vals.length) {
            final List<String> list = Optional.ofNullable(listStr).orElse(new ArrayList<>());
            list.addAll(Arrays.asList(vals));
            return list;
        }
        return Optional.ofNullable(listStr).orElse(new ArrayList<>());
    }

    /**
     * Only null elements are removed, so empty strings remain, and a result with no elements gives
     * null. The varargs array itself must be non-null for Arrays.asList.
     */
    public static String[] removeStringArrayOfNullToArray(final String... vals) {
        final List<String> list
                = Arrays.asList(vals).stream().filter(X -> X != null).collect(Collectors.toList());
        return ((list == null) || (list.size() == 0))
                ? null
                : list.toArray(new String[list.size()]);
    }

    /**
     * Unlike the array form, an all-null input gives an empty list rather than null.
     */
    public static List<String> removeStringArrayOfNullToList(final String... vals) {
        return Arrays.asList(vals).stream().filter(X -> X != null).collect(Collectors.toList());
    }

    /**
     * Removes nulls, sorts descending and concatenates, e.g. ("b", null, "a", "c") gives "cba".
     * With no non-null elements the result is "".
     */
    public static String removeStringArrayOfNullToDown(final String... vals) {
        final List<String> list
                = Arrays.asList(vals).stream().filter(X -> X != null).collect(Collectors.toList());
        return ((list == null) || (list.size() == 0))
                ? ""
                : list.stream()
                .sorted(Comparator.reverseOrder())
                .collect(Collectors.joining());
    }

    /**
     * Ascending counterpart of the method above: the same input gives "abc".
     */
    public static String removeStringArrayOfNullToUp(final String... vals) {
        final List<String> list
                = Arrays.asList(vals).stream().filter(X -> X != null).collect(Collectors.toList());
        return ((list == null) || (list.size() == 0))
                ? ""
                : list.stream()
                .sorted()
                .collect(Collectors.joining());
    }

    /**
     * Concatenates the non-null elements in their original order, e.g. ("b", null, "a") gives
     * "ba".
     */
    public static String removeStringArrayOfNull(final String... vals) {
        return Arrays.asList(vals).stream().filter(X -> X != null).collect(Collectors.joining());
    }

    /**
     * Together with findStringArrayIsNullCount, the two counts add up to vals.length.
     */
    public static long findStringArrayNotNullCount(final String... vals) {
        return Arrays.asList(vals).stream().filter(X -> X != null).count();
    }

    public static long findStringArrayIsNullCount(final String... vals) {
        return Arrays.asList(vals).stream().filter(X -> X == null).count();
    }

    /**
     * Replaces each character from U+4E00 to U+9FA5 with replacum, and also each literal '$',
     * which sits inside the class. replacum is a replacement string, so '$' and '\' in it act as
     * group references and escapes. An invalid one throws IllegalArgumentException, which the
     * catch turns into "".
     */
    public static String replaceAllNotChina(String content, String replacum) {
        Pattern pattern;
        Matcher matcher;
        String string = "";
        if (content == null || content.isEmpty()) {
            return string;
        }
        try {
            pattern = Pattern.compile("[\\u4E00-\\u9FA5$]");
            matcher = pattern.matcher(content);
            return matcher.replaceAll(replacum);
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * The negated class matches every character outside U+4E00 to U+9FA5, so only characters in
     * that range survive and each other character is replaced by replacum.
     */
    public static String replaceAllAtChina(String content, String replacum) {
        Pattern pattern;
        Matcher matcher;
        String string = "";
        if (content == null || content.isEmpty()) {
            return string;
        }
        try {
            pattern = Pattern.compile("[^\\u4E00-\\u9FA5]");
            matcher = pattern.matcher(content);
            return matcher.replaceAll(replacum);
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * argc is compiled as a regex on every call. An invalid pattern throws PatternSyntaxException,
     * which is caught and gives "", the same result as empty content.
     */
    public static String replaceAllString(String content, String argc, String replacum) {
        Pattern pattern;
        Matcher matcher;
        String string = "";
        if (content == null || content.isEmpty()) {
            return string;
        }
        try {
            pattern = Pattern.compile(argc);
            matcher = pattern.matcher(content);
            return matcher.replaceAll(replacum);
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * Any failure, such as a null format or an argument that does not fit its conversion, gives ""
     * instead of an exception.
     */
    public static String formatString(String format, Object... args) {
        String string = "";
        try {
            String result;
            result = String.format(format, args);
            return result;
        } catch (Exception e) {
            return string;
        }
    }

    /**
     * Encodes value to bytes in the formIdeng charset and decodes those bytes as toIdeng. For
     * example, a two-byte UTF-8 character decoded as ISO-8859-1 becomes two characters. An unknown
     * charset name ends in an empty builder.
     */
    public static StringBuilder endcodingString(String value, String formIdeng, String toIdeng) {
        StringBuilder stringBuilder = new StringBuilder();
        if (value == null || value.isEmpty()) {
            return stringBuilder;
        }
        try {
            stringBuilder.append(new String(value.getBytes(formIdeng), toIdeng));
            return stringBuilder;
        } catch (UnsupportedEncodingException e) {
            return stringBuilder;
        }
    }

    /**
     * Same re-decoding as endcodingString, but the result is returned in a StringBuffer.
     */
    public static StringBuffer encodingString(String value, String formIdeng, String toIdeng) {
        StringBuffer stringBuilder = new StringBuffer();
        if (value == null || value.isEmpty()) {
            return stringBuilder;
        }
        try {
            stringBuilder.append(new String(value.getBytes(formIdeng), toIdeng));
            return stringBuilder;
        } catch (UnsupportedEncodingException e) {
            return stringBuilder;
        }
    }

    /**
     * Null gives a new empty list; otherwise the order follows the set's iteration order.
     */
    public static List<String> setToList(Set<String> strings) {
        if (strings == null) {
            return new ArrayList<String>();
        }
        return strings.stream().collect(Collectors.toList());
    }

    /**
     * With a null startstr or endstr, the list is joined by joinstr alone, with no affixes. A null
     * list with both affixes gives startstr + endstr. For example, ("[", "]", ",", [a, b]) gives
     * "[a,b]", and an empty list gives "[]".
     */
    public static String merge(String startstr, String endstr, String joinstr, List<String> list) {
        if (startstr == null || endstr == null) {
            return list.stream().collect(Collectors.joining(joinstr));
        }
        if (list == null) {
            return startstr.concat(endstr);
        }
        return list.stream().collect(Collectors.joining(joinstr, startstr, endstr));
    }

    public static String merge(String joinstr, List<String> list) {
        return list.stream().collect(Collectors.joining(joinstr));
    }

    public static String merge(String joinstr, String list, List<String> strings) {
        // The second parameter, list, is passed first to JoiningCollectors.joining and joinstr
        // second.
        return strings.stream().collect(JoiningCollectors.joining(list, joinstr));
    }

    /**
     * Concatenates the strings in order with no separator.
     */
    public static String merge(int ssa, String... strings) {
        return Arrays.asList(strings).stream().collect(Collectors.joining());
    }

    /**
     * Varargs form of the list overload: the prefix and suffix apply only when both are non-null.
     */
    public static String merge(String startstr, String endstr, String joinstr, String... strings) {
        if (startstr == null || endstr == null) {
            return Arrays.asList(strings).stream().collect(Collectors.joining(joinstr));
        }
        if (strings == null) {
            return startstr.concat(endstr);
        }
        return Arrays.asList(strings).stream().collect(Collectors.joining(joinstr, startstr, endstr));
    }

    /**
     * With both affixes present, SequenceUtil.joiningBetween does the joining; if either is null,
     * the strings are concatenated with no separator.
     */
    public static String merge(String startstr, String endstr, String... strings) {
        if (startstr == null || endstr == null) {
            return Arrays.asList(strings).stream().collect(Collectors.joining());
        }
        if (strings == null) {
            return startstr.concat(endstr);
        }
        return Arrays.asList(strings).stream().collect(SequenceUtil.joiningBetween(startstr, endstr));
    }

    /**
     * Each object goes through String.valueOf, so a null element becomes "null", before
     * SequenceUtil.joiningValues joins them.
     */
    public static String merge(Object... objects) {
        return Arrays.asList(objects).stream().map(String::valueOf).collect(SequenceUtil.joiningValues());
    }

    /**
     * Objects are rendered with String.valueOf and separated by jionstr, e.g. (",", 1, null) gives
     * "1,null".
     */
    public static String merge(String jionstr, Object... objects) {
        return Arrays.asList(objects).stream().map(String::valueOf).collect(Collectors.joining(jionstr));
    }




}
