package unnamed;

import java.util.logging.Logger;

/**
 * Error log for the server-side classes of com/zensavan/api.
 */
public final class LogUtil {
    public static final Logger LOGGER = Logger.getLogger("api");

    public static void error(String msg) {
        LOGGER.severe(msg);
    }
}
