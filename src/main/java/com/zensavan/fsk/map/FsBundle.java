package com.zensavan.fsk.map;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * This is a chainable wrapper around one Bundle. A later put with the same key replaces the
 * earlier value, whatever its type.
 */
public final class FsBundle
{

	/**
	 * getBundle returns this same instance, so puts made after handing it on are still visible.
	 */
	public final Bundle bundle;

	public FsBundle()
	{
		bundle = new Bundle();
	}

	public Bundle getBundle()
	{
		return bundle;
	}

	/**
	 * Int.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, int value)
	{
		bundle.putInt(key, value);
		return this;
	}

	/**
	 * Int array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, int... value)
	{
		bundle.putIntArray(key, value);
		return this;
	}

	/**
	 * Float.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, float value)
	{
		bundle.putFloat(key, value);
		return this;
	}

	/**
	 * Float array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, float... value)
	{
		bundle.putFloatArray(key, value);
		return this;
	}

	/**
	 * String.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, String value)
	{
		bundle.putString(key, value);
		return this;
	}

	/**
	 * String array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, String... value)
	{
		bundle.putStringArray(key, value);
		return this;
	}

	/**
	 * String array list.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, ArrayList<String> value)
	{
		bundle.putStringArrayList(key, value);
		return this;
	}

	/**
	 * Boolean.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, boolean value)
	{
		bundle.putBoolean(key, value);
		return this;
	}

	/**
	 * Long.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, long value)
	{
		bundle.putLong(key, value);
		return this;
	}

	/**
	 * Long array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, long... value)
	{
		bundle.putLongArray(key, value);
		return this;
	}

	/**
	 * Byte.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, byte value)
	{
		bundle.putByte(key, value);
		return this;
	}

	/**
	 * Byte array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, byte... value)
	{
		bundle.putByteArray(key, value);
		return this;
	}

	/**
	 * Char.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, char value)
	{
		bundle.putChar(key, value);
		return this;
	}

	/**
	 * Char array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, char... value)
	{
		bundle.putCharArray(key, value);
		return this;
	}

	/**
	 * Bundle.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, Bundle value)
	{
		bundle.putBundle(key, value);
		return this;
	}

	/**
	 * Short.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, short value)
	{
		bundle.putShort(key, value);
		return this;
	}

	/**
	 * Short array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, short... value)
	{
		bundle.putShortArray(key, value);
		return this;
	}

	/**
	 * Double.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, double value)
	{
		bundle.putDouble(key, value);
		return this;
	}

	/**
	 * Double array.
	 *
	 * @param value the value
	 */
	public FsBundle put(String key, double... value)
	{
		bundle.putDoubleArray(key, value);
		return this;
	}


}
