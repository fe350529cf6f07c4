/*
 * Keeps the base module's JSON calls under one name by forwarding each to
 * com.prisalin.agentapp2.JsonUtils unchanged.
 */
package com.prisalin.modulemarketbase.utils;

import java.util.List;

/**
 * JSON conversion of the base module; see com.prisalin.agentapp2.JsonUtils.
 */
public class JsonUtils {

    public static String objectToJson(Object object) {
        return com.prisalin.agentapp2.JsonUtils.toJson(object);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return com.prisalin.agentapp2.JsonUtils.fromJson(json, cls);
    }

    /**
     * Returns a typed list, since a plain Class cannot describe List<T>.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        return com.prisalin.agentapp2.JsonUtils.fromJsonList(json, cls);
    }
}
