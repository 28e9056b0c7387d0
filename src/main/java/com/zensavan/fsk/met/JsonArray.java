/*
 * JSONArray subclass with three constructors: empty, parsed from text, or built from a Java array.
 */
package com.zensavan.fsk.met;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArray extends JSONArray {

	public JsonArray(String s) throws JSONException {
		super(s);
	}

	public JsonArray(Object s) throws JSONException {
		super(s);
	}

	public JsonArray() {
		super();
	}

}
