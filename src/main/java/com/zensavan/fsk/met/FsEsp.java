package com.zensavan.fsk.met;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store of the app, private to it. Writes go through one editor that
 * putValue opens on demand; applyEditor applies them together.
 */
public abstract class FsEsp {
    public final SharedPreferences preferences;
    /**
     * The key the store was opened with; the preferences file itself is the app's private one.
     */
    public final String passKey;
    public SharedPreferences.Editor editor;

    public FsEsp(Context context, String name, String passKey) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.passKey = passKey;
    }

    public final boolean check(String key) {
        return preferences.contains(key);
    }

    public final String takeString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public final boolean takeBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public final int takeInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public final long takeLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public final SharedPreferences.Editor buildEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public final void putValue(String key, String value) {
        buildEditor().putString(key, value);
    }

    public final void putValue(String key, boolean value) {
        buildEditor().putBoolean(key, value);
    }

    public final void putValue(String key, int value) {
        buildEditor().putInt(key, value);
    }

    public final void putValue(String key, long value) {
        buildEditor().putLong(key, value);
    }

    /**
     * Applies every value put since the last call; nothing happens when none was.
     */
    public final void applyEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
