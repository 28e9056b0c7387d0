package com.zensavan.api.tool;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 描述：     用以转化 HashMap <String,Object> <br />
 */
class HashMapTypeToken extends TypeToken<HashMap<String,Object>> {
}
