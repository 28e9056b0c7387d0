/*
 * Wraps Gson to turn JSON text into an object of a given class and to turn objects back into JSON.
 * Each call builds a new Gson instance, so no configuration is shared between calls.
 */
package com.zensavan.fiveshadowsdk.tools;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

public abstract  class ShadowGsonHelper {

    //解析类
    public <T> T formClass(String content, @NonNull Class<T> tClass){
        try{
            // Malformed JSON is printed and null is returned, while other Gson exceptions still
            // propagate to the caller.
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(content,tClass);
        }catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    //对象转json
    public String objToJson(Object object, Type type){
        // Passing type lets Gson serialize using the declared, possibly generic, type instead of
        // the runtime class of object.
        return new GsonBuilder()
                .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create()
                .toJson(object,type);
    }

    /**
     * This overload uses the runtime class of object and Gson's default settings.
     */
    public String objToJson(Object object){
        return new GsonBuilder()
                .create()
                .toJson(object);
    }
}
