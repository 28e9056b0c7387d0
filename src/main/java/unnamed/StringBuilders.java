package unnamed;

/**
 * String joins on a builder: ("<B>", "%d", "</B>") on an empty builder gives "<B>%d</B>".
 */
public final class StringBuilders {

    public static String concat(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }
}
