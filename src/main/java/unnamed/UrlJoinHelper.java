package unnamed;

/**
 * Joins a request URL: scheme and host already in builder, then the path, then the query.
 */
public final class UrlJoinHelper {

    public static String buildUrl(StringBuilder builder, String path, String query) {
        return builder.append(path).append(query).toString();
    }
}
