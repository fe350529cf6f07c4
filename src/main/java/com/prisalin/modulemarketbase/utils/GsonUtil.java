package com.prisalin.modulemarketbase.utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans through one shared Gson.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Throws Gson's JsonSyntaxException when the text is no JSON of that shape.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
