package com.velroren.pyb.api;

import android.content.Context;
import android.util.Log;

/**
 * The program's log of odd events: each call writes its parts, joined by spaces, as one error
 * line under the tag "Bug".
 */
public final class Bug {

    public static final String TAG = "Bug";
    public static Bug instance;

    public static Bug getInstance() {
        if (instance == null) {
            synchronized (Bug.class) {
                if (instance == null) instance = new Bug();
            }
        }
        return instance;
    }

    public void e(Object... parts) {
        Log.e(TAG, join(parts));
    }

    /**
     * The context names the package the line comes from.
     */
    public void e(Context context, Object... parts) {
        Log.e(TAG, (context == null ? "" : context.getPackageName() + ": ") + join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (builder.length() > 0) builder.append(' ');
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
