/*
 * Static JSON helpers that share one mapper, built once in a static initializer with the primary
 * and then the extra settings. The helpers convert objects to JSON and back, and turn a JSON array
 * into a typed list. toJson and fromJson return null if the mapper is missing. fromJsonList uses
 * the mapper without that check.
 */
package com.prisalin.agentapp2;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class JsonUtils2 {
    private static JsonMapper gson = null;

    static {
        if (gson == null) {
            JsonMapperBuilder gsonBuilder = new JsonMapperBuilder();
            gsonBuilder.applyPrimarySettings().applyExtraSettings();
            gson = gsonBuilder.build();
        }
    }

    /***
     * 转成json
     */
    public static String toJson(Object object) {
        String gsonString = null;
        // Null only if building the mapper failed; normally this always holds after class loading.
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /***
     * 转成bean
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(jsonStr, cls);
        }
        return t;
    }

    /***
     * 转成list
     */
    public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
        List<T> mList = new ArrayList<T>();
        JsonMapper mParser = gson;
        JsonParser2 jsonParser2 = new JsonParser2();
        // The input must be a JSON array. Each element is converted on its own, so the result
        // keeps the array order and has one entry per element.
        for (JsonElement mJsonElement : jsonParser2.parse(gsonString).getAsJsonArray()) {
            mList.add(mParser.fromJsonTree(mJsonElement, cls));//添加到List当中
        }
        return mList;
    }
}
