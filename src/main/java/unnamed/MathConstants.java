/*
 * Floating-point constants. Because Math.ulp(1.0) is 2^-52, EPSILON is 2^-26 and SQRT_EPSILON is
 * 2^-13. Their inverses are 2^26 and 2^13.
 */
package unnamed;

public abstract class MathConstants {
    public static final double LN_2 = Math.log(2.0d);
    public static final double EPSILON = Math.sqrt(Math.ulp(1.0d));
    public static final double INV_EPSILON = 1.0d / EPSILON;
    public static final double SQRT_EPSILON = Math.sqrt(EPSILON);
    public static final double INV_SQRT_EPSILON = 1.0d / SQRT_EPSILON;
}
