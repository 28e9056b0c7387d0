/*
 * Chains string key-value puts into a ConcurrentHashMap, which rejects null keys and values with a
 * NullPointerException, and exposes that map directly.
 */
package com.zensavan.fsk.map;

import java.util.concurrent.ConcurrentHashMap;

public final class FsPostMap
{
	public final ConcurrentHashMap map;

	public FsPostMap()
	{
		this.map = new ConcurrentHashMap<>();
	}

	public ConcurrentHashMap<String, String> getMap()
	{
		return map;
	}

	public FsPostMap put(String key, String value)
	{
		map.put(key, value);
		return this;
	}

	@Override
	public String toString()
	{
		return map.toString();
	}
}
