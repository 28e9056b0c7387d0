package com.zensavan.api.tool;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 描述：     用以处理 map(String, Object) <br />
 */
class ObjectMapTypeToken extends TypeToken<Map<String,Object>> {
}
