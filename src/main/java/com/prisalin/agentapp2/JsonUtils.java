/*
 * Static JSON conversion through one mapper, built at class load, that leaves HTML characters
 * unescaped and reads leniently. The reading methods catch JsonParseException and log it with the
 * target type. They then return null for a single value or an empty list for a list.
 */
package com.prisalin.agentapp2;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversion with the app's JsonMapper. Text that cannot be read gives null (a bean) or an
 * empty list.
 */
public class JsonUtils {

    private static final JsonMapper MAPPER =
            new JsonMapperBuilder().applyPrimarySettings().applyExtraSettings().build();

    public static String toJson(Object object) {
        return MAPPER.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // Gson gives null for null or empty text without throwing, so callers get null in those
        // cases as well.
        try {
            return MAPPER.fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtils.error("JsonUtils", "fromJson " + cls.getName(), e);
            return null;
        }
    }

    /** For generic types, such as one made with TypeToken.getParameterized. */
    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        try {
            return MAPPER.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.error("JsonUtils", "fromJson " + type, e);
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        try {
            // The List-of-cls type is built at run time because a Class carries no element type.
            // Null from Gson, as for fromJsonList("", Item.class), becomes an empty list.
            List<T> list = MAPPER.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            return list != null ? list : new ArrayList<T>();
        } catch (JsonParseException e) {
            LogUtils.error("JsonUtils", "fromJsonList " + cls.getName(), e);
            return new ArrayList<>();
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> cls) {
        return fromJsonList(json, cls);
    }
}
