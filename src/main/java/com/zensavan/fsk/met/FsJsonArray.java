/*
 * Thin JSONArray subclass whose three constructors parse JSON text, wrap an existing array object,
 * or start empty.
 */
package com.zensavan.fsk.met;

import org.json.JSONArray;
import org.json.JSONException;

public class FsJsonArray extends JSONArray {

    public FsJsonArray(String json) throws JSONException {
        super(json);
    }

    public FsJsonArray(Object array) throws JSONException {
        super(array);
    }

    public FsJsonArray() {

    }
}
