package com.zensavan.fsk.met;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Type;

/**
 * Gson conversions for ApiGsonHelper. jsonToObj lets JsonSyntaxException through, which the
 * callers turn into null.
 */
public abstract class FsGson {
    public final Gson gson = new GsonBuilder().create();

    public <T> T jsonToObj(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String objToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The Type tells Gson how to write generic objects whose runtime class lost its type
     * arguments; numbers are read back as long or double.
     */
    public String objToJson(Object object, Type type) {
        return new GsonBuilder()
                .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
                .create()
                .toJson(object, type);
    }
}
