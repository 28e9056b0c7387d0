/*
 * Extends JSONObject with chainable setters and lenient getters, so callers can build and read
 * JSON without handling JSONException. Each add method puts one value and returns this same object
 * for chaining, or logs through ErrorLogger and returns null when put throws. Each take method
 * returns the stored value, or a fixed default (null, empty string, 0, 0.0 or false) when the key
 * is absent or the value cannot be converted. check and getBitmap read through isNull, which
 * treats a missing key and JSONObject.NULL alike.
 */
package com.zensavan.fsk.met;

import android.graphics.Bitmap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public abstract class FsJson extends JSONObject {

    public FsJson(String json) throws JSONException {
        super(json);
    }

    public FsJson() {
        optInt("");
    }

    public FsJson(Map<?, ?> copyFrom) {
        super(copyFrom);
    }

    /**
     * put returns the receiver, so the cast yields this same FsJson; when put throws, as for a
     * null key, the chain receives null instead and the error goes to ErrorLogger.
     */
    public FsJson add(final String str, final Object value) {
        try {
            return (FsJson) put(str, value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public FsJson addStr(final String str, final String value) {
        try {
            return (FsJson) put(str, value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public FsJson addInt(final String str, final int value) {
        try {
            return (FsJson) put(str, value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public FsJson addBool(final String str, final boolean value) {
        try {
            return (FsJson) put(str, value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * org.json rejects NaN and infinite doubles, so addDouble("x", Double.NaN) is logged and
     * returns null.
     */
    public FsJson addDouble(final String str, final double value) {
        try {
            return (FsJson) put(str, value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public FsJson addLong(final String str, final long value) {
        try {
            return (FsJson) put(str, value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public Object take(final String str) {
        try {
            return get(str);
        } catch (JSONException e) {
            return null;
        }
    }

    public String takStr(final String str) {
        try {
            return getString(str);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * getInt converts numbers and numeric strings, so a stored 7.9 or "7" both give 7; only a
     * missing or unconvertible value falls back to 0.
     */
    public int takeInt(final String str) {
        try {
            return getInt(str);
        } catch (JSONException e) {
            return 0;
        }
    }

    public long takeLong(final String str) {
        try {
            return getLong(str);
        } catch (JSONException e) {
            return 0L;
        }
    }

    public double takeDouble(final String str) {
        try {
            return getDouble(str);
        } catch (JSONException e) {
            return 0L;
        }
    }

    public boolean takeBool(final String str) {
        try {
            return getBoolean(str);
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean check(final String str) {
        return !isNull(str);
    }

    /**
     * opt returns the stored object unchanged, so this works for a Bitmap put through add; any
     * other non-null value makes the cast throw ClassCastException.
     */
    public Bitmap getBitmap(final String str) {
        return isNull(str) ? null : (Bitmap) opt(str);
    }

}
