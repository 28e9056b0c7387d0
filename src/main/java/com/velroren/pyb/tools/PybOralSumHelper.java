/*
 * Generates mental-arithmetic questions for ten categories and keeps a recent-question history so
 * repeats are rare. The static generateSubject draws numbers through randomBelow and randomBetween
 * and wraps each question in a Subject: display text, answer, history key,
 * operand-order-normalized mirror and type. It returns null when a draw fails its constraints. The
 * shared instance's synchronized next calls it repeatedly and screens each candidate against the
 * previous question and the history. rememberSubject then records the accepted question. The take*
 * wrappers and getSubjects all go through outSubject, which converts the chosen Subject to Json.
 */
package com.velroren.pyb.tools;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.BaoHelper;
import unnamed.TextHelper;

/**
 * 口算题生成与干扰控制工具
 */
public final class PybOralSumHelper {

    //五以内
    public static final int TYPE_FIVE = 0;
    //十以内
    public static final int TYPE_TEN = 1;
    //二十以内
    public static final int TYPE_TWENTY = 2;
    //百以内
    public static final int TYPE_HUNDRED = 3;
    //百以内乘除
    public static final int TYPE_HUNDRED_CQ = 4;
    //百以内正负
    public static final int TYPE_NEGATIVE = 5;
    //小数
    public static final int TYPE_DECIMAL = 6;
    //百分数
    public static final int TYPE_PERCENT = 7;
    //括号
    public static final int TYPE_BRACKET = 8;
    //综合
    public static final int TYPE_MIX = 9;

    //各题型抽取权重 (和为100)
    public static final int[] typeWeights = {16, 18, 16, 12, 12, 4, 6, 4, 12};
    //百分数乘法题使用的百分比
    public static final int[] percentValues = {10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90};
    //百分数除法题使用的百分比
    public static final int[] percentDenominators = {10, 20, 25, 40, 50, 80};

    /**
     * Shared generator. Every static wrapper uses it, so history and the last* fields are common
     * to all callers.
     */
    public static final PybOralSumHelper instance = new PybOralSumHelper();

    /**
     * Keys in insertion order; eviction always removes from the iterator's front, which holds the
     * oldest key.
     */
    public final LinkedHashSet<String> history = new LinkedHashSet<>();
    /**
     * Upper bound for historyCapacity, set only by setHistoryCapacity (clamped to 16..1000).
     */
    public int historyLimit = 200;
    /**
     * Current working size. It halves in trimHistory and grows by 8 after quick acceptances,
     * always staying between 16 and historyLimit.
     */
    public int historyCapacity = 200;

    /**
     * Fields of the last accepted Subject. next rejects a candidate with the same key, and during
     * early tries also the same mirror or answer.
     */
    public String lastKey = "";
    public String lastMirror = "";
    public String lastAnswer = "";

    public static PybOralSumHelper get() {
        return instance;
    }

    //批量出题
    public static List<Json> getSubjects(int type, int count) {
        // Each element is a separate synchronized outSubject call, so other threads' requests can
        // interleave within one batch. A negative count yields an empty list.
        ArrayList<Json> out = new ArrayList<>();
        for (int i = 0, n = Math.max(0, count); i < n; i++) {
            out.add(get().outSubject(type));
        }
        return out;
    }

    public synchronized Json outSubject(int type) {
        return next(type).toJson();
    }

    /**
     * Example: 5 becomes 16 and 5000 becomes 1000. The clamped value replaces both the limit and
     * the working capacity, and the oldest keys are evicted until the history fits.
     */
    public synchronized void setHistoryCapacity(int capacity) {
        this.historyLimit = Math.min(1000, Math.max(16, capacity));
        this.historyCapacity = this.historyLimit;
        while (this.history.size() > this.historyCapacity) {
            Iterator<String> it = this.history.iterator();
            if (it.hasNext()) {
                it.next();
                it.remove();
            } else {
                break;
            }
        }
    }

    public synchronized int getHistoryCapacity() {
        return this.historyCapacity;
    }

    public synchronized int getHistorySize() {
        return this.history.size();
    }

    public synchronized void reset() {
        this.history.clear();
        this.lastKey = "";
        this.lastMirror = "";
        this.lastAnswer = "";
    }

    public synchronized List<Subject> nextSubjects(int type, int count) {
        ArrayList<Subject> out = new ArrayList<>();
        for (int i = 0, n = Math.max(0, count); i < n; i++) {
            out.add(next(type));
        }
        return out;
    }

