/*
 * Static numeric helpers that forward to Math and Random, plus a few combined operations: distinct
 * random picks, bulk random streams cut to a count, summary statistics copied into model objects,
 * sorted unboxing of boxed arrays, and an int floor division with its matching modulo. No state is
 * kept between calls, and each random method builds its own Random. numFloorMod(int,int) relies on
 * numFloorDiv(int,int) for its quotient.
 */
package com.zensavan.small;

import com.zensavan.model.StatsDoubleModel;
import com.zensavan.model.StatsIntModel;
import com.zensavan.model.StatsLongModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.Random;

/**
 * @Description 所有数字的操作放到此类中
 */
public class ShadowNum {


    public static double numRandom() {
        return Math.random();
    }

    /**
     * nextInt(bound) returns a value from 0 inclusive to bound exclusive and throws
     * IllegalArgumentException when bound is not positive.
     */
    public static int numRandom(int bound) {
        Random random = new Random();
        return random.nextInt(bound);
    }

    /**
     * Draws from 0 to num-1 and keeps a value only if indexOf finds it absent, so the result holds
     * len distinct values in draw order. The loop ends only once len distinct values exist, so len
     * must not exceed num. Each check scans the list, so the work grows with the square of len.
     */
    public static int[] numRandom(int num, int len) {
        Random random = new Random();
        List<Integer> integerList = new ArrayList<>();
        while (integerList.size() < len) {
            int i = random.nextInt(num);
            if (integerList.indexOf(i) == -1) {
                integerList.add(i);
            }
        }
        return integerList.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Same distinct draw as the two-argument version; then d true sorts ascending and false sorts
     * descending, e.g. draws 4, 1, 7 give [1,4,7] or [7,4,1].
     */
    public static int[] numRandom(int nen, int len, boolean d) {
        Random random = new Random();
        List<Integer> integerList = new ArrayList<>();
        while (integerList.size() < len) {
            int i = random.nextInt(nen);
            if (integerList.indexOf(i) == -1) {
                integerList.add(i);
            }
        }
        if (d) {
            return integerList.stream().sorted().mapToInt(Integer::intValue).toArray();
        } else
            return integerList.stream().sorted(Comparator.reverseOrder()).mapToInt(Integer::intValue).toArray();
    }

    /**
     * ints(origin, bound) is an endless stream of values from ssn inclusive to nen exclusive, and
     * limit(e) cuts it to e values. ssn must be below nen or Random throws
     * IllegalArgumentException. Unlike numRandom, duplicates can appear.
     */
    public static int[] numRandow(int ssn, int nen, long e) {
        return new Random().ints(ssn, nen).limit(e).toArray();
    }

    /**
     * Same pattern for doubles in [sd, d), giving cs values.
     */
    public static double[] numRandow(double sd, double d, long cs) {
        return new Random().doubles(sd, d).limit(cs).toArray();
    }

    /**
     * Same pattern for longs in [min, max), giving e values.
     */
    public static long[] numRandow(long min, long max, long e) {
        return new Random().longs(min, max).limit(e).toArray();
    }

    public static double numE() {
        return Math.E;
    }

    public static double numAbs(double a) {
        return Math.abs(a);
    }

    public static float numAbs(float a) {
        return Math.abs(a);
    }

    /**
     * Math.abs returns Long.MIN_VALUE unchanged, because its positive value does not fit in a
     * long; the int overload behaves the same for Integer.MIN_VALUE.
     */
    public static long numAbs(long a) {
        return Math.abs(a);
    }

    public static int numAbs(int a) {
        return Math.abs(a);
    }

    public static float numMax(float a, float b) {
        return Math.max(a, b);
    }

    public static double numMax(double a, double b) {
        return Math.max(a, b);
    }

    public static long numMax(long a, long b) {
        return Math.max(a, b);
    }

    public static int numMax(int a, int b) {
        return Math.max(a, b);
    }

    public static float numMin(float a, float b) {
        return Math.min(a, b);
    }

    public static double numMin(double a, double b) {
        return Math.min(a, b);
    }

    public static long numMin(long a, long b) {
        return Math.min(a, b);
    }

    public static int numMin(int a, int b) {
        return Math.min(a, b);
    }

    public static double numToRadians(double a) {
        // 角度转换
        return Math.toRadians(a);
    }

    public static double numToDegrees(double a) {
        // 弧度转换
        return Math.toDegrees(a);
    }

    public static double numSin(double a) {
        return Math.sin(a);
    }

    public static double numCos(double a) {
        return Math.cos(a);
    }

    public static double numTan(double a) {
        return Math.tan(a);
    }

    public static double numAsin(double a) {
        return Math.asin(a);
    }

    public static double numAcos(double a) {
        return Math.acos(a);
    }

    public static double numAtan(double a) {
        return Math.atan(a);
    }

    // 第一个参数为x，第二个参数为y
    public static double numAtan2(double x, double y) {
        // Math.atan2 takes y first, so the arguments are swapped here to match the x, y order
        // above. The result is in radians from -π to π.
        return Math.atan2(y, x);
    }

    public static double numExp(double a) {
        // 返回自然对数的底e的a次幂
        return Math.exp(a);

    }

    /**
     * Math.floorDiv rounds toward negative infinity: floorDiv(-7, 2) is -4, while -7 / 2 is -3. A
     * y of zero throws ArithmeticException.
     */
    public static long numFloorDiv(long x, long y) {
        return Math.floorDiv(x, y);
    }

    /**
     * The result takes the sign of y: floorMod(-7, 2) is 1.
     */
    public static long numFloorMod(long x, long y) {
        return Math.floorMod(x, y);
    }

    public static double numLog(double a) {
        // 返回自然对数的底e的对数
        return Math.log(a);
    }

    public static double numSqrt(double a) {
        // 返回平方根
        return Math.sqrt(a);

    }

    public static double numPow(double a, double b) {
        // 返回a的b次幂
        return Math.pow(a, b);

    }

    /**
     * Math.round breaks ties toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
     */
    public static long numRound(double a) {
        // 结果 进行四舍五入
        return Math.round(a);
    }

    public static int numRound(float a) {
        // 结果 进行四舍五入
        return Math.round(a);
    }

    /**
     * The float widens to double before ceil, so the result is a double.
     */
    public static double numCeil(float a) {
        // 向正无穷方向取整
        return Math.ceil(a);

    }

    public static double numCeil(double a) {
        // 向正无穷方向取整
        return Math.ceil(a);

    }

    public static double numFloor(double a) {
        // 向负无穷方向取整
        return Math.floor(a);

    }

    public static double numFloor(float a) {
        // 向负无穷方向取整
        return Math.floor(a);

    }

    /**
     * Unlike numRound, ties go to the even neighbour: 2.5 gives 2.0 and 3.5 gives 4.0.
     */
    public static double numRint(double a) {
        return Math.rint(a);
    }

    /**
     * Unboxes the arguments and gathers count, sum, min, max and average in one pass, then copies
     * them into a StatsIntModel. The sum is kept as a long. For example, 3, 9, 6 give min 3, max
     * 9, sum 18, count 3 and average 6.0. With no arguments the count, sum and average are 0, min
     * is Integer.MAX_VALUE and max is Integer.MIN_VALUE.
     */
    public static StatsIntModel numStatistics(Integer... intArrays) {
        IntSummaryStatistics intSummaryStatistics = Arrays.asList(intArrays).stream().mapToInt(Integer::intValue).summaryStatistics();
        StatsIntModel statsIntModel = new StatsIntModel();
        statsIntModel.setMax(intSummaryStatistics.getMax());
        statsIntModel.setMin(intSummaryStatistics.getMin());
        statsIntModel.setSum(intSummaryStatistics.getSum());
        statsIntModel.setAverage(intSummaryStatistics.getAverage());
        statsIntModel.setCount(intSummaryStatistics.getCount());
        return statsIntModel;
    }

    /**
     * Same flow as the int version; with no arguments min is Long.MAX_VALUE and max is
     * Long.MIN_VALUE.
     */
    public static StatsLongModel numStatistics(Long... longArray) {
        LongSummaryStatistics longSummaryStatistics = Arrays.asList(longArray).stream().mapToLong(Long::longValue).summaryStatistics();
        StatsLongModel statsLongModel = new StatsLongModel();
        statsLongModel.setMax(longSummaryStatistics.getMax());
        statsLongModel.setMin(longSummaryStatistics.getMin());
        statsLongModel.setSum(longSummaryStatistics.getSum());
        statsLongModel.setAverage(longSummaryStatistics.getAverage());
        statsLongModel.setCount(longSummaryStatistics.getCount());
        return statsLongModel;
    }

    /**
     * With no arguments min is Infinity and max is -Infinity; a NaN argument makes min, max, sum
     * and average NaN.
     */
    public static StatsDoubleModel numStatistics(Double... doubleArray) {
        DoubleSummaryStatistics doubleSummaryStatistics = Arrays.asList(doubleArray).stream().mapToDouble(Double::doubleValue).summaryStatistics();
        StatsDoubleModel statsDoubleModel = new StatsDoubleModel();
        statsDoubleModel.setMax(doubleSummaryStatistics.getMax());
        statsDoubleModel.setMin(doubleSummaryStatistics.getMin());
        statsDoubleModel.setSum(doubleSummaryStatistics.getSum());
        statsDoubleModel.setCount(doubleSummaryStatistics.getCount());
        statsDoubleModel.setAverage(doubleSummaryStatistics.getAverage());
        return statsDoubleModel;
    }

    /**
     * Null or zero-length input returns null rather than an empty array; otherwise the boxed
     * values are sorted in natural order and then unboxed.
     */
    public static double[] takeDoubleArrayIsUp(Double... doubleArray) {
        return (doubleArray == null || doubleArray.length == 0) ? null : Arrays.asList(doubleArray).stream().sorted().mapToDouble(Double::doubleValue).toArray();
    }

    /**
     * Same null rule as above, with the values sorted in reverse natural order.
     */
    public static double[] takeDoubleArrayIsDown(Double... doubleArray) {
        return (doubleArray == null || doubleArray.length == 0) ? null : Arrays.asList(doubleArray).stream().sorted(Comparator.reverseOrder()).mapToDouble(Double::doubleValue).toArray();
    }

    /**
     * The Float values are widened to double after sorting, so the returned array is a double[].
     */
    public static double[] takeFloatArrayIsUp(Float... floatArray) {
        return (floatArray == null || floatArray.length == 0) ? null : Arrays.asList(floatArray).stream().sorted().mapToDouble(Float::doubleValue).toArray();
    }

    public static double[] takeFloatArrayIsDown(Float... floatArray) {
        return (floatArray == null || floatArray.length == 0) ? null : Arrays.asList(floatArray).stream().sorted(Comparator.reverseOrder()).mapToDouble(Float::doubleValue).toArray();
    }

    public static long[] takeLongArrayIsUp(Long... longArray) {
        return (longArray == null || longArray.length == 0) ? null : Arrays.asList(longArray).stream().sorted().mapToLong(Long::longValue).toArray();
    }

    public static long[] takeLongArrayIsDown(Long... longArray) {
        return (longArray == null || longArray.length == 0) ? null : Arrays.asList(longArray).stream().sorted(Comparator.reverseOrder()).mapToLong(Long::longValue).toArray();
    }

    public static int[] takeIntArrayIsUp(Integer... intArray) {
        return (intArray == null || intArray.length == 0) ? null : Arrays.asList(intArray).stream().sorted().mapToInt(Integer::intValue).toArray();
    }

    public static int[] takeIntArrayIsDown(Integer... intArray) {
        return (intArray == null || intArray.length == 0) ? null : Arrays.asList(intArray).stream().sorted(Comparator.reverseOrder()).mapToInt(Integer::intValue).toArray();
    }


    //取模
    public static int numToMore(int a, int b) {
        // Java's % keeps the sign of a: -7 % 2 is -1, whereas numFloorMod(-7, 2) gives 1. A b of
        // zero throws ArithmeticException.
        return a % b;
    }

    public static int numFloorDiv(int x, int y) {
        // Integer division truncates toward zero, so with mixed signs and a remainder, r is one
        // above the floor.
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if (((x ^ y) < 0) && (r * y != x)) {
            r--;
        }
        return r;
    }

    public static int numFloorMod(int x, int y) {
        // Subtracting the floor quotient times y leaves a remainder with the sign of y: -7 - (-4 *
        // 2) = 1, and for 7 and -2, 7 - (-4 * -2) = -1.
        return x - numFloorDiv(x, y) * y;
    }


}
