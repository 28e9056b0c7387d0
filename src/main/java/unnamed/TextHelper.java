/*
 * Static builders for arithmetic text; joinPair's builder feeds appendEnd, and cutEnd trims a
 * finished string.
 */
package unnamed;

/**
 * Small text builders for the sums: joinPair("(", 3, 4, "+", ")×") gives "(3+4)×",
 * appendEnd(5, "=", that) gives "(3+4)×5=", wrap(-2, "(", ")") gives "(-2)", cutEnd(1, 0, "1+2=")
 * gives "1+2".
 */
public final class TextHelper {

    public static StringBuilder joinPair(String open, int a, int b, String op, String close) {
        return new StringBuilder(open).append(a).append(op).append(b).append(close);
    }

    public static String appendEnd(int value, String end, StringBuilder builder) {
        return builder.append(value).append(end).toString();
    }

    public static String wrap(int value, String open, String close) {
        return open + value + close;
    }

    /**
     * Drops tail characters from the end and head characters from the start: "1+2=" has length 4,
     * so substring(0, 3) gives "1+2"; it throws when head plus tail exceeds the length.
     */
    public static String cutEnd(int tail, int head, String text) {
        return text.substring(head, text.length() - tail);
    }
}
