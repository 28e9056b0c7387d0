/*
 * Lazily created shared FsGson whose conversions between objects, JSON strings and Json values
 * return null on parse errors instead of propagating them.
 */
package com.zensavan.fsk.api;

import com.zensavan.fsk.met.FsGson;
import com.zensavan.fsk.met.Json;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * 描述：     GsonHelper <br />
 */
public class ApiGsonHelper extends FsGson {
    public static volatile ApiGsonHelper instance;

    /**
     * @describe: 获取本例
     */
    public static ApiGsonHelper getInstance() {
        // Double-checked locking on the volatile field yields one instance across threads.
        if (null == instance) {
            synchronized (ApiGsonHelper.class) {
                if (null == instance) {
                    instance = new ApiGsonHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @describe: 将一个类型序列化
     */
    public final String toString(Object object) {
        return objToJson(object);
    }
    /**
     * @describe: 将一个类型序列化
     */
    public final String toString(Object object, Type type){
        return objToJson(object, type);
    }
    /**
     * @describe: 将一个字符串 json 转换为指定类型
     */
    public final <T> T toClass(String json, Class<T> type){
        try{
            // Only JsonSyntaxException is caught and turned into null.
            return jsonToObj(json, type);
        }catch (JsonSyntaxException e){
            return null;
        }
    }
    /**
     * @describe: 将一个 Json 转换为指定类型
     */
    public final <T> T toClass(Json json, Class<T> type){
        try{
            // The Json is read through its string form, so a null json throws before reaching the
            // catch.
            return jsonToObj(json.toString(), type);
        }catch (JsonSyntaxException e){
            return null;
        }
    }
    /**
     * @describe: 转换为 json
     */
    public final Json toJson(Object object)  {
        try {
            // Serializes with objToJson and parses the text back into a Json; a JSONException
            // yields null.
            return new Json(toString(object));
        } catch (JSONException e) {
            return null;
        }
    }
}
