package unnamed;

import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * The collectors of ShadowTxt.mapToString* and merge.
 */
public final class SequenceUtil {

    /**
     * Map entries, already written as key=value, joined into a parameter string: a=1&amp;b=2.
     */
    public static Collector<CharSequence, ?, String> joiningEntries() {
        return Collectors.joining("&");
    }

    /**
     * The strings side by side between start and end: ("[", "]", a, b) gives "[ab]".
     */
    public static Collector<CharSequence, ?, String> joiningBetween(String start, String end) {
        return Collectors.joining("", start, end);
    }

    /**
     * Values side by side, with no separator.
     */
    public static Collector<CharSequence, ?, String> joiningValues() {
        return Collectors.joining();
    }
}
