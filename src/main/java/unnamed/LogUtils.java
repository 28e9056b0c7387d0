package unnamed;

import android.util.Log;

/**
 * Warnings of the merged tasks, to the Android log.
 */
public final class LogUtils {

    public static void warn(String message) {
        Log.w("LogUtils", message);
    }
}
