/*
 * JSONObject subclass with chainable puts and with lookups that never throw. Each add method
 * returns this on success, and after logging a JSONException it returns null, so chained calls
 * must allow for null. Each take method gives a default on a missing or mistyped key: null, an
 * empty string, false or zero.
 */
package com.zensavan.fsk.met;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogger;

public final class Json extends JSONObject {

	public Json(String s) throws JSONException {
		super(s);
	}

	public Json(Map<?, ?> m) {
		super(m);
	}

	public Json() {
		super();
	}

	public Json add(@NonNull String key, @NonNull Object replaceData) {
		try {
			put(key, replaceData);
			return this;
		} catch (org.json.JSONException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public Json addStr(@NonNull String key, @NonNull String replaceData) {
		try {
			put(key, replaceData);
			return this;
		} catch (org.json.JSONException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public Json addBool(@NonNull String key, @NonNull boolean replaceData) {
		try {
			put(key, replaceData);
			return this;
		} catch (org.json.JSONException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public Json addInt(@NonNull String key, @NonNull int replaceData) {
		try {
			put(key, replaceData);
			return this;
		} catch (org.json.JSONException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/**
	 * put rejects NaN and infinities, so addDouble(k, Double.NaN) logs the error and returns null.
	 */
	public Json addDouble(@NonNull String key, @NonNull double replaceData) {
		try {
			put(key, replaceData);
			return this;
		} catch (org.json.JSONException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public Json addLong(@NonNull String key, @NonNull long replaceData) {
		try {
			put(key, replaceData);
			return this;
		} catch (org.json.JSONException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	public boolean check(@NonNull String name) {
		return has(name);
	}

	public Object take(@NonNull String key) {
		try {
			return get(key);
		} catch (org.json.JSONException eo) {
			return null;
		}
	}

	/**
	 * getString turns numbers and booleans into text, for example 5 into "5", so only a missing
	 * key gives the empty string.
	 */
	public String takStr(@NonNull String key) {
		try {
			return getString(key);
		} catch (org.json.JSONException eo) {
			return "";
		}
	}

	public boolean takeBool(@NonNull String key) {
		try {
			return getBoolean(key);
		} catch (org.json.JSONException e) {
			return false;
		}
	}

	/**
	 * getInt converts doubles and numeric strings, so 3.9 gives 3 and "7" gives 7; any other value
	 * gives 0.
	 */
	public int takeInt(@NonNull String key) {
		try {
			return getInt(key);
		} catch (org.json.JSONException e1) {
			return 0;
		}
	}

	public long takeLong(@NonNull String key) {
		try {
			return getLong(key);
		} catch (org.json.JSONException e2) {
			return 0;
		}
	}

	public double takeDouble(@NonNull String key) {
		try {
			return getDouble(key);
		} catch (org.json.JSONException e4) {
			return 0d;
		}
	}

	public Bitmap getBitmap(String keyName) {
		if (isNull(keyName)) return null;
		else return (Bitmap) opt(keyName);
	}

	/**
	 * Copies a nested object by reparsing its text; a number fails to parse and gives null.
	 */
	public Json getJson(@NonNull String key) {
		if (!has(key)) return null;
		Object object = opt(key);
		Json json = null;
		if (object != null) {
			try {
				json = new Json(object.toString());
			} catch (org.json.JSONException e) {
				return null;
			}
		}
		return json;
	}

}
