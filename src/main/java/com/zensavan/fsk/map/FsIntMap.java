/*
 * Wraps a HashMap keyed by boxed ints whose put returns this, so entries can be chained; toString
 * prints the map's entries.
 */
package com.zensavan.fsk.map;

import java.util.HashMap;
import java.util.Map;

public class FsIntMap
{
	public final HashMap maps;

	public FsIntMap()
	{
		this.maps = new HashMap();
	}

	public Map<Integer, Object> getMaps()
	{
		return maps;
	}

	public FsIntMap put(int key, Object value)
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
