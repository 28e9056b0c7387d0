package com.zensavan.fiveshadowsdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A key-value store in the private SharedPreferences file named by the subclass. Writes are
 * collected between buildEditor and applyEditor; a putValue outside that pair is dropped.
 */
public abstract class ShadowEncryptedSharedPreferencesHelper {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ShadowEncryptedSharedPreferencesHelper(Context context, String preName) {
        preferences = context.getSharedPreferences(preName, Context.MODE_PRIVATE);
    }

    /**
     * True when the file holds the key, whatever its value.
     */
    public final boolean checkKey(String key) {
        return preferences.contains(key);
    }

    public final void buildEditor() {
        editor = preferences.edit();
    }

    /**
     * Writes the collected values to disk in the background and ends the session.
     */
    public final void applyEditor() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    /**
     * A null value removes the key, so a later takeString gives its default.
     */
    public final void putValue(String key, String value) {
        if (editor != null) editor.putString(key, value);
    }

    public final void putValue(String key, int value) {
        if (editor != null) editor.putInt(key, value);
    }

    public final void putValue(String key, long value) {
        if (editor != null) editor.putLong(key, value);
    }

    public final void putValue(String key, boolean value) {
        if (editor != null) editor.putBoolean(key, value);
    }

    public final String takeString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public final int takeInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public final long takeLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public final boolean takeBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
