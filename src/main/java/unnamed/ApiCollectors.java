package unnamed;

import java.util.Optional;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Collectors and instance look-ups of FsGet, WyBugSql and WyGson.
 */
public final class ApiCollectors {

    /**
     * Joins with "|", the separator of FsGet.mapToString.
     */
    public static Collector<CharSequence, ?, String> barJoining() {
        return Collectors.joining("|");
    }

    /**
     * WyBugSql keeps no shared instance, so there is none to find: getInstance builds its own.
     */
    public static Optional<Object> lookup() {
        return Optional.empty();
    }

    /**
     * WyGson keeps no shared instance either: getInstance builds its own.
     */
    public static Optional<Object> findInstance() {
        return Optional.empty();
    }
}
