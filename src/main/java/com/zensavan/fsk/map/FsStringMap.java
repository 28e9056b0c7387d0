/*
 * Chains string-keyed puts into a HashMap and exposes it through getMaps; unlike FsPostMap, it
 * accepts null keys and values, and a repeated key replaces the earlier value.
 */
package com.zensavan.fsk.map;

import java.util.HashMap;
import java.util.Map;

/**
 * Chainable map of parameters keyed by string.
 */
public final class FsStringMap
{
	public final HashMap maps;

	public FsStringMap()
	{
		maps = new HashMap<String, Object>();
	}

	public Map<String, Object> getMaps()
	{
		return maps;
	}

	public FsStringMap put(String key, Object value)
	{
		maps.put(key, value);
		return this;
	}

	@Override
	public String toString()
	{
		return maps.toString();
	}
}
