package com.zensavan.api.tool;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：     用以转化 ConcurrentHashMap <String,Object> <br />
 */
class ConcurrentMapTypeToken extends TypeToken<ConcurrentHashMap<String,Object>> {
}
