/*
 * Delegates every conversion to one Gson held for the instance's lifetime. The public constructor
 * uses default settings, while the package-private one takes an already configured Gson, as
 * JsonMapperBuilder.build passes. Parse exceptions are not caught here.
 */
package com.prisalin.agentapp2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The app's JSON mapper, a Gson instance; JsonMapperBuilder makes a configured one.
 */
public class JsonMapper {

    private final Gson gson;

    public JsonMapper() {
        this(new Gson());
    }

    JsonMapper(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public <T> T fromJson(String json, java.lang.reflect.Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJsonTree(JsonElement element, Class<T> cls) {
        return gson.fromJson(element, cls);
    }
}
