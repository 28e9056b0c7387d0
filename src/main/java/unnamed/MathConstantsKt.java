/*
 * Two empty static methods that take nothing and do nothing.
 */
package unnamed;

public abstract class MathConstantsKt {
    public static void getE$annotations() {
    }

    public static void getPI$annotations() {
    }
}
