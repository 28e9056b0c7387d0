package unnamed;

/**
 * The string steps of FsRsa.joinMap's loop for versions below API 24.
 */
public final class StringJoinHelper {
    public static String joinWith(String text, String separator) {
        return text + separator;
    }

    public static StringBuilder wrap(String text) {
        return new StringBuilder(text);
    }
}
