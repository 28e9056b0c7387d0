package unnamed;

/**
 * ShadowTxt.merge with a null list: start, separator and end side by side.
 */
public final class StringHelper {
    public static String concat(String start, String join, String end) {
        return start + join + end;
    }
}
