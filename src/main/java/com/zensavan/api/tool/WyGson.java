/*
 * Wraps one Gson set up so that JSON numbers read into Object slots become Long when integral and
 * Double otherwise, and converts between JSON text and classes or String-keyed maps. toMap builds
 * on toHashMap, the other readers call gson directly, and only toClass catches a syntax error.
 */
package com.zensavan.api.tool;

import com.zensavan.api.error.WyException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApiCollectors;

/**
 * 描述：     封装「Gson」 <br />
 */
public class WyGson {
    // Gson 对象
    public final Gson gson;

    /**
     * @describe: 构造器
     */
    public WyGson (){
        // With LONG_OR_DOUBLE, "5" reads as Long 5 and "5.5" as Double 5.5, where Gson would
        // otherwise read both as Double.
        gson = new GsonBuilder()
                .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create();
    }
    /**
     * @describe: 获取或实例对象
     */
    public static WyGson getInstance(){
        // Uses the WyGson that ApiCollectors finds, cast to WyGson, and a new one only when none
        // is present.
        return (WyGson) ApiCollectors.findInstance().orElse(new WyGson());
    }

    /**
     * @describe: 将 json 转换为指定类型
     */
    public <T> T toClass(Class<T> type, String json){
        try {
            return gson.fromJson(json, type);
        }catch (JsonSyntaxException exception){
            // On bad syntax it builds a WyException holding the input and the parser message, then
            // returns null instead of propagating the exception.
            new WyException(
                    1000,
                    60,
                    "wygson",
                    "toclass",
                    "json 语法异常",
                    json,
                    exception.getMessage()
            );
            return null;
        }
    }
    /**
     * @describe: 将 json 转换为 map
     */
    public ConcurrentHashMap<String, Object> toMap(String json){
        HashMap<String, Object> map = toHashMap(json);
        // A null map from toHashMap, as for null json, passes through as null.
        if (map == null) return null;
        ConcurrentHashMap<String, Object> result = new ConcurrentHashMap<>();
        // ConcurrentHashMap accepts neither null keys nor null values, so such entries are
        // dropped: {"a":1,"b":null} becomes {a=1}.
        map.forEach((key, value) -> { if (key != null && value != null) result.put(key, value); });
        return result;
    }
    /**
     * @describe: 将 json 转换为 HashMap
     */
    public HashMap<String, Object> toHashMap(String json){
        Type type = new HashMapTypeToken().getType();
        return gson.fromJson(json, type);
    }
    /**
     * @describe: 将 json 转换为 Map(String, String)
     */
    public Map<String, String> toStringMap(String json){
        Type type = new StringMapTypeToken().getType();
        return gson.fromJson(json, type);
    }
    /**
     * @describe: 将一个指定类型转换为 json
     */
    public String toJson(Object object){
        return gson.toJson(object);
    }
    /**
     * @describe: 将 json 转换为 Map(String, Object)
     */
    public Map<String, Object> toObjectMap(String json){
        Type type = new ObjectMapTypeToken().getType();
        return gson.fromJson(json, type);
    }
}
