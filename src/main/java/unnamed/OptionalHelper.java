package unnamed;

import java.util.Optional;

/**
 * FsGet.getChannelName from API 24: the meta-data value, or the default channel "app855" when it
 * is missing or empty, as the branch for older versions gives.
 */
public final class OptionalHelper {
    public static Object unwrap(Optional<String> value) {
        return value.filter(v -> !v.isEmpty()).orElse("app855");
    }
}