    /**
     * Up to two rounds of 12 candidates. A candidate is accepted if its key differs from lastKey
     * and is not in history. For the first 8 tries of a round, its mirror and answer must also
     * differ from the last ones. After 8 tries those two checks are dropped to make acceptance
     * easier.
     */
    public synchronized Subject next(int type) {
        Subject first = null;
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 12; i++) {
                Subject subject = generateSubject(type);
                if (subject == null) {
                    continue;
                }
                if (first == null) {
                    first = subject;
                }
                boolean strictGuard = i < 8;
                boolean accept = !subject.key.equals(lastKey)
                        && !history.contains(subject.key)
                        && (!strictGuard || !subject.mirror.equals(lastMirror))
                        && (!strictGuard || !subject.answer.equals(lastAnswer));
                if (accept) {
                    // Acceptance within the first three tries means repeats are not crowding the
                    // pool, so the working history grows by 8 (capped at historyLimit).
                    if (i < 3 && historyCapacity < historyLimit) {
                        historyCapacity = Math.min(historyLimit, historyCapacity + 8);
                    }
                    rememberSubject(subject);
                    return subject;
                }
            }
            // A round with no acceptance halves the history before the second round, which frees
            // older keys to be accepted again.
            trimHistory();
        }

        // After 24 misses the first non-null candidate is used even if it repeats. A fixed 1+1
        // question is the last resort when every generation returned null.
        if (first == null) {
            first = generateSubject(type);
        }
        if (first == null) {
            first = new Subject("1+1=", "2", "1+1", "1+1", TYPE_TEN);
        }

        rememberSubject(first);
        return first;
    }

    /**
     * Removes the oldest half, for example 40 keys down to 20. With capacity 200 and limit 200,
     * the new capacity is max(16, min(200, max(20, 100))) = 100.
     */
    public final void trimHistory() {
        int removeCount = this.history.size() / 2;
        if (removeCount > 0) {
            Iterator<String> it = this.history.iterator();
            for (int i = 0; i < removeCount && it.hasNext(); i++) {
                it.next();
                it.remove();
            }
        }
        this.historyCapacity = Math.max(16, Math.min(this.historyLimit, Math.max(this.history.size(), this.historyCapacity / 2)));
    }

    /**
     * Removing before adding moves an existing key to the newest end, so it is evicted last.
     */
    private void rememberSubject(Subject subject) {
        this.history.remove(subject.key);
        this.history.add(subject.key);
        while (this.history.size() > this.historyCapacity) {
            Iterator<String> it = this.history.iterator();
            if (it.hasNext()) {
                it.next();
                it.remove();
            } else {
                break;
            }
        }
        this.lastKey = subject.key;
        this.lastMirror = subject.mirror;
        this.lastAnswer = subject.answer;
    }

    /**
     * Returns null when a draw is rejected. Every null return comes from a break out of the switch
     * or from generateTensSubject, and next tries again.
     */
    public static Subject generateSubject(int type) {
        switch (type) {
            case TYPE_FIVE:
                // Up to 6 draws per call. b's bound is 6 - a for addition and a + 1 for
                // subtraction. For example, a = 5 gives randomBelow(1) = 0, so the sum is 5.
                // Degenerate draws are mostly rejected.
                for (int i = 0; i < 6; i++) {
                    if (randomBelow(2) == 0) {
                        int a = randomBelow(6), b = randomBelow(6 - a);
                        if (!isDegenerateAdd(a, b)) return buildAddition(TYPE_FIVE, a, b);
                    } else {
                        int a = randomBelow(6), b = randomBelow(a + 1);
                        if (!isDegenerateSub(a, b)) return buildSubtraction(TYPE_FIVE, a, b);
                    }
                }
                break;

            case TYPE_TEN:
                for (int i = 0; i < 6; i++) {
                    if (randomBelow(2) == 0) {
                        int a = randomBelow(11), b = randomBelow(11 - a);
                        if (!isDegenerateAdd(a, b)) return buildAddition(TYPE_TEN, a, b);
                    } else {
                        int a = randomBelow(11), b = randomBelow(a + 1);
                        if (!isDegenerateSub(a, b)) return buildSubtraction(TYPE_TEN, a, b);
                    }
                }
                break;

            case TYPE_TWENTY:
                for (int i = 0; i < 6; i++) {
                    if (randomBelow(2) == 0) {
                        int a = randomBelow(21), b = randomBelow(21 - a);
                        if (!isDegenerateAdd(a, b)) return buildAddition(TYPE_TWENTY, a, b);
                    } else {
                        int a = randomBelow(21), b = randomBelow(a + 1);
                        if (!isDegenerateSub(a, b)) return buildSubtraction(TYPE_TWENTY, a, b);
                    }
                }
                break;

            case TYPE_HUNDRED:
                return generateTensSubject();

            // 30% tens addition or subtraction, 35% multiplication, 35% exact division built from
            // divisor × quotient so the answer is always whole.
            case TYPE_HUNDRED_CQ: {
                int r = randomBelow(100);
                if (r < 30) return generateTensSubject();

                if (r < 65) {
                    // One time in five uses a teen base. For example, 13×8 = 104 exceeds 100, so
                    // the draw is dropped and null is returned.
                    if (randomBelow(5) == 0) {
                        int base = randomBetween(11, 19);
                        int factor = randomBetween(2, 9);
                        int product = base * factor;
                        if (product <= 100) return buildSubject(TYPE_HUNDRED_CQ, base, '×', factor, product);
                        break;
                    }
                    int a = randomBetween(2, 9);
                    int b = randomBetween(2, 9);
                    return buildSubject(TYPE_HUNDRED_CQ, a, '×', b, a * b);
                }

                // A quotient of 10..12 can overflow 100. For example, 9 × 12 = 108 is rejected.
                int divisor = randomBetween(2, 9);
                int quotient = randomBelow(5) == 0 ? randomBetween(10, 12) : randomBetween(2, 9);
                int product = divisor * quotient;
                if (product <= 100) return buildSubject(TYPE_HUNDRED_CQ, product, '÷', divisor, product / divisor);
                break;
            }

            case TYPE_NEGATIVE: {
                int r = randomBelow(100);
                if (r < 34) {
                    int a = randomBetween(1, 50), b = randomBetween(1, 50);
                    // If a stays positive, b is always negated. If a is negative, b is negated one
                    // time in four. The sum therefore always has at least one negative operand.
                    boolean an = randomBelow(2) == 0, bn = !an || randomBelow(4) == 0;
                    int sa = an ? -a : a, sb = bn ? -b : b;
                    return buildSignedSubject(sa, '+', sb, sa + sb);
                }
                if (r < 68) {
                    int a = randomBetween(1, 50), b = randomBetween(1, 50);
                    if (randomBelow(2) == 0) a = -a;
                    if (randomBelow(2) == 0) b = -b;
                    return buildSignedSubject(a, '-', b, a - b);
                }
                if (r < 86) {
                    int a = randomBetween(2, 9), b = randomBetween(2, 9);
                    if (randomBelow(2) == 0) a = -a;
                    if (randomBelow(2) == 0) b = -b;
                    return buildSignedSubject(a, '×', b, a * b);
                }
                // The dividend is a × b, so dividing by a gives exactly b. For example, a = -3 and
                // b = 4 give a dividend of -12 and an answer of 4.
                int a = randomBetween(2, 9), b = randomBetween(2, 9);
                if (randomBelow(2) == 0) a = -a;
                if (randomBelow(2) == 0) b = -b;
                int product = a * b;
                return buildSignedSubject(product, '÷', a, b);
            }

            // Numbers here are held as tenths and printed through formatNumber. For example, 37 +
            // 125 is shown as 3.7+12.5 with answer 16.2.
            case TYPE_DECIMAL: {
                int r = randomBelow(100);
                if (r < 34) {
                    int a = randomBetween(10, 990), b = 1000 - a;
                    if (b >= 10) { int d = randomBetween(10, b); return buildBigSubject(a, '+', d, a + d); }
                    break;
                }
                if (r < 60) {
                    int a = randomBetween(10, 990), b = randomBetween(10, a);
                    if (a != b) return buildBigSubject(a, '-', b, a - b);
                    break;
                }
                if (r < 82) {
                    // place must have a nonzero tenths digit and place × factor stays within 1000
                    // tenths. For example, factor 4 and place 23 give 2.3×4 with answer 9.2. The
                    // mirror uses raw tenths, 4×23.
                    int factor = randomBetween(2, 9), maxPlace = 1000 / factor;
                    if (maxPlace >= 11) {
                        int place = randomBetween(10, maxPlace);
                        if (place % 10 != 0) {
                            String expr = formatNumber(place) + "×" + factor + "=";
                            return new Subject(expr, formatNumber(place * factor), toKey(expr), formatOperands(place, factor, '×'), TYPE_DECIMAL);
                        }
                    }
                    break;
                }
                // Both quotient and dividend must have a tenths digit. For example, divisor 3 and
                // q = 17 give p = 51, shown as 5.1÷3 with answer 1.7 and mirror 51÷3.
                int divisor = randomBetween(2, 9), maxQ = 1000 / divisor;
                if (maxQ >= 11) {
                    int q = randomBetween(10, maxQ);
                    if (q % 10 != 0) {
                        int p = q * divisor;
                        if (p % 10 != 0) {
                            String expr = formatNumber(p) + "÷" + divisor + "=";
                            return new Subject(expr, formatNumber(q), toKey(expr), p + "÷" + divisor, TYPE_DECIMAL);
                        }
                    }
                }
                break;
            }

            // Answers must be whole numbers. For example, 40 × 25% is accepted with answer 10, but
            // 30 × 25 = 750 is not divisible by 100, so that draw returns null.
            case TYPE_PERCENT: {
                int r = randomBelow(100);
                if (r < 55) {
                    int valPct = percentValues[randomBelow(percentValues.length)];
                    int number = (randomBelow(10) + 1) * 10;
                    int product = number * valPct;
                    if (product % 100 == 0)
                        return buildDirect(TYPE_PERCENT, number + "×" + valPct + "%=", String.valueOf(product / 100));
                    break;
                }
                if (r < 80) {
                    int valPct = percentValues[randomBelow(percentValues.length)];
                    int number = (randomBelow(10) + 1) * 10;
                    int product = number * valPct;
                    if (product % 100 == 0)
                        return buildDirect(TYPE_PERCENT, valPct + "%×" + number + "=", String.valueOf(product / 100));
                    break;
                }
                //除以百分数，只保留能整除的题
                int den = percentDenominators[randomBelow(percentDenominators.length)];
                // value runs from 10 up to den. For example, den 20 and value 13 give 1300 / 20 =
                // 65. Den 80 and value 30 leave a remainder of 40 and are dropped.
                int value = randomBetween(10, den);
                int numer = value * 100;
                if (numer % den == 0)
                    return buildDirect(TYPE_PERCENT, value + "÷" + den + "%=", String.valueOf(numer / den));
                break;
            }

            // Every branch builds the answer from its parts: b × c for sums, (b − split) × c, c
            // for a split multiple of a, and product / d. The question text is assembled by
            // TextHelper from the pieces passed in.
            case TYPE_BRACKET: {
                int r = randomBelow(100);

                if (r < 35) {
                    int b = randomBetween(2, 20), c = randomBetween(2, Math.max(2, 100 / b));
                    int split = randomBetween(1, b - 1);
                    return buildDirect(TYPE_BRACKET, TextHelper.appendEnd(c, "=", TextHelper.joinPair("(", split, b - split, "+", ")×")), String.valueOf(b * c));
                }
                if (r < 55) {
                    // split is at most b − 2, so the bracketed difference is at least 2 and c's
                    // upper bound 100 / diff is meaningful.
                    int b = randomBetween(3, 20), split = randomBetween(1, b - 2);
                    int diff = b - split, c = randomBetween(2, Math.max(2, 100 / diff));
                    return buildDirect(TYPE_BRACKET, TextHelper.appendEnd(c, "=", TextHelper.joinPair("(", b, split, "-", ")×")), String.valueOf(diff * c));
                }
                if (r < 75) {
                    // bc is at least 4, so split in 1..bc − 1 always leaves both addends positive.
                    int a = randomBetween(2, 9), c = randomBetween(2, 11), bc = a * c;
                    int split = randomBetween(1, bc - 1);
                    return buildDirect(TYPE_BRACKET, TextHelper.appendEnd(a, "=", TextHelper.joinPair("(", split, bc - split, "+", ")÷")), String.valueOf(c));
                }

                if (r < 85) {
                    int b = randomBetween(2, 20), c = randomBetween(2, Math.max(2, 100 / b));
                    int split = randomBetween(1, b - 1);
                    return buildDirect(TYPE_BRACKET, c + "×(" + split + "+" + (b - split) + ")=", String.valueOf(b * c));
                }
                // a itself is in 2..9 and divides the product, so the divisor list is never empty.
                // For example, 6 × 4 = 24 yields divisors 2, 3, 4, 6 and 8.
                int a = randomBetween(2, 9), b = randomBetween(2, 9), product = a * b;
                ArrayList<Integer> divisors = new ArrayList<>();
                for (int d = 2; d <= 9; d++) {
                    if (product % d == 0) divisors.add(d);
                }
                if (!divisors.isEmpty()) {
                    int d = divisors.get(randomBelow(divisors.size()));
                    return buildDirect(TYPE_BRACKET, TextHelper.appendEnd(d, "=", TextHelper.joinPair("(", a, b, "×", ")÷")), String.valueOf(product / d));
                }
                break;
            }

            default: {
                //综合：按权重随机挑选题型
                int r = randomBelow(100);
                int sum = 0;
                for (int t = 0; t < 9; t++) {
                    sum += typeWeights[t];
                    if (r < sum) return generateSubject(t);
                }
                return generateSubject(TYPE_TEN);
            }
        }
        return null;
    }

    /**
     * Three styles chosen evenly: whole tens with whole tens, a two-digit number with whole tens,
     * or two two-digit numbers with no carry or borrow. Any failed draw returns null.
     */
    public static Subject generateTensSubject() {
        int style = randomBelow(3);

        if (style == 0) {
            int number = (randomBelow(10) + 1) * 10;
            if (randomBelow(2) == 0) {
                // room counts the tens that still fit under 100. For number 100 it is 0, so the
                // draw returns null.
                int room = (100 - number) / 10;
                if (room >= 1) return buildAddition(TYPE_HUNDRED, number, (randomBelow(room) + 1) * 10);
            } else {
                int room = number / 10;
                if (room >= 1) {
                    int minus = (randomBelow(room) + 1) * 10;
                    if (number != minus) return buildSubtraction(TYPE_HUNDRED, number, minus);
                }
            }
            return null;
        }

        if (style == 1) {
            int number = randomBetween(10, 99);
            if (randomBelow(2) == 0) {
                // Example: 47 gives room 5, so 10..50 is added and the sum reaches at most 97.
                // Subtraction from 47 takes 10..40.
                int room = (100 - number) / 10;
                if (room >= 1) return buildAddition(TYPE_HUNDRED, number, (randomBelow(room) + 1) * 10);
            } else {
                int room = number / 10;
                if (room >= 1) return buildSubtraction(TYPE_HUNDRED, number, (randomBelow(room) + 1) * 10);
            }
            return null;
        }

        //两位加/减两位
        if (randomBelow(2) == 0) {
            int a = randomBetween(10, 99), b = randomBetween(10, 99);
            // Example: 34 + 25 passes, but 38 + 25 is rejected because the units add to 13.
            if (a + b <= 100 && a % 10 + b % 10 <= 9) return buildAddition(TYPE_HUNDRED, a, b);
        } else {
            int a = randomBetween(10, 99), b = randomBetween(10, 99);
            // Example: 57 − 23 passes, but 52 − 37 is rejected because the units would need a
            // borrow.
            if (a > b && a % 10 >= b % 10) return buildSubtraction(TYPE_HUNDRED, a, b);
        }
        return null;
    }

    public static Subject buildAddition(int type, int a, int b) {
        return buildSubject(type, a, '+', b, a + b);
    }

    public static Subject buildSubtraction(int type, int a, int b) {
        return buildSubject(type, a, '-', b, a - b);
    }

    /**
     * The key is the expression without its trailing "=". The mirror orders operands through
     * formatOperands.
     */
    public static Subject buildSubject(int type, int a, char op, int b, int answer) {
        String expr = a + String.valueOf(op) + b + "=";
        return new Subject(expr, String.valueOf(answer), toKey(expr), formatOperands(a, b, op), type);
    }

    /**
     * Only negative operands are passed through TextHelper.wrap. The type is always TYPE_NEGATIVE.
     */
    public static Subject buildSignedSubject(int a, char op, int b, int answer) {
        String expr = BaoHelper.appendAll(new StringBuilder().append(a < 0 ? TextHelper.wrap(a, "(", ")") : String.valueOf(a))
                .append(String.valueOf(op)), b < 0 ? TextHelper.wrap(b, "(", ")") : String.valueOf(b), "=");
        return new Subject(expr, String.valueOf(answer), toKey(expr), formatOperands(a, b, op), TYPE_NEGATIVE);
    }

    public static Subject buildBigSubject(int a, char op, int b, int answer) {
        String expr = formatNumber(a) + String.valueOf(op) + formatNumber(b) + "=";
        return new Subject(expr, formatNumber(answer), toKey(expr), formatOperands(a, b, op), TYPE_DECIMAL);
    }

    /**
     * Key and mirror are both the question text, so these types get no operand-order
     * normalization.
     */
    public static Subject buildDirect(int type, String question, String answer) {
        return new Subject(question, answer, toKey(question), toKey(question), type);
    }

    /**
     * 加法和乘法把较小的数放在前面，使交换律相同的题得到相同的结果
     */
    public static String formatOperands(int a, int b, char op) {
        // 7+3 and 3+7 both give "3+7", so next treats a swapped repeat as the same mirror during
        // its strict tries.
        if ((op == '+' || op == '×') && a > b) return b + String.valueOf(op) + a;
        return a + String.valueOf(op) + b;
    }

    //按一位小数显示十倍值
    public static String formatNumber(int value) {
        // Example: 162 gives "16.2" and 40 gives "4".
        int d = value % 10;
        return d == 0 ? String.valueOf(value / 10) : (value / 10) + "." + d;
    }

    /**
     * Only a trailing "=" triggers TextHelper.cutEnd; other strings are returned unchanged.
     */
    public static String toKey(String expr) {
        return expr.endsWith("=") ? TextHelper.cutEnd(1, 0, expr) : expr;
    }

    /**
     * 0+0 is always rejected and two nonzero operands are always accepted. A single zero operand
     * survives only when randomBelow(6) is 0.
     */
    public static boolean isDegenerateAdd(int a, int b) {
        if (a == 0 && b == 0) return true;
        if (a != 0 && b != 0) return false;
        return randomBelow(6) != 0;
    }

    /**
     * 0−0 is always rejected. Subtracting zero or subtracting a number from itself survives only
     * when randomBelow(6) is 0.
     */
    public static boolean isDegenerateSub(int a, int b) {
        if (a == 0 && b == 0) return true;
        return (b == 0 || a == b) && randomBelow(6) != 0;
    }

    /**
     * Includes both ends. For example, (2, 9) becomes 2 + randomBelow(8). If max is not greater
     * than min, min is returned.
     */
    public static int randomBetween(int min, int max) {
        if (max <= min) return min;
        return min + randomBelow(max - min + 1);
    }

    /**
     * A bound of 1 or less returns 0 without calling FsGet.
     */
    public static int randomBelow(int bound) {
        if (bound <= 1) return 0;
        return FsGet.getRoundInt(bound);
    }

    /**
     * text is the shown question and key is its history identity. mirror is the normalized form
     * used to spot swapped operands, and type is the generating category.
     */
    public static final class Subject {
        public final String text;
        public final String answer;
        public final String key;
        public final String mirror;
        public final int type;

        public Subject(String text, String answer, String key, String mirror, int type) {
            this.text = text;
            this.answer = answer;
            this.key = key;
            this.mirror = mirror;
            this.type = type;
        }

        /**
         * The mirror is not included; type is written as a decimal string.
         */
        public Json toJson() {
            return new Json().addStr("sub", text).addStr("ans", answer).addStr("key", key).addStr("type", String.valueOf(type));
        }

        @Override
        public String toString() {
            return text + answer;
        }
    }


    //五以内
    public static Json takeWithinFiveSubject() {
        return get().outSubject(TYPE_FIVE);
    }

    //十以内
    public static Json takeWithinTenSubject() {
        return get().outSubject(TYPE_TEN);
    }

    //20以内
    public static Json takeWithinTwentySubject() {
        return get().outSubject(TYPE_TWENTY);
    }

    //百以内 两位加减
    public static Json takeWithinHundredSubject() {
        return get().outSubject(TYPE_HUNDRED);
    }

    //百以内 乘除
    public static Json takeWithinHundredCqSubject() {
        return get().outSubject(TYPE_HUNDRED_CQ);
    }

    //百以内 带负数运算
    public static Json takeWithinHundredCqNegativeSubject() {
        return get().outSubject(TYPE_NEGATIVE);
    }

    //小数
    public static Json takeWithinSmallNumberSubject() {
        return get().outSubject(TYPE_DECIMAL);
    }

    //百分数
    public static Json takeBFSNumberHhSubject() {
        return get().outSubject(TYPE_PERCENT);
    }

    //括号题
    public static Json takeKuoHaoSubject() {
        return get().outSubject(TYPE_BRACKET);
    }

    //综合
    public static Json takeShenSumSubject() {
        return get().outSubject(TYPE_MIX);
    }
}
