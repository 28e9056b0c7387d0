package com.zensavan.fsk.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class FsIntent
{
	public static String REQUEST_CODE = "requestCode";

	public final Intent intent;

	public FsIntent()
	{
		intent = new Intent();
	}

	public FsIntent(Context packageContext, Class<?> cls)
	{
		intent = new Intent(packageContext, cls);
	}

	public Intent getIntent()
	{
		return intent;
	}

	/**
	 * Add flags fs intent.
	 *
	 * @param flags the flags
	 * @return the fs intent
	 */
	public FsIntent addFlags(int flags)
	{
		intent.addFlags(flags);
		return this;
	}

	/**
	 * Sets action.
	 *
	 * @param action the action
	 * @return the fs intent
	 */
	public FsIntent setAction(String action)
	{
		intent.setAction(action);
		return this;
	}

	/**
	 * Sets class.
	 *
	 * @param packageContext the package context
	 * @param cls            the cls
	 * @return the fs intent
	 */
	public FsIntent setClass(Context packageContext, Class<?> cls)
	{
		intent.setClass(packageContext, cls);
		return this;
	}

	/**
	 * Sets data.
	 *
	 * @param data the data
	 * @return the fs intent
	 */
	public FsIntent setData(Uri data)
	{
		intent.setData(data);
		return this;
	}

	/**
	 * Sets flags.
	 *
	 * @param flags the flags
	 * @return the fs intent
	 */
	public FsIntent setFlags(int flags)
	{
		intent.setFlags(flags);
		return this;
	}

	/**
	 * Sets type.
	 *
	 * @param type the type
	 * @return the fs intent
	 */
	public FsIntent setType(String type)
	{
		intent.setType(type);
		return this;
	}

}
