package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reports faults that the callers handle themselves: each method only logs, and the caller then
 * returns its own fallback (null, false, an empty value).
 */
public final class ErrorLogger {
    public static final Logger LOGGER = Logger.getLogger("fsk");

    public static void log(Throwable e) {
        LOGGER.log(Level.WARNING, String.valueOf(e.getMessage()), e);
    }

    public static void nullParameter(String name) {
        LOGGER.warning("parameter is null: " + name);
    }

    public static void nullError(String msg) {
        LOGGER.warning(msg);
    }

    public static void ioError(String msg) {
        LOGGER.warning(msg);
    }
}
